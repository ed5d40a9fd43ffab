/*
 * Payment-type label view: it inflates pay_type_view into itself and shows a payment name with an
 * icon drawn to the left of the text.
 */
package com.quameza.android.jxt.moneycenter.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quameza.android.jxt.teacher.R;

public class PayTypeView extends LinearLayout {
    /**
     * The constructor's context is kept so setViewAttr can later load drawables from resources.
     */
    private Context context;

    private TextView payNameView;

    public PayTypeView(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public PayTypeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        init(context);
    }

    public PayTypeView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.context = context;
        init(context);
    }

    void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pay_type_view, this);
        // The lookup searches only this view's inflated layout, so the id matches the label inside
        // it.
        payNameView = (TextView) view.findViewById(R.id.rechage_way_balance_ct);
    }

    public void setViewAttr(int resId, String payment) {
        payNameView.setText(payment);
        Drawable drawableLeft = context.getResources().getDrawable(resId);
        // setCompoundDrawables draws nothing useful without bounds, so the drawable is first sized
        // to its minimum width and height.
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        payNameView.setCompoundDrawables(drawableLeft, null, null, null);
    }
}
