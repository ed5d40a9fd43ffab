/*
 * Robolectric tests of the visitor-record list, opened as module 18, and of its detail screen.
 * PagedListTest supplies the paging helpers (pullUp, rows, nextPageAfterARefusedOne), and rows
 * gives each row's text joined with "|". pullDown sends synthetic touch events that reload the
 * list. pictures counts the detail slider's pages. The stub server's "visitors" array holds the
 * data, and tests grow it with addCopies to force a second page.
 */
package com.quameza.android.jxt.vistor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quameza.android.jxt.PagedListTest;
import com.quameza.android.jxt.StubState;
import com.quameza.android.jxt.common.ui.listview.EWXListView;
import com.quameza.android.jxt.teacher.R;

import org.junit.Test;

public class VistorTest extends PagedListTest {

    /** A finger drawn down over the list at its top. */
    public static void pullDown(EWXListView v) {
        // The gesture runs down the middle of the list, from 10 % to 90 % of its height.
        float x = v.getWidth() / 2f;
        float from = v.getHeight() * 0.1f;
        float to = v.getHeight() * 0.9f;
        long t = SystemClock.uptimeMillis();
        // All four events share down time t, with event times 10 ms apart: a press, a short 40 px
        // move, a long move and a release.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, from + 40, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, to, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, to, 0));
    }

    /** The pictures the detail's slider holds. */
    public static int pictures(VistorDetailActivity detail) {
        ViewGroup slider = detail.findViewById(R.id.vistor_content_sliderlayout);
        // The slider's first child is its ViewPager, and the adapter's page count is the number of
        // pictures.
        return ((ViewPager) slider.getChildAt(0)).getAdapter().getCount();
    }

    /** Visitor requests: list, one opened with its pictures, accepted; the list then shows it accepted. */
    @Test
    public void acceptVisitor() {
        VistorRecordActivity records = openModule(18, VistorRecordActivity.class);
        EWXListView ptr = records.findViewById(R.id.vistor_record_list);
        ListView list = ptr.getRefreshableView();
        waitUntil(() -> list.getAdapter().getCount() > 0);
        // The stub holds three visitors, and each row starts with names, status, reason and count.
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(rows(list).get(0), rows(list).get(0).startsWith("王建国|待处理|来访事由：|参加家长开放日|来访人数：|1|来访时间："));
        assertTrue(rows(list).get(1), rows(list).get(1).startsWith("刘芳,李华|已拒绝|来访事由：|送孩子的校服|来访人数：|2"));

        // Clicking row 0 opens its detail screen.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        VistorDetailActivity detail = nextStarted(VistorDetailActivity.class);
        assertEquals("王建国", text(detail, R.id.item_vistor_name));
        assertEquals("1", text(detail, R.id.item_vistor_count));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.vistor_content_sliderlayout).getVisibility());
        assertEquals(2, pictures(detail));
        // A pending request shows the accept/refuse bar.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.vistor_accept_ll).getVisibility());

        detail.findViewById(R.id.vistor_accept_btn).performClick();
        waitUntil(() -> detail.findViewById(R.id.vistor_status_ll).getVisibility() == View.VISIBLE);
        assertEquals("您已同意本次访客请求", text(detail, R.id.vistor_status_btn));
        // Row 0 is the stub's third visitor, at index 2, and accepting sets its resultCode to 1.
        assertEquals(1, StubState.get("visitors.2.resultCode").getAsInt());

        pullDown(ptr);
        // The reload shows the same three rows, with the first one now accepted.
        waitUntil(() -> rows(list).size() == 3 && rows(list).get(0).startsWith("王建国|已同意"));
    }

    @Test
    public void pullUpAddsTheNextPageAfterTheFirst() {
        // Adding 20 copies, with vistorId and vistorDateTime varied, gives 23 records: a full
        // first page of 20 and 3 more.
        StubState.addCopies("visitors", 20, "vistorId", "vistorDateTime");
        VistorRecordActivity records = openModule(18, VistorRecordActivity.class);
        EWXListView ptr = records.findViewById(R.id.vistor_record_list);
        ListView list = ptr.getRefreshableView();
        waitUntil(() -> list.getAdapter().getCount() == 20);
        pullUp(ptr);
        // The pull-up appends the remaining 3, which are the stub's original visitors.
        waitUntil(() -> list.getAdapter().getCount() == 23);
        assertTrue(rows(list).get(20), rows(list).get(20).startsWith("王建国|待处理"));
        assertTrue(rows(list).get(22), rows(list).get(22).startsWith("张伟|已同意"));
    }

    /** Visitor records: a page refused once comes on the next pull-up; the list dragged during a reload. */
    @Test
    public void pageAfterARefusedOne() {
        StubState.addCopies("visitors", 20, "vistorId", "vistorDateTime");
        VistorRecordActivity records = openModule(18, VistorRecordActivity.class);
        // The helper refuses one qryVistorInfos page and expects 20 rows, then 23.
        nextPageAfterARefusedOne(records.findViewById(R.id.vistor_record_list), "qryVistorInfos", 20, 23);
    }
}
