/*
 * Lists the results of a group SMS for each recipient: the name, the phone number and a status
 * text. The status text is worked out from the numeric send result by getStatus. The adapter holds
 * the caller's list by reference and draws rows from item_sms_detail, reusing recycled views
 * through a view holder.
 */
package com.quameza.android.jxt.group.sms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.http.sdk.bean.GroupSMSEty;
import com.quameza.android.jxt.teacher.R;

import java.util.List;

public class SmsDetailAdapter extends BaseAdapter {

    private Context mContext;
    private List<GroupSMSEty> groupSmsInfos;

    public SmsDetailAdapter(Context context, List<GroupSMSEty> groupSmsInfos) {
        mContext = context;
        this.groupSmsInfos = groupSmsInfos;
    }


    @Override
    public int getCount() {
        // A null list yields zero rows.
        return (groupSmsInfos == null) ? 0 : groupSmsInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return groupSmsInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SmsViewHolder holder;
        // The first inflate stores the child views in a holder kept in the tag, and recycled rows
        // read that holder back.
        if (convertView == null) {
            holder = new SmsViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sms_detail, null);
            holder.smsName = (TextView) convertView.findViewById(R.id.sms_detail_name);
            holder.smsPhone= (TextView) convertView.findViewById(R.id.sms_detail_phone);
            holder.smsStatus= (TextView) convertView.findViewById(R.id.sms_detail_status);
            holder.topLine=convertView.findViewById(R.id.top_line);
            holder.bottomLine=convertView.findViewById(R.id.bottom_line);
            convertView.setTag(holder);
        } else {
            holder = (SmsViewHolder) convertView.getTag();
        }
        final GroupSMSEty contentItem = groupSmsInfos.get(position);
        // The top line is hidden on the first row and the bottom line is shown only on the last
        // row, so each divider appears once.
        holder.topLine.setVisibility(position==0?View.GONE:View.VISIBLE);
        holder.bottomLine.setVisibility(position==getCount()-1?View.VISIBLE:View.GONE);
        holder.smsName.setText(contentItem.getReceiverName());
        holder.smsPhone.setText(contentItem.getReceiverPhone());
        holder.smsStatus.setText(getStatus(contentItem.getSendResult()));
        return convertView;
    }

    /**
     * Maps the send-result codes 1, 2 and 3 to their fixed Chinese labels. Any other code falls
     * through the switch and leaves the empty string, so the status view shows nothing.
     */
    String getStatus(int result){
        String status="";
        switch (result){
            case 1:
                status="已提交";
                break;
            case 2:
                status="发送成功";
                break;
            case 3:
                status="发送失败";
                break;
        }
        return status;
    }

    static class SmsViewHolder {
        private TextView smsName,smsPhone,smsStatus;
        private View topLine,bottomLine;
    }
}
