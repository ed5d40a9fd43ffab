package com.quameza.android.jxt.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.http.sdk.HttpSchoolServerSdk;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.Comment;
import com.android.http.sdk.bean.HomeWork;
import com.quameza.android.jxt.EwxCache;
import com.quameza.android.jxt.common.preference.Preferences;
import com.quameza.android.jxt.main.consts.MyConst;
import com.quameza.android.jxt.main.model.Extras;
import com.quameza.android.jxt.receiver.NotiInfo;
import com.quameza.android.jxt.server.LoginUtil;
import com.quameza.android.jxt.teacher.R;

import java.io.File;
import java.io.Serializable;

/**
 * 启动页：显示广告图，有保存的账号时自动登录，否则进入登录界面；通知的参数转交主界面
 */
public class WelcomeActivity extends Activity {

    private static final int SPLASH_TIME = 2000;

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ImageView image = (ImageView) findViewById(R.id.welcome_image);
        File advert = new File(MyConst.ADVERTISING_CACHE_DIR + MyConst.ADVERTISING_IMAGE_NAME);
        if (advert.isFile()) {
            image.setImageBitmap(BitmapFactory.decodeFile(advert.getAbsolutePath()));
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                next();
            }
        }, SPLASH_TIME);
    }

    private void next() {
        if (EwxCache.getAccount() != null) {
            // 已登录（点击通知进入）
            startMain(forwardExtras());
            return;
        }
        String account = Preferences.getUserAccount();
        String pwd = Preferences.getUserPwd();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
            LoginActivity.start(this);
            finish();
            return;
        }
        LoginUtil.login(this, true, account, pwd, new LoginUtil.LoginBack() {
            @Override
            public void loginOk() {
                startMain(forwardExtras());
            }

            @Override
            public void loginFail() {
                LoginActivity.start(WelcomeActivity.this);
                finish();
            }
        });
    }

    /**
     * 通知带来的参数，加上主界面据以跳转的键
     */
    private Intent forwardExtras() {
        Intent intent = getIntent();
        if (intent.getExtras() == null) {
            return null;
        }
        Intent extras = new Intent();
        extras.putExtras(intent.getExtras());
        NotiInfo info = (NotiInfo) intent.getSerializableExtra(Extras.EXTRA_CUSTOM_NOTIFY_CONTENT);
        if (info != null && !TextUtils.isEmpty(info.getKind())) {
            extras.putExtra("vistor".equals(info.getKind()) ? Extras.EXTRA_CUSTOM_VISTOR
                    : "custom_notify_" + info.getKind(), true);
        }
        return extras;
    }

    /**
     * 评论、作业通知只带 id：先按 id 取回评论或作业（详情页从 "comment"、"homework" 读取），再进主界面
     */
    private void startMain(final Intent extras) {
        NotiInfo info = extras == null ? null : (NotiInfo) extras.getSerializableExtra(Extras.EXTRA_CUSTOM_NOTIFY_CONTENT);
        if (info != null && extras.hasExtra(Extras.EXTRA_CUSTOM_NOTIFY_COMMENTS)) {
            HttpSchoolServerSdk.getCommentInfo(this, info.getId(),
                    new NoticeTarget<Comment>(extras, Extras.EXTRA_CUSTOM_NOTIFY_COMMENTS, "comment"));
        } else if (info != null && extras.hasExtra(Extras.EXTRA_CUSTOM_NOTIFY_HOMEWORK)) {
            HttpSchoolServerSdk.getHomeWorkInfo(this, info.getId(),
                    new NoticeTarget<HomeWork>(extras, Extras.EXTRA_CUSTOM_NOTIFY_HOMEWORK, "homework"));
        } else {
            MainActivity.start(this, extras);
            finish();
        }
    }

    /**
     * 取回通知的对象后进主界面；取不到时去掉跳转的键，只进主界面
     */
    private class NoticeTarget<T extends Serializable> implements ActionListener<T> {
        private Intent extras;
        private String routeKey;
        private String dataKey;

        NoticeTarget(Intent extras, String routeKey, String dataKey) {
            this.extras = extras;
            this.routeKey = routeKey;
            this.dataKey = dataKey;
        }

        @Override
        public void OK(T obj) {
            extras.putExtra(dataKey, obj);
            MainActivity.start(WelcomeActivity.this, extras);
            finish();
        }

        @Override
        public void ERROR(int code, String message) {
            HTTPERROR(code);
        }

        @Override
        public void HTTPERROR(int statusCode) {
            extras.removeExtra(routeKey);
            MainActivity.start(WelcomeActivity.this, extras);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
