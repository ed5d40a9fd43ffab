/*
 * Checks the main screen's double-back exit: a first back press only toasts a warning, and a
 * second finishes the screen only when it follows soon after. The second test moves the stored
 * time of the first press back rather than waiting.
 */
package com.quameza.android.jxt.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quameza.android.jxt.AppTest;
import com.quameza.android.jxt.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BackTest extends AppTest {

    @Test
    public void backTwiceWithinThreeSecondsLeaves() {
        MainActivity main = loginToMain();
        main.onBackPressed();
        assertEquals("再按一次退出家校通教师版", ShadowToast.getTextOfLatestToast());
        // After one press the screen is still running, so the toast is the only effect.
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void secondBackAfterThreeSecondsOnlyWarnsAgain() {
        MainActivity main = loginToMain();
        main.onBackPressed();
        // the first press was 3.5 s ago
        MainActivity.lastRunBackTime -= 3500;
        main.onBackPressed();
        // Past the window the second press does not finish the screen.
        assertFalse(main.isFinishing());
    }
}
