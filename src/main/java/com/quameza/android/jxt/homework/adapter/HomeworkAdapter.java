package com.quameza.android.jxt.homework.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.http.sdk.bean.HomeWork;
import com.quameza.android.jxt.common.ui.adapter.SectionedBaseAdapter;
import com.quameza.android.jxt.homework.activity.HomeworkActivity;
import com.quameza.android.jxt.homework.activity.HomeworkDetailActivity;
import com.quameza.android.jxt.teacher.R;

import java.util.List;

/**
 * The homework list in day sections: the header is the day key, a row shows course, class and
 * content; tapping a row opens its detail.
 */
public class HomeworkAdapter extends SectionedBaseAdapter {

    private List<HomeworkActivity.HomeWorkList> homeWorkLists;

    /**
     * Keeps the caller's list itself, so counts are read from it on every call.
     */
    public HomeworkAdapter(List<HomeworkActivity.HomeWorkList> list) {
        homeWorkLists = list;
    }

    @Override
    public Object getItem(int section, int position) {
        return homeWorkLists.get(section).getList().get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        return position;
    }

    @Override
    public int getSectionCount() {
        return homeWorkLists.size();
    }

    @Override
    public int getCountForSection(int section) {
        return homeWorkLists.get(section).getList().size();
    }

    @Override
    public View getItemView(int section, int position, View convertView, final ViewGroup parent) {
        LinearLayout layout;
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (LinearLayout) inflator.inflate(R.layout.homework_list_item, null);
        } else {
            layout = (LinearLayout) convertView;
        }
        final HomeWork homeWork = homeWorkLists.get(section).getList().get(position);
        layout.findViewById(R.id.top_line).setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        layout.findViewById(R.id.bottom_line).setVisibility(position == getCountForSection(section) - 1 ? View.VISIBLE : View.GONE);
        ((TextView) layout.findViewById(R.id.homework_item_course_text)).setText(homeWork.getCourseName());
        ((TextView) layout.findViewById(R.id.homework_item_class_text)).setText(homeWork.getGradeName() + homeWork.getClassName());
        ((TextView) layout.findViewById(R.id.homework_item_content_text)).setText(homeWork.getContent());
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("homework", homeWork);
                HomeworkDetailActivity.start(parent.getContext(), intent);
            }
        });
        return layout;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        LinearLayout layout;
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (LinearLayout) inflator.inflate(R.layout.homework_list_header_item, null);
        } else {
            layout = (LinearLayout) convertView;
        }
        ((TextView) layout.findViewById(R.id.textItem)).setText(homeWorkLists.get(section).getKey());
        return layout;
    }
}
