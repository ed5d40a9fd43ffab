/*
 * Wraps an inflated team_member_item row that shows a head image and a name, with the owner, admin
 * and delete markers hidden. Clicks on the whole row go to a HeadClickListener together with the
 * TeacherInfo the view was built with. Callers fill it through the setHeadImageView overloads and
 * setNameTextView, then add the view from getParentHeadView to their own layout. The image
 * overloads pick between a cached or given URL loaded by Picasso and a fallback drawable or buddy
 * image.
 */
package com.quameza.android.jxt.common.ui.imageview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.http.sdk.bean.TeacherInfo;
import com.android.http.sdk.util.Util;
import com.quameza.android.jxt.ContactCache;
import com.quameza.android.jxt.common.util.RoundPicassoTransformation;
import com.quameza.android.jxt.teacher.R;
import com.netease.nim.demo.common.ui.imageview.HeadImageView;
import com.squareup.picasso.Picasso;

/**
 * 头像view
 *
 */
public class ParentHeadView implements View.OnClickListener {

    private View view;
    private HeadImageView headImageView;
    private TextView nameTextView;
    private Context context;
    private HeadClickListener listener;
    private TeacherInfo teacherInfo;

    /**
     * With no listener and no teacherInfo, clicks on this view do nothing.
     */
    public ParentHeadView(Context context) {
        this.context = context;
        initView();
        listener = null;
    }

    /**
     * onClick reads listener and teacherInfo only at click time, so their values at that moment
     * decide what is reported.
     */
    public ParentHeadView(Context context, TeacherInfo teacherInfo, HeadClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.teacherInfo = teacherInfo;
        initView();
    }

    void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.team_member_item, null);
        headImageView = (HeadImageView) view.findViewById(R.id.imageViewHeader);
        nameTextView = (TextView) view.findViewById(R.id.textViewName);
        view.findViewById(R.id.imageViewOwner).setVisibility(View.GONE);
        view.findViewById(R.id.imageViewAdmin).setVisibility(View.GONE);
        view.findViewById(R.id.imageViewDeleteTag).setVisibility(View.GONE);
        view.setOnClickListener(this);
    }

    /**
     * Looks up the head URL in ContactCache with a null default. An empty result loads the buddy
     * image keyed by the id as text, e.g. 42 becomes "42". Otherwise Picasso loads the URL
     * rounded, with the default female avatar as placeholder and on error.
     */
    public void setHeadImageView(long userId) {
        String headUrl = ContactCache.getUserHeadUrl(userId, null);
        if (Util.isEmpty(headUrl)) {
            headImageView.loadBuddyHeadImage(String.valueOf(userId));
        } else {
            Picasso.with(context).load(headUrl).placeholder(R.drawable.default_female_avator)
                    .error(R.drawable.default_female_avator).transform(new RoundPicassoTransformation()).into(headImageView);
        }
    }

    public void setHeadImageView(int resId) {
        // Unlike the URL paths, this overload applies no round transformation.
        Picasso.with(context).load(resId).into(headImageView);
    }

    public void setHeadImageView(String headImgUrl, int defResId) {
        // A null or empty URL loads defResId directly, without the round transformation.
        if (!TextUtils.isEmpty(headImgUrl)) {
            Picasso.with(context).load(headImgUrl).placeholder(defResId).error(defResId).transform(new RoundPicassoTransformation())
                    .into(headImageView);
        } else {
            Picasso.with(context).load(defResId).into(headImageView);
        }
    }


    public void setNameTextView(String name) {
        nameTextView.setText(name);
    }

    public View getParentHeadView() {
        return view;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // Reports the TeacherInfo passed at construction, which is null for the
            // single-argument constructor.
            listener.onHeadClick(teacherInfo);
        }
    }


    public interface HeadClickListener<T> {
        void onHeadClick(T t);
    }
}
