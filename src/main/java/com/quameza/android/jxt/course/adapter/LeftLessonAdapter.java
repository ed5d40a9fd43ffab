/*
 * Adapter for the timetable's left period column. Each list entry is a drawable resource id, shown
 * as that row's image.
 */
package com.quameza.android.jxt.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quameza.android.jxt.teacher.R;

import java.util.List;

/**
 * 课表左侧节次列：每行一张节次图片
 */
public class LeftLessonAdapter extends BaseAdapter {
    private Context mContext;
    private List<Integer> list;

    public LeftLessonAdapter(Context context, List<Integer> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives an empty column instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row is inflated with a null parent, so layout params declared on the row's root
            // are not applied. A recycled view is reused as it is.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_course_left, null);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.course_left_image);
        // The image is set on every call because a recycled row still shows its previous image.
        image.setImageResource(list.get(position));
        return convertView;
    }
}
