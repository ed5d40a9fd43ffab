/*
 * Stands in for the IM SDK's com.netease.nimlib.sdk.team.TeamService: the account's teams and
 * their members, kept by the IM server.
 */
package com.netease.nimlib.sdk.team;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.ImLink;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;

public class TeamService {

    private static final ImLink.Parser<List<Team>> TEAMS = new ImLink.Parser<List<Team>>() {
        @Override
        public List<Team> parse(JsonElement data) {
            return ImLink.teams(data);
        }
    };

    /** The teams the account is in. */
    public InvocationFuture<List<Team>> queryTeamList() {
        return ImLink.request("teams", null, TEAMS);
    }

    public InvocationFuture<List<Team>> queryTeamListById(List<String> tids) {
        JsonObject p = new JsonObject();
        p.add("tids", ImLink.strings(tids));
        return ImLink.request("teams", p, TEAMS);
    }

    public InvocationFuture<List<TeamMember>> queryMemberList(String tid) {
        JsonObject p = new JsonObject();
        p.addProperty("tid", tid);
        return ImLink.request("members", p, new ImLink.Parser<List<TeamMember>>() {
            @Override
            public List<TeamMember> parse(JsonElement data) {
                return ImLink.members(data);
            }
        });
    }
}
