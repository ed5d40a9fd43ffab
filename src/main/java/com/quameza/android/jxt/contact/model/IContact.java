/*
 * A common view of a contacts entry, either a person or a team, giving its id, its kind
 * (TYPE_BUDDY or TYPE_TEAM) and its display name.
 */
package com.quameza.android.jxt.contact.model;

/**
 * 通讯录里的一项：联系人或群
 */
public interface IContact {

    /** 联系人 */
    int TYPE_BUDDY = 1;

    /** 群 */
    int TYPE_TEAM = 2;

    /**
     * 联系人的账号（用户id）或群id
     */
    String getContactId();

    int getContactType();

    String getDisplayname();
}
