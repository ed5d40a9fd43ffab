/*
 * Shows the group-send history as a pull-to-refresh list grouped by send date, paging through
 * qryGroupSendMsg. Each page that arrives is appended to loadedMsgs, and the whole list is
 * regrouped into recordsMsg. GroupRecordsAdapter was given recordsMsg by reference, so it only
 * needs notifyDataSetChanged. Pulling down resets to page 1 and clears both lists, while pulling
 * up asks for the next page, and refreshOrLoad keeps the two from overlapping. The footer opens
 * the recipient picker for a new group send, and an incoming intent carrying REFRESH_RECORDS
 * reloads from the first page.
 */
package com.quameza.android.jxt.group.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.android.http.sdk.HttpCommonServerSdk;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.GroupSendMsg;
import com.android.http.sdk.bean.TeacherInfo;
import com.quameza.android.jxt.EwxCache;
import com.quameza.android.jxt.JxtApplication;
import com.quameza.android.jxt.comments.activity.CommentsSelectActivity;
import com.quameza.android.jxt.common.activity.ModuleActivity;
import com.quameza.android.jxt.common.ui.listview.EWXListView;
import com.quameza.android.jxt.common.ui.listview.PullToRefreshBase;
import com.quameza.android.jxt.common.util.Util;
import com.quameza.android.jxt.group.adapter.GroupRecordsAdapter;
import com.quameza.android.jxt.main.consts.MyConst;
import com.quameza.android.jxt.teacher.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

public class GroupRecordsActivity extends ModuleActivity {
	private GroupRecordsAdapter groupRecordsAdapter;
	/**
	 * Extra that triggers a refresh when a new intent arrives.
	 */
	public static final String REFRESH_RECORDS = "refresh";
	/**
	 * loadedMsgs keeps every message loaded across all pages. recordsMsg is the grouped form rebuilt
	 * from it.
	 */
	private List<GroupSendMsg> loadedMsgs;
	private List<RecordsMsgsList> recordsMsg;
	private EWXListView listView;
	/**
	 * 1-based page number sent with each request; onLoad advances it before the request goes out.
	 */
	private int page = 1;
	private boolean refreshOrLoad = false;

	public static void start(Context context) {
		start(context, null);
	}

