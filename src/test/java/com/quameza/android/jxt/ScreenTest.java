package com.quameza.android.jxt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.http.sdk.bean.InteractionModule;
import com.quameza.android.jxt.common.ui.listview.PullToRefreshBase;
import com.quameza.android.jxt.main.activity.MainActivity;
import com.quameza.android.jxt.teacher.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowToast;

/**
 * Helpers for driving the module screens: open a module from the Interaction grid or the
 * Settings tab, read list rows, pull a list up, hand an activity's result back to the one that
 * asked for it.
 */
public abstract class ScreenTest extends AppTest {

    /** Logs in and taps the Interaction grid's module of that value; returns the screen it opens. */
    protected <A extends Activity> A openModule(int moduleValue, Class<A> cls) {
        return openModule(loginToMain(), moduleValue, cls);
    }

    protected <A extends Activity> A openModule(MainActivity main, int moduleValue, Class<A> cls) {
        GridView grid = main.findViewById(R.id.grid_live);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((InteractionModule) grid.getAdapter().getItem(i)).getModuleValue() == moduleValue) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                return nextStarted(cls);
            }
        }
        throw new AssertionError("no module " + moduleValue);
    }

    /** Logs in and opens the Settings tab; returns the main screen once the tab's views are there. */
    protected MainActivity settingsTab() {
        MainActivity main = loginToMain();
        ((ViewGroup) main.findViewById(R.id.tab_widget)).getChildAt(3).performClick();
        waitUntil(() -> main.findViewById(R.id.user_account) != null && main.findViewById(R.id.set_moneycenter) != null);
        return main;
    }

    /** Taps the view of that id in from; returns the screen it starts. */
    protected <A extends Activity> A open(Activity from, int id, Class<A> cls) {
        from.findViewById(id).performClick();
        return nextStarted(cls);
    }

    /** The text of each row of the list: its TextViews' texts joined by "|". */
    protected static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    /** The visible texts under v, joined by "|". */
    protected static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = texts(((ViewGroup) v).getChildAt(i));
                if (!t.isEmpty()) {
                    sb.append(sb.length() > 0 ? "|" : "").append(t);
                }
            }
        }
        return sb.toString();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the latest toast is this text. */
    protected void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Writes an 8×8 PNG picture to f. */
    protected static void writePng(File f) throws IOException {
        FileOutputStream out = new FileOutputStream(f);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /** The list scrolled to its end, then a finger drawn up over it. */
    protected void pullUp(PullToRefreshBase<ListView> v) {
        ListView list = v.getRefreshableView();
        list.setSelection(list.getCount() - 1);
        idle();
        float x = v.getWidth() / 2f;
        float from = v.getHeight() * 0.9f;
        float to = v.getHeight() * 0.1f;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, from - 40, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, to, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, to, 0));
    }

    /** A finger drawn up over the list itself, from its bottom to its top. */
    protected static void dragUp(ListView list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, list.getHeight() - 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** Hands the result that the finished activity from set to the activity that started it. */
    protected static void returnResult(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }
}
