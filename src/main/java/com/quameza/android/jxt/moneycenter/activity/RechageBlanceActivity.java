/*
 * Takes a top-up amount typed in yuan, converts it to fen and asks the server to create an account
 * recharge order. On success, the returned order, tagged as RechargeType.recharge, is passed with
 * the fen amount to OrderPayModeActivity and this screen closes. Both failure callbacks only write
 * a log entry, and the user sees nothing.
 */
package com.quameza.android.jxt.moneycenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.android.http.sdk.HttpMoneyServerSdk;
import com.android.http.sdk.base.callback.ActionListener;
import com.quameza.android.jxt.common.activity.ToolbarActivity;
import com.quameza.android.jxt.common.util.Util;
import com.quameza.android.jxt.moneycenter.model.RechargeOrder;
import com.quameza.android.jxt.moneycenter.model.RechargeType;
import com.quameza.android.jxt.teacher.R;

import log.LogUtil;

/**
 * 账户充值金额输入页面
 */
public class RechageBlanceActivity extends ToolbarActivity {

	private EditText payAmountView;

	private Button payBtn;

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_rechage_blance;
	}

	public static void start(Context context) {
		start(context, null);
	}

	public static void start(Context context, Intent extras) {

		Intent intent = new Intent();
		intent.setClass(context, RechageBlanceActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if (extras != null) {
			intent.putExtras(extras);
		}
		context.startActivity(intent);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setToolbarTitle(getString(R.string.pay_account_title));

		initViews();
	}

	void initViews() {

		payAmountView = (EditText) findViewById(R.id.rechage_amount_et);
		payBtn = (Button) findViewById(R.id.rechage_next_btn);

		payBtn.setOnClickListener(clickListener);

	}

	private OnClickListener clickListener = new OnClickListener() {
		public void onClick(View v) {

			String amount = payAmountView.getText().toString();

			// An empty field is rejected with a toast; otherwise the text is parsed as a decimal
			// number of yuan.
			if (Util.isEmpty(amount)) {
				Util.showToast(RechageBlanceActivity.this, "请输入充值金额");
			} else {
				// yuan to fen
				String reAmount = String
						.valueOf((int) Math.round(Double.parseDouble(amount) * 100));
				// The amount is multiplied by 100 and rounded to the nearest fen, so "12.5" gives
				// 1250 and "0.019" gives 2; the result is sent as a string.
				createAccountRechargeOrder(reAmount);
			}
		}
	};

	void createAccountRechargeOrder(final String amount) {

		HttpMoneyServerSdk.createAccountRechargeOrder(this, amount,
				new ActionListener<RechargeOrder>() {

					@Override
					public void OK(RechargeOrder obj) {
						LogUtil.i("interface", "创建充值账单成功");

						// The type is set locally on the server's order before it is handed on.
						obj.setOrderType(RechargeType.recharge.getValue());

						Intent intent = new Intent();
						intent.putExtra("payName", "账户充值");
						intent.putExtra("rechargeOrder", obj);
						// amount is the fen string computed in the click handler, captured through
						// the final parameter.
						intent.putExtra("payAmount", amount);
						intent.putExtra("from", RechageBlanceActivity.class.getName());

						OrderPayModeActivity.start(RechageBlanceActivity.this, intent);
						// Finishing removes this input screen, so going back from the payment
						// screen does not return here.
						finish();
					}

					@Override
					public void ERROR(int errorCode, String errorMsg) {
						// The user stays on this screen with no message shown.
						LogUtil.e("interface", "创建充值账单失败");

					}

					@Override
					public void HTTPERROR(int httpStateCode) {
						LogUtil.e("interface", "创建充值账单失败");

					}
				});
	}
}
