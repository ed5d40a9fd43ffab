/*
 * Shows one bill's details and lets the user pay it. onCreate reads a BillItem from the launch
 * intent and fills the title and amount from it at once. It then fetches the full bill from
 * HttpMoneyServerSdk by order id, and the success callback replaces billItem and fills the
 * remaining rows. The pay button copies the current billItem into a RechargeOrder and hands it to
 * OrderPayModeActivity. billItem is the shared state that every later step reads, so it must be
 * set from the intent before anything else runs.
 */
package com.quameza.android.jxt.moneycenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.http.sdk.HttpMoneyServerSdk;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.moneycenter.BillItem;
import com.quameza.android.jxt.ContactCache;
import com.quameza.android.jxt.common.activity.ToolbarActivity;
import com.quameza.android.jxt.common.util.MoneyUtil;
import com.quameza.android.jxt.common.util.Util;
import com.quameza.android.jxt.common.util.sys.ScreenUtil;
import com.quameza.android.jxt.main.view.MySetView;
import com.quameza.android.jxt.moneycenter.model.OrderState;
import com.quameza.android.jxt.moneycenter.model.RechargeOrder;
import com.quameza.android.jxt.moneycenter.model.RechargeType;
import com.quameza.android.jxt.teacher.R;

/**
 * 我的账单详情主页面
 */
public class PayOrderDetailActivity extends ToolbarActivity implements OnClickListener {

	private TextView nameView;
    private TextView amountView;
    private LinearLayout detailView;
    private Button payBtn;
    private MySetView receiverView;
    private MySetView paynameView;
    private TextView descView;
    private TextView descNameView;
    private MySetView studentView;
    private MySetView statusView;
    private MySetView createtimeView;
    private MySetView paytimeView;
    private View spliteLineView;
    
