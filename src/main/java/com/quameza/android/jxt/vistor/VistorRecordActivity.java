/*
 * Shows the paged list of visitor records with pull-down refresh and pull-up load-more, and opens
 * the detail screen when a row is tapped. onRefresh and onLoad set the page number and call
 * requestData. RecordActionListener adds the results to the shared list and calls onComplete,
 * which ends the pull animation, redraws the list and clears the refreshOrLoad flag. While that
 * flag is set, further pulls are ignored, so only one request runs at a time.
 */
package com.quameza.android.jxt.vistor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.http.sdk.HttpCommonServerSdk;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.VistorInfo;
import com.quameza.android.jxt.JxtApplication;
import com.quameza.android.jxt.common.activity.ModuleActivity;
import com.quameza.android.jxt.common.ui.listview.EWXListView;
import com.quameza.android.jxt.common.ui.listview.PullToRefreshBase;
import com.quameza.android.jxt.main.consts.MyConst;
import com.quameza.android.jxt.teacher.R;
import com.quameza.android.jxt.vistor.adapter.VistorHolder;
import com.netease.nim.demo.common.adapter.TAdapter;
import com.netease.nim.demo.common.adapter.TAdapterDelegate;
import com.netease.nim.demo.common.adapter.TViewHolder;

import java.util.ArrayList;
import java.util.List;

public class VistorRecordActivity extends ModuleActivity implements TAdapterDelegate,AdapterView.OnItemClickListener{

    private TAdapter<VistorInfo> adapter;
    private List<VistorInfo> vistorInfoList=new ArrayList<>();
    private EWXListView listView;
    private int page=1;


    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, VistorRecordActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    protected View getSubView() {
        return getLayoutInflater().inflate(R.layout.activity_vistor_record, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JxtApplication.getInstance().addActivity(this);
        initTitle();

        // The adapter is given vistorInfoList itself, so changes made to that list show up after
        // notifyDataSetChanged.
        adapter = new TAdapter<>(this, vistorInfoList, this);
        listView = (EWXListView) findViewById(R.id.vistor_record_list);
        listView.setAdapter(adapter);
        initListView();
        onRefresh();
    }

    void initTitle(){
        setTitle(getString(R.string.empty));
        setToolbarTitle(getString(R.string.vistor_title));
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
        listView.setOnItemClickListener(this);
    }

    /**
     * After each redraw, the empty-state view is shown or hidden to match whether the list is
     * empty, and an empty list also gets a hint message.
     */
    private void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        setEmptyVisibility(vistorInfoList.isEmpty());
        if (vistorInfoList.isEmpty()) {
            setEmptyHint("没有过任何访客记录，去别处逛逛吧！");
        }
    }

    private void onComplete() {
        listView.onRefreshComplete();
        notifyDataSetChanged();
        refreshOrLoad=false;
    }

    /**
     * The list is cleared and redrawn before the request goes out, so page 1 results replace the
     * old rows instead of being added after them.
     */
    private void onRefresh() {
        if (!refreshOrLoad){
            refreshOrLoad=true;
            page = 1;
            vistorInfoList.clear();
            adapter.notifyDataSetChanged();
            requestData();
        }
    }

    private void onLoad() {
        if(!refreshOrLoad){
            refreshOrLoad=true;
            // page is advanced before the request, stepped back on error and not changed on an
            // empty reply.
            page++;
            requestData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }

    /**
     * setIntent makes the latest intent the one onItemClick later reads through getIntent.
     */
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
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    void requestData(){
        HttpCommonServerSdk.qryVistorInfos(this, page, MyConst.PAGE_SIZE, new RecordActionListener());
    }

    /**
     * Set by onRefresh and onLoad, and cleared only by onComplete. Every callback of
     * RecordActionListener reaches onComplete.
     */
    boolean refreshOrLoad=false;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public Class<? extends TViewHolder> viewHolderAtPosition(int position) {
        return VistorHolder.class;
    }

    @Override
    public boolean enabled(int position) {
        return true;
    }

    /**
     * This screen's own intent is reused and changed in place, so every extra it was started with,
     * including any "from" value, is passed on to the detail screen along with "data".
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VistorInfo info=(VistorInfo) parent.getAdapter().getItem(position);
        Intent intent=getIntent();
        intent.putExtra("data",info);
        VistorDetailActivity.start(this, intent);
    }

    private class RecordActionListener implements ActionListener<List<VistorInfo>> {

        @Override
        public void OK(List<VistorInfo> obj) {
            updateLoadingView(1);
            // A non-empty reply is added after what is there; a null or empty one keeps what is
            // there.
            if (obj != null && !obj.isEmpty()) {
                vistorInfoList.addAll(obj);
            }
            onComplete();
        }

        @Override
        public void ERROR(int code, String message) {
            // For example, if loading page 4 fails, page goes back to 3, so the next pull asks for
            // page 4 again. Math.max keeps a failed page 1 refresh at 1.
            page = Math.max(1, page - 1);
            updateLoadingView(-1);
            onComplete();
        }

        @Override
        public void HTTPERROR(int statusCode) {
            page = Math.max(1, page - 1);
            updateLoadingView(-1);
            onComplete();
        }

    }

}
