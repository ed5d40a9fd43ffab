package com.quameza.android.jxt;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.quameza.android.jxt.common.ui.listview.EWXListView;
import com.quameza.android.jxt.vistor.VistorTest;

/**
 * Screens with a paged pull-to-refresh list: a next page refused once by the server, then the
 * list reloaded and dragged while the reload is out.
 */
public abstract class PagedListTest extends ScreenTest {

    /**
     * The list shows first rows; its next page, refused by the server (cmd) once, is asked for
     * again and the list shows all rows; pulled down, then dragged while the reload is out, it
     * shows first rows again.
     */
    protected void nextPageAfterARefusedOne(EWXListView ptr, String cmd, int first, int all) {
        ListView list = ptr.getRefreshableView();
        waitUntil(() -> list.getAdapter().getCount() == first);
        failNext(cmd, 1999);
        pullUp(ptr);
        // the footer hides once the refused page's answer is handled; the rows stay shown
        waitUntil(() -> ptr.getChildAt(2).getVisibility() == View.GONE);
        assertTrue(ptr.isShown());
        pullUp(ptr);
        waitUntil(() -> list.getAdapter().getCount() == all);
        list.setSelection(0);
        waitUntil(() -> !list.isLayoutRequested());
        VistorTest.pullDown(ptr);
        dragUp(list);
        waitUntil(() -> list.getAdapter().getCount() == first);
    }
}
