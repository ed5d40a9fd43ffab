/*
 * Stands in for the IM SDK's com.netease.nimlib.sdk.team.model.TeamMember: one member of a team.
 */
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;

public class TeamMember {

    private final String account;
    private final TeamMemberType type;
    private final String teamNick;
    private final boolean inTeam;

    public TeamMember(String account, TeamMemberType type, String teamNick, boolean inTeam) {
        this.account = account;
        this.type = type;
        this.teamNick = teamNick;
        this.inTeam = inTeam;
    }

    /** The member's account (its user id). */
    public String getAccount() {
        return account;
    }

    public TeamMemberType getType() {
        return type;
    }

    /** The member's name in the team. */
    public String getTeamNick() {
        return teamNick;
    }

    public boolean isInTeam() {
        return inTeam;
    }
}
