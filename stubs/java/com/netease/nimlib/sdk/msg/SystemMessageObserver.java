/*
 * Stands in for the IM SDK's com.netease.nimlib.sdk.msg.SystemMessageObserver.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.ImLink;
import com.netease.nimlib.sdk.Observer;

public class SystemMessageObserver {

    public void observeUnreadCountChange(Observer<Integer> observer, boolean register) {
        ImLink.observe(ImLink.SYS_UNREAD, observer, register);
    }
}
