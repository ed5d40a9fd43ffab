/*
 * Row view for a payment option: each constructor inflates pay_mode_item into this LinearLayout
 * and keeps its icon, name, function-text and arrow views, which the setters and getter then
 * update or read.
 */
package com.quameza.android.jxt.moneycenter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quameza.android.jxt.teacher.R;

public class PayModelView extends LinearLayout {

    public ImageView iconView;

    private TextView iconName;

    private TextView funTV;

    public ImageView arrowView;

    public PayModelView(Context context) {
        super(context);
        init(context);
    }

    public PayModelView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public PayModelView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init(context);
    }

    void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root adds the layout's views as children, so init runs in every
        // constructor before any setter can touch the cached views.
        View view = inflater.inflate(R.layout.pay_mode_item, this);
        iconView = (ImageView) view.findViewById(R.id.set_item_icon);
        iconName = (TextView) view.findViewById(R.id.set_item_name);
        funTV = (TextView) view.findViewById(R.id.set_item_funtion);
        arrowView = (ImageView) view.findViewById(R.id.set_item_arrow);
    }

    public void setArrowDisplay(boolean isShow) {
        // INVISIBLE rather than GONE keeps the arrow's space, so the row does not shift when it is
        // hidden.
        arrowView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    public void setName(String name) {
        iconName.setText(name);
    }

    public void setIconView(int resId) {
        iconView.setImageResource(resId);
    }

    public void setFunTV(String value) {
        funTV.setText(value);
    }

    public String getFunTV() {
        // Reads back the label's current text, for example the value last passed to setFunTV.
        return funTV.getText().toString();
    }
}
