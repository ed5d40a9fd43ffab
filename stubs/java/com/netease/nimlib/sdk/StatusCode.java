/*
 * Stands in for the IM SDK's com.netease.nimlib.sdk.StatusCode: the client's online status.
 */
package com.netease.nimlib.sdk;

public enum StatusCode {
    /** not logged in */
    UNLOGIN,
    /** logged in */
    LOGINED,
    /** the server ended the session (logged in elsewhere, or by the school) */
    KICKOUT,
    /** the password (token) was changed elsewhere */
    PWD_ERROR;

    /** The statuses after which the client does not log in again by itself. */
    public boolean wontAutoLogin() {
        return this == KICKOUT || this == PWD_ERROR;
    }
}
