/*
 * Pull-to-refresh list with no behaviour of its own; it only adds the two standard constructors
 * used from code and from XML.
 */
package com.quameza.android.jxt.common.ui.listview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 模块列表使用的下拉刷新列表
 */
public class EWXListView extends PullToRefreshListView {

    public EWXListView(Context context) {
        super(context);
    }

    public EWXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
