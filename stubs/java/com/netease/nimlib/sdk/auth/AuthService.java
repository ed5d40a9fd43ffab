/*
 * Stands in for the IM SDK's com.netease.nimlib.sdk.auth.AuthService: logs in to the IM server.
 */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.ImLink;
import com.netease.nimlib.sdk.RequestCallback;

public class AuthService {

    /** Fails with 302 for a wrong account or token. */
    public AbortableFuture<LoginInfo> login(final LoginInfo info) {
        final ImLink.Call<Object> call = ImLink.login(info.getAccount(), info.getToken());
        return new AbortableFuture<LoginInfo>() {
            @Override
            public void setCallback(final RequestCallback<LoginInfo> callback) {
                call.setCallback(new RequestCallback<Object>() {
                    @Override
                    public void onSuccess(Object param) {
                        callback.onSuccess(info);
                    }

                    @Override
                    public void onFailed(int code) {
                        callback.onFailed(code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        callback.onException(exception);
                    }
                });
            }
        };
    }
}