    /**
     * Starts as the item passed in the intent and is replaced by the server's copy in requestData,
     * so a pay click sends whichever is newest.
     */
    private BillItem billItem;
    private String name;
    private String amount;

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_order_detail;
	}
	
	public static void start(Context context){
        start(context,null);
    }
	    
    /**
     * Extras are merged into the launch intent and must include a BillItem under "billitem".
     * CLEAR_TOP with SINGLE_TOP brings forward an instance already in the task, closing the
     * screens above it, instead of creating a second one.
     */
    public static void start(Context context,Intent extras){

        Intent intent = new Intent();
        intent.setClass(context, PayOrderDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if (extras != null) {
			intent.putExtras(extras);
		}
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle("账单详情");

        // The order matters: initViews and requestData both read billItem, the response callback
        // writes into views that initViews looks up, and setListener needs payBtn.
        onParseIntent();
        initViews();
        requestData();
        setListener();
    }

	void onParseIntent() {
    	
        // If the extra is absent, billItem stays null and initViews fails when it calls
        // getOrderTitle.
        billItem = (BillItem) getIntent().getSerializableExtra("billitem");
	}
	
    void requestData(){
    	
    	// Only the order id from the intent's item is sent; the response then stands as the bill
    	// used from here on.
    	HttpMoneyServerSdk.getBillItemInfo(this, billItem.getOrderId(),
				new ActionListener<BillItem>() {

					@Override
					public void OK(BillItem obj) {

						// Replacing billItem here means onClick pays with the server's values, not
						// the intent's.
						billItem = obj;
						detailView.setVisibility(View.VISIBLE);
						
						amountView.setText(MoneyUtil.fromFenToYuan(String.valueOf(billItem.getTotalAmount())));
						
						receiverView.setName("收款人");
						receiverView.setFunTV("家校无忧平台");
						receiverView.setArrowDisplay(false);
						
						paynameView.setName("账单名称");
						paynameView.setFunTV(obj.getOrderTitle());
						paynameView.setArrowDisplay(false);
						
						// Descriptions too long for the space beside the label are left-aligned;
						// shorter ones are right-aligned.
						descView.setGravity(checkTextLine(descNameView,descView,obj.getOrderBody()) ? Gravity.LEFT : Gravity.RIGHT);
						descView.setText(obj.getOrderBody());
						
						// The student row and its divider appear only for RechargeType.jiaofei
						// bills; for other types both are removed from the layout.
						if (obj.getOrderType() == RechargeType.jiaofei.getValue()){
							studentView.setName("缴费学生");
							String stuName = ContactCache.getStudentName(obj.getExtendAttr().getStudentId(),String.valueOf(obj.getExtendAttr().getStudentId()));
							studentView.setFunTV(stuName);
							studentView.setArrowDisplay(false);
						}else{
							spliteLineView.setVisibility(View.GONE);
							studentView.setVisibility(View.GONE);
						}
						
						statusView.setName("账单状态");
						statusView.setFunTV(OrderState.typeOfValue(obj.getOrderStatus()));
						statusView.setArrowDisplay(false);
						
						createtimeView.setName("创建时间");
						createtimeView.setFunTV(Util.getFormatDate(obj.getCreateTime()));
						createtimeView.setArrowDisplay(false);
						
						paytimeView.setName("付款时间");
						paytimeView.setFunTV(Util.getFormatDate(obj.getCreateTime()));
						paytimeView.setArrowDisplay(false);
						
						// The button is visible only for status 0 or 7. Its label is then picked
						// by comparing the status with OrderState.paidfail and OrderState.unpaid,
						// and it keeps its layout text if neither matches.
						payBtn.setVisibility((obj.getOrderStatus() == 0 || obj.getOrderStatus() == 7)?View.VISIBLE:View.GONE );
						
						if (OrderState.paidfail.getType() == obj.getOrderStatus()){
							payBtn.setText("重新付款");
						}else if (OrderState.unpaid.getType() == obj.getOrderStatus()){
							payBtn.setText("立即付款");
						}
					}

					@Override
					public void ERROR(int errorCode, String errorMsg) {
						Util.showToast(PayOrderDetailActivity.this,
								errorMsg);
						// On a server error the detail block is hidden, leaving only the title and
						// amount set from the intent.
						detailView.setVisibility(View.GONE);
					}

					@Override
					public void HTTPERROR(int httpStateCode) {

					}
				});
    }
    
    /**
     * Returns true when str, measured with tv's paint, is wider in pixels than the screen width
     * minus the label's width minus 49dp. For example, on a 1080px screen with a 200px label and
     * 49dp converting to 147px, the room is 733px, so an 800px text gives true.
     */
    boolean checkTextLine(TextView nameView,TextView tv,String str) {
        TextPaint mTextPaint = tv.getPaint();
        int  mTextViewWidth = (int) mTextPaint.measureText(str);
        int  defautWidth = ScreenUtil.screenWidth - nameView.getWidth() - ScreenUtil.dip2px(49f);
        if(mTextViewWidth - defautWidth > 0)
            return true;
        else
            return false;
    }

    void initViews() {

        nameView = (TextView) findViewById(R.id.order_detail_name);
        amountView = (TextView) findViewById(R.id.order_detail_amount);
        detailView = (LinearLayout) findViewById(R.id.order_detail_vew);
        payBtn = (Button) findViewById(R.id.order_detail_pay_btn);
        
        receiverView = (MySetView) findViewById(R.id.order_detail_receiver);
        paynameView = (MySetView) findViewById(R.id.order_detail_pay_name);
        descView = (TextView) findViewById(R.id.order_item_desc);
        descNameView = (TextView) findViewById(R.id.order_item_name);
        studentView = (MySetView) findViewById(R.id.order_detail_student);
        statusView = (MySetView) findViewById(R.id.order_detail_status);
        createtimeView = (MySetView) findViewById(R.id.order_detail_createtime);
        paytimeView = (MySetView) findViewById(R.id.order_detail_paytime);
        spliteLineView = findViewById(R.id.order_detail_student_spliteline);
        
        // Filled from the intent's item so the header shows before the request returns.
        nameView.setText(billItem.getOrderTitle());
        amountView.setText(MoneyUtil.fromFenToYuan(String.valueOf(billItem.getTotalAmount())));
    }
    
    void setListener(){
    	
    	payBtn.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		
        switch (v.getId()){
        
	    	case R.id.order_detail_pay_btn:
	    		
	    		// The order carries only id, title, body and type. The amount travels separately
	    		// as payAmount, the same total that is passed through fromFenToYuan for display.
	    		RechargeOrder order = new RechargeOrder();
	    		order.setOrderId(billItem.getOrderId());
	    		order.setOrderTitle(billItem.getOrderTitle());
	    		order.setOrderBody(billItem.getOrderBody());
	    		order.setOrderType(billItem.getOrderType());

	    		Intent intent = new Intent();
	    		intent.putExtra("payName", billItem.getOrderTitle());
				intent.putExtra("payAmount",  String.valueOf(billItem.getTotalAmount()));
				intent.putExtra("rechargeOrder", order);
				// Marks this screen as the origin of the payment flow.
				intent.putExtra("from", PayOrderDetailActivity.class.getName());
				OrderPayModeActivity.start(this, intent);
				
	    		break;
	    		
	    	default:
	    		break;
        }
	}
	
}
