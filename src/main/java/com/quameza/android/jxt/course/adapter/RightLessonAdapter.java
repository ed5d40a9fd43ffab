/*
 * Adapter for the timetable body: one row per RightModel, showing its start and end time and seven
 * day cells. A ViewHolder stored in the row's tag keeps the eight TextViews, so recycled rows skip
 * the findViewById lookups. getView reads the model at the given position on every call and
 * overwrites every cell.
 */
package com.quameza.android.jxt.course.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quameza.android.jxt.course.model.RightModel;
import com.quameza.android.jxt.teacher.R;

import java.util.List;

/**
 * 课表右侧：每行是一个节次的起止时间和周一到周日七格课程，行高与左侧节次列相同
 */
public class RightLessonAdapter extends BaseAdapter {
    private Context mContext;
    private List<RightModel> list;

    public RightLessonAdapter(Context context, List<RightModel> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives no rows instead of throwing.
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_course_right, null);
            holder = new ViewHolder();
            holder.time = (TextView) convertView.findViewById(R.id.course_time);
            // The seven cells are stored in order from text1 to text7, so texts[i] in the loop
            // below pairs with values[i].
            holder.texts = new TextView[]{
                    (TextView) convertView.findViewById(R.id.course_text1),
                    (TextView) convertView.findViewById(R.id.course_text2),
                    (TextView) convertView.findViewById(R.id.course_text3),
                    (TextView) convertView.findViewById(R.id.course_text4),
                    (TextView) convertView.findViewById(R.id.course_text5),
                    (TextView) convertView.findViewById(R.id.course_text6),
                    (TextView) convertView.findViewById(R.id.course_text7)};
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RightModel model = list.get(position);
        // Start and end times go on two lines, so "08:00" and "08:45" display as "08:00\n08:45".
        holder.time.setText(model.getStartTime() + "\n" + model.getEndTime());
        String[] values = new String[]{model.getText1(), model.getText2(), model.getText3(),
                model.getText4(), model.getText5(), model.getText6(), model.getText7()};
        for (int i = 0; i < values.length; i++) {
            // Each cell is parsed as HTML. A null cell becomes empty text, so a recycled row does
            // not keep its old course.
            holder.texts[i].setText(Html.fromHtml(values[i] == null ? "" : values[i]));
        }
        return convertView;
    }

    static class ViewHolder {
        TextView time;
        TextView[] texts;
    }
}
