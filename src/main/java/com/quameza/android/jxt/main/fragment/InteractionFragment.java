/*
 * Builds the teacher's interaction home screen: a looping banner carousel above a grid of feature
 * modules. onCreate reads the modules stored for the current user and starts an asynchronous
 * banner request. BannerAction pads the banner list with a copy at each end, PagerChangeListener
 * jumps off those copies to the matching real page, and the action runnable advances the pager
 * every BANNER_CHANGE_TIME milliseconds. A grid tap opens the module's screen for result, using
 * the module value as the request code. When the fragment is shown again, qryMaxId compares the
 * server's newest ids with stored ones to mark modules with new content, and a returning screen
 * clears its module's mark.
 */
package com.quameza.android.jxt.main.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.android.http.sdk.HttpCommonServerSdk;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.Banner;
import com.android.http.sdk.bean.InteractionModule;
import com.android.http.sdk.bean.QryMsgMaxId;
import com.android.http.sdk.bean.TeacherInfo;
import com.android.http.sdk.util.DESUtil;
import com.google.gson.Gson;
import com.quameza.android.jxt.EwxCache;
import com.quameza.android.jxt.announce.activity.AnnounceActivity;
import com.quameza.android.jxt.attendance.activity.AttendanceActivity;
import com.quameza.android.jxt.attendance.activity.TClockInActivity;
import com.quameza.android.jxt.attendance.view.NoScrollGridView;
import com.quameza.android.jxt.comments.activity.CommentsMainActivity;
import com.quameza.android.jxt.comments.constant.WebViewObj;
import com.quameza.android.jxt.common.fragment.BaseFragment;
import com.quameza.android.jxt.common.util.Util;
import com.quameza.android.jxt.course.activity.CourseActivity;
import com.quameza.android.jxt.dynamic.activity.DynamicActivity;
import com.quameza.android.jxt.group.activity.GroupRecordsActivity;
import com.quameza.android.jxt.group.sms.GroupSmsSendActivity;
import com.quameza.android.jxt.homework.activity.HomeworkActivity;
import com.quameza.android.jxt.main.activity.MainActivity;
import com.quameza.android.jxt.main.activity.WebViewActivity;
import com.quameza.android.jxt.main.adapter.InteractionAdapter;
import com.quameza.android.jxt.main.adapter.ViewPagerAdapter;
import com.quameza.android.jxt.main.util.BannerOnClickListener;
import com.quameza.android.jxt.moral.MoralInputActivity;
import com.quameza.android.jxt.schoolbus.activity.SchoolBusActivity;
import com.quameza.android.jxt.teacher.R;
import com.quameza.android.jxt.team.activity.TeamListActivity;
import com.quameza.android.jxt.vistor.VistorRecordActivity;

import db.ConfigDao;
import db.ModulesDao;
import db.table.ConfigTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import shared.local.data.SharedStatic;

/**
 * 校园交互页面
 */
@SuppressLint("ValidFragment")
public class InteractionFragment extends BaseFragment {

    //Header
    private HashMap<Integer, View> views;

    /**
     * Holds one indicator dot per real banner; the padding copies get no dot.
     */
    private ViewGroup vgPoints;

    private ViewPager vpPager;

    private ViewPagerAdapter pagerAdapter;

    /**
     * After a successful load with n > 1 banners this holds n + 2 entries: the last banner, all n
     * banners, then the first banner.
     */
    private List<Banner> banners = null;

    public static final int BANNER_CHANGE_TIME = 3000;

    private NoScrollGridView gridView = null;

    /**
     * Grid positions match list indexes, because InteractionAdapter is built from this list.
     */
    private List<InteractionModule> mList = null;

    private InteractionAdapter mAdapter = null;

    /**
     * Static, so it is captured on the first layout of any instance and kept for later instances.
     */
    private static Rect ViewPagerRect;

    /**
     * Static and reassigned in every onCreate; qryMaxId reads it, so onCreate must have run before
     * that.
     */
    private static ConfigDao configDao;


    public InteractionFragment() {
    }

