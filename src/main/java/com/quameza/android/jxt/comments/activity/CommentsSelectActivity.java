/*
 * Lets a teacher pick recipients from the current class's students, or from a department's
 * teachers, and then opens either the comment editor or the group-send screen, depending on the
 * "from" extra. Which row is checked is kept in the static map returned by
 * CommentsSelectAdapter.getIsSelected(), keyed by list position. refreshdata, onItemClick and
 * updateAllBtn all write to that map, and getSelectList reads it. checkNum mirrors the number of
 * true entries and drives the count label and the select-all icon. Picking another class or
 * department goes through ClassChooseActivity and onActivityResult, which reloads studentsList
 * from the server.
 */
package com.quameza.android.jxt.comments.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.http.sdk.HttpUserServerSdk;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.ClassStudent;
import com.android.http.sdk.bean.Parents;
import com.android.http.sdk.bean.Student;
import com.android.http.sdk.bean.TeacherInfo;
import com.android.http.sdk.face.userServer.bean.DepartmentEty;
import com.android.http.sdk.face.userServer.bean.TeacherEty;
import com.quameza.android.jxt.EwxCache;
import com.quameza.android.jxt.JxtApplication;
import com.quameza.android.jxt.comments.adapter.CommentsSelectAdapter;
import com.quameza.android.jxt.comments.constant.CommentScopeEnum;
import com.quameza.android.jxt.common.activity.ToolbarActivity;
import com.quameza.android.jxt.common.util.Util;
import com.quameza.android.jxt.group.activity.GroupSendActivity;
import com.quameza.android.jxt.homework.activity.ClassChooseActivity;
import com.quameza.android.jxt.teacher.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import shared.local.data.SharedStatic;

/**
 * 选择评论或群发的对象
 *
 */
