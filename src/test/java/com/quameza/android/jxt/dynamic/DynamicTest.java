/*
 * Checks the news feed: items with a headline, a publish time, a cover fetched from the server and
 * a nested list of sub-articles, and that tapping the cover or a sub-article opens its page in
 * WebViewActivity. Paging after a failed page is run through PagedListTest's shared
 * nextPageAfterARefusedOne with this screen's list and service.
 */
package com.quameza.android.jxt.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.quameza.android.jxt.PagedListTest;
import com.quameza.android.jxt.StubState;
import com.quameza.android.jxt.common.ui.listview.EWXListView;
import com.quameza.android.jxt.common.ui.listview.IAllListView;
import com.quameza.android.jxt.dynamic.activity.DynamicActivity;
import com.quameza.android.jxt.main.activity.WebViewActivity;
import com.quameza.android.jxt.teacher.R;

import org.junit.Test;

public class DynamicTest extends PagedListTest {

    private String openedUrl() {
        WebViewActivity web = nextStarted(WebViewActivity.class);
        // Reads the URL the WebView of the next started web screen last loaded.
        return shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /** News feed: each item's headline over its cover, its sub-articles below; a tap opens the article. */
    @Test
    public void newsFeed() {
        DynamicActivity dynamic = openModule(9, DynamicActivity.class);
        ListView list = ((EWXListView) dynamic.findViewById(R.id.dynamic_list)).getRefreshableView();
        waitUntil(() -> list.getAdapter().getCount() > 0);
        assertEquals(2, list.getAdapter().getCount());

        View item = list.getAdapter().getView(0, null, list);
        assertEquals("春季运动会圆满落幕", ((android.widget.TextView) item.findViewById(R.id.dynamic_item_bigimage_desc)).getText());
        assertTrue(((android.widget.TextView) item.findViewById(R.id.dynamic_item_issuetime)).getText().length() > 0);
        // The sub-articles sit in their own list inside each item, read with the same rows helper
        // as the outer list.
        IAllListView subs = item.findViewById(R.id.dynamic_item_sub_layout);
        assertEquals("[运动会精彩瞬间, 班级团体赛成绩公布]", rows(subs).toString());
        // the headline's cover, fetched from the server
        android.widget.ImageView cover = item.findViewById(R.id.dynamic_item_bigimage);
        // The cover arrives later than the row, so its drawable is waited for before its width is
        // checked.
        waitUntil(() -> cover.getDrawable() != null);
        assertEquals(160, cover.getDrawable().getIntrinsicWidth());
        assertEquals("[一年级开展亲子阅读活动]", rows((ListView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.dynamic_item_sub_layout)).toString());

        item.findViewById(R.id.dynamic_item_bigimage).performClick();
        // The cover opens the headline's page, id 3, and sub-article row 1 opens id 5.
        assertTrue(openedUrl().endsWith("/fileServer/files/news.html?id=3"));
        subs.performItemClick(subs.getAdapter().getView(1, null, subs), 1, 1);
        assertTrue(openedUrl().endsWith("/fileServer/files/news.html?id=5"));
    }

    /** 22 news items: a refused next page comes on the next pull-up; the list dragged during a reload waits for it. */
    @Test
    public void nextPageAfterARefusedOneAndListDraggedWhilePulledDown() {
        // 20 copies, each with its own id and pubTime, make 22 items: 20 rows after the first
        // page, 22 once the refused page has loaded.
        StubState.addCopies("dynamics", 20, "id", "pubTime");
        nextPageAfterARefusedOne(openModule(9, DynamicActivity.class).findViewById(R.id.dynamic_list), "qryDynamicMsg", 20, 22);
    }
}
