/*
 * Walks the SMS password reset end to end against the stub server. It goes from the login screen
 * to the forget-password screen, asks for a code, types the new password twice and submits it,
 * then logs in with that password and reaches the main screen as the stub's teacher.
 */
package com.quameza.android.jxt.main;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.quameza.android.jxt.AppTest;
import com.quameza.android.jxt.EwxCache;
import com.quameza.android.jxt.main.activity.ForgetPasswordActivity;
import com.quameza.android.jxt.main.activity.LoginActivity;
import com.quameza.android.jxt.main.activity.MainActivity;
import com.quameza.android.jxt.teacher.R;

import org.junit.Test;

public class ForgetPasswordTest extends AppTest {

    @Test
    public void resetPasswordBySms_thenLogInWithTheNewOne() {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.login_forget).performClick();
        ForgetPasswordActivity forget = nextStarted(ForgetPasswordActivity.class);
        ((EditText) forget.findViewById(R.id.forget_account)).setText(ACCOUNT);
        forget.findViewById(R.id.forget_get_code).performClick();
        // The submit button becoming enabled is the sign that the code request's answer was
        // handled.
        waitUntil(() -> forget.findViewById(R.id.forget_submit).isEnabled());
        ((EditText) forget.findViewById(R.id.forget_new_pwd)).setText("654321");
        ((EditText) forget.findViewById(R.id.forget_verify_pwd)).setText("654321");
        forget.findViewById(R.id.forget_submit).performClick();
        waitUntil(forget::isFinishing);

        // The same login screen is reused; the new password is what the stub server now accepts
        // for the account.
        typeLogin(login, ACCOUNT, "654321").findViewById(R.id.login_btn).performClick();
        nextStarted(MainActivity.class);
        // 100000110001 is the user id the stub gives this account, the same as ImTest's TEACHER.
        assertEquals(100000110001L, EwxCache.getUserId());
    }
}
