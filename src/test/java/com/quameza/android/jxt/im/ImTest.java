package com.quameza.android.jxt.im;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.quameza.android.jxt.AppTest;
import com.quameza.android.jxt.ContactCache;
import com.quameza.android.jxt.common.ui.listview.PullToRefreshExpandableListView;
import com.quameza.android.jxt.contact.core.item.ContactItem;
import com.quameza.android.jxt.contact.core.item.Group;
import com.quameza.android.jxt.main.activity.MainActivity;
import com.quameza.android.jxt.main.view.MyTabWidget;
import com.quameza.android.jxt.teacher.R;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the messages-and-contacts tests: the main screen's tabs, the contact book and the
 * IM part of the stub server.
 */
public abstract class ImTest extends AppTest {

    /** The teacher's IM account (her userId). */
    public static final String TEACHER = "100000110001";
    /** 张小明爸爸, a parent in 一年级一班. */
    public static final String PARENT = "200000110002";

    protected void tab(MainActivity main, int index) {
        ((MyTabWidget) main.findViewById(R.id.tab_widget)).getChildAt(index).performClick();
        idle();
    }

    /** A message sent to the teacher by another account (P2P). */
    protected void imSend(String from, String text) {
        admin("imSend", "{\"from\":\"" + from + "\",\"to\":\"" + TEACHER + "\",\"text\":\"" + text + "\"}");
    }

    /** Opens the Contacts tab and waits until its groups are built from the synced contacts. */
    protected ExpandableListView contacts(MainActivity main) {
        tab(main, 2);
        ExpandableListView lv = ((PullToRefreshExpandableListView) main.findViewById(R.id.lvContacts))
                .getRefreshableView();
        // synced when the members' simple info is in (after the first login's delay), then built
        waitUntil(() -> ContactCache.getUserSex(Long.parseLong(TEACHER)) != null);
        waitUntil(() -> lv.getExpandableListAdapter() != null && groupNames(lv).contains("一年级二班家长")
                && childNames(lv, "阳光实验小学老师").contains("孙涛"));
        return lv;
    }

    protected static List<String> groupNames(ExpandableListView lv) {
        List<String> l = new ArrayList<String>();
        ExpandableListAdapter a = lv.getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++) {
            l.add(((Group) a.getGroup(g)).getGroupName());
        }
        return l;
    }

    protected static List<String> childNames(ExpandableListView lv, String group) {
        List<String> l = new ArrayList<String>();
        ExpandableListAdapter a = lv.getExpandableListAdapter();
        int g = groupNames(lv).indexOf(group);
        for (int c = 0; c < a.getChildrenCount(g); c++) {
            l.add(((ContactItem) a.getChild(g, c)).getContact().getDisplayname());
        }
        return l;
    }

    /** The row the list shows for the named child of the named group. */
    protected static View childRow(ExpandableListView lv, String group, String name) {
        int g = groupNames(lv).indexOf(group);
        return lv.getExpandableListAdapter().getChildView(g, childNames(lv, group).indexOf(name), false, null, lv);
    }

    /** Taps the named child of the named group. */
    protected static void tapChild(ExpandableListView lv, String group, String name) {
        int g = groupNames(lv).indexOf(group);
        lv.expandGroup(g);
        int c = childNames(lv, group).indexOf(name);
        lv.performItemClick(null, lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
    }

    /** The title in the action bar. */
    protected static String title(Activity a) {
        return ((TextView) a.getActionBar().getCustomView()).getText().toString();
    }

    /**
     * The main screen is single-top: the intent that asked for it (the next one started) goes to
     * its onNewIntent.
     */
    protected void toMain(MainActivity main) {
        Intent i = takeStarted(MainActivity.class);
        assertNotNull("main screen not asked for", i);
        ReflectionHelpers.callInstanceMethod(main, "onNewIntent", ClassParameter.from(Intent.class, i));
    }

    /** A finger pulling the view down from its top. */
    protected static void pullDown(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 2000, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 2000, 0));
    }

    /** The texts of a list's rows (the TextView with the given id in each row). */
    protected static List<String> rows(ListView list, int textId) {
        List<String> l = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            l.add(((TextView) row.findViewById(textId)).getText().toString());
        }
        return l;
    }
}
