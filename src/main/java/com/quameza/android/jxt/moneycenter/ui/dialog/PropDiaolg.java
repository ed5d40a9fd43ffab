/*
 * Modal prompt dialog that shows one message and a single button. The constructor inflates the
 * layout, fills in the text and wires the button. A press on the button first calls the caller's
 * listener and then dismisses the dialog.
 */
package com.quameza.android.jxt.moneycenter.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quameza.android.jxt.teacher.R;

/**
 * 功能：提示弹出框
 */
public class PropDiaolg extends Dialog {

    public PropDiaolg(Context context,String content,IPropCilck listener){
        super(context,R.style.common_dialog);
        this.context = context;
        this.content = content;
        this.listener = listener;
        setCanceledOnTouchOutside(false);
        // Must follow the field assignments above: findViews reads context and content, and
        // setListeners needs the vCancel that findViews looks up.
        findViews();
        setListeners();
    }

    private TextView tvText;

    private Button vCancel;

    private TextView vTitle;

    private String content;
    private Context context;
    private IPropCilck listener;
    void findViews(){
        // The view is inflated with a null parent because setContentView supplies the window
        // container it is placed in.
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_prop, null);
        tvText = (TextView) view.findViewById(R.id.prop_dialog_text);
        vCancel = (Button) view.findViewById(R.id.prop_dialog_cancel);
        vTitle = (TextView) view.findViewById(R.id.prop_dialog_title);
        tvText.setText(content);
        setContentView(view);
    }

    void setListeners(){
        vCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.OnPropClick();
                dismiss();
            }
        });
    }

    public interface IPropCilck{
        public void OnPropClick();
    }
}
