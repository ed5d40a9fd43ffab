/*
 * Lists the teacher's classes from the cached account. When the activity is launched with
 * CLASSFROM set to the group-send value, it also appends the school's departments fetched from the
 * server. One list and one adapter hold both kinds of item. A TeacherInfo row shows grade, class
 * and course; a DepartmentEty row shows the department name. A tap returns the item to the caller
 * under EXTRA_CLASS_RESULT or EXTRA_DEPT_RESULT with RESULT_OK, then finishes.
 */
package com.quameza.android.jxt.homework.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.http.sdk.HttpUserServerSdk;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.TeacherInfo;
import com.android.http.sdk.face.userServer.bean.DepartmentEty;
import com.quameza.android.jxt.EwxCache;
import com.quameza.android.jxt.JxtApplication;
import com.quameza.android.jxt.comments.activity.CommentsSelectActivity;
import com.quameza.android.jxt.common.activity.ToolbarActivity;
import com.quameza.android.jxt.teacher.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import shared.local.data.SharedStatic;

public class ClassChooseActivity extends ToolbarActivity implements AdapterView.OnItemClickListener {
    private ListView gradeView;
    private Adapter mAdapter;
    /**
     * A raw list, so it can hold both TeacherInfo and DepartmentEty items; the adapter reads this
     * same list.
     */
    private List tList;
    /**
     * 班级选择结果
     */
    public final static String EXTRA_CLASS_RESULT = "extra_class_result";
    /**
     * 部门选择结果
     */
    public final static String EXTRA_DEPT_RESULT = "extra_department_result";
    private List<TeacherInfo> teacherInfos;

    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, ClassChooseActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.gradeandclass_lay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JxtApplication.getInstance().addActivity(this);
        initData();
        initTitle();
        initView();
    }

    void initData() {
        teacherInfos = EwxCache.getAccount().getSchoolSimpleInfo().getTeacherClassInfos();
        tList = new ArrayList<>();
        // The adapter keeps a reference to tList rather than a copy, so items added later show up
        // after notifyDataSetChanged.
        mAdapter = new Adapter<>(tList);
        // Classes are added first, so departments appended by the request come after them.
        tList.addAll(teacherInfos);
        // Without the extra, FROM_COMMENT is used and no departments are loaded.
        int classFrom = getIntent().getIntExtra("CLASSFROM", CommentsSelectActivity.FROM_COMMENT);
        // 群发时还可以选择部门
        if (classFrom == CommentsSelectActivity.FROM_GROUPSEND) {
            HttpUserServerSdk.qrySchoolDepartments(this, SharedStatic.getSchoolid(), 0, new ActionListener<List<DepartmentEty>>() {
                @Override
                public void OK(List<DepartmentEty> obj) {
                    // Departments are added to the live list and the view refreshes; on ERROR or
                    // HTTPERROR only the classes are listed.
                    tList.addAll(obj);
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void ERROR(int code, String message) {
                }

                @Override
                public void HTTPERROR(int statusCode) {
                }
            });
        }
    }

    /**
     * @param list
     *            :
     *            按班级 id 删除 list 中重复的元素，保留先出现的元素
     */
    public static void removeDuplicateWithOrder(List<TeacherInfo> list) {
        // Class ids seen so far. add returns false for a repeat, so only the first item per id is
        // kept; for example, ids 5, 7, 5 become 5, 7.
        Set<Long> classIds = new HashSet<>();
        List<TeacherInfo> newList = new ArrayList<TeacherInfo>();
        for (TeacherInfo iter : list) {
            if(classIds.add(iter.getClassId()))
                newList.add(iter);
        }
        // The list is rewritten in place, so callers holding it see the result.
        list.clear();
        list.addAll(newList);
    }

    void initTitle() {
        setTitle(getString(R.string.empty));
        setToolbarTitle(getString(R.string.grade_choose));
    }

    void initView() {
        gradeView = (ListView) findViewById(R.id.grade_list);
        gradeView.setAdapter(mAdapter);
        gradeView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        // The item's runtime type decides which extra key carries it; an item of any other type
        // returns RESULT_OK with no extra.
        if (parent.getAdapter().getItem(position) instanceof TeacherInfo) {
            TeacherInfo classInfo = (TeacherInfo) parent.getAdapter().getItem(position);
            data.putExtra(EXTRA_CLASS_RESULT, classInfo);
        } else if (parent.getAdapter().getItem(position) instanceof DepartmentEty) {
            DepartmentEty departmentEty = (DepartmentEty) parent.getAdapter().getItem(position);
            data.putExtra(EXTRA_DEPT_RESULT, departmentEty);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Adapter over a list held by reference; a null list yields zero rows and null items.
     */
    class Adapter<T> extends BaseAdapter {
        private List<T> tList;

        public Adapter(List<T> tList) {
            this.tList = tList;
        }

        @Override
        public int getCount() {
            return tList == null ? 0 : tList.size();
        }

        @Override
        public T getItem(int position) {
            return tList == null ? null : tList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (true) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(ClassChooseActivity.this).inflate(R.layout.grade_list_item, null);
                holder.gradleTextView = (TextView) convertView.findViewById(R.id.grade_item_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            T t = getItem(position);
            // TeacherInfo rows join grade, class and course names without separators, and
            // department rows show the department name; other types keep the text as inflated.
            if (t instanceof TeacherInfo) {
                TeacherInfo teacherInfo = (TeacherInfo) t;
                holder.gradleTextView.setText(teacherInfo.getGradeName() + teacherInfo.getClassName() + teacherInfo.getCourseName());
            } else if (t instanceof DepartmentEty) {
                DepartmentEty departmentEty = (DepartmentEty) t;
                holder.gradleTextView.setText(departmentEty.getDepartmentName());
            }
            return convertView;
        }
    }

    /**
     * Holds the row's name TextView and is stored as the row view's tag.
     */
    class ViewHolder {
        private TextView gradleTextView;
    }

}
