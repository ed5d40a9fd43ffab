/*
 * Stands in for the IM SDK's com.netease.nimlib.sdk.msg.MsgServiceObserve.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.ImLink;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public class MsgServiceObserve {

    /** Messages that arrive from others. */
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        ImLink.observe(ImLink.RECEIVE_MESSAGE, observer, register);
    }

    /** Conversations whose last message or unread count changed. */
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        ImLink.observe(ImLink.RECENT_CONTACT, observer, register);
    }
}
