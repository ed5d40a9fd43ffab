/*
 * Stands in for the IM SDK's com.netease.nimlib.sdk.msg.MsgService: conversations and messages,
 * kept by the IM server.
 */
package com.netease.nimlib.sdk.msg;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.ImLink;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public class MsgService {

    /** For setChattingAccount: the user is in no conversation. */
    public static final String MSG_CHATTING_ACCOUNT_NONE = null;

    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        return ImLink.request("recents", null, new ImLink.Parser<List<RecentContact>>() {
            @Override
            public List<RecentContact> parse(JsonElement data) {
                return ImLink.recents(data);
            }
        });
    }

    /** The conversation's messages, oldest first: at most limit of them, leaving out the offset newest. */
    public InvocationFuture<List<IMMessage>> queryMessageList(String account, SessionTypeEnum sessionType,
            long offset, int limit) {
        JsonObject p = session(account, sessionType);
        p.addProperty("offset", offset);
        p.addProperty("limit", limit);
        return ImLink.request("history", p, new ImLink.Parser<List<IMMessage>>() {
            @Override
            public List<IMMessage> parse(JsonElement data) {
                return ImLink.messages(data);
            }
        });
    }

    /** Sends a message; on success it has the server's time. */
    public InvocationFuture<Void> sendMessage(final IMMessage msg, boolean resend) {
        JsonObject p = session(msg.getSessionId(), msg.getSessionType());
        p.addProperty("content", msg.getContent());
        return ImLink.request("send", p, new ImLink.Parser<Void>() {
            @Override
            public Void parse(JsonElement data) {
                IMMessage sent = ImLink.message(data.getAsJsonObject());
                msg.setSent(sent.getTime());
                return null;
            }
        });
    }

    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        ImLink.request("clearUnread", session(account, sessionType), null);
    }

    /** The conversation on screen: its messages raise no status-bar notification. */
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        ImLink.setChatting(account, sessionType);
    }

    private static JsonObject session(String id, SessionTypeEnum type) {
        JsonObject p = new JsonObject();
        p.addProperty("sessionId", id);
        p.addProperty("sessionType", type.name());
        return p;
    }
}
