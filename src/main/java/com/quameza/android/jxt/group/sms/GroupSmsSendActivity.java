/*
 * A screen for sending a group SMS: the user picks a receiver type, then the receivers, writes the
 * text, and sends it now or at a set time. Picking a type clears the earlier choice. Students are
 * chosen in SmsClassInfoActivity and come back through onActivityResult. Teachers, departments and
 * classes are fetched from the user server and chosen in a multi-choice dialog built by
 * ListListener. Both paths leave a receiverType and a comma-separated toObjIds, which send checks
 * and passes to batchSend. A successful send opens the record screen with a refresh flag and
 * closes this one.
 */
package com.quameza.android.jxt.group.sms;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.android.http.sdk.HttpCommonServerSdk;
import com.android.http.sdk.HttpUserServerSdk;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.Student;
import com.android.http.sdk.face.userServer.bean.ClassBean;
import com.android.http.sdk.face.userServer.bean.DepartmentEty;
import com.android.http.sdk.face.userServer.bean.GradeClass;
import com.android.http.sdk.face.userServer.bean.TeacherEty;
import com.quameza.android.jxt.JxtApplication;
import com.quameza.android.jxt.common.activity.ToolbarActivity;
import com.quameza.android.jxt.common.ui.dialog.DataTimePicker;
import com.quameza.android.jxt.common.ui.dialog.DialogMaker;
import com.quameza.android.jxt.common.util.Util;
import com.quameza.android.jxt.group.sms.dialog.ISelectReceiverListener;
import com.quameza.android.jxt.group.sms.dialog.RectiverTypeDialog;
import com.quameza.android.jxt.teacher.R;

import java.util.ArrayList;
import java.util.List;

import shared.local.data.SharedStatic;

/**
 * 短信群发：选择接收对象类型和接收对象，填写内容，立即或定时发送
 */
public class GroupSmsSendActivity extends ToolbarActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, DataTimePicker.OnDateTimeSetListener, ISelectReceiverListener {

    /**
     * Request code that identifies the student picker's result in onActivityResult.
     */
    private static final int REQ_STUDENT = 0x201;

    private TextView receiverTypeTv;
    private TextView receiverTv;
    private EditText contentEt;
    private CheckBox timerCb;
    private TextView timeTv;

    /**
     * Mirrors the timer checkbox. When it is true, the time field is enabled and send parses a
     * send time from it.
     */
    private boolean isTimer = false;
    /**
     * 接收对象类型，-1 为未选择
     */
    private int receiverType = -1;
    /**
     * 接收对象 id，逗号分隔；全校学生时为 null
     */
    private String toObjIds;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_group_sms_send;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JxtApplication.getInstance().addActivity(this);
        setToolbarTitle(getString(R.string.group_sms_send_title));

        receiverTypeTv = (TextView) findViewById(R.id.sms_receiver_type_tv);
        receiverTv = (TextView) findViewById(R.id.sms_receiver_tv);
        contentEt = (EditText) findViewById(R.id.sms_content_et);
        timerCb = (CheckBox) findViewById(R.id.sms_timer_cb);
        timeTv = (TextView) findViewById(R.id.sms_time_tv);

