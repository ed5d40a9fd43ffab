package com.quameza.android.jxt;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.netease.nimlib.sdk.ImLink;
import com.quameza.android.jxt.common.ui.dialog.DialogMaker;
import com.quameza.android.jxt.main.activity.LoginActivity;
import com.quameza.android.jxt.main.activity.MainActivity;
import com.quameza.android.jxt.main.fragment.ContactGroupFragment;
import com.quameza.android.jxt.main.fragment.InteractionFragment;
import com.quameza.android.jxt.main.reminder.ReminderManager;
import com.quameza.android.jxt.teacher.R;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        long end = System.nanoTime() + 10_000_000_000L;
        while (appWorkRunning() && System.nanoTime() < end) {
            runMainLooperAWhile();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a thread other than this one and the IM poll runs the app's or the SDKs' code. */
    private static boolean appWorkRunning() {
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            if (e.getKey() == Thread.currentThread() || "im-poll".equals(e.getKey().getName())) {
                continue;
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

    /** POST /admin/&lt;op&gt; with a JSON body; returns the HTTP status. */
    protected int admin(String op, String json) {
        try {
            URL url = new URL("http://" + System.getProperty("jxt.server") + "/admin/" + op);
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = c.getOutputStream();
            out.write(json.getBytes("UTF-8"));
            out.close();
            int code = c.getResponseCode();
            (code < 400 ? c.getInputStream() : c.getErrorStream()).close();
            c.disconnect();
            return code;
        } catch (Exception e) {
            throw new RuntimeException("admin/" + op + " failed", e);
        }
    }

    /** Runs the main looper (moving its clock on with the real one) until c holds; fails after 10 s. */
    protected void waitUntil(BooleanSupplier c) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!c.getAsBoolean()) {
            if (System.nanoTime() > end) {
                fail("condition not met within 10 s");
            }
            runMainLooperAWhile();
        }
        shadowOf(Looper.getMainLooper()).idle();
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
        LoginActivity login = loginScreen();
        ((EditText) login.findViewById(R.id.login_account)).setText(ACCOUNT);
        ((EditText) login.findViewById(R.id.login_password)).setText(PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        MainActivity main = nextStarted(MainActivity.class);
        waitUntil(() -> EwxCache.getAccount() != null && EwxCache.getAccount().getUserInfo() != null);
        return main;
    }

    /**
     * Waits for the next startActivity asking for cls (other started intents on the way are
     * passed over), builds that activity with the intent and returns it resumed.
     */
    protected <A extends Activity> A nextStarted(Class<A> cls) {
        final Intent[] found = new Intent[1];
        final String name = cls.getName();
        waitUntil(() -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                ComponentName cn = i.getComponent();
                if (cn != null && name.equals(cn.getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return Robolectric.buildActivity(cls, found[0]).setup().get();
    }

    /** The value of o's own field of that name, however private. */
    protected static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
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
