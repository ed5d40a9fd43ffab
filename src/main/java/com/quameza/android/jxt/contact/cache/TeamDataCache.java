/*
 * Keeps an in-memory map from team id to Team for the teams the user is in. queryTeamList fills it
 * from the IM team service, and IM update and remove events keep it current. The first
 * queryTeamList registers those two IM observers, and clearTeamCache empties the map and lets the
 * next query register them again. Each IM event changes the map under the instance lock and then
 * notifies every registered TeamDataChangedObserver. Reads go through synchronized getters that
 * return a stored Team or a fresh list.
 */
package com.quameza.android.jxt.contact.cache;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 群资料缓存：查询所在的群，并随群的加入、变化、移除更新，通知观察者
 */
public class TeamDataCache {

    private static TeamDataCache instance;

    /**
     * LinkedHashMap keeps insertion order, so getAllTeams returns teams in server order after a
     * query. New ids from update events go to the end, and an update to a known id keeps its
     * place.
     */
    private final Map<String, Team> teams = new LinkedHashMap<String, Team>();

    /**
     * Listeners are kept in add order without duplicates, because registerTeamDataChangedObserver
     * checks contains first.
     */
    private final List<TeamDataChangedObserver> observers = new ArrayList<TeamDataChangedObserver>();

    /** 群的变化、移除已向IM注册；clearTeamCache（注销）后重新注册 */
    private boolean imObserversRegistered;

    public static synchronized TeamDataCache getInstance() {
        if (instance == null) {
            instance = new TeamDataCache();
        }
        return instance;
    }

    public interface QueryTeamCallback {
        void onResult(List<Team> teams);
    }

    public interface TeamDataChangedObserver {
        void onUpdateTeams(List<Team> teams);

        void onRemoveTeam(Team team);
    }

    /**
     * 从服务器取所在的群，替换缓存；失败时回调缓存中的群
     */
    public void queryTeamList(final QueryTeamCallback callback) {
        // Observers are registered before the request, so team changes that arrive while the query
        // is in flight are also applied.
        registerObservers();
        NIMClient.getService(TeamService.class).queryTeamList().setCallback(new RequestCallback<List<Team>>() {
            @Override
            public void onSuccess(List<Team> result) {
                // The map is cleared and refilled in one locked block, so readers never see a
                // half-filled map. A team missing from the result is dropped from the cache.
                synchronized (TeamDataCache.this) {
                    teams.clear();
                    for (Team t : result) {
                        teams.put(t.getId(), t);
                    }
                }
                // The callback receives the server's list itself, not a copy taken from the cache.
                callback.onResult(result);
            }

            @Override
            public void onFailed(int code) {
                // On failure the caller still gets a result: whatever the cache held before, which
                // may be empty.
                callback.onResult(getAllTeams());
            }

            @Override
            public void onException(Throwable exception) {
                callback.onResult(getAllTeams());
            }
        });
    }

    public synchronized boolean isTeamInCache(String tid) {
        return teams.containsKey(tid);
    }

    public synchronized Team getTeamById(String tid) {
        return teams.get(tid);
    }

    public synchronized List<Team> getAllTeams() {
        // Returns a new list each call, so callers can change or keep it without touching the map.
        return new ArrayList<Team>(teams.values());
    }

    public synchronized void clearTeamCache() {
        teams.clear();
        // Resetting the flag makes the next queryTeamList register the IM observers again.
        imObserversRegistered = false;
    }

    public void registerTeamDataChangedObserver(TeamDataChangedObserver o) {
        if (!observers.contains(o)) {
            observers.add(o);
        }
    }

    public void unregisterTeamDataChangedObserver(TeamDataChangedObserver o) {
        observers.remove(o);
    }

    private void registerObservers() {
        synchronized (this) {
            // The flag is checked and set under the lock, so only the first caller past this point
            // registers. The registration calls themselves run outside the lock.
            if (imObserversRegistered) {
                return;
            }
            imObserversRegistered = true;
        }
        NIMClient.getService(TeamServiceObserver.class).observeTeamUpdate(teamUpdateObserver, true);
        NIMClient.getService(TeamServiceObserver.class).observeTeamRemove(teamRemoveObserver, true);
    }

    private final Observer<List<Team>> teamUpdateObserver = new Observer<List<Team>>() {
        @Override
        public void onEvent(List<Team> updated) {
            synchronized (TeamDataCache.this) {
                for (Team t : updated) {
                    teams.put(t.getId(), t);
                }
            }
            // The loop iterates over a copy, so a listener that registers or unregisters during
            // its callback does not break it.
            for (TeamDataChangedObserver o : new ArrayList<TeamDataChangedObserver>(observers)) {
                o.onUpdateTeams(updated);
            }
        }
    };

    private final Observer<Team> teamRemoveObserver = new Observer<Team>() {
        @Override
        public void onEvent(Team team) {
            synchronized (TeamDataCache.this) {
                // Removing an id that is not in the map changes nothing, but listeners are still
                // told about the team.
                teams.remove(team.getId());
            }
            for (TeamDataChangedObserver o : new ArrayList<TeamDataChangedObserver>(observers)) {
                o.onRemoveTeam(team);
            }
        }
    };
}
