package com.quameza.android.jxt.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.quameza.android.jxt.AppTest;
import com.quameza.android.jxt.main.activity.MainActivity;
import com.quameza.android.jxt.main.view.MyTabWidget;
import com.quameza.android.jxt.teacher.R;

import org.junit.Test;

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
        assertFalse(main.findViewById(R.id.lvContacts).isShown());
    }

    private static String title(MainActivity main) {
        return ((TextView) main.getActionBar().getCustomView()).getText().toString();
    }
}
