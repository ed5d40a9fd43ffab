/*
 * Lists feed items in which each DynamicInfo carries a JSON array of DynamicSub entries. The first
 * entry is shown as a large cover image with its subtitle, and the remaining entries are shown as
 * a nested list below it. getView decodes that JSON with Gson on every bind and caches one
 * SubViewAdapter on each DynamicInfo, so the nested list keeps its adapter across redraws. Tapping
 * either the cover image or a nested row builds a WebViewObj from that entry's subtitle and HTML
 * URL and opens WebViewActivity. SubViewAdapter shifts every position by one, so the lead entry
 * never appears twice.
 */
package com.quameza.android.jxt.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.http.sdk.bean.DynamicInfo;
import com.android.http.sdk.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quameza.android.jxt.comments.constant.WebViewObj;
import com.quameza.android.jxt.common.ui.listview.IAllListView;
import com.quameza.android.jxt.dynamic.module.DynamicSub;
import com.quameza.android.jxt.main.activity.WebViewActivity;
import com.quameza.android.jxt.teacher.R;
import com.squareup.picasso.Picasso;

import java.util.Date;
import java.util.List;

public class DynamicAdapter extends BaseAdapter {

	/**
	 * Stored by reference from the constructor, so edits the caller makes to this list show after
	 * notifyDataSetChanged.
	 */
	private List<DynamicInfo> dynamicInfos;
	private Context mContext;

