/*
 * Stands in for the IM SDK's com.netease.nimlib.sdk.msg.SystemMessageService.
 */
package com.netease.nimlib.sdk.msg;

import com.google.gson.JsonElement;
import com.netease.nimlib.sdk.ImLink;
import com.netease.nimlib.sdk.InvocationFuture;

public class SystemMessageService {

    public InvocationFuture<Integer> querySystemMessageUnreadCount() {
        return ImLink.request("sysUnread", null, new ImLink.Parser<Integer>() {
            @Override
            public Integer parse(JsonElement data) {
                return data.getAsInt();
            }
        });
    }
}
