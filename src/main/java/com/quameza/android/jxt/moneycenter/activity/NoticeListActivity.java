/*
 * Shows system messages as a paged list from the common server, with pull-down to reload from page
 * 1 and pull-up for the next page. A refreshOrLoad flag lets only one request run at a time, and
 * onComplete clears it and updates the empty hint. Tapping a row opens NoticeDetailActivity with
 * the message under "custom_notify_message". A new intent carrying a "refresh" extra reloads the
 * list, and a back press sets RESULT_OK.
 */
package com.quameza.android.jxt.moneycenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.http.sdk.HttpCommonServerSdk;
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

public class NoticeListActivity extends ModuleActivity{
    private int page = 1;
    private EWXListView listView;
    private SysMessageAdapter sectionedAdapter;
    private List<SysMessage> sysMessages;
    /**
     * True while a request is in flight. Pulls made while it is set are ignored.
     */
    boolean refreshOrLoad = false;

    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, NoticeListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    protected View getSubView() {
        return getLayoutInflater().inflate(R.layout.activity_payaccount_notice, null);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this instance with JxtApplication.addActivity.
        JxtApplication.getInstance().addActivity(this);
        setToolbarTitle("消息通知");
        sysMessages = new ArrayList<>();
        // The list view and sysMessages must exist before initListView, setAdapter and onRefresh
        // run below.
        listView = (EWXListView) findViewById(R.id.payaccount_notice_list);
        initListView();
        sectionedAdapter = new SysMessageAdapter(this, sysMessages);
        listView.setAdapter(sectionedAdapter);
        listView.setOnItemClickListener(clickListener);
        onRefresh();
    }

    private void initListView() {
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
        sectionedAdapter.notifyDataSetChanged();
        setEmptyVisibility(sysMessages.isEmpty());
        if (sysMessages.isEmpty()) {
            setEmptyHint("没有消息");
        }
    }

    private void onComplete() {
        listView.onRefreshComplete();
        notifyDataSetChanged();
        refreshOrLoad = false;
    }

    /**
     * A field initializer, so it is already set when onCreate attaches it to the list.
     */
    private AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SysMessage msg = (SysMessage) parent.getAdapter().getItem(position);
            Intent intent = new Intent();
            intent.putExtra("custom_notify_message", msg);
            NoticeDetailActivity.start(NoticeListActivity.this, intent);
        }
    };


    /**
     * Sets page to 1 and empties the list on screen before the new reply arrives.
     */
    private void onRefresh() {
        if (!refreshOrLoad) {
            refreshOrLoad = true;
            this.page = 1;
            sysMessages.clear();
            sectionedAdapter.notifyDataSetChanged();
            requestData();
        }
    }

    /**
     * The page is raised before the request. The error callbacks lower it again, so a failed page
     * 3 leaves page at 2.
     */
    private void onLoad() {
        if (!refreshOrLoad) {
            refreshOrLoad = true;
            this.page++;
            requestData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the current rows on each resume without fetching again.
        sectionedAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so onParseIntent reads this new one, not the launch intent.
        setIntent(intent);
        onParseIntent();
    }

    private void onParseIntent() {
        // Only the presence of the key matters, not its value.
        if (getIntent().hasExtra("refresh")) {
            onRefresh();

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(Activity.RESULT_OK);
    }

    void requestData(){
        // Passes 9 as the first query argument, with page and MyConst.PAGE_SIZE. Every callback
        // ends in onComplete, so the flag is always cleared.
        HttpCommonServerSdk.qrySysMsg(this, 9, page, MyConst.PAGE_SIZE,  new ActionListener<List<SysMessage>>() {
            @Override
            public void OK(List<SysMessage> obj) {
                // The success path reports 1 to updateLoadingView, and both failure paths report
                // -1.
                updateLoadingView(1);
                // A non-empty reply is added after what is there. A null or empty one keeps
                // what is there.
                if(obj != null && !obj.isEmpty()){
                    sysMessages.addAll(obj);
                }
                onComplete();
            }

            @Override
            public void ERROR(int code, String message) {
                updateLoadingView(-1);
                // Undoes onLoad's increment but never goes below page 1.
                if (page > 1) page--;
                onComplete();
            }

            @Override
            public void HTTPERROR(int statusCode) {
                updateLoadingView(-1);
                if (page > 1) page--;
                onComplete();
            }
        });
    }
}
