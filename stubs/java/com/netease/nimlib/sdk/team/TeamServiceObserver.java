/*
 * Stands in for the IM SDK's com.netease.nimlib.sdk.team.TeamServiceObserver.
 */
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.ImLink;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.List;

public class TeamServiceObserver {

    /** A team the account left, was removed from, or that was dismissed. */
    public void observeTeamRemove(Observer<Team> observer, boolean register) {
        ImLink.observe(ImLink.TEAM_REMOVE, observer, register);
    }

    /** Teams that were added or changed. */
    public void observeTeamUpdate(Observer<List<Team>> observer, boolean register) {
        ImLink.observe(ImLink.TEAM_UPDATE, observer, register);
    }
}
