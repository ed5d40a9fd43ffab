/*
 * Base dialog that places a supplied view inside a shared frame layout. It shows that view at full
 * width, at the gravity chosen in the constructor.
 */
package com.quameza.android.jxt.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quameza.android.jxt.teacher.R;

public class CustomAlertDialog extends Dialog{
	/**
	 * Must be set before the dialog is first shown, because onCreate adds it into the frame.
	 * Subclasses assign it in their constructors.
	 */
	protected View customView;
    FrameLayout contentView;
    private int gravity;
    public CustomAlertDialog(Context context,int theme,int gravity){
        super(context,theme);
        this.gravity=gravity;
    }

    public CustomAlertDialog(Context context,View view,int gravity,int theme){
        this(context,theme,gravity);
        customView=view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.custom_dialog,null);
        contentView = (FrameLayout) view.findViewById(R.id.custom_content);
        contentView.addView(customView);
        setContentView(view);
        // Width fills the screen and height follows the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(gravity);
    }
}
