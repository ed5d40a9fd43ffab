/*
 * Feeds a list of InteractionModule entries into an AdapterView. Each entry becomes one cell with
 * an icon, a name and an optional badge. getView reuses recycled cells through a ViewHolder stored
 * as the view's tag. The icon comes from the module's image address through Picasso. When that
 * address is empty, getDrawableRes picks a local drawable from the module's numeric value instead.
 */
package com.quameza.android.jxt.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.http.sdk.bean.InteractionModule;
import com.android.http.sdk.util.Util;
import com.quameza.android.jxt.teacher.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class InteractionAdapter extends BaseAdapter {

    private List<InteractionModule> listDO;

    LayoutInflater mInflater = null;

    private Context context;

    public InteractionAdapter(Context context, List<InteractionModule> listDO) {
        this.listDO = listDO;
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no cells instead of failing.
        return null != listDO ? listDO.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list or a position past the end; for example, with 3 entries,
        // position 3 gives null.
        return null != listDO && listDO.size() > position ? listDO.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an entry's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell is inflated and its three child views are looked up once. A recycled cell
        // already carries its ViewHolder in its tag, which skips the repeated findViewById calls.
        if (convertView == null) {

            // Passing parent with attachToRoot false applies the parent's layout params without
            // adding the view to it; the AdapterView does the adding.
            convertView = mInflater.inflate(R.layout.item_category_interaction, parent, false);

            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.item_category_icon);
            holder.name = (TextView) convertView.findViewById(R.id.item_category_name);
            holder.tagView=(ImageView) convertView.findViewById(R.id.item_category_tag);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        InteractionModule md = listDO.get(position);

        // A non-empty remote image is loaded asynchronously by Picasso into the icon. Otherwise
        // the icon is set at once from the value-to-drawable mapping.
        if( Util.isNotEmpty(md.getModuleImg())){
            Picasso.with(context).load(md.getModuleImg()).into(holder.icon);
        }else {
            holder.icon.setImageResource(getDrawableRes(md.getModuleValue()));
        }
        holder.name.setText(md.getModuleName());

        // Only a tag of exactly 1 shows the badge. Every other value sets it to GONE, which also
        // clears a badge left over on a recycled cell.
        if(md.getTag() ==1){//圆角数字标签,未读消息等
            holder.tagView.setVisibility(View.VISIBLE);
        }else {
            holder.tagView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Holds the child views of one cell after lookup, so rebinding skips the search.
     */
    class ViewHolder {
        ImageView icon;
        TextView name;
        ImageView tagView;
    }
    /**
     * Maps a module value to its button drawable. Values with no case, such as 8 or 11 to 14, keep
     * the homework drawable set as the default. Values 0 and 18 share the visitor icon, and 1 and
     * 10 share the group icon.
     */
    int getDrawableRes(int moduleValue){
        int resId = R.drawable.main_homework_button;
        switch (moduleValue) {
            case 0://园所访问
                resId = R.drawable.main_vistor_button;
                break;
            case 1:// 班级互动
                resId = R.drawable.main_group_button;
                break;
            case 2:// 作业
                resId = R.drawable.main_homework_button;
                break;
            case 3:// 日程
                resId = R.drawable.main_schedule_button;
                break;
            case 4:// 园所考勤
                resId = R.drawable.main_attendance_button;
                break;
            case 5:// 我的点评
                resId = R.drawable.main_remark_button;
                break;
            case 6:// 园所通知
                resId = R.drawable.main_schoolnotice_button;
                break;
            case 7:// 班车查询
                resId = R.drawable.main_car_button;
                break;
            case 9:// 园所动态
                resId = R.drawable.main_dynamic_button;
                break;
            case 10:// 我的Team
                resId = R.drawable.main_group_button;
                break;
            case 15:// 签到
                resId = R.drawable.main_clockin_button;
                break;
            case 16:// 道德评议
                resId = R.drawable.main_moral_button;
                break;
            case 17:// 电子班牌
                resId = R.drawable.main_ecard_button;
                break;
            case 18:// 园所访问
                resId = R.drawable.main_vistor_button;
                break;
            case 19:// 群消息
                resId = R.drawable.main_groupmessage_button;
                break;
        }
        return resId;
    }

}
