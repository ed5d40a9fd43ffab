/*
 * Shows one system message passed in the launch intent, filling its time, title and content.
 * onCreate parses the intent before findViews, because findViews reads msg to fill the three
 * views.
 */
package com.quameza.android.jxt.moneycenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.android.http.sdk.bean.SysMessage;
import com.android.http.sdk.util.Util;
import com.quameza.android.jxt.common.activity.ToolbarActivity;
import com.quameza.android.jxt.teacher.R;

import java.util.Date;

public class NoticeDetailActivity extends ToolbarActivity{
    private TextView timeV;
    private TextView titleV;
    private TextView contentV;

    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, NoticeDetailActivity.class);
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
        setToolbarTitle("通知详情");
        onParseIntent();
        findViews();
    }

    private SysMessage msg = null;

    void findViews(){
        timeV = (TextView) findViewById(R.id.payaccount_message_item_time);
        titleV = (TextView) findViewById(R.id.payaccount_message_item_title);
        contentV = (TextView) findViewById(R.id.payaccount_message_item_content);
        if(msg != null){
            // The publish time is used as epoch milliseconds for Date and formatted with
            // Util.DateToString style code 4.
            timeV.setText(Util.DateToString(new Date(msg.getPubTime()), 4));
            titleV.setText(msg.getTitle());
            contentV.setText(msg.getContent());
        }
    }

    void onParseIntent(){
        Intent intent = getIntent();
        // "custom_notify_message" is checked first, so it wins when both extras are present. With
        // neither, msg stays null and the views keep their layout text.
        if(intent.hasExtra("custom_notify_message")){
            msg = (SysMessage) getIntent().getSerializableExtra("custom_notify_message");
        }else if(intent.hasExtra("custom_notify_payaccount_msg")){
            msg = (SysMessage) getIntent().getSerializableExtra("custom_notify_payaccount_msg");
        }
    }
}
