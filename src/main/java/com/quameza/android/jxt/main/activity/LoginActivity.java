package com.quameza.android.jxt.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.quameza.android.jxt.JxtApplication;
import com.quameza.android.jxt.common.activity.ToolbarActivity;
import com.quameza.android.jxt.common.preference.Preferences;
import com.quameza.android.jxt.common.util.Util;
import com.quameza.android.jxt.server.LoginUtil;
import com.quameza.android.jxt.teacher.R;

/**
 * 登录
 */
public class LoginActivity extends ToolbarActivity implements View.OnClickListener {

    private EditText accountEdit;
    private EditText passwordEdit;

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JxtApplication.getInstance().addActivity(this);
        setTitle(R.string.empty);
        setToolbarTitle(getString(R.string.login));
        setDisplayHomeAsUpEnabled(false);
        accountEdit = (EditText) findViewById(R.id.login_account);
        passwordEdit = (EditText) findViewById(R.id.login_password);
        String account = Preferences.getUserAccount();
        if (account != null) {
            accountEdit.setText(account);
        }
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.login_forget).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                login();
                break;
            case R.id.login_forget:
                ForgetPasswordActivity.start(this, null);
                break;
            default:
                break;
        }
    }

    private void login() {
        String account = accountEdit.getText().toString().trim();
        String pwd = passwordEdit.getText().toString();
        if (Util.isEmpty(account)) {
            Util.showToast(this, R.string.login_account_empty);
            return;
        }
        if (Util.isEmpty(pwd)) {
            Util.showToast(this, R.string.login_password_empty);
            return;
        }
        LoginUtil.login(this, false, account, pwd, new LoginUtil.LoginBack() {
            @Override
            public void loginOk() {
                MainActivity.start(LoginActivity.this);
                finish();
            }

            @Override
            public void loginFail() {
            }
        });
    }
}
