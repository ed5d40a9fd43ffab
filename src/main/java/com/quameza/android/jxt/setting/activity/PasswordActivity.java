/*
 * Serves two flows on one form: changing the login password, or, when the launching intent carries
 * a "from" extra, changing the payment password. onCreate reads that extra into fromActivity
 * before initTitle and findViews, which use it to pick the toolbar title and hint text.
 * clickChange later uses the same field to choose between updatePwd and updatePayPassword. Both
 * requests close the screen on success and show a retry toast on any failure, and onDestroy
 * empties the three fields.
 */
package com.quameza.android.jxt.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.http.sdk.HttpMoneyServerSdk;
import com.android.http.sdk.HttpUserServerSdk;
import com.android.http.sdk.base.callback.ActionListener;
import com.quameza.android.jxt.JxtApplication;
import com.quameza.android.jxt.common.activity.ToolbarActivity;
import com.quameza.android.jxt.common.util.Util;
import com.quameza.android.jxt.teacher.R;

public class PasswordActivity extends ToolbarActivity implements View.OnClickListener {

    private TextView submitTV, propTV;
    private EditText oldPwdET, newPwdET, verifyPwdET;
    /**
     * Empty selects the login-password flow, and any non-empty "from" value selects the
     * payment-password flow. Only emptiness is ever tested, never the value itself.
     */
    private  String fromActivity = "";

    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, Intent extras) {
        final Intent intent = new Intent();
        intent.setClass(context, PasswordActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_change_password;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JxtApplication.getInstance().addActivity(this);
        // Must be read before initTitle and findViews, because both branch on fromActivity.
        if (getIntent().hasExtra("from")) {
            fromActivity = getIntent().getStringExtra("from");
        }
        initTitle();
        findViews();
    }


    void initTitle() {
        if (Util.isEmpty(fromActivity)) {
            setTitle(getString(R.string.empty));
            setToolbarTitle(getString(R.string.set_change_pwd));
        } else {
            setTitle(getString(R.string.empty));
            // The payment-password title is a literal string, while the login title comes from a
            // resource.
            setToolbarTitle("重置支付密码");
        }

    }

    void findViews() {
        oldPwdET = (EditText) findViewById(R.id.setting_change_pwd_old_et);
        newPwdET = (EditText) findViewById(R.id.setting_change_pwd_new_et);
        verifyPwdET = (EditText) findViewById(R.id.setting_change_pwd_verify_et);
        submitTV = (TextView) findViewById(R.id.setting_change_pwd_submit_tv);
        propTV =(TextView)findViewById(R.id.passsword_prop);
        submitTV.setOnClickListener(this);
        if(Util.isEmpty(fromActivity))
            propTV.setText(getString(R.string.pwd_prop));
        else
            propTV.setText(getString(R.string.paypwd_prop));


    }

    /**
     * Wipes the typed passwords out of the three fields.
     */
    private void clear() {
        oldPwdET.setText("");
        newPwdET.setText("");
        verifyPwdET.setText("");
    }

    @Override
    protected void onDestroy() {
        // Clears the fields before the superclass teardown runs.
        clear();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_change_pwd_submit_tv:
                clickChange();
                break;

            default:
                break;
        }
    }

    /**
     * Validation order is old, new and confirm all non-empty, then the length of the new password,
     * then the confirm match. Only the first failure shows a toast and nothing is sent. The old
     * password has no length rule, and the confirm field needs none of its own because it must
     * equal the new one.
     */
    void clickChange() {
        String oldPwd = oldPwdET.getText().toString().trim();
        String newPwd = newPwdET.getText().toString().trim();
        String verifyPwd = verifyPwdET.getText().toString().trim();

        if (Util.isEmpty(oldPwd))
            Util.showToast(this, R.string.set_old_pwd);
        else if (Util.isEmpty(newPwd))
            Util.showToast(this, R.string.set_new_pwd);
        else if (Util.isEmpty(verifyPwd))
            Util.showToast(this, R.string.set_verify_pwd);

        else if (Util.NUllToString(newPwd).length() < 6
                || Util.NUllToString(newPwd).length() > 16) {
            Util.showToast(this, "密码是6-16位哦");

        } else if (!newPwd.equals(verifyPwd)) {
            Util.showToast(this, "确认密码不正确");

        } else {
            // fromActivity set in onCreate decides which server call is made.
            if (Util.isEmpty(fromActivity))
                HttpUserServerSdk.updatePwd(this, oldPwd, newPwd, new PasswordAction());
            else
                clickChangePayPwd(oldPwd, newPwd);
        }
    }

    /**
     * Both failure callbacks show the same retry toast, so the server's error message is not
     * displayed.
     */
    void clickChangePayPwd(String oldPwd, String newPwd) {
        HttpMoneyServerSdk.updatePayPassword(this, oldPwd, newPwd, new ActionListener<String>() {
            @Override
            public void OK(String obj) {
                Util.showToast(PasswordActivity.this, "修改支付密码成功");
                PasswordActivity.this.finish();
            }

            @Override
            public void ERROR(int code, String message) {
                Util.showToast(PasswordActivity.this, "修改支付密码失败，请重试");
            }

            @Override
            public void HTTPERROR(int statusCode) {
                Util.showToast(PasswordActivity.this, "修改支付密码失败，请重试");
            }
        });

    }


    /**
     * Raw ActionListener, so OK receives a plain Object. It is used only for the login-password
     * request, and every failure shows one retry toast.
     */
    class PasswordAction implements ActionListener {

        @Override
        public void OK(Object obj) {
            Util.showToast(PasswordActivity.this, "修改密码成功");
            finish();
        }

        @Override
        public void ERROR(int erroCode, String erroMessage) {
            Util.showToast(PasswordActivity.this, "修改密码失败，请重试");
        }

        @Override
        public void HTTPERROR(int httpcode) {
            Util.showToast(PasswordActivity.this, "修改密码失败，请重试");
        }

    }

}
