/*
 * Robolectric tests for HttpSdkTestActivity, which lists the SDK test methods in a grid with a
 * mark after each name and shows a toast with the answer when an entry is tapped. open() builds
 * the activity. loggedIn() also runs a real HttpUserServerSdk login and waits for it to finish.
 * grid() and entry() find the GridView and the entry for a method name. The toast tests wait for
 * the first toast because the answer arrives after the click has returned. One test changes the
 * school-side data through StubState before tapping.
 */
package test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.android.http.sdk.HttpUserServerSdk;
import com.quameza.android.jxt.AppTest;
import com.quameza.android.jxt.StubState;
import com.quameza.android.jxt.teacher.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import shared.local.data.SharedStatic;

public class HttpSdkTestActivityTest extends AppTest {

    @Test
    public void gridListsEveryTestMethodWithItsMark() {
        GridView grid = grid(open());
        // The count covers every listed method, and each entry's text is the method name followed
        // by its mark in parentheses.
        assertEquals(34, grid.getAdapter().getCount());
        assertEquals("testQryUserInfo(测试通过)", entry(grid, "testQryUserInfo").getText().toString());
        assertEquals("testSortLists(未通过)", entry(grid, "testSortLists").getText().toString());
    }

    @Test
    public void tapBeforeLogin_showsPleaseLogInError() {
        entry(grid(open()), "testQryUserInfo").performClick();
        // The toast is null until the request's answer has been handled, so reading it straight
        // after performClick would race the request.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // Passing the toast text as the message puts the actual text into the failure report when
        // the suffix does not match.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith(":请先登录"));
    }

    @Test
    public void tapAfterLogin_showsTheAnswerAsJson() {
        GridView grid = grid(loggedIn());
        entry(grid, "testQryUserInfo").performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(),
                ShadowToast.getTextOfLatestToast().startsWith("{\"userId\":100000110001,\"name\":\"王丽\""));
    }

    @Test
    public void refusedInput_showsTheServersError() {
        GridView grid = grid(loggedIn());
        StubState.set("homeworks", "[]"); // the school side removes homework 1
        entry(grid, "testGetHomeWorkInfo").performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith(":作业不存在"));
    }

    @Test
    public void desTestScreenShowsDesUtilsResultOfItsSample() {
        DesTestActivity des = Robolectric.buildActivity(DesTestActivity.class).setup().get();
        TextView shown = des.findViewById(R.id.test_des_encrypt);
        // the sample is no whole number of DES blocks: DESUtil answers null, the screen shows nothing
        assertEquals("", shown.getText().toString());
    }

    private HttpSdkTestActivity open() {
        return Robolectric.buildActivity(HttpSdkTestActivity.class).setup().get();
    }

    /** The test screen after LoginAction has run in the process. */
    private HttpSdkTestActivity loggedIn() {
        HttpSdkTestActivity activity = open();
        HttpUserServerSdk.login(activity, ACCOUNT, PASSWORD, false, Build.MANUFACTURER, Build.MODEL, null);
        // LoginAction's SaveData makes the login's serverToken the DES key of what follows
        waitUntil(() -> !SharedStatic.getDefDesKey().equals(SharedStatic.getDesKey()));
        return activity;
    }

    private static GridView grid(HttpSdkTestActivity activity) {
        // This relies on the grid being the first child of the content view; any other layout
        // fails here with a ClassCastException.
        return (GridView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static TextView entry(GridView grid, String method) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh view for each position, so the
            // loop never changes views already shown in the grid.
            TextView v = (TextView) grid.getAdapter().getView(i, null, grid);
            // Matching on "name(" rather than the bare name keeps "testQryUserInfo" from matching
            // a longer name that starts the same, such as "testQryUserInfoX(...)".
            if (v.getText().toString().startsWith(method + "(")) {
                return v;
            }
        }
        throw new AssertionError("no entry " + method);
    }
}
