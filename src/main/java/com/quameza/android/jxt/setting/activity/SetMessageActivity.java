/*
 * Shows two switches, message notifications and do-not-disturb, and keeps each in step with
 * UserPreferences and the NIM SDK. The checked state of each view is the inverse of its stored
 * preference: findViews checks a view when its preference is false. Each click flips the view,
 * saves the negation of the new state, then passes the new checked state to NIMClient, directly
 * for notifications and through EwxCache's config for the down-time flag.
 */
package com.quameza.android.jxt.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;

import com.quameza.android.jxt.EwxCache;
import com.quameza.android.jxt.JxtApplication;
import com.quameza.android.jxt.common.activity.ToolbarActivity;
import com.quameza.android.jxt.common.preference.UserPreferences;
import com.quameza.android.jxt.teacher.R;
import com.netease.nimlib.sdk.NIMClient;

public class SetMessageActivity extends ToolbarActivity {
    private CheckedTextView noticeView;
    private CheckedTextView disturbView;


    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, Intent extras) {
        final Intent intent = new Intent();
        intent.setClass(context, SetMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_message_set;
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
        setToolbarTitle(getString(R.string.set_notice));
    }

    void findViews() {
        noticeView = (CheckedTextView) findViewById(R.id.setting_notice_switch_ctv);
        disturbView = (CheckedTextView) findViewById(R.id.setting_disturb_switch_ctv);

        // The inversion means a stored true shows as unchecked, and the click handlers save the
        // inverse back, so the two stay consistent.
        noticeView.setChecked(!getNotificationToggle());
        disturbView.setChecked(!getDownTimeToggle());

        // One shared listener dispatches by view id to the matching update method.
        noticeView.setOnClickListener(clickListener);
        disturbView.setOnClickListener(clickListener);
    }

    /**
     * Field initialiser, so the listener exists before findViews attaches it.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.setting_notice_switch_ctv:
                    updateNoticeSwitch();
                    break;

                case R.id.setting_disturb_switch_ctv:
                    updateDisturbSwitch();
                    break;

                default:
                    break;
            }
        }
    };

    private void updateNoticeSwitch() {
        // Flipping first means the later reads see the new state. For example, checked becomes
        // unchecked, true is stored, and toggleNotification(false) is called.
        noticeView.setChecked(!noticeView.isChecked());
        setNotificationToggle(!noticeView.isChecked());
        NIMClient.toggleNotification(noticeView.isChecked());
    }

    private void updateDisturbSwitch() {
        disturbView.setChecked(!disturbView.isChecked());
        setDownTimeToggle(!disturbView.isChecked());
        // The cached config is changed before the whole config is handed to the SDK. For example,
        // unchecked becomes checked, false is stored and downTimeToggle becomes true.
        EwxCache.getConfig().downTimeToggle = disturbView.isChecked();
        NIMClient.updateStatusBarNotificationConfig(EwxCache.getConfig());
    }

    private void setNotificationToggle(final boolean on) {
        UserPreferences.setNotificationToggle(on);

    }

    private boolean getNotificationToggle() {
        return UserPreferences.getNotificationToggle();

    }

    private void setDownTimeToggle(final boolean on) {
        UserPreferences.setDownTimeToggle(on);
    }

    private boolean getDownTimeToggle() {
        return UserPreferences.getDownTimeToggle();
    }

}
