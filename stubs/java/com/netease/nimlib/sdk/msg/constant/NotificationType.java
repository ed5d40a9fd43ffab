/*
 * Stands in for the IM SDK's com.netease.nimlib.sdk.msg.constant.NotificationType: the kind of a
 * team notification message.
 */
package com.netease.nimlib.sdk.msg.constant;

public enum NotificationType {
    InviteMember,
    KickMember,
    LeaveTeam,
    DismissTeam
}
