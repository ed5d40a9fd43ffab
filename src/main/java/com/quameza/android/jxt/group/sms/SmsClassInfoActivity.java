/*
 * Lets the user choose SMS recipients one class at a time and returns them to the caller through
 * setResult. It loads the school's grades and classes, puts a whole-school row first, and shows
 * them through SmsClassAdapter, which shares etyList with this activity. Tapping a class opens
 * GroupSmsSelectActivity for a result, and each pick it returns is merged into selectedList. The
 * confirm button returns the merged list, while the whole-school row returns at once with the
 * ALLSTUDENTS type.
 */
package com.quameza.android.jxt.group.sms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.http.sdk.HttpUserServerSdk;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.Student;
import com.android.http.sdk.face.userServer.bean.ClassBean;
import com.android.http.sdk.face.userServer.bean.GradeClass;
import com.quameza.android.jxt.JxtApplication;
import com.quameza.android.jxt.common.activity.ToolbarActivity;
import com.quameza.android.jxt.common.util.Util;
import com.quameza.android.jxt.group.sms.adapter.SmsClassAdapter;
import com.quameza.android.jxt.teacher.R;

import java.util.ArrayList;
import java.util.List;

import shared.local.data.SharedStatic;

public class SmsClassInfoActivity extends ToolbarActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Starts the screen with no extras; the choice comes back to the caller's onActivityResult
     * under requestCode.
     */
    public static void start(Activity context, int requestCode) {
        start(context, requestCode, null);
    }

    public static void start(Activity context, int requestCode, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, SmsClassInfoActivity.class);
        // If an instance is already in the task, the activities above it are cleared and that
        // instance is reused rather than a second one being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Request code for the per-class student picker; onActivityResult ignores results that carry
     * any other code.
     */
    private static final int REQ_ClASS = 257;

    private Button okBtn;
    private ListView gradeLV;
    private TextView countTv;


    /**
     * Receiver type taken from the "receiverType" extra and handed back unchanged when the user
     * confirms.
     */
    private int type = 1;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_select_lay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JxtApplication.getInstance().addActivity(this);
        // The order matters: initData creates the adapter that findViews attaches, and requestData
        // comes last because its callback fills etyList, which the adapter reads.
        initData();
        initTitle();
        findViews();
        requestData();

    }

    void initTitle() {
        setTitle(R.string.empty);
        setToolbarTitle("学生");
    }

    SmsClassAdapter adapter;
    List<ClassBean> etyList;
    private ArrayList<Student> selectedList;
    /**
     * The students picked in each row, so that picking a row again replaces its earlier pick.
     */
    private SparseArray<List<Student>> picks = new SparseArray<>();
    private String selectInfo;

    void initData() {
        type = getIntent().getIntExtra("receiverType", 1);
        selectedList = new ArrayList<>();
        etyList = new ArrayList<>();
        adapter = new SmsClassAdapter(this, etyList);
    }

    void findViews() {
        gradeLV = (ListView) findViewById(R.id.common_select_list);
        gradeLV.setAdapter(adapter);
        gradeLV.setOnItemClickListener(this);

        countTv = (TextView) findViewById(R.id.select_count_tv);
        // The total count label stays hidden; each row shows its own count instead.
        countTv.setVisibility(View.GONE);
        okBtn = (Button) findViewById(R.id.select_action_btn);
        okBtn.setOnClickListener(this);
    }

    void requestData() {
        // The query runs asynchronously, and the rows appear only when
        // SelectGradeActionListener.OK fills etyList.
        HttpUserServerSdk.qryGradeClasses(this, SharedStatic.getSchoolid(), new SelectGradeActionListener());
    }

    void refreshdata() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_action_btn:
                // An empty selection is refused with a toast, so the screen stays open.
                if (selectedList.size() < 1) {
                    Util.showToast(this, "请选择发送对象");
                } else {
                    Intent intent = new Intent();
                    // putParcelableArrayListExtra takes an ArrayList of Parcelable items, so
                    // Student objects travel as parcels.
                    intent.putParcelableArrayListExtra("receivermembers", selectedList);
                    intent.putExtra("smsreceiver", selectInfo);
                    intent.putExtra("receiverType", type);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQ_ClASS) {
            // Picks from several classes accumulate. Students are appended to selectedList, not
            // replaced, while selectInfo keeps only the latest label. The count goes to the row
            // tapped last (curPosition).
            // A class picked again first drops its earlier pick.
            int count = data.getIntExtra("smssendnumber", 0);
            @SuppressWarnings("unchecked")
            List<Student> stList = (List<Student>) data.getSerializableExtra("receivermembers");
            // Undoes this row's earlier pick before applying the new one. For example, if row 3
            // first returned [A, B] and now returns [B, C], A and B are removed (matched by
            // equals) and then B and C are added. On a row's first pick, the empty default removes
            // nothing.
            selectedList.removeAll(picks.get(curPosition, new ArrayList<Student>()));
            picks.put(curPosition, stList);
            selectedList.addAll(stList);
            selectInfo = data.getStringExtra("smsreceiver");
            // Shows the returned count on the tapped row; if the picker sends no "smssendnumber",
            // the count is 0.
            etyList.get(curPosition).setSelcount(count);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Receives the result of the grade-class query and turns the grade tree into one flat list of
     * class rows.
     */
    class SelectGradeActionListener implements ActionListener<List<GradeClass>> {


        @Override
        public void OK(List<GradeClass> obj) {
            for (GradeClass gclass : obj) {
                for (ClassBean classBean : gclass.getClassInfos()) {
                    // Each class gets its grade's name, so the adapter can show grade plus class
                    // as the row text.
                    classBean.setGradeName(gclass.getGradeName());
                    etyList.add(classBean);
                }
            }

            // Whole-school entry, marked by class id -1
            ClassBean allGc = new ClassBean();
            allGc.setClassId(-1L);
            allGc.setGradeName("全校学生");
            allGc.setClassName("");
            allGc.setSelcount(0);
            // Inserted after the loop at index 0, so the whole-school row is always the first row.
            etyList.add(0, allGc);
            refreshdata();
        }

        @Override
        public void HTTPERROR(int statusCode) {

        }

        @Override
        public void ERROR(int errorCode, String message) {

        }
    }

    /**
     * The row tapped last. onActivityResult uses it to know which row the returned pick belongs
     * to.
     */
    int curPosition = 0;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        curPosition = position;
        ClassBean classBean = (ClassBean) (parent.getAdapter().getItem(position));
        if (classBean.getClassId() == -1L) {
            Intent intent = new Intent();
            // The ArrayList goes as a Serializable extra, carrying whatever was picked from
            // classes before this tap.
            intent.putExtra("receivermembers", selectedList);
            intent.putExtra("smsreceiver", classBean.getGradeName());
            intent.putExtra("smssendnumber", 0);
            intent.putExtra("receiverType", ReceiverTypeEnum.ALLSTUDENTS.getValue());
            setResult(RESULT_OK, intent);
            finish();

        } else {
            Intent intent = new Intent();
            intent.putExtra("receiverType", ReceiverTypeEnum.STUDENT.getValue());
            intent.putExtra("data", classBean);
            // The tapped ClassBean is passed as the "data" extra, and the result returns under
            // REQ_ClASS.
            GroupSmsSelectActivity.start(SmsClassInfoActivity.this, REQ_ClASS, intent);

        }
    }
}
