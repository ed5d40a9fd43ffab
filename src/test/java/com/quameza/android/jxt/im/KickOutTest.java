/*
 * After a login, the stub server's kick op pushes the account off; each test waits for the login
 * screen to be asked for and checks the toast it leaves, and the first also checks that the saved
 * password is emptied.
 */
package com.quameza.android.jxt.im;

import static org.junit.Assert.assertEquals;

import com.quameza.android.jxt.common.preference.Preferences;
import com.quameza.android.jxt.main.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class KickOutTest extends ImTest {

    @Test
    public void kickedOutByTheServerGoesBackToLogin() {
        loginToMain();
        admin("kick", "{\"account\":\"" + ACCOUNT + "\"}");
        nextStarted(LoginActivity.class);
        assertEquals("您的账号已在其他设备登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", Preferences.getUserPwd());
    }

    @Test
    public void passwordChangedElsewhereSaysLoginFailed() {
        loginToMain();
        // The status field makes the kick report a wrong password, so a different toast is
        // expected than for a plain kick.
        admin("kick", "{\"account\":\"" + ACCOUNT + "\",\"status\":\"PWD_ERROR\"}");
        nextStarted(LoginActivity.class);
        assertEquals("登录失败，账号或密码错误", ShadowToast.getTextOfLatestToast());
    }
}
