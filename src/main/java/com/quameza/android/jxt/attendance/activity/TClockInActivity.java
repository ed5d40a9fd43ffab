/*
 * Lets a teacher clock in by sending the current location to HttpSchoolServerSdk.teacherCheckIn. A
 * tap on llQiandaoCheck checks the network first, then GPS, and only then shows a progress dialog
 * and starts location updates through MyLocation, which reports back through locationFinish or
 * locationFail. A successful fix is posted to myHandler, which calls reqTeacherCheckIn; that stops
 * updates and sends longitude, latitude, address and the device IMEI, and each server callback
 * closes the progress dialog. A menu action opens ClockInRecordActivity, and a GPS prompt may
 * appear on creation while a stored preference allows it.
 */
package com.quameza.android.jxt.attendance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.amap.api.location.AMapLocation;
import com.android.http.sdk.HttpSchoolServerSdk;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.CheckinInfo;
import com.android.http.sdk.util.AppUtil;
import com.android.http.sdk.util.NetUtil;
import com.quameza.android.jxt.JxtApplication;
import com.quameza.android.jxt.attendance.view.NoNetDialog;
import com.quameza.android.jxt.common.activity.ToolbarActivity;
import com.quameza.android.jxt.common.preference.UserPreferences;
import com.quameza.android.jxt.common.ui.dialog.CommonDialog;
import com.quameza.android.jxt.common.ui.dialog.DialogMaker;
import com.quameza.android.jxt.common.util.Util;
import com.quameza.android.jxt.schoolbus.lbs.MyLocation;
import com.quameza.android.jxt.schoolbus.lbs.MyLocationListener;
import com.quameza.android.jxt.teacher.R;

public class TClockInActivity extends ToolbarActivity implements MyLocationListener {

    private CommonDialog gpsDialog;
    private CheckinInfo checkinInfo;
    private LinearLayout llQiandaoCheck;
    private MyLocation myLocation;
    private AMapLocation curLocation;
    private boolean needManulLocation = false;
    private boolean isLocated = false;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_clockin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JxtApplication.getInstance().addActivity(this);
        setToolbarTitle(getString(R.string.clock_in_title));
        initGpsDialog();
        // The prompt appears only if GPS is off and the stored flag allows it; clearing the flag
        // right after means later launches skip it, though a tap on the check-in area can still
        // show the same dialog.
        if (!Util.gpsIsOpen(bActivity) && UserPreferences.getShowGpsOpen()) {
            gpsDialog.show();
            UserPreferences.setShowGpsOpen(false);
        }
        // The activity is both the Context and the MyLocationListener passed in, so fixes come
        // back to locationFinish and locationFail here.
        myLocation = new MyLocation(this, this);
        llQiandaoCheck = (LinearLayout) findViewById(R.id.llQiandaoCheck);
        llQiandaoCheck.setOnClickListener(listener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.clockin_record_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Opens the record list; the flags set in its start method reuse an instance that is
            // already on top.
            case R.id.action_clockin:
                ClockInRecordActivity.start(this);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location updates are also stopped on destroy, which covers leaving before any fix
        // arrived.
        myLocation.disableLocation();
    }

    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == llQiandaoCheck) {
                // The checks run in order: no network shows NoNetDialog, GPS off shows the GPS
                // prompt, and locating starts only when both are available.
                if (!NetUtil.isNetworkConnected(bActivity)) {
                    new NoNetDialog(bActivity).show();
                } else {
                    if (!Util.gpsIsOpen(bActivity)) {
                        gpsDialog.show();
                    } else {
                        // The progress dialog opened here is closed by locationFail or by one of
                        // the check-in callbacks, the paths that end a tap.
                        DialogMaker.showProgressDialog(TClockInActivity.this, getString(R.string.empty));
                        isLocated = false;
                        myLocation.enableLocation(0, 10);
                    }
                }
            }
        }
    };

    void reqTeacherCheckIn(AMapLocation location) {
        // Updates are stopped before the request so the location service does not keep running
        // during the upload.
        myLocation.disableLocation();
        HttpSchoolServerSdk.teacherCheckIn(this, location.getLongitude(), location.getLatitude(), location.getAddress(), AppUtil.getImei(this), new ActionListener<String>() {
            @Override
            public void OK(String obj) {
                DialogMaker.dismissProgressDialog();
                Util.showToast(TClockInActivity.this, "打卡成功");
            }

            @Override
            public void ERROR(int code, String message) {
                DialogMaker.dismissProgressDialog();
                Util.showToast(TClockInActivity.this, message);
            }

            @Override
            public void HTTPERROR(int statusCode) {
                // On an HTTP status failure only the dialog closes and no message is shown, unlike
                // ERROR, which toasts the server message.
                DialogMaker.dismissProgressDialog();
            }
        });
    }

    /**
     * In the subclassed dialog the ok button only dismisses, while the cancel button opens the
     * system location settings; the two labels set below are assigned to match those roles.
     */
    private void initGpsDialog() {
        gpsDialog = new CommonDialog(bActivity) {
            protected void clickOk(View v) {
                super.clickOk(v);
                gpsDialog.dismiss();
            }

            protected void clickCancel(View v) {
                super.clickCancel(v);
                Intent callGPSSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                bActivity.startActivityForResult(callGPSSettingIntent, 0);
            }
        };
        gpsDialog.setTvText("打开“GPS”以便准确获取当前位置");
        gpsDialog.setButtonText("取消");
        gpsDialog.setButtonCancelText("设置");
    }

    /**
     * Messages with what 1000 carry an AMapLocation in obj and trigger the check-in, and other
     * codes are ignored; the handler runs on the thread that constructed the activity.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1000:
                    reqTeacherCheckIn((AMapLocation)message.obj);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void locationFinish(AMapLocation amapLocation) {
        // A null result is ignored here, so the progress dialog stays open until another callback
        // arrives.
        if (amapLocation != null) {
            Message msg = Message.obtain();
            msg.obj = amapLocation;
            msg.what = 1000;
            // The check-in is sent from the handler, not from this callback, so the request starts
            // on the handler's thread after this method returns.
            myHandler.sendMessage(msg);
            curLocation = amapLocation;
            isLocated = true;
        }
    }

    @Override
    public void locationFail() {
        // A failure closes the progress dialog and shows a toast.
        DialogMaker.dismissProgressDialog();
        Util.showToast(this, "定位失败，请重新打卡");
    }


}
