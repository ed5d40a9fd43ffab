/*
 * Feeds a picker list whose rows show a class as grade name plus class name, or a school bus by
 * its number. setData replaces the contents, and getView chooses the label by checking each item's
 * runtime type.
 */
package com.quameza.android.jxt.common.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.http.sdk.bean.Bus;
import com.android.http.sdk.bean.TeacherInfo;
import com.quameza.android.jxt.teacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择框列表：班级（TeacherInfo）显示年级班级名，校车（Bus）显示车牌
 */
public class ChildAdapter<T> extends BaseAdapter {

    private Context context;
    private List<T> data = new ArrayList<T>();

    public ChildAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the given list into the adapter's own list, so later changes by the caller are not
     * seen; null leaves the adapter empty.
     */
    public void setData(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids are not stable across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row only when no recycled view is given; a recycled row is relabeled
        // below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_child_choose, null);
        }
        TextView nameTV = (TextView) convertView.findViewById(R.id.child_choose_item_name);
        T item = getItem(position);
        // For example, grade "三年级" and class "2班" give "三年级2班", with no separator between them.
        if (item instanceof TeacherInfo) {
            TeacherInfo info = (TeacherInfo) item;
            nameTV.setText(info.getGradeName() + info.getClassName());
        } else if (item instanceof Bus) {
            nameTV.setText(((Bus) item).getBusNo());
        }
        // An item of any other type sets no text on the row.
        return convertView;
    }
}
