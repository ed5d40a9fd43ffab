/*
 * A ListView whose scrolling can be turned off with setMoveable(false). It then measures to the
 * height of all its rows and swallows move events, so it can sit at full length inside a scrolling
 * parent.
 */
package com.quameza.android.jxt.moneycenter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 可禁止滚动的列表：不可滚动时按全部内容高度显示（放在ScrollView中）
 */
public class RechargeListView extends ListView {

    private boolean moveable = true;

    public RechargeListView(Context context) {
        super(context);
    }

    public RechargeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RechargeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMoveable(boolean moveable) {
        this.moveable = moveable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!moveable) {
            // AT_MOST with a very large size makes ListView measure every row. The size is shifted
            // right by two because a measure spec stores its mode in the top two bits.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!moveable && ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
