/*
 * Stands in for the IM SDK's com.netease.nimlib.sdk.SDKOptions (given to NIMClient.init).
 */
package com.netease.nimlib.sdk;

public class SDKOptions {

    public StatusBarNotificationConfig statusBarNotificationConfig;
}