public class CommentsSelectActivity extends ToolbarActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Request code for the class/department picker; onActivityResult acts only on this code with
     * RESULT_OK.
     */
    private static final int REQUEST_CLASS = 0x102;
    /**
     * 从评论发起页面过来
     */
    public static final int FROM_COMMENT = 0x01;
    /**
     * 从群发页面过来
     */
    public static final int FROM_GROUPSEND = 0x02;

    private View gradeView;
    private TextView gradeTextView;
    private ImageView classRightImage;
    private ListView gradeLV;
    private CommentsSelectAdapter selectAdapter;
    /**
     * Classes cached for the logged-in teacher; the first one is the default, and the picker is
     * offered only when there is more than one.
     */
    private List teacherInfoList;
    private TextView countTv;
    private Button commentsBtn;

    /**
     * Holds Student objects after a class load and TeacherEty objects after a department load; its
     * indices are the positions in the selection map, so it is refilled in place rather than
     * replaced because the adapter keeps this same list.
     */
    private List studentsList;
    private ArrayList selectedList;
    private String defaultClass;
    private TeacherInfo info = null;
    private DepartmentEty deptEty = null;
    /**
     * Used only for the first load in onCreate; later class loads take the id from the picked
     * TeacherInfo.
     */
    private long classId = 0;
    private int scope = 1;
    /**
     * Kept equal to the number of checked rows by onItemClick and updateAllBtn; isAllSelect
     * compares it with studentsList.size().
     */
    private int checkNum = 0;
    private boolean inited = false;
    private boolean isAllSelect = false;
    private boolean isDeptSend = false;
    /**
     * Read from the intent in processIntent; it sets the button text and which target the action
     * button opens, and it is passed to the picker as CLASSFROM.
     */
    int from=FROM_COMMENT;
    public static void start(Context context,int from) {
        start(context, null,from);
    }
    /**
     * The extras bundle is merged after "from" is set, so an extras bundle that carries its own
     * "from" key would overwrite the argument.
     */
    public static void start(Context context, Intent extras,int from) {
        Intent intent = new Intent();
        intent.setClass(context, CommentsSelectActivity.class);
        intent.putExtra("from", from);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras!=null){
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_commentsselect_lay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initData creates the adapter and list before findViews attaches them, and
        // findViews must run before refreshClass because it looks up gradeTextView.
        super.onCreate(savedInstanceState);
        JxtApplication.getInstance().addActivity(this);
        initData();
        initTitle();
        findViews();
        refreshClass(defaultClass);
        requestData(classId);
    }

    void requestData(long id) {
        // The reply is handled by SelectActionListener, which replaces studentsList and resets
        // every selection.
        HttpUserServerSdk.qryClassStudent(this, id, "n", new SelectActionListener());
    }

    void requestDeptData(DepartmentEty depEty) {
        // Loads the teachers of the chosen department in the school stored in SharedStatic; a
        // failure only shows a toast and leaves the list empty, as onActivityResult already
        // cleared it.
        HttpUserServerSdk.qrySchoolTeachers(this, SharedStatic.getSchoolid(), depEty.getDepartmentId(),

                new ActionListener<List<TeacherEty>>() {

                    @Override
                    public void OK(List<TeacherEty> obj) {
                        studentsList.clear();
                        studentsList.addAll(obj);
                        refreshdata();
                    }

                    @Override
                    public void ERROR(int code, String message) {
                        Util.showToast(CommentsSelectActivity.this, "加载失败，请重试！");
                    }

                    @Override
                    public void HTTPERROR(int statusCode) {
                        ERROR(statusCode, null);
                    }
                });
    }

    /**
     * SELECT BACK LISTENER
     */
    class SelectActionListener implements ActionListener<ClassStudent> {
        @Override
        public void OK(ClassStudent obj) {
            studentsList.clear();
            // Maps each parent's userId to its display name so that each student row can show its
            // parent; a student whose parentId has no entry gets a null name.
            HashMap<Long, String> map = new HashMap<>();
            if (null != obj.getParents()) {
                for (Parents parents : obj.getParents()) {
                    map.put(parents.getUserId(), parents.getShowName());
                }
            }
            for (Student student : obj.getStudents()) {
                student.setParentShowName(map.get(student.getParentId()));
            }
            studentsList.addAll(obj.getStudents());
            refreshdata();
        }

        @Override
        public void ERROR(int code, String message) {
            Util.showToast(CommentsSelectActivity.this, "加载失败，请重试！");
        }

        @Override
        public void HTTPERROR(int statusCode) {
            // HTTP failures reuse the ERROR path with the status code and a null message, so the
            // user sees the same toast.
            ERROR(statusCode, null);
        }
    }

    /**
     * INIT
     */
    void initData() {
        studentsList = new ArrayList<>();
        selectedList = new ArrayList<>();
        selectAdapter = new CommentsSelectAdapter(this, studentsList);
        teacherInfoList = EwxCache.getAccount().getSchoolSimpleInfo()
                .getTeacherClassInfos();

        // With no cached classes, info stays null, the label shows the empty string and classId is
        // 0 for the first request. For example, grade "三年级" and class "二班" give the label
        // "班级：三年级二班".
        info = teacherInfoList == null || teacherInfoList.isEmpty() ? null
                : (TeacherInfo) teacherInfoList.get(0);
        defaultClass = info == null ? getString(R.string.empty) : "班级：" +
                info.getGradeName() + info.getClassName();
        classId = info == null ? 0 : info.getClassId();
    }

    private MenuItem item;

    @Override
    protected void onResume() {
        super.onResume();
        // processIntent sets the text on commentsBtn, which exists only after onCreate. The flag
        // makes it run once per instance, even though onResume runs again after the picker
        // returns.
        if (!inited) {
            processIntent();
            inited = true;
        }
    }

    void processIntent() {
        from=getIntent().getIntExtra("from",FROM_COMMENT);
        if (from==FROM_COMMENT){
            setToolbarTitle(getString(R.string.comments_select_title));
            commentsBtn.setText(getString(R.string.comments));
        }else {
            setToolbarTitle(getString(R.string.group_send_object_title));
            commentsBtn.setText(getString(R.string.next));
        }
    }

    void findViews() {
        gradeView = findViewById(R.id.comments_select_grade_view);
        gradeView.setOnClickListener(this);
        gradeTextView = (TextView) findViewById(R.id.comments_select_grade_tv);
        classRightImage = (ImageView) findViewById(R.id.select_class_choosed_iv);
        gradeLV = (ListView) findViewById(R.id.common_select_list);
        gradeLV.setAdapter(selectAdapter);
        gradeLV.setOnItemClickListener(this);

        countTv = (TextView) findViewById(R.id.select_count_tv);
        countTv.setText(getString(R.string.comments_select_count, 0));
        commentsBtn = (Button) findViewById(R.id.select_action_btn);
        commentsBtn.setOnClickListener(this);
        // The arrow is shown under the same condition (more than one class) that onClick uses to
        // open the picker.
        classRightImage.setVisibility(teacherInfoList != null
                && !teacherInfoList.isEmpty() && teacherInfoList.size() != 1 ? View.VISIBLE
                : View.GONE);
    }

    void initTitle() {
        setTitle(R.string.empty);
        // processIntent replaces this title in onResume according to the mode.
        setToolbarTitle(getString(R.string.comments_select_title));
    }

    void refreshClass(String className) {
        gradeTextView.setText(className);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stored so that onItemClick can later switch the select-all icon; until the menu is first
        // used it is null and row clicks leave the icon unchanged.
        this.item = item;
        switch (item.getItemId()) {
            case R.id.action_selected:
                // The icon is chosen from the value before the flip: if everything was selected,
                // the rows are cleared and the icon goes back to toolbar_selected_bg.
                item.setIcon(isAllSelect ? R.drawable.toolbar_selected_bg
                        : R.drawable.toolbar_selected_cancel_bg);
                isAllSelect = !isAllSelect;
                updateAllBtn();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.comment_select_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CLASS && resultCode == Activity.RESULT_OK) {
            // The count goes back to zero before the list reloads, because refreshdata clears
            // every selection once the new data arrives. The old list goes at once, so a failed
            // load leaves no one of the old class or department to send to.
            checkNum = 0;
            countTv.setText(getString(R.string.comments_select_count, checkNum));
            studentsList.clear();
            refreshdata();
            // The picker returns either a class or a department; isDeptSend records which, so
            // sendGroupMsg later sends the matching object and userType.
            if (data.hasExtra("extra_class_result")) {
                isDeptSend = false;
                info = (TeacherInfo) data.getSerializableExtra("extra_class_result");
                refreshClass("班级：" + info.getGradeName() + info.getClassName());
                requestData(info.getClassId());
            } else if (data.hasExtra("extra_department_result")) {
                isDeptSend = true;
                deptEty = (DepartmentEty) data.getSerializableExtra("extra_department_result");
                refreshClass("部门：" + deptEty.getDepartmentName());
                requestDeptData(deptEty);
            }
        }
    }

    /**
     * refreshData
     */
    void refreshdata() {
        // The map is shared through the adapter's static accessor. It is rebuilt with one false
        // entry for each position from 0 to size-1, so getSelectList's loop matches the current
        // list, and the screen redraws with nothing checked.
        CommentsSelectAdapter.getIsSelected().clear();
        for (int i = 0; i < studentsList.size(); i++) {
            CommentsSelectAdapter.getIsSelected().put(i, false);
        }
        selectAdapter.notifyDataSetChanged();
    }

    /**
     * CLICK
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comments_select_grade_view:
                // With one class or none there is nothing to choose, so a tap on the grade row
                // does nothing.
                if (teacherInfoList != null && !teacherInfoList.isEmpty() && teacherInfoList.size() != 1) {
                    Intent intent = new Intent();
                    intent.setClass(this, ClassChooseActivity.class);
                    intent.putExtra("CLASSFROM", from);
                    startActivityForResult(intent, REQUEST_CLASS);
                }
                break;
            case R.id.select_action_btn:
                // When nothing is selected, getSelectList shows a toast and leaves selectedList
                // empty, and both send methods then return early.
                getSelectList();
                if (from==FROM_COMMENT){
                    commentStudents();
                }else {
                    sendGroupMsg();
                }
                break;
        }
    }

    void sendGroupMsg(){
        if (selectedList.size() == 0) {
            return;
        }
        Intent intent = new Intent();
        // Sends the department in department mode and the class TeacherInfo otherwise; userType is
        // 2 for department and 1 for class.
        intent.putExtra("gradId", isDeptSend ? (Serializable) deptEty : (Serializable) info);
        intent.putExtra("userType", isDeptSend ? 2 : 1);
        intent.putParcelableArrayListExtra("object", selectedList);
        // True only when every row is selected: for example, 30 of 30 gives true, while 29 of 30
        // gives false.
        intent.putExtra("scope", selectedList.size() != studentsList.size()? false : true);
        GroupSendActivity.start(this,intent);
        finish();
    }

    void commentStudents() {
        if (selectedList.size() == 0) {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("gradId", info);
        // The single check comes first, so a one-student class with that student selected gets
        // SINGLE rather than ALL.
        if (selectedList.size() == 1) {
            scope = CommentScopeEnum.SINGLE.getValue();
        } else if (selectedList.size() == studentsList.size()) {
            scope = CommentScopeEnum.ALL.getValue();
        } else {
            scope = CommentScopeEnum.SOME.getValue();
        }
        intent.putExtra("scope", scope);
        intent.putParcelableArrayListExtra("object", selectedList);
        CommentEditActivity.start(this, intent);
        finish();
    }

    /**
     * GET SELECT LIST 得到当前选中的数据
     */
    void getSelectList() {
        if (!CommentsSelectAdapter.getIsSelected().containsValue(true)) {
            Util.showToast(this, "请选择对象");
        } else {
            if (selectedList.size() > 0) {
                // Removing the list from itself empties it before it is rebuilt from the map.
                selectedList.removeAll(selectedList);
            }
            // Walks positions in ascending order and copies each checked position's row, so
            // selectedList keeps the list order.
            for (int i = 0; i < CommentsSelectAdapter.getIsSelected().size(); i++) {
                if (CommentsSelectAdapter.getIsSelected().get(i)) {
                    selectedList.add(this.studentsList.get(i));
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The row's ViewHolder is read from the view tag; the toggled checkbox state is written to
        // the map at this position, so the state lasts when rows are recycled.
        CommentsSelectAdapter.ViewHolder holder = (CommentsSelectAdapter.ViewHolder) view
                .getTag();
        holder.checkBox.toggle();
        CommentsSelectAdapter.getIsSelected().put(position, holder.checkBox.isChecked());
        if (holder.checkBox.isChecked()) {
            checkNum++;
        } else {
            checkNum--;
        }
        countTv.setText(getString(R.string.comments_select_count, checkNum));
        // Keeps isAllSelect in step, so the next select-all menu tap inverts the real state; for
        // example, checking the last of 12 unchecked rows makes checkNum 12 and sets it to true.
        isAllSelect = checkNum == studentsList.size();

        if (checkNum == studentsList.size()) {
            // The icon change is posted to the handler and skipped while no menu item has been
            // stored.
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (item != null) {
                        item.setIcon(R.drawable.toolbar_selected_cancel_bg);
                    }
                }
            });
        } else {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (item != null) {
                        item.setIcon(R.drawable.toolbar_selected_bg);
                    }
                }
            });
        }
    }

    private void updateAllBtn() {
        // Both branches write every position and set checkNum to match; notifyDataSetChanged then
        // redraws the checkboxes from the map.
        if (!isAllSelect) {
            checkNum = 0;
            for (int i = 0; i < studentsList.size(); i++) {
                CommentsSelectAdapter.getIsSelected().put(i, false);
            }
        } else {
            checkNum = studentsList.size();
            for (int i = 0; i < studentsList.size(); i++) {
                CommentsSelectAdapter.getIsSelected().put(i, true);
            }
        }
        countTv.setText(getString(R.string.comments_select_count, checkNum));
        selectAdapter.notifyDataSetChanged();

    }
}
