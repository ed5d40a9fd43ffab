package com.quameza.android.jxt.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quameza.android.jxt.main.reminder.ReminderItem;
import com.quameza.android.jxt.main.reminder.ReminderSettings;
import com.quameza.android.jxt.teacher.R;

/**
 * 主界面底部的四个标签：交互、消息、通讯录、设置
 */
public class MyTabWidget extends LinearLayout {

    private static final int[] TAB_NAMES = {R.string.interaction, R.string.message, R.string.contract,
            R.string.setting};

    private static final int[] TAB_ICONS = {R.drawable.tab_interaction, R.drawable.tab_message,
            R.drawable.tab_contact, R.drawable.tab_setting};

    private View[] tabs = new View[TAB_NAMES.length];

    private OnTabSelectedListener onTabSelectedListener;

    public MyTabWidget(Context context) {
        super(context);
        init(context);
    }

    public MyTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            View tab = inflater.inflate(R.layout.main_tab_item, this, false);
            ((ImageView) tab.findViewById(R.id.tab_item_icon)).setImageResource(TAB_ICONS[i]);
            ((TextView) tab.findViewById(R.id.tab_item_name)).setText(TAB_NAMES[i]);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTabsDisplay(getContext(), index);
                    if (onTabSelectedListener != null) {
                        onTabSelectedListener.onTabSelected(index);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            tabs[i] = tab;
        }
        setTabsDisplay(context, 0);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.onTabSelectedListener = listener;
    }

    /**
     * 选中第 index 个标签
     */
    public void setTabsDisplay(Context context, int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
    }

    /**
     * 标签上的红点
     */
    public void setIndicateDisplay(Context context, int index, boolean visible) {
        tabs[index].findViewById(R.id.tab_item_indicator).setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 标签上的未读数
     */
    public void setIndicateDisplay(Context context, int index, ReminderItem item) {
        TextView unread = (TextView) tabs[index].findViewById(R.id.tab_item_unread);
        int count = ReminderSettings.unreadMessageShowRule(item.getUnread());
        if (count > 0) {
            unread.setText(String.valueOf(count));
            unread.setVisibility(VISIBLE);
        } else {
            unread.setVisibility(GONE);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int index);
    }
}
