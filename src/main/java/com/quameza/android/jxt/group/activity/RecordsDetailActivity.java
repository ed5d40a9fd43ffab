/*
 * Shows the details of one group-sent message passed in the "sendMsg" extra. onCreate reads the
 * extra, looks up the views and then fills them, in that order, because updateViews needs both.
 * The send time and content come straight from the message. The recipient line is filled later,
 * when the reply to qryGroupSendMsgDetail reaches DetailActionListener.OK and updateObject joins
 * the names. With no extra, nothing is shown and no request is sent.
 */
package com.quameza.android.jxt.group.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.android.http.sdk.HttpCommonServerSdk;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.GroupSendMsg;
import com.android.http.sdk.bean.QryGroupSendMsgDetail;
import com.android.http.sdk.util.Util;
import com.quameza.android.jxt.JxtApplication;
import com.quameza.android.jxt.common.activity.ToolbarActivity;
import com.quameza.android.jxt.teacher.R;

import java.util.Date;

/**
 * 明细
 */
public class RecordsDetailActivity extends ToolbarActivity {


    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, Intent extra) {
        Intent intent = new Intent();
        intent.setClass(context, RecordsDetailActivity.class);
        // With these flags, an instance already in the task is brought forward and any activities
        // above it are finished, so no second copy is stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extra != null) {
            intent.putExtras(extra);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_group_send_detail;
    }

    private TextView sendTimeTV, contentTV, sendObjectTV;
    private GroupSendMsg msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JxtApplication.getInstance().addActivity(this);
        setToolbarTitle(getString(R.string.group_send_detail_title));
        onParseIntent();
        findViews();
        updateViews();
    }

    void onParseIntent() {
        // getSerializableExtra gives null when the extra is absent, and updateViews then leaves
        // every view untouched.
        msg = (GroupSendMsg) getIntent().getSerializableExtra("sendMsg");
    }

    void findViews() {
        sendTimeTV = (TextView) findViewById(R.id.group_send_detail_time_tv);
        sendObjectTV = (TextView) findViewById(R.id.group_send_detail_contain_lay);
        contentTV = (TextView) findViewById(R.id.group_send_detail_content_tv);
    }

    void updateViews() {
        if (msg != null) {
            // The send time is treated as milliseconds for Date and then formatted by
            // Util.DateToString with style 0.
            sendTimeTV.setText(Util.DateToString(new Date(msg.getSendTime()), 0));
            contentTV.setText(msg.getContent());
            HttpCommonServerSdk.qryGroupSendMsgDetail(this, msg.getMsgId(), new DetailActionListener());
        }
    }

    /**
     * Builds the recipient text from the server's name list. For ["A","B"] the loop yields ",A,B"
     * and the view shows "A,B". An empty list gives an empty line.
     */
    void updateObject(QryGroupSendMsgDetail obj) {
        String name = "";
        for (String str : obj.getGroupSendMsgDetails()) {
            name = name + "," + str;
        }
        // strip the leading comma, if any
        sendObjectTV.setText(name.isEmpty() ? "" : name.substring(1));
    }

    class DetailActionListener implements ActionListener<QryGroupSendMsgDetail> {

        @Override
        public void OK(QryGroupSendMsgDetail obj) {
            updateObject(obj);
        }

        @Override
        public void ERROR(int result, String exception) {

        }

        @Override
        public void HTTPERROR(int statusCode) {

        }

    }
}
