/*
 * Runs a withdrawal from the account balance to a bank card. A tap on the confirm button checks
 * the typed amount against the cached balance. It then fetches the pay-account info and opens a
 * pay-password dialog for the first bound card. From that dialog the user can switch cards through
 * a picker activity, and the picker's result rebuilds the dialog. Confirming sends the amount in
 * fen with the password and card number and shows a progress dialog that every server callback
 * closes; success leads back to the money center.
 */
package com.quameza.android.jxt.moneycenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.http.sdk.HttpMoneyServerSdk;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.moneycenter.Card;
import com.android.http.sdk.bean.moneycenter.PayAccountInfo;
import com.quameza.android.jxt.common.activity.ToolbarActivity;
import com.quameza.android.jxt.common.ui.dialog.DialogMaker;
import com.quameza.android.jxt.common.ui.dialog.DialogWidget;
import com.quameza.android.jxt.common.util.MoneyUtil;
import com.quameza.android.jxt.common.util.Util;
import com.quameza.android.jxt.main.activity.ForgetPasswordActivity;
import com.quameza.android.jxt.moneycenter.ui.PayPasswordView;
import com.quameza.android.jxt.moneycenter.ui.dialog.PropDiaolg;
import com.quameza.android.jxt.moneycenter.ui.view.PayMode;
import com.quameza.android.jxt.teacher.R;

import log.LogUtil;

import shared.local.data.SharedStatic;

/**
 * 余额转出
 *
 */
public class WithdrawActicity extends ToolbarActivity {

	private EditText payAmountET;
	private TextView balanceTV;
	private Button sureBtn;

