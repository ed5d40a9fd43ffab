/*
 * Shows a paged list of dynamic messages that reloads from page 1 on pull-down and fetches the
 * next page on pull-up. Both paths go through requestData, and the refreshOrLoad flag lets only
 * one request run at a time until DynamicListener calls onComplete. A failed load steps the page
 * back, and onComplete updates the list and the empty hint.
 */
package com.quameza.android.jxt.dynamic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.android.http.sdk.HttpCommonServerSdk;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.DynamicInfo;
import com.quameza.android.jxt.JxtApplication;
import com.quameza.android.jxt.common.activity.ModuleActivity;
import com.quameza.android.jxt.common.ui.listview.EWXListView;
import com.quameza.android.jxt.common.ui.listview.PullToRefreshBase;
import com.quameza.android.jxt.dynamic.adapter.DynamicAdapter;
import com.quameza.android.jxt.main.consts.MyConst;
import com.quameza.android.jxt.teacher.R;

import java.util.ArrayList;
import java.util.List;

public class DynamicActivity extends ModuleActivity {
	/**
	 * Intent extra key; when it is present in an intent delivered to a running instance, the list
	 * is refreshed.
	 */
	public static final String REFRESH_DYNAMIC = "refresh";
	
    private EWXListView listView;
    private DynamicAdapter mAdapter;
    private List<DynamicInfo> dynamicInfos;
    
    /**
     * The page most recently requested; it is 1 after a refresh.
     */
    private int page = 1;
    /**
     * Set from onRefresh or onLoad until a response reaches onComplete. Refreshes and loads asked
     * for in the meantime are ignored. Errors also clear it, so a later pull can refresh again.
     */
    private boolean refreshOrLoad = false; // 刷新请求进行中
	
    public static void start(Context context) {
    	start(context, null);
    }
    
	public static void start(Context context, Intent extras) {
		Intent intent = new Intent();
		intent.setClass(context, DynamicActivity.class);
		// With CLEAR_TOP and SINGLE_TOP, an existing instance is brought to the front and receives
		// the intent in onNewIntent instead of being recreated.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if(extras != null) {
			intent.putExtras(extras);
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
        setToolbarTitle(getString(R.string.dynamic_title));
		
		dynamicInfos = new ArrayList<DynamicInfo>();
		mAdapter = new DynamicAdapter(this,dynamicInfos);
		
		listView = (EWXListView) findViewById(R.id.dynamic_list);
		listView.setAdapter(mAdapter);

		initListView();
		// The first page loads on every creation, whether or not the refresh extra is present.
		onRefresh();
	}
    
    void initListView() {
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				onRefresh();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				onLoad();
			}
		});
    }
	
	private void notifyDataSetChanged() {
		mAdapter.notifyDataSetChanged();
		setEmptyVisibility(dynamicInfos.isEmpty());
		if(dynamicInfos.isEmpty()){
			setEmptyHint("还没有任何动态！");
		}
	}

	/**
	 * Clears the shown items before the request so the list starts empty. Ignored while another
	 * request is pending.
	 */
	private void onRefresh() {
		if (!refreshOrLoad) {
			page = 1;
			refreshOrLoad = true;
			dynamicInfos.clear();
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
		// setIntent makes getIntent in onParseIntent see this new intent rather than the one the
		// activity was started with.
		setIntent(intent);
		onParseIntent();
	}

	private void onParseIntent() {
		if (getIntent().hasExtra(REFRESH_DYNAMIC)) {
			onRefresh();
		}
	}
	
	@Override
	public void onBackPressed() {
		// RESULT_OK is set for any caller that started this activity for a result.
		setResult(RESULT_OK);
		super.onBackPressed();
	}
	
	/**
	 * Clearing the flag last keeps pulls blocked until the list and the empty hint reflect the
	 * response.
	 */
	private void onComplete() {
		listView.onRefreshComplete();
		notifyDataSetChanged();
		
		refreshOrLoad = false;
	}

	private void onLoad() {
		if (!refreshOrLoad) {
			refreshOrLoad = true;
			// The page number advances before the request, and goes back if it fails; each page
			// holds 20 items.
			page ++;
			requestData();
		}
	}

    void requestData() {
        HttpCommonServerSdk.qryDynamicMsg(this, page, MyConst.PAGE_SIZE, new DynamicListener());
    }
    
    class DynamicListener implements ActionListener<List<DynamicInfo>>{
		@Override
		public void OK(List<DynamicInfo> obj) {
			updateLoadingView(1);
			// A null or empty page adds nothing but still completes the request.
			if(obj != null && !obj.isEmpty()){
				dynamicInfos.addAll(obj);
			}
			onComplete();
		}
		@Override
		public void ERROR(int code, String message) {
			// Undoes onLoad's increment so the next pull-up asks for the same page again. For
			// example, a failed request for page 4 leaves page at 3, while a failed refresh stays
			// at page 1.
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
