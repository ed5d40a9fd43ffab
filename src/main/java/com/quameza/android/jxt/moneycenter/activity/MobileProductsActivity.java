/*
 * Shows the signed-in user's bills as a paged list from the money server, 20 per page. Pull-down
 * reloads from page 1 and pull-up asks for the next page. The refreshOrLoad flag lets only one
 * request run at a time, and onComplete clears it after every reply. A receiver registered in
 * onCreate and removed in onDestroy reloads the list on a pay-message broadcast, and so does
 * onNewIntent. Tapping a row opens its detail screen, and the adapter's clickMobileProduct
 * callback turns a bill into a RechargeOrder for the pay-mode screen.
 */
package com.quameza.android.jxt.moneycenter.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.http.sdk.HttpMoneyServerSdk;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.moneycenter.BillItem;
import com.quameza.android.jxt.common.activity.ToolbarActivity;
import com.quameza.android.jxt.common.ui.listview.PullToRefreshBase;
import com.quameza.android.jxt.common.ui.listview.PullToRefreshListView;
import com.quameza.android.jxt.moneycenter.adapter.MobileOrderAdapter;
import com.quameza.android.jxt.moneycenter.model.RechargeOrder;
import com.quameza.android.jxt.teacher.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import log.LogUtil;

public class MobileProductsActivity extends ToolbarActivity implements MobileOrderAdapter.IMobileProduct{
    /**
     * Sent with page to qryBillItems as the page-size argument.
     */
    private static final int MAX_PAGENUM = 20;
    /**
     * Page index starting at 1. onRefresh resets it, onLoad raises it, and a failed reply steps it
     * back.
     */
    private int page = 1;
    private PullToRefreshListView listView;
    private TextView emptyHint;
    private MobileOrderAdapter adapter;
    /**
     * The same instance handed to the adapter in initAdapter, so it is only cleared and appended
     * to, never reassigned.
     */
    private List<BillItem> billItemList;
    private View emptyBg;
    private View loadingFrame;
    ReceiverPayNoticeCast receiverPayNoticeCast;
    /**
     * True while a bill request is in flight. onRefresh and onLoad return at once while it is set,
     * so a pull during a request is dropped.
     */
    boolean refreshOrLoad = false;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_mobile_products;
    }

    public static void start(Context context) {
        start(context, null);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an instance already on top of the stack. That instance gets
     * onNewIntent, which reloads the list.
     */
    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, MobileProductsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("所有账单");
        // findViews builds the adapter and list before initPullToRefreshListView and onRefresh use
        // them, so this order must stay.
        findViews();
        initPullToRefreshListView();
        onRefresh();

        register();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        unRegister();
        super.onDestroy();
    }

    /**
     * Each broadcast with this one action reloads from page 1, unless a request is already
     * running.
     */
    void register(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("weixin_pay_msg_broadcast");
        receiverPayNoticeCast = new ReceiverPayNoticeCast();
        registerReceiver(receiverPayNoticeCast, filter);
    }

    void unRegister(){
        // Guards the case where register never ran.
        if(receiverPayNoticeCast != null){
            unregisterReceiver(receiverPayNoticeCast);
        }
    }

    void findViews() {
        loadingFrame = findViewById(R.id.loadingFrame);
        emptyBg = findViewById(R.id.emptyBg);
        emptyHint = (TextView) findViewById(R.id.message_list_empty_hint);
        // Must come before setAdapter below, or a null adapter would be set on the list.
        initAdapter();
        listView = (PullToRefreshListView) findViewById(R.id.mobile_products_list_view);
        listView.setAdapter(adapter);
        // Lets the image loader pause its work while the list scrolls or flings.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        BillItemClickListener listener = new BillItemClickListener();
        listView.setOnItemClickListener(listener);
        listView.setOnItemLongClickListener(listener);
    }

    void initAdapter(){
        billItemList = new ArrayList<>();
        adapter = new MobileOrderAdapter(this, billItemList, this);
    }

    private void initPullToRefreshListView() {
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                MobileProductsActivity.this.onRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                MobileProductsActivity.this.onLoad();
            }
        });
    }

    /**
     * Example: with pages 1 to 3 loaded (up to 60 rows), a pull-down sets page to 1 and empties
     * the list. It notifies the adapter so the old rows vanish before the new reply arrives.
     */
    private void onRefresh() {
        if (!refreshOrLoad) {
            refreshOrLoad = true;
            this.page = 1;
            billItemList.clear();
            adapter.notifyDataSetChanged();
            requestPaymentData();
        }
    }

    /**
     * The page is raised before the request is sent. On failure the callbacks lower it again, so
     * page 2 becomes 3 and then 2 again, and the next pull retries page 3.
     */
    private void onLoad() {
        if (!refreshOrLoad) {
            refreshOrLoad = true;
            this.page++;
            requestPaymentData();
        }
    }

    /**
     * Stops the pull indicator, then redraws and updates the empty view, and only then clears the
     * flag so the next pull is accepted.
     */
    private void onComplete() {
        listView.onRefreshComplete();
        notifyDataSetChanged();
        refreshOrLoad = false;
    }

    private void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        // The empty background shows only when no rows are left after a reply, for example when
        // page 1 fails.
        setEmptyVisibility(billItemList.isEmpty());
        if (billItemList.isEmpty()) {
            emptyHint.setText("无账单数据！");
        }
    }

    public void setEmptyVisibility(boolean display) {
        emptyBg.setVisibility(display ? View.VISIBLE : View.GONE);
    }

    void requestPaymentData(){
        // Every branch below ends in onComplete, so the in-flight flag is always cleared.
        HttpMoneyServerSdk.qryBillItems(this, null, "", page, MAX_PAGENUM, new ActionListener<List<BillItem>>() {
            @Override
            public void OK(List<BillItem> obj) {
                // A null or empty reply keeps what the list already holds. A non-empty reply
                // is added after it.
                if(obj != null && !obj.isEmpty()){
                    billItemList.addAll(obj);
                }
                onComplete();
            }

            @Override
            public void ERROR(int code, String message) {
                // Undoes onLoad's increment. A failed page-1 request leaves page at 1.
                if (page > 1) page--;
                onComplete();
            }

            @Override
            public void HTTPERROR(int statusCode) {
                if (page > 1) page--;
                onComplete();
            }
        });
    }

    @Override
    public void clickMobileProduct(BillItem pro) {
        RechargeOrder rechargeOrder = new RechargeOrder();
        rechargeOrder.setOrderId(pro.getOrderId());
        rechargeOrder.setOrderTitle(pro.getOrderTitle());
        rechargeOrder.setOrderBody(pro.getOrderBody());
        rechargeOrder.setOrderType(pro.getOrderType());

        Intent intent = new Intent();
        intent.putExtra("payName", pro.getOrderTitle());
        intent.putExtra("payAmount", String.valueOf(pro.getTotalAmount()));
        intent.putExtra("rechargeOrder", rechargeOrder);
        intent.putExtra("from", MobileProductsActivity.class.getName());
        OrderPayModeActivity.start(this, intent);
    }

    /**
     * An inner, non-static class, so it can call the enclosing activity's onRefresh.
     */
    class ReceiverPayNoticeCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            MobileProductsActivity.this.onRefresh();
        }
    }
    
    /**
     * One object serves as both the click and the long-click listener.
     */
    private class BillItemClickListener implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LogUtil.d("billitem", "item on click");
            // The item is read through the parent's adapter, using the position the click reports.
            BillItem bill = (BillItem) parent.getAdapter().getItem(position);
            Intent intent = new Intent();
            intent.putExtra("billitem", bill);
            PayOrderDetailActivity.start(MobileProductsActivity.this, intent);
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Returns false so the long click is not consumed.
            return false;
        }
    }
}
