/*
 * Shows BillItem orders in order_item rows using the same binding as MobileOrderAdapter. The only
 * difference is the callback: here the pay button passes the row's item to
 * PayItemClick.payBillItem. Views are cached in a ViewHolder tag, amounts are converted from fen
 * to yuan, and the creation time is formatted as a date.
 */
package com.quameza.android.jxt.moneycenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.http.sdk.bean.moneycenter.BillItem;
import com.quameza.android.jxt.common.util.MoneyUtil;
import com.quameza.android.jxt.common.util.Util;
import com.quameza.android.jxt.moneycenter.model.OrderState;
import com.quameza.android.jxt.teacher.R;

import java.util.List;

public class OrderAdapter extends BaseAdapter {

	// 账目列表数据
	private List<BillItem> billItemList;

	private LayoutInflater inflater;
	
	PayItemClick itemClick;
	
	public OrderAdapter(Context context,List<BillItem> billItem,
			PayItemClick itemClick) {
		// The list is kept by reference, so changes made to it appear after notifyDataSetChanged.
		this.billItemList = billItem;
		inflater = LayoutInflater.from(context);
		this.itemClick=itemClick;
	}

	@Override
	public int getCount() {
		return (billItemList == null) ? 0 : billItemList.size();
	}

	@Override
	public Object getItem(int position) {

		// This returns null only when the list is null, and in that case getCount is 0.
		return (billItemList == null) ? null : billItemList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.order_item, null);
			holder = new ViewHolder();
			holder.nameTV = (TextView) convertView.findViewById(R.id.order_item_name);
			holder.priceTV = (TextView) convertView.findViewById(R.id.order_item_price);
			holder.descTV = (TextView) convertView.findViewById(R.id.order_item_desc);
			holder.stateTV = (TextView) convertView.findViewById(R.id.order_item_pay_state);
			holder.timeTV = (TextView) convertView.findViewById(R.id.order_item_time);
			holder.payBtn = (TextView) convertView.findViewById(R.id.order_item_pay_btn);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final BillItem item = (BillItem) this.getItem(position);
		holder.nameTV.setText(item.getOrderTitle());
		// getTotalAmount is in fen and is passed as a string to MoneyUtil.fromFenToYuan so it
		// displays in yuan.
		holder.priceTV.setText(MoneyUtil.fromFenToYuan(
				String.valueOf(item.getTotalAmount())));
		holder.stateTV.setText(OrderState.typeOfValue(item.getOrderStatus()));
		holder.descTV.setText(item.getOrderBody());
		holder.timeTV.setText(Util.getFormatTime("yyyy-MM-dd", item.getCreateTime()));
		// The button is shown only for statuses 0 and 7. The text set below depends on
		// OrderState.unpaid and paidfail, and any other status keeps the earlier text of a reused
		// row.
		holder.payBtn.setVisibility((( item.getOrderStatus()==0) || (item.getOrderStatus()==7)) ? View.VISIBLE : View.GONE);
		
		if(item.getOrderStatus()==OrderState.unpaid.getType()){
			holder.payBtn.setText("付款");
		}else if(item.getOrderStatus()==OrderState.paidfail.getType()){
			holder.payBtn.setText("重新付款");
		}
		
		// The listener is rebound on every getView so that a recycled row reports its current
		// item.
		holder.payBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				itemClick.payBillItem(item);
			}
		});
		

		return convertView;
	}

	private class ViewHolder {
		private TextView nameTV;
		// 交易金额
		private TextView priceTV;
		private TextView descTV;
		// 支付状态
		private TextView stateTV;
		
		private TextView timeTV;
		private TextView payBtn;
	}
	
	/**
	 * The hosting screen supplies this callback to start payment for a bill.
	 */
	public interface PayItemClick{
		public void payBillItem(BillItem bill);
	}
}
