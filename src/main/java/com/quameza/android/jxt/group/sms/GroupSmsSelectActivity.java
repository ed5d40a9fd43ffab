/*
 * Lets a teacher tick students from one class and returns them to the caller as the activity
 * result. The class arrives in the data extra, and onCreate asks the user server for its students.
 * The replies fill two parallel lists, the students and their names, shown in a multiple-choice
 * list. Each tick updates a count taken from the list's checked positions. The confirm button
 * packs the chosen students, their count and the class label into the result, and refuses an empty
 * choice.
 */
package com.quameza.android.jxt.group.sms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.http.sdk.HttpUserServerSdk;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.ClassStudent;
import com.android.http.sdk.bean.Student;
import com.android.http.sdk.face.userServer.bean.ClassBean;
import com.quameza.android.jxt.JxtApplication;
import com.quameza.android.jxt.common.activity.ToolbarActivity;
import com.quameza.android.jxt.common.util.Util;
import com.quameza.android.jxt.teacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择一个班级中接收短信的学生，结果返回给调用者
 */
public class GroupSmsSelectActivity extends ToolbarActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Opened for a result, so the selection comes back through the caller's onActivityResult under
     * requestCode.
     */
    public static void start(Activity context, int requestCode, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, GroupSmsSelectActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivityForResult(intent, requestCode);
    }

    private ListView studentLV;
    private TextView countTv;
    private ClassBean classBean;
    /**
     * students and names stay index-aligned, so row i in the list view is names.get(i) and
     * students.get(i).
     */
    private List<Student> students = new ArrayList<>();
    private List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_select_lay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JxtApplication.getInstance().addActivity(this);
        // Callers must pass a ClassBean under data, because it supplies both the title and the
        // class id queried below.
        classBean = (ClassBean) getIntent().getSerializableExtra("data");
        setToolbarTitle(classBean.getGradeName() + classBean.getClassName());

        // The adapter is bound to the names list itself, so refilling that list and calling
        // notifyDataSetChanged refreshes the rows.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names);
        studentLV = (ListView) findViewById(R.id.common_select_list);
        studentLV.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        studentLV.setAdapter(adapter);
        studentLV.setOnItemClickListener(this);
        countTv = (TextView) findViewById(R.id.select_count_tv);
        countTv.setText(getString(R.string.comments_select_count, 0));
        Button okBtn = (Button) findViewById(R.id.select_action_btn);
        okBtn.setOnClickListener(this);

        HttpUserServerSdk.qryClassStudent(this, classBean.getClassId(), "n", new ActionListener<ClassStudent>() {
            @Override
            public void OK(ClassStudent obj) {
                // Both lists are cleared together to keep them aligned. A null student list leaves
                // them empty.
                students.clear();
                names.clear();
                if (obj.getStudents() != null) {
                    for (Student student : obj.getStudents()) {
                        students.add(student);
                        names.add(student.getName());
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void ERROR(int code, String message) {
                // Server errors show their message in a toast, while HTTP errors show nothing.
                Util.showToast(GroupSmsSelectActivity.this, message);
            }

            @Override
            public void HTTPERROR(int statusCode) {
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The count is recomputed from the checked positions on every click instead of being
        // tracked, so it stays correct when a row is unticked.
        countTv.setText(getString(R.string.comments_select_count, getSelected().size()));
    }

    private ArrayList<Student> getSelected() {
        ArrayList<Student> selected = new ArrayList<>();
        // Positions come from the ListView's CHOICE_MODE_MULTIPLE state, and a position that was
        // never touched reads as false.
        SparseBooleanArray checked = studentLV.getCheckedItemPositions();
        for (int i = 0; i < students.size(); i++) {
            if (checked.get(i)) {
                selected.add(students.get(i));
            }
        }
        return selected;
    }

    @Override
    public void onClick(View v) {
        ArrayList<Student> selected = getSelected();
        // An empty choice is refused with a toast, and the screen stays open.
        if (selected.isEmpty()) {
            Util.showToast(this, "请选择发送对象");
            return;
        }
        Intent data = new Intent();
        // The result holds three keys. smssendnumber is the count, receivermembers is the Student
        // ArrayList sent as a Serializable extra, and smsreceiver is the grade name followed by
        // the class name.
        data.putExtra("smssendnumber", selected.size());
        data.putExtra("receivermembers", selected);
        data.putExtra("smsreceiver", classBean.getGradeName() + classBean.getClassName());
        setResult(RESULT_OK, data);
        finish();
    }
}