    public InteractionFragment(MainActivity mainActivity) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configDao = ConfigDao.getInstance(getActivity());
        mList = ModulesDao.getInstance(getActivity()).getModules(EwxCache.getUserId());
        banners = new ArrayList<Banner>();
        // The response arrives later in BannerAction, whose posted work uses pagerAdapter and
        // vgPoints from onCreateView.
        requestBanner();
    }

    void requestBanner() {
        HttpCommonServerSdk.qryBanners(getActivity(), new BannerAction<List<Banner>>());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_interaction_lay, null);
        // initView must come first because setListener uses vpPager and the views map that
        // initView creates.
        initView(view);
        setListener();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    void setListener() {
        vpPager.setOnPageChangeListener(new PagerChangeListener());
        // The pager adapter gets the same views map instance that initView created.
        pagerAdapter = new ViewPagerAdapter(getActivity(), views, new BannerClick());
        vpPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only called when visibility changes through show or hide, so the first display does not
        // query the newest ids here.
        if (!hidden) {
            qryMaxId();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Request codes are the module values passed by GridClick, so a returning screen clears
        // the mark on its own module.
        if(requestCode>0){
            updateNewPoint(requestCode,0);
        }
    }

    void initView(View view) {
        views = new HashMap<Integer, View>();
        gridView = (NoScrollGridView) view.findViewById(R.id.grid_live);
        gridView.setFocusable(false);
        vpPager = (ViewPager) view.findViewById(R.id.interaction_header_pager);
        vgPoints = (ViewGroup) view.findViewById(R.id.interaction_header_points);
        mAdapter = new InteractionAdapter(getActivity(), mList);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new GridClick());

        ViewTreeObserver observer = vpPager.getViewTreeObserver();

        // The listener stays registered and runs on every layout pass, but only the first pass
        // fills the static rect.
        ViewTreeObserver.OnGlobalLayoutListener global = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (ViewPagerRect == null) {
                    ViewPagerRect = new Rect();
                    vpPager.getGlobalVisibleRect(ViewPagerRect);
                }
            }
        };
        observer.addOnGlobalLayoutListener(global);

    }

    void initBannerView() {
        if (banners.size() != 0) {
            vgPoints.removeAllViews();
            // Adds banners.size() - 2 dots, one per real banner: 3 banners padded to 5 give 3
            // dots. With a single unpadded banner the bound is -1 and no dots are added.
            for (int i = 0; i < banners.size() - 2; i++) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.banner_grid_item, null);
                vgPoints.addView(view);
            }
            // Page 0 is the copy of the last banner, so page 1 is the first real one.
            vpPager.setCurrentItem(1);
            setViewPoint();
            pagerAdapter.notifyDataSetChanged();
            startScroll();
        }
    }

    private class GridClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Module values pick the target screen; cases that return early open nothing through
            // the shared intent below.
            InteractionModule module = mList.get(position);
            Class c = null;
            switch (module.getModuleValue()) {
                case 1:
                    // The team list is opened through its own start method and returns, so it is
                    // not started for result.
                    TeamListActivity.start(getActivity(), 131074);
                    return;
                case 2:
                    c = HomeworkActivity.class;
                    break;
                case 3:
                    c = CourseActivity.class;
                    break;
                case 4:
                    // Attendance only opens when the account has at least one teaching class;
                    // otherwise a toast is shown.
                    List<TeacherInfo> teacherInfos = EwxCache.getAccount().getSchoolSimpleInfo().getTeacherClassInfos();
                    if (teacherInfos != null && teacherInfos.size() > 0) {
                        c = AttendanceActivity.class;
                    } else {
                        Util.showToast(getActivity(), "您的账户未设置任课班级");
                        return;
                    }
                    break;
                case 5:
                    c = CommentsMainActivity.class;
                    break;
                case 6:
                    c = AnnounceActivity.class;
                    break;
                case 7:
                    c = SchoolBusActivity.class;
                    break;
                case 8:
                    return;
                case 9:
                    c = DynamicActivity.class;
                    break;
                case 10:
                    c = GroupRecordsActivity.class;
                    break;
                case 16:
                    c = MoralInputActivity.class;
                    break;
                case 15:
                    c = TClockInActivity.class;
                    break;
                case 11:
                    return;
                case 17:
                    c = VistorRecordActivity.class;
                    break;
                case 18:
                    c = VistorRecordActivity.class;
                    break;
                case 19:
                    c=GroupSmsSendActivity.class;
                    break;
                default:
                    // Any unlisted value opens a web page only when the module type is 1; other
                    // types do nothing.
                    if (module.getModuleType() == 1) {
                        WebViewObj obj = new WebViewObj();
                        obj.setChangeTitle(false);
                        obj.setTitle(module.getModuleName());
                        // The login entity is serialised to JSON with Gson and encrypted with
                        // DESUtil before being appended to the URL.
                        String urldata = DESUtil.encrypt(new String(new Gson().toJson(SharedStatic.getLoginEty())), "DES_KEY_PLACEHOLDER");
                        if (module.getLinkUrl().indexOf("?") > 0) {
                            obj.setUrl(module.getLinkUrl() + "&data=" + urldata + "&timestamp=" + System.currentTimeMillis());
                        } else {
                            obj.setUrl(module.getLinkUrl() + "?data=" + urldata + "&timestamp=" + System.currentTimeMillis());
                        }

                        WebViewActivity.start(getActivity(), obj);
                        return;
                    }
                    return;
            }
            // Every case that reaches here has assigned c.
            Intent intent = new Intent(getActivity(), c);
            // The module value doubles as the request code that onActivityResult uses.
            startActivityForResult(intent, module.getModuleValue());
        }
    }

    private class PagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int i) {
            int pageIndex = i;
            // With 3 banners padded to 5 pages, selecting page 0 (copy of the third) jumps to page
            // 3, and selecting page 4 (copy of the first) jumps to page 1.
            if (i == 0) {
                pageIndex = banners.size() - 2;
            } else if (i == banners.size() - 1) {
                pageIndex = 1;
            }
            if (i != pageIndex) {
                // Passing false jumps without animation, so the swap from copy to real page is not
                // visible.
                vpPager.setCurrentItem(pageIndex, false);
            }
            setViewPoint();
            // Restarting the timer after each selection keeps auto-advance running and gives a
            // manual swipe a full interval before the next move.
            startScroll();
        }
    }

    private void setViewPoint() {
        for (int i = 0; i < vgPoints.getChildCount(); i++) {
            ImageView img = (ImageView) vgPoints.getChildAt(i).findViewById(R.id.banner_grid_item_image);
            // Dot i belongs to page i + 1 because of the leading copy; page 2 lights dot 1.
            if (i == vpPager.getCurrentItem() - 1) {
                img.setBackgroundResource(R.drawable.banner_grid_cur);
                continue;
            }
            img.setBackgroundResource(R.drawable.banner_grid);
        }
    }

    private class BannerClick implements BannerOnClickListener {
        @Override
        public void click(Banner info) {
            clickBanner(info);
        }
    }

    private void clickBanner(Banner info) {
        // Banners without an HTML URL do nothing when tapped.
        if (!Util.isEmpty(info.getHtmlUrl())) {
            WebViewObj obj = new WebViewObj();
            obj.setChangeTitle(false);
            obj.setTitle(info.getTitle());
            obj.setUrl(info.getHtmlUrl());
            WebViewActivity.start(getActivity(), obj);
        }
    }

    private boolean haveClass() {
        List<TeacherInfo> teacherInfoList = EwxCache.getAccount().getSchoolSimpleInfo().getTeacherClassInfos();
        if (teacherInfoList == null || teacherInfoList.size() == 0) {
            return false;
        }
        return true;
    }

    class BannerAction<T> implements ActionListener<T> {
        @Override
        public void OK(Object obj) {
            // With 3 loaded banners A, B, C the list becomes C, A, B, C, A; with 0 or 1 banners
            // the loaded list is used as is.
            final List<Banner> loaded = (List<Banner>) obj;
            banners.clear();
            if (loaded.size() <= 1) {
                banners = loaded;
            } else {
                banners.add(loaded.get(loaded.size() - 1));
                banners.addAll(loaded);
                banners.add(loaded.get(0));
            }

            // View updates are handed to getHandler(), and an empty result leaves the pager
            // untouched.
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (banners.size() > 0) {
                        pagerAdapter.setData(banners);
                        initBannerView();
                    }
                }
            });
        }

        @Override
        public void ERROR(int code, String message) {
            // Server and network errors only show a toast; the previous banners stay in place.
            Util.showToast(getActivity(), message);
        }

        @Override
        public void HTTPERROR(int statusCode) {
            Util.showToast(getActivity(), "网络出错");
        }
    }

    /**
     * Moves one page forward and wraps to 0 past the end; it does not reschedule itself, because
     * onPageSelected calls startScroll again.
     */
    Runnable action = new Runnable() {
        @Override
        public void run() {
            int currentItem = vpPager.getCurrentItem();
            currentItem++;
            if (currentItem >= pagerAdapter.getCount()) {
                currentItem = 0;
            }
            vpPager.setCurrentItem(currentItem);
        }
    };

    private void startScroll() {
        if (banners.size() > 1) {
            // Removing the pending callback first keeps at most one advance queued.
            vpPager.removeCallbacks(action);
            vpPager.postDelayed(action, BANNER_CHANGE_TIME);
        }
    }


    /**
     * Tags the first module whose value matches: 1 marks new content, 0 clears it. The grid is
     * refreshed even when no module matches.
     */
    void updateNewPoint(int module, int tag) {
        for (int i = 0; i < mList.size(); i++) {
            if (module == mList.get(i).getModuleValue()) {
                mList.get(i).setTag(tag);
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void qryMaxId() {
        if (getActivity() != null) {
            HttpCommonServerSdk.qryMsgMaxId(getActivity(), new ActionListener<QryMsgMaxId>() {
                @Override
                public void OK(QryMsgMaxId obj) {
                    // Stored ids are read per user; a missing value counts as "0", and a
                    // non-numeric one skips that category.
                    HashMap<String, String> map = configDao.getConfigs(EwxCache.getUserId());
                    if (obj.getHomeWorkId() > 0) {
                        String homeWorkId_s = map.get(ConfigTable.Config.homeWorkId.getValue());
                        if (Util.isEmpty(homeWorkId_s)) {
                            homeWorkId_s = "0";
                        }
                        if (Util.isNotEmpty(homeWorkId_s) && Util.isNumeric(homeWorkId_s)) {
                            // For example, a server homework id of 120 against a stored "100"
                            // marks module 2.
                            if (obj.getHomeWorkId() > Long.parseLong(homeWorkId_s)) {
                                updateNewPoint(2, 1);
                            }
                        }
                    }

                    // The other categories follow the same rule: comments mark 5, notices 6, exam
                    // scores 8, dynamics 9 and visitors 18.
                    if (obj.getCommentId() > 0) {
                        String commentId_s = map.get(ConfigTable.Config.commentId.getValue());
                        if (Util.isEmpty(commentId_s)) {
                            commentId_s = "0";
                        }
                        if (Util.isNotEmpty(commentId_s) && Util.isNumeric(commentId_s)) {
                            if (obj.getCommentId() > Long.parseLong(commentId_s)) {
                                updateNewPoint(5, 1);
                            }
                        }
                    }

                    if (obj.getNoticeId() > 0) {
                        String noticeId_s = map.get(ConfigTable.Config.noticeId.getValue());
                        if (Util.isEmpty(noticeId_s)) {
                            noticeId_s = "0";
                        }
                        if (Util.isNotEmpty(noticeId_s) && Util.isNumeric(noticeId_s)) {
                            if (obj.getNoticeId() > Long.parseLong(noticeId_s)) {
                                updateNewPoint(6, 1);
                            }
                        }
                    }

                    if (obj.getExamScoreId() > 0) {
                        String examScoreId_s = map.get(ConfigTable.Config.examScoreId.getValue());
                        if (Util.isEmpty(examScoreId_s)) {
                            examScoreId_s = "0";
                        }
                        if (Util.isNotEmpty(examScoreId_s) && Util.isNumeric(examScoreId_s)) {
                            if (obj.getExamScoreId() > Long.parseLong(examScoreId_s)) {
                                updateNewPoint(8, 1);
                            }
                        }
                    }

                    if (obj.getDynamicId() > 0) {
                        String dynamicId_s = map.get(ConfigTable.Config.dynamicId.getValue());
                        if (Util.isEmpty(dynamicId_s)) {
                            dynamicId_s = "0";
                        }
                        if (Util.isNotEmpty(dynamicId_s) && Util.isNumeric(dynamicId_s)) {
                            if (obj.getDynamicId()> Long.parseLong(dynamicId_s)) {
                                updateNewPoint(9, 1);
                            }
                        }
                    }

                    if (obj.getVistorId() > 0) {
                        String vistorId_s = map.get(ConfigTable.Config.vistorId.getValue());
                        if (Util.isEmpty(vistorId_s)) {
                            vistorId_s = "0";
                        }
                        if (Util.isNotEmpty(vistorId_s) && Util.isNumeric(vistorId_s)) {
                            if (obj.getVistorId()> Long.parseLong(vistorId_s)) {
                                updateNewPoint(18, 1);
                            }
                        }
                    }

                }

                // Failures are ignored, so the marks keep their current state.
                @Override
                public void ERROR(int code, String message) {

                }

                @Override
                public void HTTPERROR(int statusCode) {

                }

            });
        }
    }
}
