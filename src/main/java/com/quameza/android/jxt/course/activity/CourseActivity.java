/*
 * Shows a class's weekly timetable as two side-by-side lists: a left column of period pictures and
 * a right grid of weekday cells. On creation it binds the views, attaches adapters to two empty
 * backing lists, then asks the school server for the courses of the first class in the cached
 * account's teacher class list. Course entries from the reply are merged into one row per period
 * serial number. Schedule entries then add times and sort the rows into morning, midday rest,
 * afternoon, after school and evening, and both lists are filled in that order and resized.
 */
package com.quameza.android.jxt.course.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.http.sdk.HttpSchoolServerSdk;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.ClassCourse;
import com.android.http.sdk.bean.QryClassCourse;
import com.android.http.sdk.bean.Schedule;
import com.android.http.sdk.bean.TeacherInfo;
import com.quameza.android.jxt.EwxCache;
import com.quameza.android.jxt.JxtApplication;
import com.quameza.android.jxt.common.activity.ModuleActivity;
import com.quameza.android.jxt.common.util.Util;
import com.quameza.android.jxt.course.adapter.LeftLessonAdapter;
import com.quameza.android.jxt.course.adapter.RightLessonAdapter;
import com.quameza.android.jxt.course.model.RightModel;
import com.quameza.android.jxt.course.view.SyncHorizontalScrollView;
import com.quameza.android.jxt.teacher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class CourseActivity extends ModuleActivity{
    /**
     * 课程图片
     */
    private static int[] ids=new int[]{R.drawable.one,R.drawable.two,R.drawable.three,R.drawable.four,R.drawable.five,R.drawable.six,R.drawable.seven,R.drawable.eight,
		 								R.drawable.nine,R.drawable.ten,R.drawable.eleven,R.drawable.twelve};
    
    /**
     * Header and body horizontal scrollers; setView links each one to the other.
     */
    private SyncHorizontalScrollView titleHorsv;
    private SyncHorizontalScrollView contentHorsv;
    
    private ListView leftListView;
    private ListView rightListView;
    private LinearLayout leftContainerView;
    private LinearLayout rightContainerView;
    
    /**
     * leftList and rightList grow together: row j shows picture leftList.get(j) beside
     * rightList.get(j). The adapters are built on these lists, DoData adds to them, and the
     * success callback then notifies both adapters.
     */
    private LeftLessonAdapter myleftAdapter;
    private List<Integer> leftList;
    private RightLessonAdapter myRightAdapter;
    private List<RightModel> rightList;
    
    
    @Override
	protected View getSubView() {
    	return getLayoutInflater().inflate(R.layout.activity_course_lay, null);
    }
    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JxtApplication.getInstance().addActivity(this);
        intiView();
        setView();
        initData();
    }
    
    void initData() {
        List<TeacherInfo> infos = EwxCache.getAccount().getSchoolSimpleInfo()
                .getTeacherClassInfos();
        // With no classes (null or empty list) no request is made and the empty-class hint is
        // shown instead.
        if(infos == null || infos.size() == 0){
        	updateLoadingView(-1);
        	setEmptyVisibility(true);
        	setEmptyHint(getString(R.string.empty_class));
        	return;
        }
        
        long gradeId = infos.get(0).getGradeId();
        long classId = infos.get(0).getClassId();
        // On success the rows are built before the adapters are notified. Both failure callbacks
        // show the same no-courses hint, and ERROR also toasts the server's message.
        HttpSchoolServerSdk.qryClassCourse(this, gradeId, classId, new ActionListener<QryClassCourse>() {
			@Override
			public void OK(QryClassCourse obj) {
				updateLoadingView(1);
				DoData(obj);
				myleftAdapter.notifyDataSetChanged();
				myRightAdapter.notifyDataSetChanged();
			}
			@Override
			public void ERROR(int code, String message) {
				Util.showToast(CourseActivity.this, message);
				updateLoadingView(-1);
				setEmptyVisibility(true);
				setEmptyHint("本周没有任何课!");
			}
			@Override
			public void HTTPERROR(int statusCode) {
				updateLoadingView(-1);
				setEmptyVisibility(true);
				setEmptyHint("本周没有任何课!");
			}
		});
    }
    

    private void intiView() {
		setToolbarTitle(getString(R.string.courses_title));

        leftContainerView = (LinearLayout) findViewById(R.id.left_container);
        leftListView = (ListView) findViewById(R.id.left_container_listview);
        rightContainerView = (LinearLayout) findViewById(R.id.right_container);
        rightListView = (ListView) findViewById(R.id.right_container_listview);
        
        titleHorsv = (SyncHorizontalScrollView) findViewById(R.id.title_horsv);
        contentHorsv = (SyncHorizontalScrollView) findViewById(R.id.content_horsv);
    }

    private void setView() {
    	// The two scroll views are linked to each other in both directions.
    	titleHorsv.setScrollView(contentHorsv);
        contentHorsv.setScrollView(titleHorsv);
    	
    	leftList = new ArrayList<>();
    	myleftAdapter = new LeftLessonAdapter(this, leftList);
        leftListView.setAdapter(myleftAdapter);
        // The lists are still empty here, so each height is set to 0; DoData measures again once
        // rows exist.
        setListViewHeightBasedOnChildren(leftListView);
        
        rightList = new ArrayList<>();
        myRightAdapter = new RightLessonAdapter(this, rightList);
        rightListView.setAdapter(myRightAdapter);
        setListViewHeightBasedOnChildren(rightListView);
    }
    
    /**
     * Works in two passes. Course entries build one row per serial number, then schedule entries
     * attach times and put each row in a period group. A schedule whose serial has no course still
     * gets a row, created empty by DoBase, so free periods show with their times. Course entries
     * whose serial matches no schedule are never shown.
     */
    private void DoData(QryClassCourse obj){
        /** 把一周数据 平凑成  map[序号,{Week1...Week7}]  **/
        HashMap<Integer, RightModel> map = new HashMap<>();
        // TreeMaps keep each group sorted by ascending serial number, whatever order the server
        // sends them in.
        TreeMap<Integer, RightModel> sw_map = new TreeMap<Integer, RightModel>();//上午节次
        TreeMap<Integer, RightModel> xw_map = new TreeMap<Integer, RightModel>();//下午节次
        TreeMap<Integer, RightModel> ws_map = new TreeMap<Integer, RightModel>();//晚上节次
        // Only one midday-rest row and one after-school row are kept; a later schedule of the same
        // type replaces the earlier one.
        RightModel wx = null;//午休
        RightModel fx = null;//放学
        for(ClassCourse c:obj.getClasscourses()){
            // map.get returns null the first time a serial number appears, and DoWeek then creates
            // the row. Later courses with the same serial fill other weekday cells of that same
            // row.
            RightModel r = map.get(c.getSerialNo());
            map.put(c.getSerialNo(), DoWeek(c,r));
        }
        /** 按时段分组节次 **/
        for(Schedule s:obj.getSchedules()){
            // Time types other than 1 to 5 match no case, so those periods are not shown.
            switch(s.getTimeType()){
            case 1://上午
                sw_map.put(s.getSerialNo(), DoBase(s, map.get(s.getSerialNo())));
                break;
            case 2://下午
                xw_map.put(s.getSerialNo(), DoBase(s, map.get(s.getSerialNo())));
                break;
            case 3://晚上
                ws_map.put(s.getSerialNo(), DoBase(s, map.get(s.getSerialNo())));
                break;
            case 4://午休
                wx = DoBase(s, map.get(s.getSerialNo()));
                break;
            case 5://放学
                fx = DoBase(s, map.get(s.getSerialNo()));
                break;
            }
        }
        // The counter i is shared by the morning, afternoon and evening loops, so period pictures
        // are numbered in display order. The midday-rest and after-school rows use their own
        // pictures and do not advance i. For example, 4 morning, 4 afternoon and 2 evening periods
        // use ids[0] to ids[9]. Regular periods past the twelfth get no picture (0).
        int i=0;
        /** 上午 节次图片按顺序编号，与后台序号无关 **/
        for(RightModel r:sw_map.values()){
           leftList.add(i < ids.length ? ids[i] : 0);
           rightList.add(r);
           i++;
        }
        //午休
        if(wx != null){
           leftList.add(R.drawable.midday_rest);
           rightList.add(wx);
        }
        /** 下午 **/
        for(RightModel r:xw_map.values()){
           leftList.add(i < ids.length ? ids[i] : 0);
           rightList.add(r);
           i++;
        }
        //放学
        if(fx != null){
           leftList.add(R.drawable.after_school);
           rightList.add(fx);
        }
        for(RightModel r:ws_map.values()){
            leftList.add(i < ids.length ? ids[i] : 0);
            rightList.add(r);
            i++;
        }
        // Debug dump to standard output of the group sizes and of every row, with newlines
        // replaced by "|".
        System.out.println("--sw["+sw_map.size()+"]--xw["+xw_map.size()+"]--ws["+ws_map.size()+"]-----");
        System.out.println("---left["+leftList.size()+"]---right["+rightList.size()+"]---------");
        for(int j=0;j<leftList.size();j++){
            RightModel r = rightList.get(j);
            System.out.println((""+leftList.get(j)+
                    " "+r.getTimeType()+" s:"+r.getStartTime()+
                    " e:"+r.getEndTime()+
                    " 1:"+r.getText1()+
                    " 2:"+r.getText2()+
                    " 3:"+r.getText3()+
                    " 4:"+r.getText4()+
                    " 5:"+r.getText5()+
                    " 6:"+r.getText6()+
                    " 7:"+r.getText7()).replaceAll("\n", "|"));
        }
        // Heights are recomputed now that rows exist; the caller notifies the adapters afterwards.
        setListViewHeightBasedOnChildren(leftListView);
        setListViewHeightBasedOnChildren(rightListView);
    }

    /**
     * 公共部分
     * @param s
     * @param r
     * @return
     */
    private RightModel DoBase(Schedule s,RightModel r){
        if(r == null){
            r = new RightModel();
        }
        r.setTimeType(s.getTimeType());
        r.setStartTime(s.getStartTime());
        r.setEndTime(s.getEndTime());
        return r;
    }
    /**
     * get = null时 new 出新对象
     * @param c
     * @param r
     * @return
     */
    private RightModel DoWeek(ClassCourse c,RightModel r){
        if(r == null){
            r = new RightModel();
        }
        String value="<b><font color=\"#2DA8E1\">"+c.getCourseName()+"</font></b><br/>"+c.getGradeName()+c.getClassName();
        switch(c.getWeekNo()){
        case 1:r.setText1(value);break;
        case 2:r.setText2(value);break;
        case 3:r.setText3(value);break;
        case 4:r.setText4(value);break;
        case 5:r.setText5(value);break;
        case 6:r.setText6(value);break;
        case 7:r.setText7(value);break;
        }
        return r;
    }
    /**
     * Fixes a list view's height at the sum of its items' measured heights plus one divider
     * between each pair of items. For example, three items of 100 px with a 2 px divider give 300
     * + 2 * 2 = 304. With no items the height is 0, and with no adapter nothing changes.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) {
            // Each item view is built fresh and measured with an unspecified size (0, 0), so it
            // takes its natural height.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }
}
