package com.quameza.android.jxt.announce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.quameza.android.jxt.ScreenTest;
import com.quameza.android.jxt.StubState;
import com.quameza.android.jxt.announce.activity.AnnounceActivity;
import com.quameza.android.jxt.announce.activity.AnnounceDetailActivity;
import com.quameza.android.jxt.common.ui.listview.EWXListView;
import com.quameza.android.jxt.teacher.R;
import com.quameza.android.jxt.vistor.VistorTest;

import org.junit.Test;

public class AnnounceTest extends ScreenTest {

    /** Module "announcements": the school's notices, newest first; one opens with its title, time and text. */
    @Test
    public void noticesListAndDetail() {
        AnnounceActivity announce = openModule(6, AnnounceActivity.class);
        ListView list = ((EWXListView) announce.findViewById(R.id.announce_list)).getRefreshableView();
        waitUntil(() -> list.getAdapter().getCount() > 0);
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(rows(list).get(0), rows(list).get(0).contains("家长会通知"));

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        AnnounceDetailActivity detail = nextStarted(AnnounceDetailActivity.class);
        assertEquals("教研活动安排", text(detail, R.id.payaccount_message_item_title));
        assertEquals("本周三下午第三节课在会议室开展教研活动，请各教研组长准时参加。",
                text(detail, R.id.payaccount_message_item_content));
        assertTrue(text(detail, R.id.payaccount_message_item_time).matches("\\d{4}-\\d{2}-\\d{2} 08:30"));
    }

    /** 21 notices: a failed pull-up leaves the 20 shown and the next one adds the 21st; a list dragged after a pull-down waits for the new rows. */
    @Test
    public void failedPullUpAsksTheSamePageAgainAndPullDownReloads() {
        StubState.addCopies("notices", 18, "id", "pubTime");
        EWXListView ptr = openModule(6, AnnounceActivity.class).findViewById(R.id.announce_list);
        ListView list = ptr.getRefreshableView();
        waitUntil(() -> list.getAdapter().getCount() == 20);
        failNext("qryNotices", 0);
        pullUp(ptr);
        waitUntil(() -> !texts(ptr).contains("正在加载…"));
        assertTrue(list.isShown());
        pullUp(ptr);
        waitUntil(() -> list.getAdapter().getCount() == 21);

        list.setSelection(0);
        idle();
        VistorTest.pullDown(ptr);
        dragUp(list);
        waitUntil(() -> list.getAdapter().getCount() == 20);
    }
}