	/**
	 * The pay-password dialog last built. onSurePay and onCancelPay set it to null.
	 */
	DialogWidget dialog;
	Card selectedCard;

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_withdraw;
	}

	public static void start(Context context) {
    	start(context, null);
    }

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, WithdrawActicity.class);
        // CLEAR_TOP together with SINGLE_TOP reuses an instance already in the task and removes
        // the activities above it, instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle("余额转出");
		findViews();
		setListener();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode != Activity.RESULT_OK){
			//用户取消了银行卡选择
			return;
		}

		if(requestCode == 11){//选中了一张银行卡
			// The picker returns the card as a Serializable extra. The dialog rebuilt for it reads
			// the amount field again, so the typed amount carries over.
			selectedCard = (Card) data.getSerializableExtra("bankcard");
			showDialog(selectedCard);
		}
	}

	void findViews(){
		payAmountET = (EditText) this.findViewById(R.id.blance_input_amount_et);
		balanceTV = (TextView) this.findViewById(R.id.balance_user_amount);
		sureBtn = (Button) this.findViewById(R.id.sure_btn);
		// The click handler subtracts from this same cached balance string, so the shown value and
		// the check agree.
		balanceTV.setText(SharedStatic.getAccountAmount());
	}

	void setListener(){
		sureBtn.setOnClickListener(listener);
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String payAmount = payAmountET.getText().toString();
			// An empty field stops here, before any parsing, because getDecorViewDialog later
			// parses the text as a double.
			if(Util.isEmpty(payAmount)){
				Util.showToast(WithdrawActicity.this, "请输入转出金额");
				return;
			}else{
				//判断余额是否足够
				if(MoneyUtil.subtract(SharedStatic.getAccountAmount(), payAmount) < 0){
					Util.showToast(WithdrawActicity.this, "余额不足！");
				}else{
					// Only the first card in the list is offered. ERROR and HTTPERROR show the
					// same no-bound-card toast as a null or empty card list.
					HttpMoneyServerSdk.getPayAccountInfo(WithdrawActicity.this, new ActionListener<PayAccountInfo>(){

						@Override
						public void OK(PayAccountInfo obj) {

							if(obj.getCards() != null && obj.getCards().size() > 0){
								WithdrawActicity.this.showDialog(obj.getCards().get(0));
							}else{
								Util.showToast(WithdrawActicity.this,"未绑定银行卡，请联系学校管理员绑定您的银行卡号哦");
							}
						}

						@Override
						public void ERROR(int code, String message) {
							Util.showToast(WithdrawActicity.this,"未绑定银行卡，请联系学校管理员绑定您的银行卡号哦");
						}

						@Override
						public void HTTPERROR(int statusCode) {
							Util.showToast(WithdrawActicity.this,"未绑定银行卡，请联系学校管理员绑定您的银行卡号哦");
						}

					});
				}
			}
		}
	};

	/**
	 * The dialog is built anew each time, with this card and the amount typed now. One still held
	 * (the card picker opened from it) is closed first.
	 */
	void showDialog(Card card) {
		if (dialog != null) {
			dialog.dismiss();
		}
		dialog = new DialogWidget(this, getDecorViewDialog(card));
		dialog.show();
	}

	protected View getDecorViewDialog(Card card) {
		String amountStr = payAmountET.getText().toString();
		// Converting yuan to fen: "12.34" parses to 12.34, and times 100 gives 1233.9999999999998
		// in double arithmetic. Math.round brings that to 1234, which is why rounding is needed
		// rather than truncation.
		Double amount = Double.parseDouble(amountStr);
		// 元转分
		final String payAmount = String.valueOf(Math.round(amount*100));
		// The view receives the typed yuan string, while the withdraw call and the card picker
		// receive the fen string.
		return new PayPasswordView(amountStr,PayMode.UrcbPay,card,this, new PayPasswordView.OnPayListener() {
			@Override
			public void onSurePay(String password, String cardNo) {
				// Nulling the field after dismissing keeps a later showDialog from dismissing this
				// closed dialog a second time.
				dialog.dismiss();
				dialog=null;
				LogUtil.i("withdraw", "cardNo:"+cardNo);
				withdraw(payAmount, password, cardNo);
				// Each withdraw callback dismisses this progress dialog.
				DialogMaker.showProgressDialog(WithdrawActicity.this,"正在支付");
			}

			@Override
			public void onCancelPay() {
				dialog.dismiss();
				dialog = null;
				// Cancelling goes to the password reset screen, with the "from" extra naming this
				// activity's local class.
				ForgetPasswordActivity.start(WithdrawActicity.this,new Intent().putExtra("from", WithdrawActicity.this.getLocalClassName()));
			}

			@Override
			public void onBankSelect() {
				//选择银行卡
				Intent intent = new Intent();
				intent.putExtra("payAmount", payAmount);
				// Request code 11 is the code onActivityResult checks. The dialog is not dismissed
				// here; showDialog closes it when a card comes back.
				BankCardSelectActivity.start(WithdrawActicity.this,11,intent);
			}
		}).getView();
	}

	void withdraw(String payAmount,String password,String cardNo){
		// payAmount is in fen, as built in getDecorViewDialog. The SDK call takes the amount, then
		// the card number, then the password.
		HttpMoneyServerSdk.withdraw(this,payAmount, cardNo, password, new ActionListener<String>() {
			@Override
			public void OK(String obj) {
				DialogMaker.dismissProgressDialog();
               new PropDiaolg(WithdrawActicity.this,"提交成功！您的银行账户将于2个工作日内收到，谢谢！",clickListener).show();
			}

			@Override
			public void ERROR(int code, String message) {
				DialogMaker.dismissProgressDialog();
				Util.showToast(WithdrawActicity.this,"转账失败,请重试");
			}

			@Override
			public void HTTPERROR(int statusCode) {
				DialogMaker.dismissProgressDialog();
				Util.showToast(WithdrawActicity.this,"网络出错");
			}
		});
	}

    
    private PropDiaolg.IPropCilck clickListener=new PropDiaolg.IPropCilck() {
		
		@Override
		public void OnPropClick() {
			// Finishing after opening the money center removes this form from the back stack once
			// the withdrawal is submitted.
			MoneyCenterActivity.start(WithdrawActicity.this);
			WithdrawActicity.this.finish();
		}
	};
}
