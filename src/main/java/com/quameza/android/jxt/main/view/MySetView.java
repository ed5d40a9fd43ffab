/*
 * Compound view: each constructor inflates set_item_lay into this LinearLayout, then caches the
 * icon, name, function text, arrow and indicator views for the setters. The arrow and indicator
 * switch between VISIBLE and INVISIBLE, so hidden ones still take up space, and setIconView makes
 * the icon visible whenever an image is set.
 */
package com.quameza.android.jxt.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quameza.android.jxt.teacher.R;

public class MySetView extends LinearLayout {
    public ImageView iconView;
    private TextView iconName;
    private TextView funTV;
    public ImageView arrowView;
    public ImageView indicatorView;
    public MySetView(Context context) {
        super(context);
        init(context);
    }

    public MySetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MySetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    void init(Context context){
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root attaches the inflated children directly, so view is this layout and
        // the lookups below search it.
        View view = vi.inflate(R.layout.set_item_lay, this);
        iconView = (ImageView)view.findViewById(R.id.set_item_icon);
        iconName = (TextView)view.findViewById(R.id.set_item_name);
        funTV = (TextView)view.findViewById(R.id.set_item_funtion);
        arrowView = (ImageView)view.findViewById(R.id.set_item_arrow);
        indicatorView = (ImageView)view.findViewById(R.id.set_item_new);

    }

    public void setArrowDisplay(boolean isShow){
        arrowView.setVisibility(isShow?VISIBLE:INVISIBLE);
    }

    public void setIndicatorDisplay(boolean isShow){
        indicatorView.setVisibility(isShow?VISIBLE:INVISIBLE);
    }

    public void setName(String name) {
        iconName.setText(name);
    }
    public void setIconView(int id) {
        iconView.setVisibility(VISIBLE);
        iconView.setImageResource(id);
    }
    public void setFunTV(String funStr) {
        funTV.setText(funStr);
    }
    /**
     * Reads back whatever setFunTV or the layout last put in the text view.
     */
    public String getFunTV() {
        return funTV.getText().toString();
    }
}
