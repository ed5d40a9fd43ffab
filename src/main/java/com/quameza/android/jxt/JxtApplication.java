/*
 * Sets up process-wide services when the app starts and keeps a list of open screens that can all
 * be closed together. onCreate fixes the startup order: EwxCache's context comes first, then
 * config, storage, screen metrics and the image loader, and finally the NIM client with any saved
 * login and the notification options. Activities register themselves through addActivity, and
 * removeAllActivity finishes every one still alive.
 */
package com.quameza.android.jxt;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.quameza.android.jxt.common.preference.Preferences;
import com.quameza.android.jxt.common.preference.UserPreferences;
import com.quameza.android.jxt.common.util.sys.ScreenUtil;
import com.quameza.android.jxt.main.activity.WelcomeActivity;
import com.netease.nim.demo.util.storage.StorageUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import shared.local.data.AppConfig;

/**
 * 应用入口
 */
public class JxtApplication extends Application {

    private static JxtApplication instance;

    /**
     * Weak references, so a screen that has finished can be garbage collected while still listed;
     * entries are removed only by removeAllActivity.
     */
    private List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

    public static JxtApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the other steps, so getInstance is non-null from this point on.
        instance = this;
        EwxCache.init(this);
        AppConfig.instance(this, false);
        StorageUtil.init(this);
        ScreenUtil.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // NIMClient.init receives the saved login, or null when none is stored, together with the
        // options built from EwxCache's shared config.
        NIMClient.init(this, loginInfo(), options());
        // 存的是开关的反值（见SetMessageActivity）
        NIMClient.toggleNotification(!UserPreferences.getNotificationToggle());
    }

    // 已保存的云信账号，用于自动登录
    private LoginInfo loginInfo() {
        String account = Preferences.getNimAccount();
        String token = Preferences.getNimToken();
        // Both account and token must be non-empty; if either is missing, no login is passed to
        // the SDK.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            return new LoginInfo(account, token);
        }
        return null;
    }

    private SDKOptions options() {
        SDKOptions options = new SDKOptions();
        StatusBarNotificationConfig config = EwxCache.getConfig();
        // Tapping a status bar notification opens WelcomeActivity.
        config.notificationEntrance = WelcomeActivity.class;
        // Negates the stored value, in the same way the notification toggle is negated in
        // onCreate.
        config.downTimeToggle = !UserPreferences.getDownTimeToggle();
        options.statusBarNotificationConfig = config;
        return options;
    }

    /**
     * Called from each screen's onCreate, as AnnounceActivity and AnnounceDetailActivity do.
     */
    public void addActivity(Activity activity) {
        activities.add(new WeakReference<Activity>(activity));
    }

    /**
     * Skips screens that were already collected or are finishing, and finishes the rest.
     */
    public void removeAllActivity() {
        for (WeakReference<Activity> ref : activities) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // Empties the list after finishing, so a second call does nothing.
        activities.clear();
    }
}
