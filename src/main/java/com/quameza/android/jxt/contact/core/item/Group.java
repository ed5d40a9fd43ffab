/*
 * Holds one contacts section's id, display name and member rows, exactly as passed to the
 * constructor.
 */
package com.quameza.android.jxt.contact.core.item;

import com.netease.nimlib.sdk.team.model.Team;

import java.util.List;

/**
 * 通讯录的一个分组：群聊、某班家长、学校老师
 */
public class Group {

    private final String groupId;

    private final String groupName;

    private final List<AbsContactItem> members;

    public Group(String groupId, String groupName, List<AbsContactItem> members, List<Team> teams) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.members = members;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this group.
     */
    public List<AbsContactItem> getAllMembers() {
        return members;
    }
}
