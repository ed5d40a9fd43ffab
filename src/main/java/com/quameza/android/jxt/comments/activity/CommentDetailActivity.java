/*
 * Shows one comment passed as the serialized "comment" intent extra: its creation time, a medal
 * image picked from its tag, its content, and the students it was sent to. onCreate reads the
 * comment, sets the title, binds the views, and then fills them. findViews must run before
 * requsetData and updateObject, because both write into the bound views.
 */
package com.quameza.android.jxt.comments.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.http.sdk.bean.Comment;
import com.quameza.android.jxt.ContactCache;
import com.quameza.android.jxt.JxtApplication;
import com.quameza.android.jxt.common.activity.ToolbarActivity;
import com.quameza.android.jxt.common.util.Util;
import com.quameza.android.jxt.teacher.R;

public class CommentDetailActivity extends ToolbarActivity{
    private TextView timeTV,containLay;
    private ImageView tagIV;
    private TextView contentTV;

    private Comment mComment;

    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, CommentDetailActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an instance already in the task is brought forward and
        // activities above it are cleared.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_comment_detail_lay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JxtApplication.getInstance().addActivity(this);
        // The key "comment" must match the one the caller puts in the extras.
        mComment = (Comment) this.getIntent().getSerializableExtra("comment");
        initTitle();
        findViews();
        requsetData();
        updateObject();
    }

    void initTitle(){
        setTitle(R.string.empty);
        setToolbarTitle(getString(R.string.comments_desc));
    }

    void findViews(){
        timeTV = (TextView) this.findViewById(R.id.comments_detail_time_tv);
        tagIV = (ImageView) this.findViewById(R.id.comments_detail_tag_iv);
        contentTV = (TextView) this.findViewById(R.id.comments_detail_content_tv);
        containLay = (TextView) this.findViewById(R.id.comments_detail_contain_lay);
    }

    void requsetData(){
        timeTV.setText(Util.getFormatTime("yyyy-MM-dd HH:mm:ss",mComment.getCreateTime()));
        tagIV.setImageResource(getTagId(mComment.getTag()));
        contentTV.setText(getString(R.string.two_space)+mComment.getContent());
    }

    void updateObject(){
        // With no student ids the student line is left as the layout set it.
        if (mComment == null || Util.isEmpty(mComment.getStudentIds())){
            return;
        }
        // Scope 1 shows the student name stored on the comment. Any other scope resolves each id
        // through ContactCache.
        if (mComment.getScope() == 1){
            containLay.setText(mComment.getStudentName());
        }else {
            // Join the cached names of all addressed students, comma separated
            String[] ids = mComment.getStudentIds().split(",");
            String name = "";
            for (String id:ids) {
                // Each id must parse as a long, or Long.parseLong throws NumberFormatException.
                // For ids "12,34" the loop builds "A,B," from the two cached names.
                name = name + ContactCache.getStudentName(Long.parseLong(id),id) + ",";
            }
            // Drops the trailing comma, so "A,B," becomes "A,B". This is safe because at least one
            // id was appended.
            containLay.setText(name.substring(0, name.length() - 1));
        }
    }

    /**
     * Tags 1, 2 and 3 map to gold, silver and bronze. Any other value falls back to gold.
     */
    int getTagId(int tag){
        int id = R.drawable.comments_goldmedal_normal;
        switch (tag){
            case 1:
                id = R.drawable.comments_goldmedal_normal;
                break;
            case 2:
                id = R.drawable.comments_silvermedal_normal;
                break;
            case 3:
                id = R.drawable.comments_bronzemedal_normal;
                break;
        }
        return id;
    }

}
