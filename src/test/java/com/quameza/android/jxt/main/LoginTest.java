/*
 * Drives the login screen through Robolectric and checks what each outcome leaves behind. A right
 * account reaches the main screen with the password's MD5 stored both in Preferences and in
 * UserDao, and the interaction tab is filled. A wrong password only shows a toast and leaves no
 * cached account. An empty password is refused on screen before anything is sent.
 */
package com.quameza.android.jxt.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.android.http.sdk.bean.InteractionModule;
import com.android.http.sdk.util.MD5;
import com.quameza.android.jxt.AppTest;
import com.quameza.android.jxt.EwxCache;
import com.quameza.android.jxt.common.preference.Preferences;
import com.quameza.android.jxt.main.activity.LoginActivity;
import com.quameza.android.jxt.main.activity.MainActivity;
import com.quameza.android.jxt.teacher.R;

import db.UserDao;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    @Test
    public void rightAccount_showsInteractionTabWithBannersAndModules() throws Exception {
        MainActivity main = loginToMain();
        // what the device keeps for the next start is the password's MD5, as sent
        assertEquals(MD5.md5(PASSWORD), Preferences.getUserPwd());
        assertEquals(MD5.md5(PASSWORD), UserDao.getInstance(main).getUser(0L, ACCOUNT).getPwd());
        GridView grid = main.findViewById(R.id.grid_live);
        // The module list for this account fills fifteen grid cells, and index 1, the second cell,
        // must be the 作业 module.
        assertEquals(15, grid.getAdapter().getCount());
        assertEquals("作业", ((InteractionModule) grid.getAdapter().getItem(1)).getModuleName());
        ViewPager pager = main.findViewById(R.id.interaction_header_pager);
        // two banners, each end padded with the other one for looping
        waitUntil(() -> pager.getAdapter().getCount() == 4);
    }

    @Test
    public void wrongPassword_showsErrorToast() {
        LoginActivity login = typeLogin(loginScreen(), ACCOUNT, "654321");
        login.findViewById(R.id.login_btn).performClick();
        waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // EwxCache is read only after the toast has appeared, so a failed login that still filled
        // the cached account fails the test here.
        assertNull(EwxCache.getAccount());
    }

    @Test
    public void emptyPassword_isCheckedOnScreenWithoutRequest() {
        LoginActivity login = typeLogin(loginScreen(), ACCOUNT, "");
        login.findViewById(R.id.login_btn).performClick();
        // This is checked right after the click with no wait, because the empty-password refusal
        // happens synchronously.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // no login progress dialog: LoginUtil.login was not called
        assertNull(ShadowDialog.getLatestDialog());
    }
}
