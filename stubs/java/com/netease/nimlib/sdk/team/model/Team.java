/*
 * Stands in for the IM SDK's com.netease.nimlib.sdk.team.model.Team: a group (here: a class).
 */
package com.netease.nimlib.sdk.team.model;

import java.io.Serializable;

public class Team implements Serializable {

    private final String id;
    private final String name;

    public Team(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /** The team id (numeric). */
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