	public DynamicAdapter(Context context, List<DynamicInfo> dynamicInfos) {
		this.mContext = context;
		this.dynamicInfos = dynamicInfos;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the host shows no rows instead of failing.
		return null == dynamicInfos ? 0 : dynamicInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each bind decodes getData afresh, but only the first bind's list reaches a
		// SubViewAdapter; later binds reuse the adapter stored on contentItem.
		final DynamicInfo contentItem = dynamicInfos.get(position);
		final List<DynamicSub> subDynamicList = new Gson().fromJson(
				contentItem.getData(),
				new TypeToken<List<DynamicSub>>() {
				}.getType());

		// The row is inflated fresh here rather than taken from convertView, and the holder below
		// only groups the lookups; it is not stored on the view.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.dynamic_singleinfo_item, null);

		SingleinfoViewHolder singleInfo = new SingleinfoViewHolder();
		singleInfo.issueTime = (TextView) view
				.findViewById(R.id.dynamic_item_issuetime);
		singleInfo.bigImg = (ImageView) view
				.findViewById(R.id.dynamic_item_bigimage);
		singleInfo.imgDesc = (TextView) view
				.findViewById(R.id.dynamic_item_bigimage_desc);
		singleInfo.subLayout = (IAllListView) view
				.findViewById(R.id.dynamic_item_sub_layout);

		// Entry 0 is the lead story, so the decoded list must hold at least one entry.
		final DynamicSub singleNews = subDynamicList.get(0);

		// getPubTime is read as epoch milliseconds through new Date(long).
		singleInfo.issueTime.setText(Util.DateToString(
				new Date(contentItem.getPubTime()), 4));
		singleInfo.imgDesc.setText(singleNews.getSubTitle());
		Picasso.with(mContext).load(singleNews.getCoverImg())
				.into(singleInfo.bigImg);

		// The row's tag carries the lead entry's HTML URL rather than a holder.
		view.setTag(singleNews.getHtmlUrl());

		singleInfo.bigImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				WebViewObj webObj = new WebViewObj();
				webObj.setTitle(singleNews.getSubTitle());
				webObj.setUrl(singleNews.getHtmlUrl());
				WebViewActivity.start(mContext, webObj);
			}
		});

		// One SubViewAdapter is created per DynamicInfo and kept on it, so repeated binds of the
		// same item reuse it instead of rebuilding it.
		SubViewAdapter subAdapter = contentItem.getSubAdapter();
		if (null == subAdapter) {
			subAdapter = new SubViewAdapter(subDynamicList);
			contentItem.setSubAdapter(subAdapter);
		}
		singleInfo.subLayout.setAdapter(subAdapter);
		singleInfo.subLayout.setOnItemClickListener(itemClick);

		return view;

	}

	/**
	 * One listener serves every nested list and reads the tapped DynamicSub from that list's own
	 * adapter, so it depends on getItem applying the same +1 offset as getView.
	 */
	private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			DynamicSub dynamicSub = (DynamicSub) parent.getAdapter().getItem(position);

			WebViewObj webObj = new WebViewObj();
			webObj.setTitle(dynamicSub.getSubTitle());
			webObj.setUrl(dynamicSub.getHtmlUrl());
			WebViewActivity.start(mContext, webObj);
		}
	};

	/**
	 * Shows every entry after the first. Example: with 4 decoded entries, getCount is 3, and
	 * positions 0, 1 and 2 map to entries 1, 2 and 3.
	 */
	public class SubViewAdapter extends BaseAdapter {

		private List<DynamicSub> subDynamicList;

		public SubViewAdapter(List<DynamicSub> subDynamicList) {
			this.subDynamicList = subDynamicList;
		}

		@Override
		public int getCount() {
			return null != subDynamicList ? subDynamicList.size() - 1 : 0;
		}

		@Override
		public Object getItem(int position) {
			return null == subDynamicList ? null : subDynamicList
					.get(position + 1);
		}

		@Override
		public long getItemId(int position) {
			// Ids equal the index in the full decoded list, which lines them up with getItem's
			// offset.
			return position + 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SubHolder holder;
			// Unlike the outer adapter, these rows are recycled: a new row stores its SubHolder in
			// the tag, and a recycled row reads it back.
			if (null == convertView) {
				holder = new SubHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.dynamic_item_sub, null);
				holder.descText = (TextView) convertView
						.findViewById(R.id.dynamic_sub_info);
				holder.coverImg = (ImageView) convertView
						.findViewById(R.id.dynamic_sub_image);
				convertView.setTag(holder);
			} else {
				holder = (SubHolder) convertView.getTag();
			}

			DynamicSub dynamicSub = subDynamicList.get(position + 1);
			holder.descText.setText(dynamicSub.getSubTitle());

			Picasso.with(mContext).load(dynamicSub.getCoverImg())
					.error(R.drawable.default_img).into(holder.coverImg);

			return convertView;
		}
	}

	/**
	 * Builds one nested row for a single entry, binding subtitle and cover as SubViewAdapter rows
	 * do, and opens that entry's page when the row itself is tapped.
	 */
	private class SubView implements View.OnClickListener {

		private View subView;
		private TextView descText;
		private ImageView coverImg;
		private DynamicSub dynamicSub;

		public SubView(DynamicSub dynamicSub) {
			this.dynamicSub = dynamicSub;
			subView = LayoutInflater.from(mContext).inflate(
					R.layout.dynamic_item_sub, null);
			descText = (TextView) subView.findViewById(R.id.dynamic_sub_info);
			coverImg = (ImageView) subView.findViewById(R.id.dynamic_sub_image);

			descText.setText(dynamicSub.getSubTitle());

			Picasso.with(mContext).load(dynamicSub.getCoverImg())
					.error(R.drawable.default_img).into(coverImg);

			subView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			WebViewObj webObj = new WebViewObj();
			webObj.setTitle(dynamicSub.getSubTitle());
			webObj.setUrl(dynamicSub.getHtmlUrl());
			WebViewActivity.start(mContext, webObj);
		}

		public View getSubView() {
			return subView;
		}

	}

	/**
	 * Groups the view lookups for one outer row during a single bind; it is not kept between
	 * binds.
	 */
	class SingleinfoViewHolder {
		private TextView issueTime;
		private ImageView bigImg;
		private TextView imgDesc;
		private IAllListView subLayout;
	}

	class SubHolder {
		private TextView descText;
		private ImageView coverImg;
	}

}
