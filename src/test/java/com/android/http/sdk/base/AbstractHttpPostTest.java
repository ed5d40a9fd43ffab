/*
 * Checks how the SDK's post actions report results against the stub server. Code 1000 calls OK
 * with the converted bean, a higher code calls ERROR with the server's text, no network gives
 * HTTPERROR -1, and a missing required parameter gives -100. Each test records the single callback
 * in Got and waits on the main looper until it arrives. The two refusal tests compare the stub's
 * request count before and after, to prove nothing was sent.
 */
package com.android.http.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.android.http.sdk.HttpSchoolServerSdk;
import com.android.http.sdk.HttpUserServerSdk;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.ClassCourse;
import com.android.http.sdk.bean.Login;
import com.android.http.sdk.bean.QryClassCourse;
import com.quameza.android.jxt.AppTest;
import com.quameza.android.jxt.StubState;

import org.junit.Test;
import org.robolectric.Robolectric;

import shared.local.data.SharedStatic;
import test.HttpSdkTestActivity;

public class AbstractHttpPostTest extends AppTest {

    /** Records the one callback an action gives. */
    static class Got<T> implements ActionListener<T> {
        T ok;
        Integer code;
        String msg;

        @Override
        public void OK(T result) {
            ok = result;
            // OK stores 1000 as the code, so waitUntil's non-null check ends for every callback
            // kind.
            code = 1000;
        }

        @Override
        public void ERROR(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        @Override
        public void HTTPERROR(int code) {
            this.code = code;
        }
    }

    @Test
    public void code1000_deliversTheConvertedBean() {
        Activity ctx = screen();
        login(ctx, PASSWORD);
        Got<QryClassCourse> got = new Got<>();
        HttpSchoolServerSdk.qryClassCourse(ctx, 1L, 1L, got);
        waitUntil(() -> got.code != null);
        // The expected course values come from the stub server's data file, which is reloaded
        // before each test.
        ClassCourse first = got.ok.getClasscourses().get(0);
        assertEquals("语文", first.getCourseName());
        assertEquals(1, first.getWeekNo());
        assertEquals(9, got.ok.getSchedules().size());
    }

    @Test
    public void codeAbove1000_deliversErrorWithTheServersMessage() {
        Got<Login> got = login(screen(), "654321");
        assertEquals(1005, (int) got.code);
        assertEquals("账号或密码错误", got.msg);
        // The failed login must leave no login stored; the base class set it to null before the
        // test.
        assertNull(SharedStatic.getLoginEty());
    }

    @Test
    public void noNetwork_deliversHttpError() {
        Activity ctx = screen();
        // A null active network makes the device look offline to the SDK.
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        int before = commands();
        Got<Login> got = login(ctx, PASSWORD);
        assertEquals(-1, (int) got.code);
        assertEquals(before, commands());
    }

    @Test
    public void missingNecessaryParam_isRefusedBeforeSending() {
        Activity ctx = screen();
        int before = commands();
        Got<Login> got = new Got<>();
        // The empty account is the missing required parameter.
        HttpUserServerSdk.login(ctx, "", PASSWORD, false, "brand", "model", got);
        waitUntil(() -> got.code != null);
        assertEquals(-100, (int) got.code);
        assertEquals(before, commands());
    }

    /** Envelope requests that have reached the stub server (the school side's op commandCount). */
    private static int commands() {
        // StubState.call returns JSON, and the count is read from it as an int.
        return StubState.call("commandCount", "{}").getAsInt();
    }

    /** The SDK's own test screen: it sets up AppConfig as a debug build. */
    private Activity screen() {
        return Robolectric.buildActivity(HttpSdkTestActivity.class).setup().get();
    }

    private Got<Login> login(Activity ctx, String pwd) {
        Got<Login> got = new Got<>();
        HttpUserServerSdk.login(ctx, ACCOUNT, pwd, false, "brand", "model", got);
        waitUntil(() -> got.code != null);
        return got;
    }
}
