/*
 * Lists the teacher's sent comments, loaded page by page from the server and grouped into day
 * sections. tempList collects every comment loaded so far. After each non-empty page,
 * commentsLists is rebuilt from all of tempList, and the adapter that holds that same list
 * instance is notified. Pull-down refreshes from page 1 after clearing both lists; pull-up asks
 * for the next page. A relaunch carrying the REFRESH_COMMENT extra, such as the one
 * CommentEditActivity sends after posting, also refreshes through onNewIntent. The foot view opens
 * student selection for a new comment, but only when the account has classes.
 */
package com.quameza.android.jxt.comments.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.android.http.sdk.HttpSchoolServerSdk;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.Comment;
import com.android.http.sdk.bean.TeacherInfo;
import com.android.http.sdk.util.Util;
import com.quameza.android.jxt.EwxCache;
import com.quameza.android.jxt.JxtApplication;
import com.quameza.android.jxt.comments.adapter.CommentsMainAdapter;
import com.quameza.android.jxt.common.activity.ModuleActivity;
import com.quameza.android.jxt.common.ui.listview.EWXListView;
import com.quameza.android.jxt.common.ui.listview.PullToRefreshBase;
import com.quameza.android.jxt.main.consts.MyConst;
import com.quameza.android.jxt.teacher.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

public class CommentsMainActivity extends ModuleActivity {
    /**
     * Only the key's presence triggers a refresh; its value is ignored.
     */
    public static final String REFRESH_COMMENT = "comment";
    private EWXListView listView;
    private CommentsMainAdapter sectionedAdapter;
    /**
     * Raw comments from every page loaded since the last refresh, in arrival order. It is the
     * source for grouping and the empty check.
     */
    private List<Comment> tempList;
    /**
     * The adapter keeps this very instance, so it is cleared and refilled in place, never
     * replaced.
     */
    private List<CommentsList> commentsLists;
    /**
     * One-based page number sent to qryComments.
     */
    private int page =1;

    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, CommentsMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    protected View getSubView() {
        return getLayoutInflater().inflate(R.layout.activity_comments_main_lay, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JxtApplication.getInstance().addActivity(this);
        initTitle();
        tempList = new ArrayList<>();
        commentsLists = new ArrayList<>();
        listView = (EWXListView)findViewById(R.id.comments_list);
        initListView();
        sectionedAdapter = new CommentsMainAdapter(commentsLists);
        listView.setAdapter(sectionedAdapter);
        // Initial load of page 1.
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

    private void onComplete() {
        // Shows the foot view, ends the pull animation, and refreshes the list and empty state.
        setFootViewVisibility(true);
        setFootViewTitle(R.string.comments);
        listView.onRefreshComplete();
        notifyDataSetChanged();
    }

    private void onRefresh() {
        page = 1;
        if (tempList !=null)
            tempList.clear();
        if (commentsLists != null )
            commentsLists.clear();
        requestData();
    }

    private void onLoad() {
        // Incremented before the request. ERROR steps it back if that page fails.
        page++;
        requestData();
    }

    private void notifyDataSetChanged() {
        sectionedAdapter.notifyDataSetChanged();
        setEmptyVisibility(tempList.isEmpty());
        if (tempList.isEmpty()) {
            setEmptyHint("还没有任何点评记录,快去点评吧!");
        }
    }

    void initTitle(){
        setTitle(R.string.empty);
        setToolbarTitle(getString(R.string.comments_title));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the current data without reloading it.
        sectionedAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets onParseIntent read the new extras instead of the
        // original launch intent.
        setIntent(intent);
        onParseIntent();
    }

    private void onParseIntent() {
        if (getIntent().hasExtra(REFRESH_COMMENT)) {
            onRefresh();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK to the caller.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    void changeReplyComments() {
        CommentsSelectActivity.start(CommentsMainActivity.this, null,CommentsSelectActivity.FROM_COMMENT);
    }

    void requestData(){
        HttpSchoolServerSdk.qryComments(this,page,MyConst.PAGE_SIZE, new ActionListener<List<Comment>>() {
            @Override
            public void OK(List<Comment> obj) {
                updateLoadingView(1);
                // An empty or null page changes no data, and page keeps its incremented value.
                if (obj != null && !obj.isEmpty()){
                    tempList.addAll(obj);
                    commentsLists.clear();
                    // Regrouping all of tempList, not just the new page, keeps a day that spans
                    // two pages in one section.
                    commentsLists.addAll(makeCommentList(tempList));
                }
                onComplete();
            }
            @Override
            public void ERROR(int code, String message) {
                // onComplete runs before the loading view is set to -1. A failed later page
                // leaves the rows shown instead, and the next pull asks for it again.
                onComplete();
                if (page > 1) {
                    page--;
                } else {
                    updateLoadingView(-1);
                }
            }

            @Override
            public void HTTPERROR(int statusCode) {
                // HTTP failures take the same path as ERROR, including the page rollback.
                ERROR(statusCode, null);
            }
        });
    }

    // Groups comments by creation day, newest day first
    private List<CommentsList> makeCommentList(List<Comment> comments) {
        List<CommentsList> list = new ArrayList<>();
        // The comparator reverses natural String order. So newest-first holds only as far as the
        // day strings sort lexically by date.
        TreeMap<String,List<Comment>> map = new TreeMap<String, List<Comment>>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o2.compareTo(o1);
            }
        });
        // Within a day, comments keep their order in the input list.
        for (Comment c : comments) {
            // The key is the comment's creation time, formatted as a day string by the SDK's
            // DateToString with style 0.
            String key = Util.DateToString(new Date(c.getCreateTime()),0);
            List<Comment> li = map.get(key);
            if (li == null){
                li = new ArrayList<>();
            }
            li.add(c);
            map.put(key, li);
        }
        for (String key : map.keySet()) {
            list.add(new CommentsList(key,map.get(key)));
        }
        return list;
    }

    @Override
    protected void footViewClick(){
        List<TeacherInfo> teacherInfoList = EwxCache.getAccount().getSchoolSimpleInfo().getTeacherClassInfos();
        // Without any teacher classes, a toast is shown and selection does not open.
        if (teacherInfoList == null || teacherInfoList.size() == 0) {
            com.quameza.android.jxt.common.util.Util.showToast(this, getString(R.string.empty_class));
            return;
        }
        changeReplyComments();
    }
    /**
     * One day section: the day key plus that day's comments, consumed by CommentsMainAdapter.
     */
    public class CommentsList implements Serializable {
        private static final long serialVersionUID = -7045163788036643072L;
        private String key;
        private List<Comment> list;

        public CommentsList(String key, List<Comment> list) {
            this.key = key;
            this.list = list;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public List<Comment> getList() {
            return list;
        }

        public void setList(List<Comment> list) {
            this.list = list;
        }
    }

}
