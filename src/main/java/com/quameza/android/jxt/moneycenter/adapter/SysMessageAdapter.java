/*
 * Lists system messages, each row showing the publish time, title and content. Each row's views
 * are cached in a MessageHolder stored as the row's tag.
 */
package com.quameza.android.jxt.moneycenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.http.sdk.bean.SysMessage;
import com.android.http.sdk.util.Util;
import com.quameza.android.jxt.teacher.R;

import java.util.Date;
import java.util.List;

public class SysMessageAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<SysMessage> messageList;

	public SysMessageAdapter(Context context, List<SysMessage> messageList) {
		inflater = LayoutInflater.from(context);
		// The list is kept by reference, and a null list shows as empty through getCount.
		this.messageList=messageList;

	}

	@Override
	public int getCount() {
		return (messageList == null) ? 0 : messageList.size();
	}

	@Override
	public Object getItem(int position) {
		// This is null only for a null list, where the count is 0 and no row is bound.
		return (messageList == null) ? null : messageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageHolder holder = null;
		if (convertView == null) {
			holder = new MessageHolder();
			// The row is inflated without a parent view, so the layout params on the XML root are
			// not applied.
			convertView = inflater.inflate(R.layout.item_payccount_message, null);

			holder.readFlagV = (ImageView) convertView.findViewById(R.id.payaccount_message_item_flag);
			holder.timeV = (TextView) convertView.findViewById(R.id.payaccount_message_item_time);
			holder.titleV = (TextView) convertView.findViewById(R.id.payaccount_message_item_title);
			holder.contentV = (TextView) convertView.findViewById(R.id.payaccount_message_item_content);
			
			convertView.setTag(holder);
		} else {
			holder = (MessageHolder) convertView.getTag();
		}

		SysMessage item = (SysMessage) this.getItem(position);
		// getPubTime is used as epoch milliseconds for the Date, which the SDK Util then formats
		// with format code 4.
		holder.timeV.setText(Util.DateToString(new Date(item.getPubTime()), 4));
		holder.titleV.setText(item.getTitle());
		holder.contentV.setText(item.getContent());
		return convertView;
	}

	/**
	 * Holds the views found once per inflated row, so rebinding skips findViewById.
	 */
	public class MessageHolder {
		// 用来标识该条消息是否已阅读
		private ImageView readFlagV;

		private TextView timeV;

		// 标题
		private TextView titleV;

		private TextView contentV;

	}
}
