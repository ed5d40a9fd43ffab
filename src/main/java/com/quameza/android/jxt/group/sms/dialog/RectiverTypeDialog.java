/*
 * Bottom-anchored dialog for picking one of four receiver types, reported through
 * ISelectReceiverListener. The constructor inflates the layout, attaches one shared click handler
 * to the four rows, then sizes the window to full width and content height with a slide animation.
 * A tap on a row is routed by view id to the matching click method. That method calls onSelect
 * with the enum value and then dismisses, so the listener runs while the dialog is still showing.
 */
package com.quameza.android.jxt.group.sms.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quameza.android.jxt.group.sms.ReceiverTypeEnum;
import com.quameza.android.jxt.teacher.R;

public class RectiverTypeDialog extends Dialog {
    private ISelectReceiverListener listener;
    private Context context;

    private View vStudent;
    private View vTeacher;
    private View vClass;
    private View vDepartment;

    public RectiverTypeDialog(Context context, ISelectReceiverListener listener) {
        super(context, R.style.common_dialog);
        this.listener = listener;
        setCanceledOnTouchOutside(true);
        this.context = context;
        // findViews must run before setListeners, because setListeners uses the row views it
        // assigns.
        findViews();
        setListeners();
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置
        getWindow().setWindowAnimations(android.R.style.Animation_InputMethod); // 添加动画
    }

    private void findViews() {
        // Inflated with a null parent, so layout attributes on the layout's root are not applied;
        // setContentView then installs it in the dialog.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_sms_receiver, null);
        vStudent = view.findViewById(R.id.sms_receiver_student_rl);
        vTeacher = view.findViewById(R.id.sms_receiver_teacher_rl);
        vClass = view.findViewById(R.id.sms_receiver_class_rl);
        vDepartment = view.findViewById(R.id.sms_receiver_department_rl);
        setContentView(view);
    }

    private void setListeners() {
        ClickListener l = new ClickListener();
        vStudent.setOnClickListener(l);
        vTeacher.setOnClickListener(l);
        vClass.setOnClickListener(l);
        vDepartment.setOnClickListener(l);
    }

    /**
     * The listener passed to the constructor must be non-null, since it is called here without a
     * check.
     */
    void clickStudent() {
        listener.onSelect(ReceiverTypeEnum.STUDENT);
        dismiss();
    }

    void clickTeacher() {
        listener.onSelect(ReceiverTypeEnum.TEACHER);
        dismiss();
    }

    void clickClass() {
        listener.onSelect(ReceiverTypeEnum.CLASS);
        dismiss();
    }

    void clickDep() {
        listener.onSelect(ReceiverTypeEnum.DEPARTMENT);
        dismiss();
    }


    /**
     * One instance serves all four rows; clicks from any other id are ignored.
     */
    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.sms_receiver_student_rl:
                    clickStudent();
                    break;

                case R.id.sms_receiver_teacher_rl:
                    clickTeacher();
                    break;

                case R.id.sms_receiver_class_rl:
                    clickClass();
                    break;

                case R.id.sms_receiver_department_rl:
                    clickDep();
                    break;
            }
        }
    }
}
