/*
 * Stands in for the IM SDK's com.netease.nimlib.sdk.msg.MessageBuilder (text messages only).
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.ImLink;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageBuilder {

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        return new IMMessage(sessionId, sessionType, ImLink.account(), text, System.currentTimeMillis(), null);
    }
}
