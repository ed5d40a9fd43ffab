/*
 * Stands in for the IM SDK's com.netease.nimlib.sdk.msg.constant.SessionTypeEnum: one-to-one or
 * team conversation.
 */
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    None,
    P2P,
    Team
}
