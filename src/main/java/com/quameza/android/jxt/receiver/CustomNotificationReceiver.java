/*
 * Broadcast receiver that turns custom messages from the messaging SDK into system notifications.
 * onReceive checks the package-specific action, parses the message's JSON content into NotiInfo
 * with Gson, and posts a notification when that yields text or a non-zero id. Tapping the
 * notification opens WelcomeActivity carrying the NotiInfo, and the notification id and the
 * PendingIntent request code both come from the NotiInfo id.
 */
package com.quameza.android.jxt.receiver;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.RemoteViews;

import com.android.http.sdk.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quameza.android.jxt.main.activity.WelcomeActivity;
import com.quameza.android.jxt.teacher.R;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.lang.reflect.Type;
import java.util.List;

import log.LogUtil;

public class CustomNotificationReceiver extends BroadcastReceiver {

    /**
     * Set on each onReceive so that changeIntent, called from showNotification, can build its
     * intent.
     */
    private Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext  = context;
        // The expected action is built from the package name, so it differs for each installed
        // package.
        String action = context.getPackageName() + ".ACTION.RECEIVE_CUSTOM_NOTIFICATION";
        if(action.equals(intent.getAction())){
            CustomNotification customNotification = (CustomNotification) intent.getSerializableExtra("com.netease.nim.EXTRA.BROADCAST_MSG");
            LogUtil.i("demo", "receive custom notification: " + customNotification.getContent()
                    + " from :" + customNotification.getSessionId() + "/" + customNotification.getSessionType());

            NotiInfo notiInfo = null;
            try{
                Gson gson = new Gson();
                // The TypeToken here yields just the NotiInfo type; any parse exception leaves
                // notiInfo null, and then no notification is shown.
                Type type = new TypeToken<NotiInfo>() {
                }.getType();
                notiInfo = gson.fromJson(customNotification.getContent(), type);
            }catch (Exception e){
                e.printStackTrace();
            }

            // A parsed object with neither text nor an id is dropped, so a payload that yields
            // neither posts nothing.
            if(notiInfo != null && (!Util.isEmpty(notiInfo.getContent()) || notiInfo.getId() != 0)){
                /**
                 * 发出通知
                 */
                showNotification(context,notiInfo);
            }
        }
    }

    private void showNotification(Context context, NotiInfo msgInfo){
        Notification mNotification=new Notification(R.drawable.ic_launcher,null,System.currentTimeMillis());
        mNotification.flags|=Notification.FLAG_AUTO_CANCEL;
        //灯光效果
        mNotification.flags |= Notification.FLAG_SHOW_LIGHTS;
        // 默认灯光
        mNotification.defaults = Notification.DEFAULT_LIGHTS;
        // 开启默认铃声
        mNotification.defaults |= Notification.DEFAULT_SOUND;
        // 开启振动
        mNotification.defaults |= Notification.DEFAULT_VIBRATE;
        // ledARGB 表示灯光颜色、ledOnMS 亮持续时间
        // 亮蓝色灯光
        mNotification.ledARGB = Color.BLUE;// 颜色
        mNotification.ledOnMS = 5000; // 亮的时间

        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.noti_layout);
        contentView.setImageViewResource(R.id.noti_image, R.drawable.ic_launcher);
        contentView.setTextViewText(R.id.noti_text, msgInfo.getContent());

        NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The request code and the notify id both use the NotiInfo id cast to int: a repeated id
        // replaces the earlier notification, and FLAG_UPDATE_CURRENT swaps in the newer extras,
        // while distinct ids keep separate entries. Ids beyond int range are truncated by the
        // cast.
        PendingIntent contentIntent = PendingIntent.getActivity(context,
                (int)msgInfo.getId(),changeIntent(msgInfo),PendingIntent.FLAG_UPDATE_CURRENT);
        // This attaches contentIntent, so a tap opens WelcomeActivity with the NotiInfo extra.
        // FLAG_AUTO_CANCEL then removes the notification. The custom view is set after it: on older
        // platforms it puts the default layout in its place.
        mNotification.setLatestEventInfo(context, msgInfo.getContent(), context.getString(R.string.empty), contentIntent);
        mNotification.contentView = contentView;
        mNotificationManager.notify((int)msgInfo.getId(),mNotification);
    }

    Intent changeIntent(NotiInfo msgInfo){
        Intent intent = new Intent();
        intent.setClass(mContext, WelcomeActivity.class);
        intent.putExtra("custom_notify_content", msgInfo);
        intent.putExtra("from_notification",true);
        // NEW_TASK is required because a receiver's context has no activity task; CLEAR_TOP
        // finishes any activities above an existing WelcomeActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }
    /**
     * 判断应用进程是否在运行
     */
    public  boolean isRunning(Context context) {
        // Looks for a running process named exactly after the package, so separate processes with
        // suffixed names do not match.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo rapi : infos) {
            if (rapi.processName.equals(context.getPackageName()))
                return true;
        }
        return false;
    }
}
