package com.quameza.android.jxt;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.netease.nimlib.sdk.ImLink;
import com.quameza.android.jxt.common.ui.dialog.DialogMaker;
import com.quameza.android.jxt.contact.cache.TeamDataCache;
import com.quameza.android.jxt.main.activity.LoginActivity;
import com.quameza.android.jxt.main.activity.MainActivity;
import com.quameza.android.jxt.main.fragment.ContactGroupFragment;
import com.quameza.android.jxt.main.fragment.InteractionFragment;
import com.quameza.android.jxt.main.reminder.ReminderManager;
import com.quameza.android.jxt.teacher.R;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import shared.local.data.SharedStatic;
import stubserver.StubServer;

/**
 * Base of the app's tests: one stub server per JVM (its address in the system property
 * jxt.server, set before any app class reads it), the server's state reset before each test,
 * and helpers that drive the app from its launcher.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    public static final String ACCOUNT = "10000000000";
    public static final String PASSWORD = "123456";

    protected static StubServer server;

    static {
        startServer();
    }

    /** Runs before the application object is created (Robolectric calls @BeforeClass first). */
    @BeforeClass
    public static void startServer() {
        if (System.getProperty("jxt.server") == null) {
            server = StubServer.start(0);
            System.setProperty("jxt.server", "127.0.0.1:" + server.getPort());
        }
    }

    @Before
    public void resetAppTest() {
        resetServer();
        SharedStatic.clear();
        SharedStatic.setLoginEty(null);
        EwxCache.clear();
        ContactCache.clear();
        TeamDataCache.getInstance().clearTeamCache();
        // these keep state in static fields; a new test starts as a new process would
        clearStatics(MainActivity.class);
        clearStatics(InteractionFragment.class);
        clearStatics(ContactGroupFragment.class);
        clearStatics(ReminderManager.class);
        clearStatics(DialogMaker.class);
    }

    /**
     * Lets this test's requests, downloads and tasks end and their answers be handled, so that
     * none reaches the main looper while the next test's application is being set up.
     */
    @After
    public void settleBackgroundWork() {
        ImLink.stop();
        // what is due on the main looper runs before each look: it may start more work
        if (!runUntil(() -> {
            idle();
            return !appWorkRunning();
        })) {
            // still running after 10 s: what is due runs all the same
            idle();
        }
    }

    /**
     * Whether a thread other than this one runs the app's or the SDKs' code (the IM poll, once
     * stopped, ends within its pause), or has just been started and runs nothing yet.
     */
    private static boolean appWorkRunning() {
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            if (e.getKey() == Thread.currentThread()) {
                continue;
            }
            if (e.getValue().length == 0 && !e.getKey().isDaemon()) {
                return true;
            }
            for (StackTraceElement f : e.getValue()) {
                String c = f.getClassName();
                if (c.startsWith("com.quameza.") || c.startsWith("com.android.http.sdk.")
                        || c.startsWith("com.netease.nimlib.") || c.startsWith("db.")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** POST /admin/reset: the stub server reloads its state from the data file. */
    protected void resetServer() {
        admin("reset", "{}");
    }

    /** POST /admin/&lt;op&gt; with a JSON body. */
    protected void admin(String op, String json) {
        StubState.call(op, json);
    }

    /** The stub server answers the next request of cmd with resultCode code (1999 a server error, 0 a failed request). */
    protected void failNext(String cmd, int code) {
        admin("failNext", "{\"cmd\":\"" + cmd + "\",\"code\":" + code + "}");
    }

    /** Runs the main looper (moving its clock on with the real one) until c holds; fails after 10 s. */
    protected void waitUntil(BooleanSupplier c) {
        if (!runUntil(c)) {
            fail("condition not met within 10 s");
        }
    }

    /**
     * Runs the main looper (moving its clock on with the real one) until c holds, for 10 s at most;
     * returns whether it held (then what is due on the main looper has run too).
     */
    private boolean runUntil(BooleanSupplier c) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!c.getAsBoolean()) {
            if (System.nanoTime() > end) {
                return false;
            }
            runMainLooperAWhile();
        }
        idle();
        return true;
    }

    /** Runs the main looper for 20 ms of its clock, then waits 20 ms of real time. */
    private static void runMainLooperAWhile() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs what is due on the main looper now. */
    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds the manifest's launcher activity and returns it resumed. */
    protected Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("no launcher activity", intent);
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Launcher (no saved login) → login screen. */
    protected LoginActivity loginScreen() {
        launch();
        return nextStarted(LoginActivity.class);
    }

    /** Launcher → login screen → account and password typed → main screen. */
    protected MainActivity loginToMain() {
        typeLogin(loginScreen(), ACCOUNT, PASSWORD).findViewById(R.id.login_btn).performClick();
        MainActivity main = nextStarted(MainActivity.class);
        waitUntil(() -> EwxCache.getAccount() != null && EwxCache.getAccount().getUserInfo() != null);
        return main;
    }

    /** Types the account and the password into the login screen; returns it. */
    protected static LoginActivity typeLogin(LoginActivity login, String account, String pwd) {
        ((EditText) login.findViewById(R.id.login_account)).setText(account);
        ((EditText) login.findViewById(R.id.login_password)).setText(pwd);
        return login;
    }

    /**
     * Waits for the next startActivity asking for cls (other started intents on the way are
     * passed over), builds that activity with the intent and returns it resumed.
     */
    protected <A extends Activity> A nextStarted(Class<A> cls) {
        return Robolectric.buildActivity(cls, nextStartedIntent(cls)).setup().get();
    }

    /**
     * Waits for the next startActivity asking for cls (other started intents on the way are
     * passed over) and returns its intent.
     */
    protected Intent nextStartedIntent(Class<? extends Activity> cls) {
        final Intent[] found = new Intent[1];
        waitUntil(() -> (found[0] = takeStarted(cls)) != null);
        return found[0];
    }

    /** The first started intent not yet taken that asks for cls, or null; those before it are passed over. */
    protected static Intent takeStarted(Class<? extends Activity> cls) {
        return takeStarted(i -> {
            ComponentName cn = i.getComponent();
            return cn != null && cls.getName().equals(cn.getClassName());
        });
    }

    /** The first started intent not yet taken that is wanted, or null; those before it are passed over. */
    protected static Intent takeStarted(Predicate<Intent> wanted) {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (wanted.test(i)) {
                return i;
            }
        }
        return null;
    }

    /** The status bar's notifications. */
    protected static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Sets the static non-final fields of cls back to null / 0. */
    private static void clearStatics(Class<?> cls) {
        for (Field f : cls.getDeclaredFields()) {
            int m = f.getModifiers();
            if (Modifier.isStatic(m) && !Modifier.isFinal(m)) {
                try {
                    f.setAccessible(true);
                    if (f.getType() == long.class) {
                        f.setLong(null, 0L);
                    } else if (!f.getType().isPrimitive()) {
                        f.set(null, null);
                    }
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
