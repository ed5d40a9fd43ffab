/*
 * Launches the app cold and checks where the welcome screen sends the user, based on what
 * Preferences holds. With nothing saved, an empty login form opens. A saved account with the MD5
 * of the right password logs straight in to the main screen. A saved password that fails opens
 * login with the account prefilled.
 */
package com.quameza.android.jxt.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.android.http.sdk.util.MD5;
import com.quameza.android.jxt.AppTest;
import com.quameza.android.jxt.EwxCache;
import com.quameza.android.jxt.common.preference.Preferences;
import com.quameza.android.jxt.main.activity.LoginActivity;
import com.quameza.android.jxt.main.activity.MainActivity;
import com.quameza.android.jxt.teacher.R;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void withoutSavedLogin_launcherOpensLoginScreen() {
        Activity welcome = launch();
        LoginActivity login = nextStarted(LoginActivity.class);
        assertTrue(welcome.isFinishing());
        assertEquals("", ((EditText) login.findViewById(R.id.login_account)).getText().toString());
    }

    @Test
    public void withSavedLogin_launcherLogsInToMainScreen() throws Exception {
        Preferences.saveUserAccount(ACCOUNT);
        Preferences.saveUserPwd(MD5.md5(PASSWORD));
        Activity welcome = launch();
        nextStarted(MainActivity.class);
        assertTrue(welcome.isFinishing());
        // EwxCache holding the account's user id shows the automatic login reached the server.
        assertEquals(100000110001L, EwxCache.getUserId());
    }

    @Test
    public void savedLoginThatNoLongerWorks_opensLoginScreen() {
        Preferences.saveUserAccount(ACCOUNT);
        // The password is stored as plain text, not hashed, so it matches nothing the server
        // accepts as a saved login.
        Preferences.saveUserPwd("654321");
        launch();
        LoginActivity login = nextStarted(LoginActivity.class);
        assertEquals(ACCOUNT, ((EditText) login.findViewById(R.id.login_account)).getText().toString());
    }
}
