/*
 * A HorizontalScrollView that, after each scroll change, scrolls a linked view to the same
 * offsets, so that two views move together.
 */
package com.quameza.android.jxt.course.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 联动的横向滚动视图：自己滚动时，让另一个视图滚到同一位置（课表表头与内容一起滚动）
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {
    private View mView;

    public SyncHorizontalScrollView(Context context) {
        super(context);
    }

    public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SyncHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the linked view. Passing null stops the syncing.
     */
    public void setScrollView(View view) {
        mView = view;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mView != null) {
            // Both x and y are copied with scrollTo, so the linked view jumps to the position
            // without animating.
            mView.scrollTo(l, t);
        }
    }
}
