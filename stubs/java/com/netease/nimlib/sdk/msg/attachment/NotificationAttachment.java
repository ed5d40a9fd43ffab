/*
 * Stands in for the IM SDK's com.netease.nimlib.sdk.msg.attachment.NotificationAttachment: the
 * attachment of a team notification message (member invited, kicked, left; team dismissed).
 */
package com.netease.nimlib.sdk.msg.attachment;

import com.netease.nimlib.sdk.msg.constant.NotificationType;

public class NotificationAttachment implements MsgAttachment {

    private final NotificationType type;

    public NotificationAttachment(NotificationType type) {
        this.type = type;
    }

    public NotificationType getType() {
        return type;
    }
}
