/*
 * Lists Student or TeacherEty items, each row with a round avatar, a name and a check mark.
 * Checked state is kept in a static map from row position to Boolean. The constructor replaces
 * that map and fills every position with false, so getIsSelected returns the state of the most
 * recently built adapter. getView only reads the map, so a check mark changes when its entry is
 * changed and the list redraws. Student avatars come from a cached parent head URL or the buddy
 * head loader; teacher avatars come from their head image through Picasso.
 */
package com.quameza.android.jxt.comments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.android.http.sdk.bean.Student;
import com.android.http.sdk.face.userServer.bean.TeacherEty;
import com.android.http.sdk.util.Util;
import com.quameza.android.jxt.ContactCache;
import com.quameza.android.jxt.common.util.RoundPicassoTransformation;
import com.quameza.android.jxt.teacher.R;
import com.netease.nim.demo.common.ui.imageview.HeadImageView;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

/***
 * 评语选择适配器
 */
public class CommentsSelectAdapter<T> extends BaseAdapter {

    private Context mContext;
    private List<T> studentsList;
    /**
     * Static, so every instance shares it; building a new adapter discards the previous selection.
     */
    private static HashMap<Integer, Boolean> isSelected;

    @Override
    public int getCount() {
        return (studentsList != null ? studentsList.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        return (studentsList != null ? studentsList.get(position) : null);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, matching the keys of the selection map.
        return position;
    }

    public CommentsSelectAdapter(Context context, List<T> list) {
        this.mContext = context;
        this.studentsList = list;
        isSelected = new HashMap<Integer, Boolean>();
        initData();
    }

    private void initData() {
        // Keys run from 0 to size-1, one per row; getView unboxes the entry for its own position.
        for (int i = 0; i < studentsList.size(); i++) {
            getIsSelected().put(i, false);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The female avatar is the default; only teachers whose sex is not "f" switch to the male
        // one.
        int default_head = R.drawable.default_female_avator;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.comments_select_list_item, null);
            holder.head = (HeadImageView) convertView.findViewById(R.id.item_select_head);
            holder.name = (TextView) convertView.findViewById(R.id.class_item_target_text);
            holder.checkBox = (CheckedTextView) convertView.findViewById(R.id.item_cb);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Object obj = getItem(position);
        if (obj instanceof Student) {
            Student student = (Student) obj;
            holder.name.setText(student.getName());
            holder.checkBox.setChecked(getIsSelected().get(position));
            // If no cached URL is found for the parent id, the head view loads the buddy avatar
            // for that same parent id.
            String url = ContactCache.getUserHeadUrl(student.getParentId(), null);
            if (Util.isEmpty(url)) {
                holder.head.loadBuddyHeadImage(student.getParentId());
            } else {
                Picasso.with(mContext).load(url).placeholder(default_head)
                        .error(default_head).transform(new RoundPicassoTransformation())
                        .into(holder.head);
            }
        } else if (obj instanceof TeacherEty) {
            TeacherEty teacherEty = (TeacherEty) obj;
            holder.name.setText(teacherEty.getName());
            holder.checkBox.setChecked(getIsSelected().get(position));

            if (!"f".equals(teacherEty.getSex())) {
                default_head = R.drawable.default_male_avator;
            }
            // An empty head image is passed as null, so Picasso shows the placeholder avatar
            // without making a request.
            Picasso.with(mContext).load(Util.isEmpty(teacherEty.getHeadImg()) ? null : teacherEty.getHeadImg()).placeholder(default_head)
                    .error(default_head).transform(new RoundPicassoTransformation())
                    .into(holder.head);
        }

        return convertView;
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        CommentsSelectAdapter.isSelected = isSelected;
    }

    public class ViewHolder {
        public HeadImageView head;
        public TextView name;
        public CheckedTextView checkBox;
    }

}
