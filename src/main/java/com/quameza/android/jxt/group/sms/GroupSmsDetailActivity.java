/*
 * Shows a paged list of SMS receipt records for one batch, whose id comes from the launching
 * intent. A pull-down reloads from page 1 and a pull-up fetches the next page. Each reply appends
 * to groupSmsInfos, the list the adapter shares. Every request then ends in onComplete, which
 * stops the pull indicator, updates the empty view and clears refreshOrLoad. That flag lets one
 * request run at a time. A later intent with the "refresh" extra, delivered to onNewIntent, starts
 * a reload.
 */
package com.quameza.android.jxt.group.sms;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.android.http.sdk.HttpCommonServerSdk;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.GroupSMSEty;
import com.quameza.android.jxt.JxtApplication;
import com.quameza.android.jxt.common.activity.ModuleActivity;
import com.quameza.android.jxt.common.ui.listview.EWXListView;
import com.quameza.android.jxt.common.ui.listview.PullToRefreshBase;
import com.quameza.android.jxt.group.sms.adapter.SmsDetailAdapter;
import com.quameza.android.jxt.main.consts.MyConst;
import com.quameza.android.jxt.teacher.R;

import java.util.ArrayList;
import java.util.List;

public class GroupSmsDetailActivity  extends ModuleActivity {

    /**
     * onParseIntent checks only whether this extra is present and ignores its value.
     */
    public final static String REFRESH_SMSDETAIL = "refresh";
    private EWXListView listView;
    private SmsDetailAdapter mAdapter;
    private List<GroupSMSEty> groupSmsInfos;
    private int page = 1;
    /**
     * Set from the start of a request until onComplete. onRefresh and onLoad return at once while
     * it is true.
     */
    private boolean refreshOrLoad = false;

    private long batchId;

    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, Intent extra) {
        Intent intent = new Intent();
        intent.setClass(context, GroupSmsDetailActivity.class);
        // If this activity is already on top, these flags deliver the intent to onNewIntent
        // instead of creating a second instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extra != null) {
            intent.putExtras(extra);
        }
        context.startActivity(intent);
    }

    @Override
    protected View getSubView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_dynamic, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JxtApplication.getInstance().addActivity(this);
        setToolbarTitle("接收情况");
        // The batch id comes from the "receiverType" extra. When it is absent it is -1, and
        // requestData sends no request.
        // It completes the refresh at once instead.
        batchId = getIntent().getLongExtra("receiverType", -1L);
        groupSmsInfos = new ArrayList<GroupSMSEty>();
        // The adapter shares this list, so rows added or cleared here appear once the adapter is
        // notified.
        mAdapter = new SmsDetailAdapter(this, groupSmsInfos);
        listView = (EWXListView) findViewById(R.id.dynamic_list);
        listView.setAdapter(mAdapter);
        initListView();
        onRefresh();
    }

    void initListView() {
        // BOTH turns on both pull-down, which reloads from page 1, and pull-up, which fetches the
        // next page.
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

    /**
     * Redraws the list and switches the empty view. An empty list also gets the no-SMS hint.
     */
    private void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
        setEmptyVisibility(groupSmsInfos.isEmpty());
        if (groupSmsInfos.isEmpty()) {
            setEmptyHint("还没有发送任何短信！");
        }
    }

    /**
     * refreshOrLoad drops a refresh while one is in flight. onComplete resets it on success and on
     * failure. The list is cleared first so page 1 replaces old rows.
     * A load is dropped the same way, and the adapter is told of the clearing at once.
     */
    private void onRefresh() {
        if (!refreshOrLoad) {
            page = 1;
            refreshOrLoad = true;
            groupSmsInfos.clear();
            mAdapter.notifyDataSetChanged();
            requestData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so onParseIntent sees its extras and
        // not those of the intent that created the activity.
        setIntent(intent);
        onParseIntent();
    }


    private void onParseIntent() {
        if (getIntent().hasExtra(REFRESH_SMSDETAIL)) {
            onRefresh();
        }
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_OK to the caller on every back press.
        setResult(RESULT_OK);
        super.onBackPressed();
    }


    private void onComplete() {
        // Every request path ends here, and clearing the flag is what lets the next pull start a
        // request.
        listView.onRefreshComplete();
        notifyDataSetChanged();
        refreshOrLoad = false;
    }

    private void onLoad() {
        if (refreshOrLoad) {
            return;
        }
        refreshOrLoad = true;
        // page moves ahead before the request, and the failure callbacks move it back. A failed
        // load of page 3 leaves page at 2, so the next pull-up asks for page 3 again.
        page++;
        requestData();
    }

    void requestData() {
        if (-1L != batchId) {
            // Asks for page `page` of this batch, with MyConst.PAGE_SIZE rows per page.
            HttpCommonServerSdk.qryBatchSendDetail(this,1, batchId, page, MyConst.PAGE_SIZE, new DetailListener());
        } else {
            // Shows the same -1 loading state that the failure callbacks use.
            updateLoadingView(-1);
            onComplete();
        }
    }


    class DetailListener implements ActionListener<List<GroupSMSEty>> {

        @Override
        public void OK(List<GroupSMSEty> obj) {
            updateLoadingView(1);
            // An empty or null page adds nothing, but page is not moved back, so the next pull-up
            // asks for the page after it.
            if (obj != null && !obj.isEmpty()) {
                groupSmsInfos.addAll(obj);
            }
            onComplete();
        }

        @Override
        public void ERROR(int result, String exception) {
            // Failures keep the rows already loaded. They still complete so the indicator stops
            // and the flag resets.
            // A failed page is asked for again by the next load.
            page = Math.max(1, page - 1);
            updateLoadingView(-1);
            onComplete();
        }

        @Override
        public void HTTPERROR(int statusCode) {
            // Handled the same way as ERROR. Math.max keeps page at 1 or more, so a failed refresh
            // of page 1 stays on page 1.
            page = Math.max(1, page - 1);
            updateLoadingView(-1);
            onComplete();
        }
    }


}
