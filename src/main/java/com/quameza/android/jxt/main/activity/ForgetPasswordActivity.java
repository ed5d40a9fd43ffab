package com.quameza.android.jxt.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.http.sdk.HttpMoneyServerSdk;
import com.android.http.sdk.HttpUserServerSdk;
import com.android.http.sdk.base.callback.ActionListener;
import com.quameza.android.jxt.EwxCache;
import com.quameza.android.jxt.JxtApplication;
import com.quameza.android.jxt.common.activity.ToolbarActivity;
import com.quameza.android.jxt.common.preference.Preferences;
import com.quameza.android.jxt.common.ui.dialog.DialogMaker;
import com.quameza.android.jxt.common.util.Util;
import com.quameza.android.jxt.teacher.R;

/**
 * 找回密码：先请求验证码短信，再设置新密码。
 * 带 "from"（调用界面的类名）时为重置支付密码。
 */
public class ForgetPasswordActivity extends ToolbarActivity implements View.OnClickListener {

    /** 两次请求验证码的间隔（秒） */
    private static final int RETRIEVE_INTERVAL = 60;

    private EditText accountEdit;
    private EditText newPwdEdit;
    private EditText verifyPwdEdit;
    private Button codeBtn;
    private Button submitBtn;

    private String fromActivity;

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent(context, ForgetPasswordActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JxtApplication.getInstance().addActivity(this);
        fromActivity = getIntent().getStringExtra("from");
        setTitle(R.string.empty);
        setToolbarTitle(getString(Util.isEmpty(fromActivity) ? R.string.forget_pwd_title : R.string.forget_paypwd_title));
        accountEdit = (EditText) findViewById(R.id.forget_account);
        newPwdEdit = (EditText) findViewById(R.id.forget_new_pwd);
        verifyPwdEdit = (EditText) findViewById(R.id.forget_verify_pwd);
        codeBtn = (Button) findViewById(R.id.forget_get_code);
        submitBtn = (Button) findViewById(R.id.forget_submit);
        String account = EwxCache.getAccount() != null ? EwxCache.getAccount().getAccount() : Preferences.getUserAccount();
        if (account != null) {
            accountEdit.setText(account);
        }
        codeBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        submitBtn.setEnabled(false);
        countDown();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_get_code:
                requestCode();
                break;
            case R.id.forget_submit:
                submit();
                break;
            default:
                break;
        }
    }

    private void requestCode() {
        final String account = accountEdit.getText().toString().trim();
        if (!Util.isMobile(account)) {
            Util.showToast(this, "请输入正确的手机号码");
            return;
        }
        codeBtn.setEnabled(false);
        HttpUserServerSdk.forgetPwdReq(this, account, "n", 0, new ActionListener<Boolean>() {
            @Override
            public void OK(Boolean obj) {
                Preferences.savePetrieveTime(String.valueOf(System.currentTimeMillis()));
                Util.showToast(ForgetPasswordActivity.this, "验证码已发送，请注意查收短信");
                accountEdit.setEnabled(false);
                submitBtn.setEnabled(true);
                countDown();
            }

            @Override
            public void ERROR(int code, String msg) {
                codeBtn.setEnabled(true);
                Util.showToast(ForgetPasswordActivity.this, msg);
            }

            @Override
            public void HTTPERROR(int code) {
                codeBtn.setEnabled(true);
                Util.showToast(ForgetPasswordActivity.this, "网络出错");
            }
        });
    }

    /**
     * 距上次请求不足 RETRIEVE_INTERVAL 秒时按钮显示倒计时
     */
    private void countDown() {
        String time = Preferences.getPetrieveTime();
        long passed = Util.isNumeric(time) ? (System.currentTimeMillis() - Long.parseLong(time)) / 1000 : RETRIEVE_INTERVAL;
        if (passed >= 0 && passed < RETRIEVE_INTERVAL) {
            codeBtn.setEnabled(false);
            codeBtn.setText(getString(R.string.forget_code_wait, RETRIEVE_INTERVAL - passed));
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    countDown();
                }
            }, 1000);
        } else {
            codeBtn.setEnabled(true);
            codeBtn.setText(R.string.forget_get_code);
        }
    }

    private void submit() {
        final String account = accountEdit.getText().toString().trim();
        String pwd = newPwdEdit.getText().toString();
        String verifyPwd = verifyPwdEdit.getText().toString();
        if (pwd.length() < 6 || pwd.length() > 16) {
            Util.showToast(this, "密码是6-16位哦");
            return;
        }
        if (!pwd.equals(verifyPwd)) {
            Util.showToast(this, "确认密码不正确");
            return;
        }
        DialogMaker.showProgressDialog(this, getString(R.string.forget_submitting));
        if (Util.isEmpty(fromActivity)) {
            HttpUserServerSdk.forgetPwdNewPwd(this, account, pwd, new ResetAction<Boolean>());
        } else {
            HttpMoneyServerSdk.createPayPassword(this, pwd, new ResetAction<String>());
        }
    }

    private class ResetAction<T> implements ActionListener<T> {
        @Override
        public void OK(T obj) {
            DialogMaker.dismissProgressDialog();
            Util.showToast(ForgetPasswordActivity.this, "密码重置成功");
            finish();
        }

        @Override
        public void ERROR(int code, String msg) {
            DialogMaker.dismissProgressDialog();
            Util.showToast(ForgetPasswordActivity.this, msg);
        }

        @Override
        public void HTTPERROR(int code) {
            DialogMaker.dismissProgressDialog();
            Util.showToast(ForgetPasswordActivity.this, "网络出错");
        }
    }
}
