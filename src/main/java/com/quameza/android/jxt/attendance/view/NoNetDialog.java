/*
 * A confirmation dialog for when the network is down: its text asks the user to check network
 * settings, OK runs the base dialog's OK handling and then opens the system wireless settings
 * screen, and Cancel only dismisses. The constructor casts its context to Activity, so it must be
 * built with an Activity context.
 */
package com.quameza.android.jxt.attendance.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.quameza.android.jxt.common.ui.dialog.CommonDialog;

public class NoNetDialog extends CommonDialog{
    private Activity activity;

    public NoNetDialog(Context context) {
        super(context);
        activity = (Activity) context;
        tvText.setText("网络未连接，请检查网络设置");
        vCancel.setText("取消");
    }

    @Override
    protected void clickOk(View v) {
        super.clickOk(v);
        startWirelessSettingsActivity(activity);
    }

    @Override
    protected void clickCancel(View v) {
        dismiss();
    }

    public static void startWirelessSettingsActivity(Activity context) {
        // FLAG_ACTIVITY_NO_HISTORY keeps the settings screen off the back stack once the user
        // leaves it. If the device has no activity for this action, the exception is swallowed and
        // nothing opens.
        try {
            Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {}
    }
}
