/*
 * Shows a single notice's time, title and text from whatever the launching intent carries. A list
 * item arrives as a SysMessage under "data"; a push message arrives as a NotiInfo under
 * "custom_notify_content" and fills only the text.
 */
package com.quameza.android.jxt.announce.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.android.http.sdk.bean.SysMessage;
import com.android.http.sdk.util.Util;
import com.quameza.android.jxt.JxtApplication;
import com.quameza.android.jxt.common.activity.ToolbarActivity;
import com.quameza.android.jxt.receiver.NotiInfo;
import com.quameza.android.jxt.teacher.R;

import java.util.Date;

/**
 * 通知详情：列表传入的通知（"data"），或推送通知（"custom_notify_content"）的文字
 */
public class AnnounceDetailActivity extends ToolbarActivity {

    /**
     * Copies all extras from the given intent into a new one aimed at this screen; null extras are
     * allowed.
     */
    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, AnnounceDetailActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance of this screen in the task and
        // closes any screens above it, instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_payaccount_msg_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JxtApplication.getInstance().addActivity(this);
        setToolbarTitle(getString(R.string.announce_detail_title));
        TextView timeV = (TextView) findViewById(R.id.payaccount_message_item_time);
        TextView titleV = (TextView) findViewById(R.id.payaccount_message_item_title);
        TextView contentV = (TextView) findViewById(R.id.payaccount_message_item_content);

        Intent intent = getIntent();
        // "data" is checked first; if both extras are present, the push content is ignored.
        if (intent.hasExtra("data")) {
            SysMessage msg = (SysMessage) intent.getSerializableExtra("data");
            // getPubTime is read as epoch milliseconds and formatted by Util.DateToString with
            // style 4.
            timeV.setText(Util.DateToString(new Date(msg.getPubTime()), 4));
            titleV.setText(msg.getTitle());
            contentV.setText(msg.getContent());
        } else if (intent.hasExtra("custom_notify_content")) {
            NotiInfo info = (NotiInfo) intent.getSerializableExtra("custom_notify_content");
            contentV.setText(info.getContent());
        }
    }
}
