/*
 * One row for TAdapter, which sets adapter and position itself before each refresh.
 */
package com.netease.nim.demo.common.adapter;

import android.view.LayoutInflater;
import android.view.View;

/**
 * TAdapter 的一行：getResId 的布局由 inflate 取控件，refresh 填入该行数据
 */
public abstract class TViewHolder {

    protected View view;

    protected TAdapter adapter;

    protected int position;

    protected abstract int getResId();

    protected abstract void inflate();

    protected abstract void refresh(Object item);

    protected boolean isFirstItem() {
        return position == 0;
    }

    protected boolean isLastItem() {
        // Relies on adapter, which TAdapter.getView sets before the view is built.
        return position == adapter.getCount() - 1;
    }

    View getView(LayoutInflater inflater) {
        // view is assigned before inflate() so the subclass can look up its controls in it; the
        // null parent means no parent layout params.
        view = inflater.inflate(getResId(), null);
        inflate();
        return view;
    }
}
