/*
 * Feeds a sectioned list of comments. Each entry of the supplied list becomes one section: its key
 * is the header, and its inner Comment list supplies the rows. A row shows the grade, class and
 * target, a medal for tags 1 to 3, the comment text, and a text colour based on the read flag
 * stored for the comment id. Tapping a row records the comment as read through ComCache, then
 * opens CommentDetailActivity with the Comment in the "comment" extra.
 */
package com.quameza.android.jxt.comments.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.http.sdk.bean.Comment;
import com.quameza.android.jxt.ComCache;
import com.quameza.android.jxt.comments.activity.CommentDetailActivity;
import com.quameza.android.jxt.comments.activity.CommentsMainActivity;
import com.quameza.android.jxt.common.ui.adapter.SectionedBaseAdapter;
import com.quameza.android.jxt.teacher.R;
import com.netease.nim.demo.common.ui.imageview.HeadImageView;

import db.bean.ReadFlag;
import db.bean.TypeFlag;

import java.util.List;

public class CommentsMainAdapter extends SectionedBaseAdapter {

    /**
     * Only the reference is kept, so changes the caller makes to this list appear once the list
     * view redraws.
     */
    private List<CommentsMainActivity.CommentsList> commentsLists;

    public CommentsMainAdapter(List<CommentsMainActivity.CommentsList> list) {
        commentsLists = list;
    }

    @Override
    public Object getItem(int section, int position) {
        // Looks up the section first, then the row within that section's own list.
        return commentsLists.get(section).getList().get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        return commentsLists.get(section).getList().get(position).getId();
    }

    @Override
    public int getSectionCount() {
        return commentsLists.size();
    }

    @Override
    public int getCountForSection(int section) {
        return commentsLists.get(section).getList().size();
    }

    @Override
    public View getItemView(int section, int position, View convertView,
                            final ViewGroup parent) {
        // Reuses convertView when the list recycles one; otherwise inflates the row layout without
        // a parent.
        LinearLayout layout = null;
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (LinearLayout) inflator.inflate(R.layout.comments_list_item, null);
        } else {
            layout = (LinearLayout) convertView;
        }

        final Comment comment = commentsLists.get(section).getList().get(position);
        HeadImageView head = (HeadImageView) layout.findViewById(R.id.class_item_target_head);
        TextView name = (TextView) layout.findViewById(R.id.comments_item_name_text);
        // Divider lines are set per row. In a section of 3 rows, row 0 hides both lines, row 1
        // shows only the top line, and row 2 shows both.
        layout.findViewById(R.id.top_line).setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        layout.findViewById(R.id.bottom_line).setVisibility(position == getCountForSection(section) - 1 ? View.VISIBLE : View.GONE);

        name.setText(comment.getGradeName() + comment.getClassName() + "【" + getTargetText(comment) + "】");

        // Unread comments get the dark colour; any other flag gets the grey one.
        ReadFlag flag = ComCache.findFlag(parent.getContext(), TypeFlag.comment, comment.getId());
        if (flag == ReadFlag.unread) {
            name.setTextColor(parent.getContext().getResources().getColor(R.color.color_black_333333));
        } else {
            name.setTextColor(parent.getContext().getResources().getColor(R.color.color_text_aaaaaa));
        }

        // Visibility is reset first because a recycled row may have had the medal hidden while
        // showing a comment with no tag.
        layout.findViewById(R.id.comments_item_level_img).setVisibility(View.VISIBLE);
        if (comment.getTag() == 1) {//金牌徽章
            layout.findViewById(R.id.comments_item_level_img).setBackgroundResource(R.drawable.ic_goldmedal);
        } else if (comment.getTag() == 2) {//银牌
            layout.findViewById(R.id.comments_item_level_img).setBackgroundResource(R.drawable.ic_silvermedal);
        } else if (comment.getTag() == 3) {//铜牌
            layout.findViewById(R.id.comments_item_level_img).setBackgroundResource(R.drawable.ic_bronzemedal);
        } else {//无
            layout.findViewById(R.id.comments_item_level_img).setVisibility(View.GONE);
        }
        // The listener is reattached on every bind so it holds the comment of the current
        // position, not one from an earlier use of the recycled row.
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The read flag is written before the detail screen starts; this row's colour only
                // changes on its next bind.
                ComCache.doReadFlag(parent.getContext(), TypeFlag.comment, comment.getId());
                Intent intent = new Intent();
                intent.putExtra("comment", comment);
                CommentDetailActivity.start(parent.getContext(), intent);
            }
        });
        TextView desc = (TextView) layout.findViewById(R.id.comments_item_desc_text);
        desc.setText(comment.getContent());
        return layout;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView,
                                     ViewGroup parent) {
        LinearLayout layout = null;
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (LinearLayout) inflator.inflate(
                    R.layout.homework_list_header_item, null);
        } else {
            layout = (LinearLayout) convertView;
        }
        // The header text is the section key.
        CommentsMainActivity.CommentsList list = commentsLists.get(section);
        ((TextView) layout.findViewById(R.id.textItem)).setText(list.getKey());
        return layout;
    }

    /***
     * 获取评语对象描述文字
     */
    String getTargetText(Comment ety) {
        // Scope 1 gives the student's name, scope 2 a head count and scope 3 "全班"; any other scope
        // leaves the empty string, so the name line ends in 【】.
        String txt = "";
        //1班级内某一人，2班级内多人，3全班
        switch (ety.getScope()) {
            case 1:
                txt = ety.getStudentName();
                break;
            case 2:
                // The count is the number of comma-separated ids: "12,15,20" splits into 3 parts
                // and gives "3人".
                String ids = ety.getStudentIds();
                String idArr[] = ids.split(",");
                txt = idArr.length + "人";
                break;
            case 3:
                txt = "全班";
                break;
        }
        return txt;
    }
}