	public static void start(Context context, Intent extras) {
		Intent intent = new Intent();
		intent.setClass(context, GroupRecordsActivity.class);
		// SINGLE_TOP with CLEAR_TOP brings an existing instance forward and hands it the intent
		// through onNewIntent rather than creating a second copy; GroupSendActivity uses this to
		// trigger a reload.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (extras != null) {
			intent.putExtras(extras);
		}
		context.startActivity(intent);
	}

	@Override
	protected View getSubView() {
		return getLayoutInflater().inflate(R.layout.activity_group_record, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JxtApplication.getInstance().addActivity(this);
		initTitle();
		loadedMsgs = new ArrayList<>();
		recordsMsg = new ArrayList<>();
		// The adapter holds recordsMsg itself, so that list must be cleared and refilled in place
		// and never reassigned.
		groupRecordsAdapter = new GroupRecordsAdapter(recordsMsg);
		findViews();
		initListView();
		// Order matters here: the adapter exists before findViews attaches it, and the first
		// request runs only after the list view and its listeners are set up.
		onRefresh();
	}

	private void initListView() {
		// BOTH enables pull-down, which refreshes, and pull-up, which loads the next page.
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

	void notifyDataSetChanged() {
		groupRecordsAdapter.notifyDataSetChanged();
		// Emptiness is judged on loadedMsgs, which matches recordsMsg, because both are cleared
		// together and filled only from the same non-empty reply.
		setEmptyVisibility(loadedMsgs.isEmpty());
		if (loadedMsgs.isEmpty()) {
			setEmptyHint("还没有群发记录，赶快去发一条吧！");
		}
	}

	/**
	 * Runs after every reply, success or failure. It shows the footer as the create button, ends
	 * the pull animation, refreshes the list and releases the refreshOrLoad guard.
	 */
	private void onComplete() {
		setFootViewVisibility(true);
		setFootViewTitle(R.string.group_create);
		listView.onRefreshComplete();
		notifyDataSetChanged();
		refreshOrLoad = false;
	}

	/**
	 * refreshOrLoad drops a refresh or load while a request is out; onComplete clears it on every
	 * reply.
	 */
	private void onRefresh() {
		if (refreshOrLoad)
			return;
		refreshOrLoad = true;
		// Both lists are cleared before the request so a refresh does not append to the old pages.
		// The adapter is told at once, so the list never lays out or taps rows that are gone.
		page = 1;
		if (null != loadedMsgs)
			loadedMsgs.clear();
		if(null!=recordsMsg){
			recordsMsg.clear();
		}	
		groupRecordsAdapter.notifyDataSetChanged();
		requestData();
	}

	private void onLoad() {
		if (refreshOrLoad)
			return;
		refreshOrLoad = true;
		page++;
		requestData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent replaces the stored intent, so onParseIntent reads the new extras rather than
		// those from launch.
		setIntent(intent);
		onParseIntent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		groupRecordsAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	private void onParseIntent() {
		// Only the presence of the extra matters, not its value.
		if (getIntent().hasExtra(REFRESH_RECORDS))
			onRefresh();
	}

	void initTitle() {
		setTitle(getString(R.string.empty));
		setToolbarTitle(getString(R.string.records_message));
	}

	void findViews() {
		listView = (EWXListView) findViewById(R.id.group_msg_list);
		listView.setAdapter(groupRecordsAdapter);
	}

	void requestData() {
		// Each of RecordMsgsActionListener's three callbacks ends in onComplete, which is what
		// clears refreshOrLoad again.
		HttpCommonServerSdk.qryGroupSendMsg(GroupRecordsActivity.this, page, MyConst.PAGE_SIZE, new RecordMsgsActionListener());
	}

	@Override
	protected void footViewClick() {
		// A new group send needs at least one class; a missing or empty class list shows a toast
		// instead of opening the picker.
		List<TeacherInfo> teacherInfoList = EwxCache.getAccount().getSchoolSimpleInfo().getTeacherClassInfos();
		if (teacherInfoList == null || teacherInfoList.size() == 0) {
			Util.showToast(this, getString(R.string.empty_class));
		} else {
			CommentsSelectActivity.start(this, CommentsSelectActivity.FROM_GROUPSEND);
		}
	}

	class RecordMsgsActionListener implements ActionListener<List<GroupSendMsg>> {
		@Override
		public void OK(List<GroupSendMsg> obj) {

			updateLoadingView(1);

			// A null or empty page changes neither list, but onComplete still runs.
			if (null != obj && obj.size() != 0) {
				loadedMsgs.addAll(obj);
				// The whole of loadedMsgs is regrouped because a new page can add messages to a date
				// group already shown.
				recordsMsg.clear();
				recordsMsg.addAll(makeRecordMsgsList(loadedMsgs));
			}
			onComplete();
		}

		// A failed page is asked for again by the next load.
		@Override
		public void ERROR(int code, String message) {
			// Example: after pages 1 and 2, a pull-up sets page to 3; if that request fails, page
			// drops back to 2. The max keeps a failed first page at 1.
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

	/**
	 * Groups messages by the formatted send-time string, so messages with equal strings share one
	 * group, kept in their order within obj.
	 */
	public List<RecordsMsgsList> makeRecordMsgsList(List<GroupSendMsg> obj) {
		List<RecordsMsgsList> list = new ArrayList<GroupRecordsActivity.RecordsMsgsList>();
		// newest date first
		TreeMap<String, List<GroupSendMsg>> map = new TreeMap<String, List<GroupSendMsg>>(new Comparator<String>() {
			public int compare(String o1, String o2) {
				// Swapping the operands sorts keys by descending string value.
				return o2.compareTo(o1);
			}
		});
		for (GroupSendMsg msg : obj) {
			String key = com.android.http.sdk.util.Util.DateToString(new Date(msg.getSendTime()), 0);

			// If the key is new, a fresh list is started; otherwise the message is appended to the
			// existing group, and put just stores that same list again.
			List<GroupSendMsg> li = map.get(key);

			if (li == null) {
				li = new ArrayList<GroupSendMsg>();
			}

			li.add(msg);
			map.put(key, li);
		}

		for (String key : map.keySet()) {
			list.add(new RecordsMsgsList(key, map.get(key)));
		}

		return list;
	}

	/**
	 * One date group: key is the formatted string from makeRecordMsgsList, and list holds that
	 * group's messages in loaded order.
	 */
	public class RecordsMsgsList implements Serializable {

		private String key;
		private List<GroupSendMsg> list;

		public RecordsMsgsList() {
		}

		public RecordsMsgsList(String key, List<GroupSendMsg> list) {

			this.key = key;
			this.list = list;
		}

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public List<GroupSendMsg> getList() {
			return list;
		}

		public void setList(List<GroupSendMsg> list) {
			this.list = list;
		}

	}
}
