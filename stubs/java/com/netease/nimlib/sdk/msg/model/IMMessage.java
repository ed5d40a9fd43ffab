/*
 * Stands in for the IM SDK's com.netease.nimlib.sdk.msg.model.IMMessage: one message of a
 * conversation (text, or a team notification with an attachment).
 */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;

public class IMMessage implements Serializable {

    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private final String fromAccount;
    private final String content;
    private long time;
    private final MsgAttachment attachment;

    /** Built by MessageBuilder and by the stand-in's link from what the server sends. */
    public IMMessage(String sessionId, SessionTypeEnum sessionType, String fromAccount,
            String content, long time, MsgAttachment attachment) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.fromAccount = fromAccount;
        this.content = content;
        this.time = time;
        this.attachment = attachment;
    }

    /** The other account of a one-to-one conversation, or the team id. */
    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public MsgAttachment getAttachment() {
        return attachment;
    }

    /** The server's time, once it has taken the message. */
    public void setSent(long time) {
        this.time = time;
    }
}
