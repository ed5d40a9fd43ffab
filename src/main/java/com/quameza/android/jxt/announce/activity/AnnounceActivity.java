/*
 * Lists the school's notices in a pull-to-refresh list that loads one page at a time, and opens a
 * detail screen for the tapped notice. A pull down resets to page 1 and clears the rows; a pull up
 * asks for the next page. Both go through requestData, and every response path ends in onComplete.
 * The refreshOrLoad flag keeps only one request in flight at a time, so a pull made while a
 * request is running is ignored.
 */
package com.quameza.android.jxt.announce.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.http.sdk.HttpSchoolServerSdk;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.SysMessage;
import com.quameza.android.jxt.JxtApplication;
import com.quameza.android.jxt.common.activity.ModuleActivity;
import com.quameza.android.jxt.common.ui.listview.EWXListView;
import com.quameza.android.jxt.common.ui.listview.PullToRefreshBase;
import com.quameza.android.jxt.main.consts.MyConst;
import com.quameza.android.jxt.moneycenter.adapter.SysMessageAdapter;
import com.quameza.android.jxt.teacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知公告：学校的通知列表，每页 20 条，点击查看详情
 */
public class AnnounceActivity extends ModuleActivity implements AdapterView.OnItemClickListener {

    private EWXListView listView;
    private SysMessageAdapter adapter;
    private List<SysMessage> notices = new ArrayList<>();
    /**
     * 1-based page index sent to qryNotices.
     */
    private int page = 1;
    /**
     * True from the moment a request starts until onComplete runs; onRefresh and onLoad do nothing
     * while it is set.
     */
    private boolean refreshOrLoad = false;

    @Override
    protected View getSubView() {
        return getLayoutInflater().inflate(R.layout.activity_announce, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JxtApplication.getInstance().addActivity(this);
        setToolbarTitle(getString(R.string.announce_title));

        adapter = new SysMessageAdapter(this, notices);
        listView = (EWXListView) findViewById(R.id.announce_list);
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                onRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                onLoad();
            }
        });
        listView.setOnItemClickListener(this);
        onRefresh();
    }

    /**
     * Runs once from onCreate and again on each pull down.
     */
    private void onRefresh() {
        if (!refreshOrLoad) {
            refreshOrLoad = true;
            page = 1;
            // Rows are cleared and the adapter notified before the request, so the list is already
            // empty while page 1 loads.
            notices.clear();
            adapter.notifyDataSetChanged();
            requestData();
        }
    }

    /**
     * Increments the page before the request. For example, page 2 becomes 3; if that request
     * fails, ERROR returns it to 2.
     */
    private void onLoad() {
        if (!refreshOrLoad) {
            refreshOrLoad = true;
            page++;
            requestData();
        }
    }

    /**
     * Page size comes from MyConst.PAGE_SIZE, and results are appended to notices in the order
     * they arrive.
     */
    void requestData() {
        HttpSchoolServerSdk.qryNotices(this, page, MyConst.PAGE_SIZE, new ActionListener<List<SysMessage>>() {
            @Override
            public void OK(List<SysMessage> obj) {
                updateLoadingView(1);
                // A null result adds nothing but still completes normally.
                if (obj != null) {
                    notices.addAll(obj);
                }
                onComplete();
            }

            @Override
            public void ERROR(int code, String message) {
                // a failed later page leaves the rows shown, and the next pull asks for it again
                if (page > 1) {
                    page--;
                } else {
                    // A failed first page calls updateLoadingView(-1) instead.
                    updateLoadingView(-1);
                }
                onComplete();
            }

            @Override
            public void HTTPERROR(int statusCode) {
                // The HTTP status is passed as the code with no message, so HTTP failures take the
                // same page rollback path.
                ERROR(statusCode, null);
            }
        });
    }

    /**
     * Every OK and ERROR path ends here. If it were skipped, refreshOrLoad would stay true and
     * later pulls would be ignored.
     */
    private void onComplete() {
        listView.onRefreshComplete();
        adapter.notifyDataSetChanged();
        setEmptyVisibility(notices.isEmpty());
        if (notices.isEmpty()) {
            setEmptyHint("还没有任何通知！");
        }
        // Cleared last, after the list and the empty hint are updated.
        refreshOrLoad = false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the item from the adapter the list reports, and the instanceof check skips any
        // position that does not hold a SysMessage.
        Object item = parent.getAdapter().getItem(position);
        if (item instanceof SysMessage) {
            Intent intent = new Intent();
            intent.putExtra("data", (SysMessage) item);
            AnnounceDetailActivity.start(this, intent);
        }
    }
}
