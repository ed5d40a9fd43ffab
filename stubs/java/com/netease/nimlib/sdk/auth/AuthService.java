/*
 * Stands in for the IM SDK's com.netease.nimlib.sdk.auth.AuthService: logs in to the IM server.
 */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.ImLink;

public class AuthService {

    /** Fails with 302 for a wrong account or token. */
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        return ImLink.login(info);
    }
}
