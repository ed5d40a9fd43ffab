/*
 * Shows a paged list of sent group-SMS batches. A pull-down reloads from page 1 and a pull-up
 * fetches the next page. Each reply from qryBatchSend is appended to groupSmsInfos, the list the
 * adapter shares, and onComplete then stops the indicator, updates the empty view and clears
 * refreshOrLoad. Only one request runs at a time. A later intent with the "refresh" extra,
 * received in onNewIntent, starts a reload.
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
import com.quameza.android.jxt.group.sms.adapter.SmsSendAdapter;
import com.quameza.android.jxt.main.consts.MyConst;
import com.quameza.android.jxt.teacher.R;

import java.util.ArrayList;
import java.util.List;

public class GroupSmsRecordActivity extends ModuleActivity {

    /**
     * Only the presence of this extra matters to onParseIntent, not its value.
     */
    public final static String REFRESH_RECORDS = "refresh";
    private EWXListView listView;
    private SmsSendAdapter mAdapter;
    private List<GroupSMSEty> groupSmsInfos;
    private int page = 1;
    /**
     * True while a request is in flight. onRefresh and onLoad both ignore a pull until onComplete
     * resets it.
     */
    private boolean refreshOrLoad = false;
    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, Intent extra) {
        Intent intent = new Intent();
        intent.setClass(context, GroupSmsRecordActivity.class);
        // An instance already on top receives this intent through onNewIntent instead of being
        // created again.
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
        setToolbarTitle(getString(R.string.group_send_sms));
        groupSmsInfos = new ArrayList<GroupSMSEty>();
        // The adapter reads this same list, so changes to it show after notifyDataSetChanged.
        mAdapter = new SmsSendAdapter(this, groupSmsInfos);
        listView = (EWXListView) findViewById(R.id.dynamic_list);
        listView.setAdapter(mAdapter);
        initListView();
        onRefresh();
    }

    void initListView() {
        // BOTH enables pull-down to reload and pull-up to fetch the next page.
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
     * An empty list shows the empty view with the no-SMS hint. Otherwise the empty view is hidden.
     */
    private void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
        setEmptyVisibility(groupSmsInfos.isEmpty());
        if (groupSmsInfos.isEmpty()) {
            setEmptyHint("还没有发送任何短信！");
        }
    }

    /**
     * refreshOrLoad blocks a second refresh until onComplete. Clearing first makes page 1 replace
     * the old rows.
     * A load is blocked the same way, and the adapter is told of the clearing at once.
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
        // Replacing the intent lets onParseIntent read the new intent's extras.
        setIntent(intent);
        onParseIntent();
    }


    private void onParseIntent() {
        if (getIntent().hasExtra(REFRESH_RECORDS)) {
            onRefresh();
        }
    }

    @Override
    public void onBackPressed() {
        // The caller always gets RESULT_OK when the user goes back.
        setResult(RESULT_OK);
        super.onBackPressed();
    }


    private void onComplete() {
        // Each request ends here on success or failure. Resetting the flag last lets the next pull
        // through.
        listView.onRefreshComplete();
        notifyDataSetChanged();
        refreshOrLoad = false;
    }

    private void onLoad() {
        if (refreshOrLoad) {
            return;
        }
        refreshOrLoad = true;
        // Advanced before asking. For example, a failed fetch of page 2 drops it back to 1, and
        // the next pull-up retries page 2.
        page++;
        requestData();
    }

    void requestData() {
        // No id is taken from the intent, so every refresh or load sends a request for page `page`
        // with MyConst.PAGE_SIZE rows.
        HttpCommonServerSdk.qryBatchSend(this,1,"","",page, MyConst.PAGE_SIZE, new RecordListener());
    }


    class RecordListener implements ActionListener<List<GroupSMSEty>> {

        @Override
        public void OK(List<GroupSMSEty> obj) {
            updateLoadingView(1);
            // A null or empty page adds no rows and leaves page where it is, so the next pull-up
            // asks for the following page.
            if (obj != null && !obj.isEmpty()) {
                groupSmsInfos.addAll(obj);
            }
            onComplete();
        }

        @Override
        public void ERROR(int result, String exception) {
            // The rows already shown stay. Completing resets the flag so the user can pull again.
            // A failed page is asked for again by the next load.
            page = Math.max(1, page - 1);
            updateLoadingView(-1);
            onComplete();
        }

        @Override
        public void HTTPERROR(int statusCode) {
            // Same handling as ERROR. Math.max stops page from falling below 1 when a page-1
            // refresh fails.
            page = Math.max(1, page - 1);
            updateLoadingView(-1);
            onComplete();
        }
    }


}
