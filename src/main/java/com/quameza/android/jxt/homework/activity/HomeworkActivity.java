/*
 * Shows the teacher's assigned homework as a pull-to-refresh list that is grouped into sections by
 * creation date, fetching results from the school server one page at a time. A pull down, or an
 * intent carrying the refresh extra, resets to page 1 and clears both lists. A pull up advances to
 * the next page. Each response is appended to tempList, the flat list of every page received so
 * far, and homeWorks is rebuilt from it by makeHomeWorkList. The refreshOrLoad flag allows only
 * one request at a time, and onComplete clears it on both success and failure.
 */
package com.quameza.android.jxt.homework.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.android.http.sdk.HttpSchoolServerSdk;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.HomeWork;
import com.android.http.sdk.bean.TeacherInfo;
import com.quameza.android.jxt.EwxCache;
import com.quameza.android.jxt.JxtApplication;
import com.quameza.android.jxt.common.activity.ModuleActivity;
import com.quameza.android.jxt.common.ui.listview.EWXListView;
import com.quameza.android.jxt.common.ui.listview.PullToRefreshBase;
import com.quameza.android.jxt.common.util.Util;
import com.quameza.android.jxt.homework.adapter.HomeworkAdapter;
import com.quameza.android.jxt.main.consts.MyConst;
import com.quameza.android.jxt.teacher.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

public class HomeworkActivity extends ModuleActivity {

    /**
     * Intent extra key. When an intent carrying it reaches a running instance through onNewIntent,
     * the list reloads from page 1. Only the key's presence is checked, never its value.
     */
    public static final String REFRESH_HOMEWORK = "refresh";

    private EWXListView listView;
    private HomeworkAdapter sectionedAdapter;

    /**
     * Date sections handed to the adapter. After each successful page, the list is cleared and
     * refilled in place from tempList.
     */
    private List<HomeWorkList> homeWorks;

    /**
     * Every homework received since the last refresh, across all pages, in arrival order. Its
     * emptiness decides whether the empty hint is shown.
     */
    private List<HomeWork> tempList;
    /**
     * 1-based number of the page most recently requested.
     */
    private int page = 1;

