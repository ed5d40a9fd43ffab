/*
 * Tests the announcements screen, opened as Interaction module 6 against the stub server's
 * notices. One test checks the list's count and first row, then a row's detail screen. The other
 * adds notice copies so the shared paged-list scenario has a second page.
 */
package com.quameza.android.jxt.announce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.quameza.android.jxt.PagedListTest;
import com.quameza.android.jxt.StubState;
import com.quameza.android.jxt.announce.activity.AnnounceActivity;
import com.quameza.android.jxt.announce.activity.AnnounceDetailActivity;
import com.quameza.android.jxt.common.ui.listview.EWXListView;
import com.quameza.android.jxt.teacher.R;

import org.junit.Test;

public class AnnounceTest extends PagedListTest {

    /** Module "announcements": the school's notices, newest first; one opens with its title, time and text. */
    @Test
    public void noticesListAndDetail() {
        AnnounceActivity announce = openModule(6, AnnounceActivity.class);
        ListView list = ((EWXListView) announce.findViewById(R.id.announce_list)).getRefreshableView();
        waitUntil(() -> list.getAdapter().getCount() > 0);
        // The stub starts with three notices, so the second test's 18 copies bring the total to
        // 21.
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(rows(list).get(0), rows(list).get(0).contains("家长会通知"));

        // Row 1 is tapped, so the detail must show the second notice in list order.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        AnnounceDetailActivity detail = nextStarted(AnnounceDetailActivity.class);
        assertEquals("教研活动安排", text(detail, R.id.payaccount_message_item_title));
        assertEquals("本周三下午第三节课在会议室开展教研活动，请各教研组长准时参加。",
                text(detail, R.id.payaccount_message_item_content));
        // Only the clock time is fixed; the date part is checked against a pattern.
        assertTrue(text(detail, R.id.payaccount_message_item_time).matches("\\d{4}-\\d{2}-\\d{2} 08:30"));
    }

    /** 21 notices: a refused next page comes on the next pull-up; the list dragged during a reload waits for it. */
    @Test
    public void nextPageAfterARefusedOneAndListDraggedWhilePulledDown() {
        // 3 notices plus 18 copies make 21, so a first page of 20 leaves exactly one row for the
        // next page.
        StubState.addCopies("notices", 18, "id", "pubTime");
        nextPageAfterARefusedOne(openModule(6, AnnounceActivity.class).findViewById(R.id.announce_list), "qryNotices", 20, 21);
    }
}
