/*
 * Binds a sectioned list of group-send records. Each RecordsMsgsList is one section: its key
 * becomes the header and its GroupSendMsg entries become the rows. Counts and rows are read from
 * the constructor's list on every call, so whoever owns that list must notify the adapter after
 * changing it. Row views are recycled through a holder kept in the view tag. Tapping a row opens
 * RecordsDetailActivity with the message under "sendMsg", the key that activity reads back.
 */
package com.quameza.android.jxt.group.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.http.sdk.bean.GroupSendMsg;
import com.quameza.android.jxt.common.ui.adapter.SectionedBaseAdapter;
import com.quameza.android.jxt.group.activity.GroupRecordsActivity;
import com.quameza.android.jxt.group.activity.RecordsDetailActivity;
import com.quameza.android.jxt.teacher.R;
import com.netease.nim.demo.common.ui.imageview.HeadImageView;

import java.util.List;

public class GroupRecordsAdapter extends SectionedBaseAdapter {

	/**
	 * Held by reference, and section and row indexes go straight into it.
	 */
	private List<GroupRecordsActivity.RecordsMsgsList> recordMsgs;

	public GroupRecordsAdapter(
			List<GroupRecordsActivity.RecordsMsgsList> recordMsgs) {
		this.recordMsgs = recordMsgs;
	}

	@Override
	public Object getItem(int section, int position) {
		return recordMsgs.get(section).getList().get(position);
	}

	@Override
	public long getItemId(int section, int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public int getSectionCount() {
		return recordMsgs.size();
	}

	@Override
	public int getCountForSection(int section) {
		return recordMsgs.get(section).getList().size();
	}

	@Override
	public View getItemView(int section, int position, View convertView,
							final ViewGroup parent) {
		LinearLayout layout = null;
		MsgHolder holder = null;
		// A new row is inflated and its child views are cached in a MsgHolder set as the tag. A
		// recycled row just takes that holder back.
		if (convertView == null) {
			holder = new MsgHolder();
			LayoutInflater inflator = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = (LinearLayout) inflator.inflate(
					R.layout.list_item_records_msg, null);
			holder.topLine = layout.findViewById(R.id.top_line);
			holder.bottomLine = layout.findViewById(R.id.bottom_line);
			holder.head = (HeadImageView) layout
					.findViewById(R.id.group_send_item_imgHead);
			holder.name = (TextView) layout
					.findViewById(R.id.group_send_item_name);
			holder.content = (TextView) layout
					.findViewById(R.id.group_send_item_message);
			layout.setTag(holder);

		} else {
			layout = (LinearLayout) convertView;
			holder = (MsgHolder) layout.getTag();
		}
		final GroupSendMsg sendMsg = recordMsgs.get(section).getList()
				.get(position);
		// The divider lines follow the row's place in its section. With three rows, row 0 hides
		// the top line while rows 1 and 2 show it, and only row 2 shows the bottom line.
		holder.topLine.setVisibility(position == 0 ? View.GONE : View.VISIBLE);//顶部分割线
		holder.bottomLine//底部分割线
				.setVisibility(position != getCountForSection(section) - 1 ? View.GONE
						: View.VISIBLE);
		// The title is the class name plus a bracketed audience: "全部" for a whole-class send,
		// otherwise the count, so num 5 gives "【5人】".
		holder.name.setText(sendMsg.getClassName()+"【"
				+  (sendMsg.getIsWholeClass() ? "全部"
						: sendMsg.getNum() + "人")+"】");
		holder.content.setText(sendMsg.getContent());
		// A new listener is set on every bind, so a recycled row opens the message it now shows
		// rather than the one it was first built for.
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("sendMsg", sendMsg);
				RecordsDetailActivity.start(parent.getContext(), intent);
			}
		});
		return layout;
	}

	/**
	 * Header views are recycled too, and their text is reset each time from the section's key.
	 */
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
		GroupRecordsActivity.RecordsMsgsList recordsList = recordMsgs
				.get(section);
		((TextView) layout.findViewById(R.id.textItem)).setText(recordsList
				.getKey());
		return layout;
	}

	class MsgHolder {
		private HeadImageView head;
		private TextView name;
		private TextView content;
		private View topLine;
		private View bottomLine;
	}

}
