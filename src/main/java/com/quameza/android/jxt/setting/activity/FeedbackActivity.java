/*
 * Collects free-text feedback and submits it as a suggestion when the toolbar's submit action is
 * chosen. clickCommit trims the text, requires the network, then rejects empty, invalid or
 * over-long input with a toast before calling feedBack with the SUGGEST type. A successful reply
 * closes the screen without a message, while both error callbacks show a toast and keep the text
 * for another try.
 */
package com.quameza.android.jxt.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.android.http.sdk.HttpCommonServerSdk;
import com.android.http.sdk.base.callback.ActionListener;
import com.quameza.android.jxt.JxtApplication;
import com.quameza.android.jxt.common.activity.ToolbarActivity;
import com.quameza.android.jxt.common.util.Util;
import com.quameza.android.jxt.common.util.sys.NetworkUtil;
import com.quameza.android.jxt.setting.util.FeedbackEnum;
import com.quameza.android.jxt.teacher.R;

/**
 * 意见反馈
 */

public class FeedbackActivity extends ToolbarActivity {

    private EditText feedbackET;


    /**
     * Delegates with null extras, so only the launch flags are set.
     */
    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, Intent extras) {
        final Intent intent = new Intent();
        intent.setClass(context, FeedbackActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance and closes the activities above it
        // rather than stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_feedback;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JxtApplication.getInstance().addActivity(this);
        initTitle();
        findViews();
    }


    void initTitle() {
        setTitle(R.string.empty);
        setToolbarTitle(getString(R.string.feedback));
    }

    void findViews() {
        feedbackET = (EditText) findViewById(R.id.feed_back_et);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_submit:
                clickCommit();
                // Returns true to mark submit as handled; every other item is passed to the
                // superclass.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.feedback_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }


    void clickCommit() {
        // Trimming first means whitespace-only input counts as empty, and the length limit ignores
        // leading and trailing spaces.
        String strFeed = feedbackET.getText().toString().trim();


        if (!NetworkUtil.isNetAvailable(this))
            return;

        // The first failing check wins. For example, 1200 characters of valid text pass the empty
        // and isValid checks and then get the over-1000 toast. Exactly 1000 characters are
        // accepted.
        if (Util.isEmpty(strFeed)) {
            Util.showToast(this, "请输入宝贵意见");
        } else if (!Util.isValid(strFeed)) {
            Util.showToast(this, "包含非法字符");
        } else if (strFeed.length() > 1000) {
            Util.showToast(this, "意见超过1000字");
        } else {
            ActionListener<Boolean> action = new ActionListener<Boolean>() {
                @Override
                public void HTTPERROR(int httpcode) {
                    Util.showToast(FeedbackActivity.this, "网络出错");
                }

                @Override
                public void OK(Boolean obj) {
                    finish();
                }

                @Override
                public void ERROR(int erroCode, String erroMessage) {
                    Util.showToast(FeedbackActivity.this, erroMessage);
                }
            };
            // Sends the SUGGEST type value with the trimmed text; the fourth argument is passed as
            // null.
            HttpCommonServerSdk.feedBack(this, FeedbackEnum.SUGGEST.getValue(), strFeed, null, action);
        }
    }
}
