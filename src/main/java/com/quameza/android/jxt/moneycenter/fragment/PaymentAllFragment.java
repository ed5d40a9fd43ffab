/*
 * Lists bills of the payment kind and lets the user open one or pay it. Subclasses change only
 * getTab, which picks the layout, and getOrderStatus, which filters by state. Bills load when the
 * view is created and again each time the fragment is shown after being hidden, always as page 1
 * of PAGE_SIZE items. Each load replaces billItems, the list that the adapter and the click
 * handler share.
 */
package com.quameza.android.jxt.moneycenter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.http.sdk.HttpMoneyServerSdk;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.moneycenter.BillItem;
import com.quameza.android.jxt.main.fragment.MainTabFragment;
import com.quameza.android.jxt.moneycenter.activity.OrderPayModeActivity;
import com.quameza.android.jxt.moneycenter.activity.PayOrderDetailActivity;
import com.quameza.android.jxt.moneycenter.activity.PaymentListActivity;
import com.quameza.android.jxt.moneycenter.adapter.OrderAdapter;
import com.quameza.android.jxt.moneycenter.model.PaymentTab;
import com.quameza.android.jxt.moneycenter.model.RechargeOrder;
import com.quameza.android.jxt.moneycenter.model.RechargeType;
import com.quameza.android.jxt.teacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 缴费账单：全部。待付款、已付款两个标签只换状态条件和布局。
 */
public class PaymentAllFragment extends MainTabFragment implements OrderAdapter.PayItemClick {

    private static final int PAGE_SIZE = 20;

    private List<BillItem> billItems = new ArrayList<BillItem>();
    private OrderAdapter adapter;
    private TextView emptyView;

    protected PaymentTab getTab() {
        return PaymentTab.ALL_PAYMENT_LIST;
    }

    /**
     * 账单状态条件，逗号分隔；空为全部
     */
    protected String getOrderStatus() {
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout comes from the tab, so every layout a tab names must contain payment_list and
        // payment_empty, because onViewCreated uses them without null checks.
        return inflater.inflate(getTab().layoutId, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = (ListView) view.findViewById(R.id.payment_list);
        emptyView = (TextView) view.findViewById(R.id.payment_empty);
        // The adapter gets the same list object that requestBills refills, and this fragment as
        // its pay-click callback, which lands in payBillItem.
        adapter = new OrderAdapter(getActivity(), billItems, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("billitem", billItems.get(position));
                // The detail screen receives the tapped bill under "billitem".
                PayOrderDetailActivity.start(getActivity(), intent);
            }
        });
        requestBills();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only showing triggers a reload. First creation is covered by onViewCreated, because
        // adding a fragment does not call this method.
        if (!hidden) {
            requestBills();
        }
    }

    void requestBills() {
        // The status filter is "" here, "1" for paid bills and "0,7" for pending bills, as
        // supplied by the subclasses.
        HttpMoneyServerSdk.qryBillItems(getActivity(), RechargeType.jiaofei.getValue(), getOrderStatus(), 1, PAGE_SIZE,
                new ActionListener<List<BillItem>>() {
                    @Override
                    public void OK(List<BillItem> obj) {
                        // Replacing rather than appending keeps repeated reloads from duplicating
                        // bills, and a null result empties the list.
                        billItems.clear();
                        if (obj != null) {
                            billItems.addAll(obj);
                        }
                        adapter.notifyDataSetChanged();
                        emptyView.setVisibility(billItems.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void ERROR(int code, String message) {
                        // Errors keep the bills already loaded, and the empty view appears only if
                        // there are none.
                        emptyView.setVisibility(billItems.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void HTTPERROR(int statusCode) {
                        emptyView.setVisibility(billItems.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    @Override
    public void payBillItem(BillItem bill) {
        // Copies the bill's id, title, body and type into a RechargeOrder for the pay-mode screen.
        // The amount travels separately as text, and "from" names PaymentListActivity as the
        // screen where the payment started.
        RechargeOrder order = new RechargeOrder();
        order.setOrderId(bill.getOrderId());
        order.setOrderTitle(bill.getOrderTitle());
        order.setOrderBody(bill.getOrderBody());
        order.setOrderType(bill.getOrderType());
        Intent intent = new Intent();
        intent.putExtra("payName", bill.getOrderTitle());
        intent.putExtra("payAmount", String.valueOf(bill.getTotalAmount()));
        intent.putExtra("rechargeOrder", order);
        intent.putExtra("from", PaymentListActivity.class.getName());
        OrderPayModeActivity.start(getActivity(), intent);
    }
}
