/*
 * Stands in for the IM SDK's com.netease.nimlib.sdk.msg.model.RecentContact: a conversation in
 * the recent list, with its last message and unread count.
 */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class RecentContact {

    private final String contactId;
    private final SessionTypeEnum sessionType;
    private final int unreadCount;
    private final String content;
    private final long time;

    public RecentContact(String contactId, SessionTypeEnum sessionType, int unreadCount, String content,
            long time) {
        this.contactId = contactId;
        this.sessionType = sessionType;
        this.unreadCount = unreadCount;
        this.content = content;
        this.time = time;
    }

    public String getContactId() {
        return contactId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /** The last message's text. */
    public String getContent() {
        return content;
    }

    /** The last message's time (ms). */
    public long getTime() {
        return time;
    }
}
