/*
 * Static entry points for wallet, payment, order and recharge commands. Each method wraps its
 * arguments and listener in one action object and starts it on a new Thread, returning at once
 * with no value. Money amounts arrive in mixed types: price, amount and the payAmount of cardPay
 * and withdraw are Strings, but directPay takes a primitive long payAmount, so callers must match
 * each signature.
 */
package com.android.http.sdk;

import android.content.Context;

import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.moneycenter.BillItem;
import com.android.http.sdk.bean.moneycenter.CallbackUrl;
import com.android.http.sdk.bean.moneycenter.Categorie;
import com.android.http.sdk.bean.moneycenter.CategoryProduct;
import com.android.http.sdk.bean.moneycenter.OrderPay;
import com.android.http.sdk.bean.moneycenter.PayAccountInfo;
import com.android.http.sdk.bean.moneycenter.SystemProperties;
import com.android.http.sdk.face.moneycenter.CardPayAction;
import com.android.http.sdk.face.moneycenter.CreateAccountRechargeOrderAction;
import com.android.http.sdk.face.moneycenter.CreateMobileRechargeOrderAction;
import com.android.http.sdk.face.moneycenter.CreatePayPasswordAction;
import com.android.http.sdk.face.moneycenter.DirectPayAction;
import com.android.http.sdk.face.moneycenter.GetBillItemInfoAction;
import com.android.http.sdk.face.moneycenter.GetCallbackUrlAction;
import com.android.http.sdk.face.moneycenter.GetPayAccountInfoAction;
import com.android.http.sdk.face.moneycenter.QryBillItemsAction;
import com.android.http.sdk.face.moneycenter.QryCategoriesAction;
import com.android.http.sdk.face.moneycenter.QryCategoryProductsAction;
import com.android.http.sdk.face.moneycenter.QryOrderPayTypesAction;
import com.android.http.sdk.face.moneycenter.QrySystemPropertiesAction;
import com.android.http.sdk.face.moneycenter.UpdatePayPasswordAction;
import com.android.http.sdk.face.moneycenter.WithdrawAction;
import com.quameza.android.jxt.moneycenter.model.RechargeOrder;

import java.util.List;

/**
 * moneycenter接口，每个请求在新线程中执行，结果回调在主线程
 */
public class HttpMoneyServerSdk {

	/**
	 * 查询钱包账户
	 */
	public static void getPayAccountInfo(Context context, ActionListener<PayAccountInfo> listener) {
		new Thread(new GetPayAccountInfoAction(context, listener)).start();
	}

	/**
	 * 查询缴费分类
	 */
	public static void qryCategories(Context context, ActionListener<List<Categorie>> listener) {
		new Thread(new QryCategoriesAction(context, listener)).start();
	}

	/**
	 * 查询回调地址
	 */
	public static void getCallbackUrl(Context context, ActionListener<CallbackUrl> listener) {
		new Thread(new GetCallbackUrlAction(context, listener)).start();
	}

	/**
	 * 查询各订单类型的支付方式
	 */
	public static void qryOrderPayTypes(Context context, ActionListener<List<OrderPay>> listener) {
		new Thread(new QryOrderPayTypesAction(context, listener)).start();
	}

	/**
	 * 查询系统参数（手续费等）
	 */
	public static void qrySystemProperties(Context context, ActionListener<List<SystemProperties>> listener) {
		new Thread(new QrySystemPropertiesAction(context, listener)).start();
	}

	/**
	 * 查询分类下的商品
	 */
	public static void qryCategoryProducts(Context context, long categoryId, ActionListener<List<CategoryProduct>> listener) {
		new Thread(new QryCategoryProductsAction(context, categoryId, listener)).start();
	}

	/**
	 * 话费充值下单
	 */
	public static void createMobileRechargeOrder(Context context, long phone, long productId, String price, String productName, String desc, ActionListener<RechargeOrder> listener) {
		// phone is a primitive long, so a leading zero in a number is lost before it reaches the
		// action; price is a String.
		new Thread(new CreateMobileRechargeOrderAction(context, phone, productId, price, productName, desc, listener)).start();
	}

	/**
	 * 余额充值下单
	 */
	public static void createAccountRechargeOrder(Context context, String amount, ActionListener<RechargeOrder> listener) {
		// amount is passed as a String, neither parsed nor checked here.
		new Thread(new CreateAccountRechargeOrderAction(context, amount, listener)).start();
	}

	/**
	 * 订单详情
	 */
	public static void getBillItemInfo(Context context, long orderId, ActionListener<BillItem> listener) {
		// orderId is a long here, while directPay takes it as a String.
		new Thread(new GetBillItemInfoAction(context, orderId, listener)).start();
	}

	/**
	 * 订单列表
	 */
	public static void qryBillItems(Context context, Integer orderType, String orderStatus, int pageNum, int pageSize, ActionListener<List<BillItem>> listener) {
		// orderType is a boxed Integer and can be null, unlike the int orderType in directPay and
		// cardPay; orderStatus is a String.
		new Thread(new QryBillItemsAction(context, orderType, orderStatus, pageNum, pageSize, listener)).start();
	}

	/**
	 * 余额支付
	 */
	public static void directPay(Context context, String orderId, String payPassword, int orderType, long payAmount, ActionListener<String> listener) {
		// payPassword is forwarded as received; payAmount is a primitive long, unlike the String
		// amount in cardPay.
		new Thread(new DirectPayAction(context, orderId, payPassword, orderType, payAmount, listener)).start();
	}

	public static void cardPay(Context context, long orderId, String payPwd, int orderType, String payAmount, String cardNo, ActionListener<String> listener) {
		// orderId is a long and payAmount a String here, the reverse of directPay; the password
		// parameter is named payPwd.
		new Thread(new CardPayAction(context, orderId, payPwd, orderType, payAmount, cardNo, listener)).start();
	}

	/**
	 * 提现
	 */
	public static void withdraw(Context context, String payAmount, String cardNumber, String payPassword, ActionListener<String> listener) {
		// payAmount, cardNumber and payPassword are all Strings, so their order must match
		// WithdrawAction's constructor; a swap still compiles.
		new Thread(new WithdrawAction(context, payAmount, cardNumber, payPassword, listener)).start();
	}

	/**
	 * 设置支付密码
	 */
	public static void createPayPassword(Context context, String payPassword, ActionListener<String> listener) {
		// Only the new password is passed; updatePayPassword takes the old one too.
		new Thread(new CreatePayPasswordAction(context, payPassword, listener)).start();
	}

	/**
	 * 修改支付密码
	 */
	public static void updatePayPassword(Context context, String oldPassword, String newPassword, ActionListener<String> listener) {
		// Both passwords are adjacent Strings, so swapping old and new still compiles.
		new Thread(new UpdatePayPasswordAction(context, oldPassword, newPassword, listener)).start();
	}
}