        receiverTypeTv.setOnClickListener(this);
        receiverTv.setOnClickListener(this);
        timeTv.setOnClickListener(this);
        findViewById(R.id.sms_send_btn).setOnClickListener(this);
        findViewById(R.id.sms_records_tv).setOnClickListener(this);
        timerCb.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both the type field and the receiver field open the type dialog, so changing receivers
        // always starts by choosing the type again.
        switch (v.getId()) {
            case R.id.sms_receiver_type_tv:
            case R.id.sms_receiver_tv:
                new RectiverTypeDialog(this, this).show();
                break;
            case R.id.sms_time_tv:
                // The date-time picker opens only while the timer is on.
                if (isTimer) {
                    new DataTimePicker(this, this).show();
                }
                break;
            case R.id.sms_send_btn:
                send();
                break;
            case R.id.sms_records_tv:
                GroupSmsRecordActivity.start(this);
                break;
        }
    }

    @Override
    public void onSelect(ReceiverTypeEnum type) {
        // toObjIds and the receiver text are reset first, so receivers chosen for the previous
        // type cannot be sent with the new one.
        receiverType = type.getValue();
        toObjIds = null;
        receiverTypeTv.setText(ReceiverTypeEnum.getName(receiverType));
        receiverTv.setText("");
        switch (type) {
            case STUDENT:
                Intent extras = new Intent();
                // The type is handed to the class picker, and onActivityResult reads a type back
                // from its result, defaulting to STUDENT.
                extras.putExtra("receiverType", receiverType);
                SmsClassInfoActivity.start(this, REQ_STUDENT, extras);
                break;
            case TEACHER:
                // Each list type gets a new ListListener, so names and ids from an earlier query
                // are not carried over.
                HttpUserServerSdk.qrySchoolTeachers(this, SharedStatic.getSchoolid(), null,
                        new ListListener<List<TeacherEty>>() {
                            @Override
                            public void OK(List<TeacherEty> obj) {
                                for (TeacherEty ety : obj) {
                                    add(ety.getName(), ety.getTeacherId());
                                }
                                showChoice();
                            }
                        });
                break;
            case DEPARTMENT:
                HttpUserServerSdk.qrySchoolDepartments(this, SharedStatic.getSchoolid(), 0,
                        new ListListener<List<DepartmentEty>>() {
                            @Override
                            public void OK(List<DepartmentEty> obj) {
                                for (DepartmentEty ety : obj) {
                                    add(ety.getDepartmentName(), ety.getDepartmentId());
                                }
                                showChoice();
                            }
                        });
                break;
            case CLASS:
                HttpUserServerSdk.qryGradeClasses(this, SharedStatic.getSchoolid(),
                        new ListListener<List<GradeClass>>() {
                            @Override
                            public void OK(List<GradeClass> obj) {
                                for (GradeClass gradeClass : obj) {
                                    for (ClassBean bean : gradeClass.getClassInfos()) {
                                        // Class entries are labelled with the grade name followed
                                        // by the class name, and each carries its class id.
                                        add(gradeClass.getGradeName() + bean.getClassName(), bean.getClassId());
                                    }
                                }
                                showChoice();
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * 老师、部门、班级：取回列表后多选
     */
    private abstract class ListListener<T> implements ActionListener<T> {
        /**
         * names and ids are parallel lists, so dialog entry i is names.get(i) with the id
         * ids.get(i).
         */
        private List<String> names = new ArrayList<>();
        private List<Long> ids = new ArrayList<>();

        void add(String name, long id) {
            names.add(name);
            ids.add(id);
        }

        void showChoice() {
            // One slot per name, all false at first. The dialog's listener updates them, and OK
            // reads them.
            final boolean[] checked = new boolean[names.size()];
            new AlertDialog.Builder(GroupSmsSendActivity.this)
                    .setTitle(ReceiverTypeEnum.getName(receiverType))
                    .setMultiChoiceItems(names.toArray(new String[names.size()]), checked,
                            new DialogInterface.OnMultiChoiceClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                    checked[which] = isChecked;
                                }
                            })
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            StringBuilder idSb = new StringBuilder();
                            StringBuilder nameSb = new StringBuilder();
                            for (int i = 0; i < checked.length; i++) {
                                if (checked[i]) {
                                    // Ticked ids and names are joined with commas in list order.
                                    // For example, ticking ids 12 and 40 gives "12,40".
                                    idSb.append(idSb.length() > 0 ? "," : "").append(ids.get(i));
                                    nameSb.append(nameSb.length() > 0 ? "," : "").append(names.get(i));
                                }
                            }
                            // Pressing OK with nothing ticked sets toObjIds to null, which send
                            // refuses for every type except all students.
                            toObjIds = idSb.length() > 0 ? idSb.toString() : null;
                            receiverTv.setText(nameSb.toString());
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }

        @Override
        public void ERROR(int code, String message) {
            // Server errors show their message. HTTP failures, handled below, show nothing.
            Util.showToast(GroupSmsSendActivity.this, message);
        }

        @Override
        public void HTTPERROR(int statusCode) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed student-picker result is handled. A cancel leaves the receiver fields
        // as onSelect cleared them.
        if (requestCode == REQ_STUDENT && resultCode == RESULT_OK && data != null) {
            // The picker may return a different type than the one sent, and a missing value is
            // read as STUDENT.
            receiverType = data.getIntExtra("receiverType", ReceiverTypeEnum.STUDENT.getValue());
            String label = data.getStringExtra("smsreceiver");
            // All students needs no ids, so toObjIds stays null and only the label is shown.
            if (receiverType == ReceiverTypeEnum.ALLSTUDENTS.getValue()) {
                toObjIds = null;
                receiverTv.setText(label);
            } else {
                @SuppressWarnings("unchecked")
                List<Student> members = (List<Student>) data.getSerializableExtra("receivermembers");
                StringBuilder idSb = new StringBuilder();
                // Student ids are joined with commas. For example, ids 7 and 9 give "7,9".
                for (Student student : members) {
                    idSb.append(idSb.length() > 0 ? "," : "").append(student.getStudentId());
                }
                toObjIds = idSb.toString();
                // The label is followed by a space, the member count and 人. For example, three
                // students show the label, then " 3人".
                receiverTv.setText(label + " " + members.size() + "人");
            }
        }
    }

    void send() {
        String content = contentEt.getText().toString().trim();
        // A type must be chosen, and every type except all students needs ids. For example,
        // choosing teachers but ticking none leaves toObjIds null, so the send is refused.
        if (receiverType == -1 || (toObjIds == null && receiverType != ReceiverTypeEnum.ALLSTUDENTS.getValue())) {
            Util.showToast(this, "请选择发送对象");
            return;
        }
        // Content was trimmed, so text made only of spaces counts as empty.
        if (Util.isEmpty(content)) {
            Util.showToast(this, "请输入短信内容");
            return;
        }
        // sendTime stays null for an immediate send. For a timed send it holds the epoch
        // milliseconds parsed from the time text.
        Long sendTime = null;
        if (isTimer) {
            // The time text is parsed with the pattern yyyy-MM-dd HH:mm, and any exception stops
            // the send with a prompt to pick a time.
            try {
                sendTime = Util.getStringtoDate(timeTv.getText().toString(), "yyyy-MM-dd HH:mm").getTime();
            } catch (Exception e) {
                Util.showToast(this, "请选择发送时间");
                return;
            }
        }
        // The progress dialog is shown before the request and dismissed in each of the three
        // callbacks.
        DialogMaker.showProgressDialog(this, getString(R.string.empty));
        // The timer flag is sent as "y" for a timed send and "n" for an immediate one, and
        // toObjIds is null for all students.
        HttpCommonServerSdk.batchSend(this, 1, receiverType, toObjIds, content, isTimer ? "y" : "n", sendTime,
                new ActionListener<String>() {
                    @Override
                    public void OK(String obj) {
                        DialogMaker.dismissProgressDialog();
                        Util.showToast(GroupSmsSendActivity.this, "发送成功");
                        Intent intent = new Intent();
                        // REFRESH_RECORDS asks the record screen to reload, and finish then closes
                        // this sent form.
                        intent.putExtra(GroupSmsRecordActivity.REFRESH_RECORDS, true);
                        GroupSmsRecordActivity.start(GroupSmsSendActivity.this, intent);
                        finish();
                    }

                    @Override
                    public void ERROR(int code, String message) {
                        DialogMaker.dismissProgressDialog();
                        Util.showToast(GroupSmsSendActivity.this, "发送失败，请重试！");
                    }

                    @Override
                    public void HTTPERROR(int statusCode) {
                        // HTTP errors only close the progress dialog, with no message.
                        DialogMaker.dismissProgressDialog();
                    }
                });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        isTimer = isChecked;
        // The time field is enabled only while the timer is on. Its text is kept when the timer is
        // turned off.
        timeTv.setEnabled(isChecked);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth, int hour, int minute) {
        // The picker's month is 0-based, hence the +1. Only the minutes are zero-padded, so hour 9
        // and minute 5 give "9:05".
        timeTv.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth + " " + hour + ":"
                + (minute < 10 ? "0" : "") + minute);
    }
}
