/*
 * Lists sent group-SMS batches. Each row shows the receiver-type label, the recipient count and
 * the message content. Tapping a row's status text opens GroupSmsDetailActivity with that row's
 * batch id in the intent. The adapter holds the caller's list by reference and reuses recycled row
 * views through a view holder that caches the child views of item_sms_receiver.
 */
package com.quameza.android.jxt.group.sms.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.http.sdk.bean.GroupSMSEty;
import com.quameza.android.jxt.group.sms.GroupSmsDetailActivity;
import com.quameza.android.jxt.group.sms.ReceiverTypeEnum;
import com.quameza.android.jxt.teacher.R;

import java.util.List;

public class SmsSendAdapter extends BaseAdapter {

    private Context mContext;
    private List<GroupSMSEty> groupSmsInfos;

    public SmsSendAdapter(Context context, List<GroupSMSEty> groupSmsInfos) {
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
        // The first inflate caches the child views in a holder stored in the tag, and later binds
        // read the holder back instead of calling findViewById.
        if (convertView == null) {
            holder = new SmsViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sms_receiver, null);
            holder.sendObj = (TextView) convertView.findViewById(R.id.sms_send_receiver_obj);
            holder.sendCount= (TextView) convertView.findViewById(R.id.sms_send_receiver_count);
            holder.sendContent= (TextView) convertView.findViewById(R.id.sms_send_receiver_content);
            holder.sendTime= (TextView) convertView.findViewById(R.id.sms_send_receiver_time_text);
            holder.sendStatus= (TextView) convertView.findViewById(R.id.sms_send_receiver_status);
            holder.topLine=convertView.findViewById(R.id.top_line);
            holder.bottomLine=convertView.findViewById(R.id.bottom_line);
            convertView.setTag(holder);
        } else {
            holder = (SmsViewHolder) convertView.getTag();
        }
        final GroupSMSEty contentItem = groupSmsInfos.get(position);
        // The top line is hidden on the first row and the bottom line is shown only on the last
        // row. For example, with 2 rows, row 0 has neither line and row 1 has both.
        holder.topLine.setVisibility(position==0?View.GONE:View.VISIBLE);
        holder.bottomLine.setVisibility(position==getCount()-1?View.VISIBLE:View.GONE);
        // The receiver-type label comes from ReceiverTypeEnum.getName for the batch's objType.
        holder.sendObj.setText(ReceiverTypeEnum.getName(contentItem.getObjType()));
        // The count is turned into a String first, because TextView.setText with an int would
        // treat the value as a string resource id.
        holder.sendCount.setText(String.valueOf(contentItem.getNum()));
        holder.sendContent.setText(contentItem.getContent());
        // A fresh listener is set on every bind because contentItem changes per position; this
        // replaces the listener a recycled view had, so a tap opens the row on screen now.
        holder.sendStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.putExtra("receiverType",contentItem.getBatchId());
                GroupSmsDetailActivity.start(mContext,intent);
            }
        });
        return convertView;
    }

    /**
     * Maps object-type codes 0 to 7 to fixed Chinese labels. Since objName starts as the label for
     * 0, any unknown code also gets that label.
     */
    String getObjName(int type){
        String objName="全体";
        switch (type){
            case 0:
                objName="全体";
                break;
            case 1:
                objName="老师";
                break;
            case 2:
                objName="学生";
                break;
            case 3:
                objName="部门";
                break;
            case 4:
                objName="年级";
                break;
            case 5:
                objName="班级";
                break;
            case 6:
                objName="全校老师";
                break;
            case 7:
                objName="全校学生";
                break;
        }
        return objName;
    }

    static class SmsViewHolder {
        private TextView sendObj,sendCount,sendContent,sendTime,sendStatus;
        private View topLine,bottomLine;
    }
}
