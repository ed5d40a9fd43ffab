/*
 * Account settings menu with three rows: change pay password, view bound bank cards and notices.
 * Each row's click is routed by view id to its screen. Every time the screen resumes, it asks the
 * server for the latest money-message id. It then compares that id with the id stored locally for
 * the current user, to show or hide the unread indicator on the notices row.
 */
package com.quameza.android.jxt.moneycenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.http.sdk.HttpCommonServerSdk;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.QryMsgMaxId;
import com.quameza.android.jxt.EwxCache;
import com.quameza.android.jxt.common.activity.ToolbarActivity;
import com.quameza.android.jxt.common.util.Util;
import com.quameza.android.jxt.main.view.MySetView;
import com.quameza.android.jxt.teacher.R;

import db.ConfigDao;
import db.table.ConfigTable;

import java.util.HashMap;

public class PayAccountActivity extends ToolbarActivity{
    public static void start(Context context) {
        start(context, null);
    }

    /**
     * SINGLE_TOP plus CLEAR_TOP reuses an existing instance and clears the activities above it.
     */
    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, PayAccountActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }
    
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_payaccount;
    }
    @Override 
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setToolbarTitle("账户个人资料");
        // setListener depends on the views that findViews assigns, so the order matters.
        findViews();
        setListener();
    }
    MySetView passwdView,bankcardsView, noticeView;
    void findViews(){
        passwdView = (MySetView)findViewById(R.id.payaccount_change_pay_password);
        bankcardsView = (MySetView)findViewById(R.id.payaccount_bank_cardno);
        noticeView = (MySetView)findViewById(R.id.payaccount_notices);
        passwdView.setName("修改支付密码");
        bankcardsView.setName("查看绑定银行卡号");
        noticeView.setName("消息通知");
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on create, so the unread indicator updates after the user
        // returns from the notice list.
        reqmsgMaxId();
    }
    void setListener(){
        passwdView.setOnClickListener(listener);
        bankcardsView.setOnClickListener(listener);
        noticeView.setOnClickListener(listener);
    }
    private View.OnClickListener listener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.payaccount_change_pay_password:
            	PasswordSelectedActivity.start(PayAccountActivity.this);
                break;
            case R.id.payaccount_bank_cardno:
                // Request code 11 is the same code the order payment screen uses for card
                // selection.
                BankCardSelectActivity.start(PayAccountActivity.this, 11);//查看绑定银行卡
                break;
            case R.id.payaccount_notices:
                NoticeListActivity.start(PayAccountActivity.this);//通知列表
                break;

            default:
                break;
            }
        }
    };
    /**
     * Compares the server's latest money-message id with the last one stored in ConfigDao for the
     * current user. For example, server 15 with stored "12" shows the indicator, while stored "15"
     * hides it.
     */
    void reqmsgMaxId() {
        HttpCommonServerSdk.qryMsgMaxId(this, new ActionListener<QryMsgMaxId>() {

            @Override
            public void OK(QryMsgMaxId obj) {
                HashMap<String, String> map = ConfigDao.getInstance(PayAccountActivity.this).getConfigs(
                        EwxCache.getUserId());
                // When the server reports 0 or less, the indicator is left as it was.
                if (obj.getMoneyMsgId() > 0) {
                    String moneyMsgId_s = map.get(ConfigTable.Config.moneyMsgId.getValue());
                    // A missing or empty stored id counts as "0", so any positive server id shows
                    // the indicator.
                    if (Util.isEmpty(moneyMsgId_s)) {
                        moneyMsgId_s = "0";
                    }

                    // A stored value that is not numeric hides the indicator instead of being
                    // parsed.
                    if (Util.isNumeric(moneyMsgId_s) && obj.getMoneyMsgId() > Long.parseLong(moneyMsgId_s)) {
                        noticeView.setIndicatorDisplay(true);
                    } else {
                        noticeView.setIndicatorDisplay(false);
                    }
                }
            }

            // Failures leave the indicator unchanged.
            @Override
            public void ERROR(int error_code, String reason) {

            }

            @Override
            public void HTTPERROR(int statusCode) {
                
            }
        });
    }
}
