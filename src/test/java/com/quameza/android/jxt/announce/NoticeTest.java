/*
 * Pushes notices to the logged-in account through the stub server's notify admin op, then checks
 * the status-bar notifications that Robolectric records. One test checks which pushes produce a
 * notification at all. The other checks where a tap leads: each notification's content intent is
 * replayed into a new launcher activity, and the screens started after it must be the main screen
 * and then the screen for the notice's kind.
 */
package com.quameza.android.jxt.announce;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;

import com.quameza.android.jxt.ScreenTest;
import com.quameza.android.jxt.announce.activity.AnnounceDetailActivity;
import com.quameza.android.jxt.attendance.activity.AttendanceActivity;
import com.quameza.android.jxt.comments.activity.CommentDetailActivity;
import com.quameza.android.jxt.dynamic.activity.DynamicActivity;
import com.quameza.android.jxt.homework.activity.HomeworkDetailActivity;
import com.quameza.android.jxt.main.activity.MainActivity;
import com.quameza.android.jxt.main.activity.WebViewActivity;
import com.quameza.android.jxt.main.activity.WelcomeActivity;
import com.quameza.android.jxt.moneycenter.activity.NoticeListActivity;
import com.quameza.android.jxt.moneycenter.activity.PayOrderDetailActivity;
import com.quameza.android.jxt.teacher.R;
import com.quameza.android.jxt.vistor.VistorDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NoticeTest extends ScreenTest {

    /**
     * notice is inserted as raw JSON without quotes, so callers must pass a whole JSON object
     * string.
     */
    private void push(String notice) {
        admin("notify", "{\"account\":\"" + ACCOUNT + "\",\"content\":" + notice + "}");
    }

    /** Waits for the status-bar notice of this id and text. */
    private Notification shown(int id, String text) {
        // The notification is looked up again on each poll and its title is compared as well. A
        // notification left under the same id by an earlier push with other text therefore does
        // not count.
        waitUntil(() -> notifications().getNotification(id) != null
                && text.equals(notifications().getNotification(id).extras.getCharSequence(Notification.EXTRA_TITLE)));
        return notifications().getNotification(id);
    }

    /** A pushed notice shows in the status bar with its text; one with no content and id 0 shows nothing. */
    @Test
    public void pushedNoticeShows() {
        loginToMain();
        // The empty notice with id 0 goes first; the size check of 1 below shows that it produced
        // no notification.
        push("{\"id\":0,\"content\":\"\",\"kind\":\"dynamic\"}");
        push("{\"id\":7,\"content\":\"校园动态有更新\",\"kind\":\"dynamic\"}");
        shown(7, "校园动态有更新");
        assertEquals(1, notifications().size());
    }

    /** Tapping a notice of each kind: launcher screen → main screen → the kind's screen. */
    @Test
    public void tapOpensScreenOfItsKind() {
        loginToMain();
        // Each row holds a kind, the notification id to wait for and the expected screen. Comments
        // and homework both use id 1, so shown() also has to match the title to tell the second
        // push from the first.
        Object[][] kinds = {
                {"attendance", 11, AttendanceActivity.class},
                {"comments", 1, CommentDetailActivity.class},
                {"homework", 1, HomeworkDetailActivity.class},
                {"announce", 12, AnnounceDetailActivity.class},
                {"net", 13, WebViewActivity.class},
                {"dynamic", 14, DynamicActivity.class},
                {"payaccount_msg", 15, NoticeListActivity.class},
                {"payaccount_pay", 16, PayOrderDetailActivity.class},
                {"vistor", 3, VistorDetailActivity.class}};
        Activity opened = null;
        for (Object[] k : kinds) {
            String text = "通知" + k[0];
            // Every push carries the same URL on the stub's file server; for the net kind the
            // expected target is WebViewActivity.
            push("{\"id\":" + k[1] + ",\"content\":\"" + text + "\",\"type\":1,\"url\":\"http://"
                    + System.getProperty("jxt.server") + "/fileServer/files/news.html?id=1\",\"kind\":\"" + k[0] + "\"}");
            Notification n = shown((Integer) k[1], text);
            // The content intent's saved Intent starts a fresh WelcomeActivity, as a tap in the
            // status bar would.
            Robolectric.buildActivity(WelcomeActivity.class, shadowOf(n.contentIntent).getSavedIntent()).setup();
            // The two nextStarted calls run in order: first the main screen, then the kind's
            // screen.
            nextStarted(MainActivity.class);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> target = (Class<? extends Activity>) k[2];
            // Only the last screen opened is kept, and the visitor row is last in kinds, so the
            // checks below get a VistorDetailActivity.
            opened = nextStarted(target);
        }
        // the visitor request is fetched by its id; its pictures are there once
        VistorDetailActivity vistor = (VistorDetailActivity) opened;
        // Pictures are counted only after the name appears, which shows that the fetched request
        // has been bound to the screen.
        waitUntil(() -> "王建国".equals(text(vistor, R.id.item_vistor_name)));
        assertEquals(2, com.quameza.android.jxt.vistor.VistorTest.pictures(vistor));
    }
}
