/*
 * Shows a paged, pull-to-refresh list of the teacher's check-in records fetched through
 * HttpSchoolServerSdk.teacherCheckInList. onCreate builds the list view and an adapter over the
 * shared checkinInfos list, then triggers the first refresh. Pulling down restarts at page 1 and
 * clears the list, while pulling up asks for the next page. A single refreshOrLoad flag lets only
 * one request run at a time, and every RecordActionListener callback ends in onComplete, which
 * stops the pull animation, redraws and releases the flag. The activity is its own adapter
 * delegate and maps every row to ClockInRecordViewHold.
 */
package com.quameza.android.jxt.attendance.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.android.http.sdk.HttpSchoolServerSdk;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.CheckinInfo;
import com.quameza.android.jxt.JxtApplication;
import com.quameza.android.jxt.attendance.model.ClockInRecordViewHold;
import com.quameza.android.jxt.common.activity.ModuleActivity;
import com.quameza.android.jxt.common.ui.listview.EWXListView;
import com.quameza.android.jxt.common.ui.listview.PullToRefreshBase;
import com.quameza.android.jxt.main.consts.MyConst;
import com.quameza.android.jxt.teacher.R;
import com.netease.nim.demo.common.adapter.TAdapter;
import com.netease.nim.demo.common.adapter.TAdapterDelegate;
import com.netease.nim.demo.common.adapter.TViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 打卡记录
 */
public class ClockInRecordActivity extends ModuleActivity implements TAdapterDelegate {

    /**
     * Built in onCreate over checkinInfos, so rows change by adding to or clearing that list and
     * then notifying this adapter.
     */
    private TAdapter<CheckinInfo> adapter;
    /**
     * Rows in display order; the OK callback appends each page to it, and only onRefresh empties
     * it.
     */
    private List<CheckinInfo> checkinInfos;
    private EWXListView listView;

    public static void start(Context context) {
        start(context, null);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings an existing instance back to the top and sends the intent
     * to onNewIntent instead of stacking a second copy; extras are copied in only when the given
     * intent is not null.
     */
    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, ClockInRecordActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    /**
     * One-based page number sent with each request; a failed later page steps it back, e.g. page 3
     * fails, it returns to 2, and the next pull-up asks for 3 again.
     */
    private int page = 1;

    @Override
    public int getViewTypeCount() {
        // One view type, since viewHolderAtPosition returns the same holder class for every
        // position.
        return 1;
    }

    @Override
    public Class<? extends TViewHolder> viewHolderAtPosition(int position) {
        return ClockInRecordViewHold.class;
    }

    @Override
    public boolean enabled(int position) {
        return true;
    }

    @Override
    protected View getSubView() {
        return getLayoutInflater().inflate(R.layout.activity_clockin_records, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JxtApplication.getInstance().addActivity(this);
        initTitle();
        checkinInfos = new ArrayList<>();
        listView = (EWXListView) findViewById(R.id.clockin_record_list);
        initListView();
        // The adapter holds checkinInfos by reference, so the list must exist before this line and
        // must not be replaced afterwards.
        adapter = new TAdapter<>(this, checkinInfos, this);
        listView.setAdapter(adapter);
        // The first load goes through the same guarded path as a pull-down.
        onRefresh();
    }

    void initTitle() {
        setTitle(getString(R.string.empty));
        setToolbarTitle(getString(R.string.clockin_record_title));
    }

    private void initListView() {
        // BOTH enables the pull-down gesture for refresh and the pull-up gesture for the next
        // page.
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
    }

    private void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        // The empty view is toggled after every change, so it comes back when a refresh returns
        // nothing.
        setEmptyVisibility(checkinInfos.isEmpty());
        if (checkinInfos.isEmpty()) {
            setEmptyHint("没有过任何考勤记录，去别处逛逛吧！");
        }
    }

    private void onComplete() {
        listView.onRefreshComplete();
        notifyDataSetChanged();
        // Releasing the flag last lets the next pull start a request; if no callback ever arrives,
        // the flag stays set and every later pull is ignored.
        refreshOrLoad = false;
    }

    /**
     * True while a request is outstanding; set by onRefresh or onLoad and cleared only in
     * onComplete.
     */
    boolean refreshOrLoad = false;

    private void onRefresh() {
        if (!refreshOrLoad) {
            refreshOrLoad = true;
            page = 1;
            // Clearing and notifying before the request empties the visible list at once, so old
            // rows are not shown next to the new page 1.
            checkinInfos.clear();
            adapter.notifyDataSetChanged();
            requestData();
        }
    }

    private void onLoad() {
        if (!refreshOrLoad) {
            refreshOrLoad = true;
            // The page is advanced before the request so requestData sends the new number; the
            // error callbacks undo this step.
            page++;
            requestData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        onParseIntent();
    }

    private void onParseIntent() {

    }

    @Override
    public void onBackPressed() {
        // The caller always gets RESULT_OK when the user leaves with Back.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    void requestData() {
        HttpSchoolServerSdk.teacherCheckInList(this, page, MyConst.PAGE_SIZE, new RecordActionListener());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    private class RecordActionListener implements ActionListener<List<CheckinInfo>> {

        @Override
        public void OK(List<CheckinInfo> obj) {
            updateLoadingView(1);
            if (obj != null && !obj.isEmpty()) {
                checkinInfos.addAll(obj);
            }
            onComplete();
        }

        @Override
        public void ERROR(int code, String message) {
            // Undoes the step that onLoad made; page 1 is never lowered.
            if (page > 1) page--;
            updateLoadingView(-1);
            onComplete();
        }

        @Override
        public void HTTPERROR(int statusCode) {
            if (page > 1) page--;
            updateLoadingView(-1);
            onComplete();
        }
    }
}
