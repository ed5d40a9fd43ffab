/*
 * Checks the four-tab main screen. Each tab click swaps the action-bar title and the page shown,
 * and the last tab hides the action bar and shows the logged-in account. A main screen recreated
 * as on rotation keeps working, and a kick sent through admin leads back to login exactly once.
 * The contacts and profile views are waited for because they are not there at the moment of the
 * click, while the message tab needs only one idle pass.
 */
package com.quameza.android.jxt.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.quameza.android.jxt.AppTest;
import com.quameza.android.jxt.main.activity.LoginActivity;
import com.quameza.android.jxt.main.activity.MainActivity;
import com.quameza.android.jxt.main.view.MyTabWidget;
import com.quameza.android.jxt.teacher.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainTabsTest extends AppTest {

    @Test
    public void fourTabsEachShowTheirPage() {
        MainActivity main = loginToMain();
        MyTabWidget tabs = main.findViewById(R.id.tab_widget);
        assertEquals("校园互动", title(main));

        tabs.getChildAt(1).performClick();
        idle();
        assertEquals("消息", title(main));
        assertTrue(tabs.getChildAt(1).isSelected());

        tabs.getChildAt(2).performClick();
        waitUntil(() -> main.findViewById(R.id.lvContacts) != null);
        assertEquals("通讯录", title(main));
        assertTrue(main.findViewById(R.id.lvContacts).isShown());

        tabs.getChildAt(3).performClick();
        waitUntil(() -> main.findViewById(R.id.user_account) != null);
        assertFalse(main.getActionBar().isShowing());
        assertEquals(ACCOUNT, ((TextView) main.findViewById(R.id.user_account)).getText().toString());
        assertEquals("王丽", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
        // The contacts list stays in the view tree after switching to the profile tab, so isShown,
        // not findViewById, tells which page is up.
        assertFalse(main.findViewById(R.id.lvContacts).isShown());
    }

    /** The main screen made anew (the device turned): its tabs show its own pages; the old one hears the IM no more. */
    @Test
    public void recreatedMainScreenShowsItsOwnContactsAndAKickLogsOutOnce() {
        typeLogin(loginScreen(), ACCOUNT, PASSWORD).findViewById(R.id.login_btn).performClick();
        // The login click starts MainActivity. Building it by hand from that started intent gives
        // a controller that can later recreate the screen.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, nextStartedIntent(MainActivity.class)).setup();
        ((MyTabWidget) c.get().findViewById(R.id.tab_widget)).getChildAt(2).performClick();
        waitUntil(() -> c.get().findViewById(R.id.lvContacts) != null);
        MainActivity main = c.recreate().get();
        ((MyTabWidget) main.findViewById(R.id.tab_widget)).getChildAt(2).performClick();
        waitUntil(() -> main.findViewById(R.id.lvContacts) != null && main.findViewById(R.id.lvContacts).isShown());

        admin("kick", "{\"account\":\"" + ACCOUNT + "\"}");
        // This consumes the one LoginActivity start the kick causes. After idling, any further
        // start would mean the screen replaced by recreate also reacted to the kick.
        nextStartedIntent(LoginActivity.class);
        idle();
        assertNull(takeStarted(LoginActivity.class));
    }

    private static String title(MainActivity main) {
        return ((TextView) main.getActionBar().getCustomView()).getText().toString();
    }
}
