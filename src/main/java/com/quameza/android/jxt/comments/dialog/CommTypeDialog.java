/*
 * Bottom-anchored dialog offering three comment types: homework, score and normal. A button click
 * passes the matching CommentTypeEnum value to the listener given at construction, then closes the
 * dialog. Touching outside the dialog does not dismiss it.
 */
package com.quameza.android.jxt.comments.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;

import com.quameza.android.jxt.comments.constant.CommentTypeEnum;
import com.quameza.android.jxt.teacher.R;

/***
 * 评语类型对话框
 */
public class CommTypeDialog extends Dialog {

    private Context context;
    private Button homeworkBtn, scoreBtn, normalBtn;
    private onSelectTypeListener listener;

    public CommTypeDialog(Context context, onSelectTypeListener listener) {
        // findViews runs before the window is configured because it calls setContentView. The
        // window then spans the full width, sits at the bottom and uses the input-method slide
        // animation.
        super(context, R.style.common_dialog);
        setCanceledOnTouchOutside(false);
        this.context = context;
        this.listener = listener;
        findViews();
        setListeners();

        Window win = getWindow();
        win.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(android.R.style.Animation_InputMethod);
    }

    private void findViews() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_comment_type, null);
        homeworkBtn = (Button) view.findViewById(R.id.dialog_comments_homework);
        scoreBtn = (Button) view.findViewById(R.id.dialog_comments_score);
        normalBtn = (Button) view.findViewById(R.id.dialog_comments_normal);
        setContentView(view);
    }

    private void setListeners() {
        ClickListener clickListener = new ClickListener();

        homeworkBtn.setOnClickListener(clickListener);
        scoreBtn.setOnClickListener(clickListener);
        normalBtn.setOnClickListener(clickListener);
    }

    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            // Each button id maps to one enum value; an unknown id reports nothing to the
            // listener.
            switch (view.getId()) {
                case R.id.dialog_comments_homework: {
                    listener.onSelect(CommentTypeEnum.HOMEWORK.getValue());
                    break;
                }

                case R.id.dialog_comments_score: {
                    listener.onSelect(CommentTypeEnum.SCORE.getValue());
                    break;
                }

                case R.id.dialog_comments_normal: {
                    listener.onSelect(CommentTypeEnum.NORMAL.getValue());
                    break;
                }
                default:
                    break;
            }
            // Dismisses after every click, including the default case.
            dismiss();
        }
    }

    /**
     * Receives the int value of the chosen CommentTypeEnum, not the enum itself.
     */
    public interface onSelectTypeListener {
        public void onSelect(int type);

    }

}
