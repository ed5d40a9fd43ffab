/*
 * Binds a list of BillItem orders to order_item rows and caches each row's views in a ViewHolder
 * stored as the row's tag. Amounts arrive in fen and are shown in yuan, the status appears as
 * OrderState text, and the creation time appears as a date. The pay button is shown only for some
 * statuses and hands the row's item to the IMobileProduct callback.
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

public class MobileOrderAdapter extends BaseAdapter {

	// 账目列表数据
	private List<BillItem> mobileProductsList;

	private LayoutInflater inflater;
	
	IMobileProduct itemClick;
	
	public MobileOrderAdapter(Context context,List<BillItem> mobileOrder,
			IMobileProduct itemClick) {
		this.mobileProductsList = mobileOrder;
		inflater = LayoutInflater.from(context);
		this.itemClick=itemClick;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list requests no rows.
		return (mobileProductsList == null) ? 0 : mobileProductsList.size();
	}

	@Override
	public Object getItem(int position) {

		return (mobileProductsList == null) ? null : mobileProductsList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			// The row is inflated without a parent, so the layout params on the XML root are not
			// applied.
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
		holder.priceTV.setText(MoneyUtil.fromFenToYuan(
				String.valueOf(item.getTotalAmount())));
		holder.stateTV.setText(OrderState.typeOfValue(item.getOrderStatus()));
		holder.descTV.setText(item.getOrderBody());
		holder.timeTV.setText(Util.getFormatTime("yyyy-MM-dd", item.getCreateTime()));
		// Visibility tests the literal statuses 0 and 7, while the label below compares against
		// OrderState.unpaid and paidfail. For a status that matches neither, the label stays as an
		// earlier bind of this recycled row left it.
		holder.payBtn.setVisibility((( item.getOrderStatus()==0) || (item.getOrderStatus()==7)) ? View.VISIBLE : View.GONE);
		
		if(item.getOrderStatus()==OrderState.unpaid.getType()){
			holder.payBtn.setText("付款");
		}else if(item.getOrderStatus()==OrderState.paidfail.getType()){
			holder.payBtn.setText("重新付款");
		}
		
		// A new listener is set on every bind, so a click reaches the item shown now and not one
		// captured when the row was first used.
		holder.payBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				itemClick.clickMobileProduct(item);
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
	 * Implemented by the host screen to act on the order whose pay button was tapped.
	 */
	public interface IMobileProduct{
		public void clickMobileProduct(BillItem mobilItem);
	}
}
