/*
 * Binds a list of ClassBean to rows that show the grade name plus the class name and a
 * selected-count label. The adapter holds the caller's list by reference, so the owner changes
 * that list and then calls notifyDataSetChanged to redraw.
 */
package com.quameza.android.jxt.group.sms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.http.sdk.face.userServer.bean.ClassBean;
import com.quameza.android.jxt.teacher.R;

import java.util.List;

public class SmsClassAdapter extends BaseAdapter {

    private Context mContext;
    private List<ClassBean> classInfos;

    public SmsClassAdapter(Context context, List<ClassBean> classInfos) {
        mContext = context;
        this.classInfos = classInfos;
    }


    @Override
    public int getCount() {
        // A null list yields zero rows instead of an exception.
        return (classInfos == null) ? 0 : classInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return classInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SmsViewHolder holder;
        // View-holder reuse: the first inflate stores the looked-up views in the tag, so recycled
        // rows skip findViewById.
        if (convertView == null) {
            holder = new SmsViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sms_class_info, null);
            holder.className = (TextView) convertView.findViewById(R.id.sms_class_name);
            holder.classSelect= (TextView) convertView.findViewById(R.id.sms_class_select);
            holder.topLine=convertView.findViewById(R.id.top_line);
            holder.bottomLine=convertView.findViewById(R.id.bottom_line);
            convertView.setTag(holder);
        } else {
            holder = (SmsViewHolder) convertView.getTag();
        }
        final ClassBean contentItem = classInfos.get(position);
        // Dividers are shown so that each line between rows appears only once. With 3 rows, row 0
        // has no top line, row 1 has a top line, and row 2 has a top line and a bottom line.
        holder.topLine.setVisibility(position==0?View.GONE:View.VISIBLE);
        holder.bottomLine.setVisibility(position==getCount()-1?View.VISIBLE:View.GONE);
        holder.className.setText(contentItem.getGradeName()+contentItem.getClassName());
        // The whole-school row, which has class id -1, hides its count.
        holder.classSelect.setVisibility(contentItem.getClassId()==-1?View.GONE:View.VISIBLE);
        // The count is formatted through the comments_select_count string resource.
        holder.classSelect.setText(mContext.getString(R.string.comments_select_count,contentItem.getSelcount()));
        return convertView;
    }

    static class SmsViewHolder {
        private TextView className,classSelect;
        private View topLine,bottomLine;
    }
}
