/*
 * Shows the account's formatted phone number and offers two ways to reset the pay password. The
 * "remember" row opens PasswordActivity and the "forget" row opens ForgetPasswordActivity. Both
 * pass this activity's local class name as "from".
 */
package com.quameza.android.jxt.moneycenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quameza.android.jxt.EwxCache;
import com.quameza.android.jxt.common.activity.ToolbarActivity;
import com.quameza.android.jxt.common.util.Util;
import com.quameza.android.jxt.main.activity.ForgetPasswordActivity;
import com.quameza.android.jxt.main.view.MySetView;
import com.quameza.android.jxt.setting.activity.PasswordActivity;
import com.quameza.android.jxt.teacher.R;

public class PasswordSelectedActivity extends ToolbarActivity{
    public static void start(Context context) {
        start(context, null);
    }

    /**
     * SINGLE_TOP plus CLEAR_TOP reuses an existing instance and clears the activities above it.
     */
    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, PasswordSelectedActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }
    
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_payaccount_pwd_select;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setToolbarTitle("重置支付密码");
        // findViews must run before initPhoneView, because it assigns phoneNumV.
        findViews();
        initPhoneView();
    }
    private TextView phoneNumV;
    private MySetView rememberV,forgetV;
    void findViews(){
        phoneNumV = (TextView)findViewById(R.id.payaccount_pwd_phonenum);
        rememberV= (MySetView)findViewById(R.id.payaccount_pwd_remember);
        forgetV= (MySetView)findViewById(R.id.payaccount_pwd_forget);
        rememberV.setName("我记得原支付密码");
        forgetV.setName("我忘记支付密码了");
        rememberV.setOnClickListener(listener);
        forgetV.setOnClickListener(listener);
    }
    /**
     * A single listener serves both rows and tells them apart by view id; any other id is ignored.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.payaccount_pwd_remember:
                // The "from" extra lets the opened screen know it came from this selector.
                PasswordActivity.start(PasswordSelectedActivity.this,new Intent().putExtra("from", PasswordSelectedActivity.this.getLocalClassName()));
                break;
            case R.id.payaccount_pwd_forget:
                ForgetPasswordActivity.start(PasswordSelectedActivity.this,new Intent().putExtra("from", PasswordSelectedActivity.this.getLocalClassName()));
                break;
            default:
                break;
            }
        }
    };
    /**
     * Fills the string template with the cached account name, formatted as a phone number.
     */
    void initPhoneView(){
        phoneNumV.setText(getString(R.string.payaccount_pwd_select, 
                Util.formatPhone(EwxCache.getAccount().getAccount())));
    }
}
