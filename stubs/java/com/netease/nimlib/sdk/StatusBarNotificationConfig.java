/*
 * Stands in for the IM SDK's com.netease.nimlib.sdk.StatusBarNotificationConfig: how an incoming
 * chat message is shown in the status bar.
 */
package com.netease.nimlib.sdk;

import android.app.Activity;

public class StatusBarNotificationConfig {

    /** The activity a tap on a chat notification opens; the message is in its extra
     * "com.netease.nim.EXTRA.NOTIFY_CONTENT". */
    public Class<? extends Activity> notificationEntrance;

    /** Do not disturb: no notification between downTimeBegin and downTimeEnd ("HH:mm"). */
    public boolean downTimeToggle;

    public String downTimeBegin = "22:00";

    public String downTimeEnd = "08:00";
}
