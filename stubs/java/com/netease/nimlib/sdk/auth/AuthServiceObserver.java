/*
 * Stands in for the IM SDK's com.netease.nimlib.sdk.auth.AuthServiceObserver.
 */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.ImLink;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

public class AuthServiceObserver {

    /** Told when the server ends the session (KICKOUT, PWD_ERROR). */
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        ImLink.observe(ImLink.ONLINE_STATUS, observer, register);
    }
}