    /**
     * True while a request is in flight. It blocks both onRefresh and onLoad until onComplete
     * resets it, so a pull during a load is ignored rather than queued.
     */
    boolean refreshOrLoad = false;

    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, HomeworkActivity.class);
        // CLEAR_TOP together with SINGLE_TOP reuses a running instance. That instance then
        // receives the intent in onNewIntent instead of onCreate.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null)
            intent.putExtras(extras);
        context.startActivity(intent);
    }

    @Override
    protected View getSubView() {
        return getLayoutInflater().inflate(R.layout.activity_homework_lay, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JxtApplication.getInstance().addActivity(this);
        initTitle();
        tempList = new ArrayList<HomeWork>();
        homeWorks = new ArrayList<HomeWorkList>();
        listView = (EWXListView) findViewById(R.id.homework_list);
        initListView();
        sectionedAdapter = new HomeworkAdapter(homeWorks);
        listView.setAdapter(sectionedAdapter);
        // Initial load. The lists and adapter must already exist, because the response callback
        // fills them.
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

    /**
     * Emptiness is checked on tempList rather than homeWorks. Both are empty together, because
     * refresh clears both and homeWorks is only rebuilt from a non-empty tempList.
     */
    private void notifyDataSetChanged() {
        sectionedAdapter.notifyDataSetChanged();
        setEmptyVisibility(tempList.isEmpty());
        if (tempList.isEmpty()) {
            setEmptyHint("\u8fd8\u6ca1\u6709\u5e03\u7f6e\u8fc7\u4efb\u4f55\u4f5c\u4e1a\uff0c\u8d76\u5feb\u53bb\u5e03\u7f6e\u4e00\u7bc7\u4f5c\u4e1a\u5427\uff01");
        }

    }

    /**
     * Shared end of every request. It stops the pull indicator, shows the footer that leads to
     * assigning homework, redraws the list and reopens the gate for the next request.
     */
    private void onComplete() {
        setFootViewVisibility(true);
        setFootViewTitle(R.string.homework_assigning);
        listView.onRefreshComplete();
        notifyDataSetChanged();
        refreshOrLoad = false;
    }

    /**
     * Ignored while a request is running. Both lists are cleared before the request, so the old
     * rows disappear at the next redraw even if page 1 then fails.
     */
    private void onRefresh() {
        if (!refreshOrLoad) {
            refreshOrLoad = true;
            page = 1;
            tempList.clear();
            homeWorks.clear();
            requestData();
        }
    }

    private void onLoad() {
        if (!refreshOrLoad) {
            refreshOrLoad = true;
            // The page number advances before the request is sent. A failed response moves it back,
            // so the next pull asks for the same page again.
            page++;
            requestData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        sectionedAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that onParseIntent reads this new intent's extras rather
        // than those of the intent that created the activity.
        setIntent(intent);
        onParseIntent();
    }

    private void onParseIntent() {
        if (getIntent().hasExtra(REFRESH_HOMEWORK)) {
            onRefresh();
        }
    }




    @Override
    public void onBackPressed() {
        // Reports RESULT_OK to a caller that started this screen for a result, then finishes.
        setResult(RESULT_OK);
        super.onBackPressed();

    }

    void initTitle() {
        setTitle(getString(R.string.empty));
        setToolbarTitle(getString(R.string.homework_record));
    }

    /**
     * Asks for MyConst.PAGE_SIZE items of the current page. HomeWorkActionListener handles the
     * reply and fills tempList and homeWorks.
     */
    void requestData() {
        HttpSchoolServerSdk.qryHomeWorks(this, page, MyConst.PAGE_SIZE, new HomeWorkActionListener());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    void changeAssigningHomework() {
        AssigningHomeworkActivity.start(this, null);
    }



    /**
     * Assigning homework needs at least one class. If the cached account's class list is null or
     * empty, a toast is shown and the assign screen is not opened.
     */
    @Override
    protected void footViewClick() {
        List<TeacherInfo> teacherInfoList = EwxCache.getAccount().getSchoolSimpleInfo().getTeacherClassInfos();

        if (teacherInfoList == null || teacherInfoList.size() == 0) {
            Util.showToast(this,getString(R.string.empty_class));
            return;
        }

        changeAssigningHomework();
    }




    /**
     * Groups homeworks by the formatted string of their creation time. The TreeMap's reversed
     * comparator sorts keys in descending string order, and items keep their input order within a
     * section. Example: items whose keys are "k1", "k2", "k1" give two sections, "k2" first with
     * one item, then "k1" with two.
     */
    public List<HomeWorkList> makeHomeWorkList(List<HomeWork> list) {
        List<HomeWorkList> arrayList = new ArrayList<HomeWorkList>();

        TreeMap<String, List<HomeWork>> map = new TreeMap<String, List<HomeWork>>(new Comparator<String>() {
            @Override
            public int compare(String s, String s2) {
                return s2.compareTo(s);
            }
        });

        for (HomeWork entity : list) {
            String key = com.android.http.sdk.util.Util.DateToString(new Date(entity.getCreatetime()), 0);
            List<HomeWork> entities = map.get(key);
            if (entities == null) {
                entities = new ArrayList<HomeWork>();
            }
            entities.add(entity);
            map.put(key, entities);
        }
        for (String key : map.keySet()) {
            arrayList.add(new HomeWorkList(key, map.get(key)));
        }


        return arrayList;
    }

    /**
     * One list section: key is the formatted creation date, and list holds the homeworks created
     * under it.
     */
    public class HomeWorkList implements Serializable {
        private String key;
        private List<HomeWork> list;

        public HomeWorkList() {
        }

        public HomeWorkList(String key, List<HomeWork> list) {
            this.key = key;
            this.list = list;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public List<HomeWork> getList() {
            return list;
        }

        public void setList(List<HomeWork> list) {
            this.list = list;
        }
    }

    /**
     * Server callback for requestData. Every outcome ends in onComplete, which clears
     * refreshOrLoad.
     */
    class HomeWorkActionListener implements ActionListener<List<HomeWork>> {

        @Override
        public void OK(List<HomeWork> data) {
            updateLoadingView(1);
            // A null or empty page adds nothing, but the list is still redrawn and the gate
            // reopened. When data arrives, sections are rebuilt from all pages, so a date that
            // spans two pages becomes one section.
            if (!(data == null || data.isEmpty())) {
                tempList.addAll(data);
                homeWorks.clear();
                homeWorks.addAll(makeHomeWorkList(tempList));
            }
            onComplete();
        }

        @Override
        public void ERROR(int error, String msg) {
            onComplete();
            // Page 1 is never decremented. Its failure calls updateLoadingView(-1) instead.
            if (page > 1) {
                page--;
            } else {
                updateLoadingView(-1);
            }
        }

        @Override
        public void HTTPERROR(int statuCode) {
            // HTTP failures take the same path as server errors, with the status code passed as
            // the error code and no message.
            ERROR(statuCode, null);
        }
    }
}
