/*
 * Lets the user pay one recharge order, offering only the pay modes configured for its order type.
 * Pay modes are balance, Alipay, WeChat and bank card. onCreate reads the order from the intent,
 * then starts two server queries: one refreshes the amount and one loads the fee properties. After
 * that it builds one clickable row per allowed mode. Alipay and WeChat first show a fee dialog,
 * whose choice starts the SDK payment; its result comes back through mHandler. Balance and card
 * payments open a password dialog, whose confirmation calls the matching server API. Each success
 * path calls gobackAvtivity to return to the caller and then finishes.
 */
package com.quameza.android.jxt.moneycenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.pay.PayResult;
import com.android.http.sdk.HttpMoneyServerSdk;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.moneycenter.BillItem;
import com.android.http.sdk.bean.moneycenter.Card;
import com.android.http.sdk.bean.moneycenter.PayAccountInfo;
import com.android.http.sdk.bean.moneycenter.SystemProperties;
import com.quameza.android.jxt.common.activity.ToolbarActivity;
import com.quameza.android.jxt.common.preference.UserPreferences;
import com.quameza.android.jxt.common.ui.dialog.DialogMaker;
import com.quameza.android.jxt.common.ui.dialog.DialogWidget;
import com.quameza.android.jxt.common.util.MoneyUtil;
import com.quameza.android.jxt.common.util.Util;
import com.quameza.android.jxt.main.activity.ForgetPasswordActivity;
import com.quameza.android.jxt.moneycenter.dialog.PayPropDialog;
import com.quameza.android.jxt.moneycenter.model.RechargeOrder;
import com.quameza.android.jxt.moneycenter.pay.AliOrder;
import com.quameza.android.jxt.moneycenter.pay.Alipay;
import com.quameza.android.jxt.moneycenter.pay.WechatOrder;
import com.quameza.android.jxt.moneycenter.pay.WechatPay;
import com.quameza.android.jxt.moneycenter.ui.PayPasswordView;
import com.quameza.android.jxt.moneycenter.ui.PayTypeView;
import com.quameza.android.jxt.moneycenter.ui.dialog.PropDiaolg;
import com.quameza.android.jxt.moneycenter.ui.view.PayMode;
import com.quameza.android.jxt.teacher.R;

import java.util.ArrayList;
import java.util.List;

import log.LogUtil;

import shared.local.data.SharedStatic;

public class OrderPayModeActivity extends ToolbarActivity {
    private TextView nameView, amountView; // 商品名称，支付金额

    /**
     * Yuan amount as a decimal string. The intent sets it first, and the server's bill total
     * replaces it when that query returns. Every payment path reads it, so it must be parseable as
     * a double before any pay action.
     */
    private String amount;
    private String name;
    private RechargeOrder order;

    DialogWidget dialog;

    /**
     * Filled asynchronously by qrySystemProperties; getPayFee searches it by id for the Alipay and
     * WeChat fee values.
     */
    List<SystemProperties> systemProperties;

    /**
     * Fully qualified class name of the caller, taken from the "from" extra. gobackAvtivity
     * compares it against known activities to decide where to go after a successful payment.
     */
    private String fromClass = "";

    public static void start(Context context) {
        start(context, null);
    }

    /**
     * SINGLE_TOP plus CLEAR_TOP reuses an instance already on the back stack and clears the
     * activities above it, instead of stacking a second payment screen.
     */
    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, OrderPayModeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_recharge_blance_paymode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the query starts so the OK callback always has a list to add to, even if
        // it returns quickly.
        systemProperties = new ArrayList<SystemProperties>();
        // onParseIntent must run before initViews, because it sets name, amount and order, which
        // the views and pay-type rows read.
        onParseIntent();
        qrySystemProperties();
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 11 is the one onBankSelect passes to BankCardSelectActivity. The returned
        // card becomes the selected card, and the card password dialog is reopened for it.
        if (resultCode == RESULT_OK && requestCode == 11) {
            selectedCard = (Card) data.getSerializableExtra("bankcard");
            showDialog(PayMode.UrcbPay, selectedCard);
        }
    }

    void onParseIntent() {
        // The "payAmount" extra is in fen; it is shown and paid in yuan.
        amount = MoneyUtil.fromFenToYuan(getIntent().getStringExtra("payAmount"));
        name = getIntent().getStringExtra("payName");
        order = (RechargeOrder) getIntent().getSerializableExtra("rechargeOrder");
        fromClass = getIntent().getStringExtra("from");

        // Asks the server for the bill so the displayed and charged amount come from its total
        // rather than the intent. The callback may arrive before initViews has found amountView,
        // hence the null check; in that case initViews shows the updated amount itself.
        HttpMoneyServerSdk.getBillItemInfo(this, order.getOrderId(), new ActionListener<BillItem>() {

            @Override
            public void OK(BillItem obj) {
                amount = MoneyUtil.fromFenToYuan(String.valueOf(obj.getTotalAmount()));
                if (amountView != null)
                    amountView.setText(amount);
            }

            @Override
            public void ERROR(int code, String message) {
                // The amount from the intent stays in use when the bill query fails.
                Util.showToast(OrderPayModeActivity.this, "订单查询有错！请联系学校管理员");
            }

            @Override
            public void HTTPERROR(int statusCode) {

            }
        });
    }

    void initViews() {
        setToolbarTitle("支付订单");

        nameView = (TextView) findViewById(R.id.payment_name);
        amountView = (TextView) findViewById(R.id.payment_amount);
        paymentView = (LinearLayout) findViewById(R.id.pay_mode_view);
        nameView.setText(name);
        amountView.setText(amount);

        initPayTypeView();
    }

    void initPayTypeView() {
        // The stored pay types for this order type are a comma-separated list of codes. The codes
        // map as 0 balance, 1 Alipay, 2 WeChat and 3 bank card, and the rows appear in list order.
        // For example, "0,1" gives a balance row followed by an Alipay row.
        String[] types = UserPreferences.getOrderPayTypes(order.getOrderType()).split(",");
        for (String type : types) {
            PayTypeView view = new PayTypeView(this);
            if (type.equals("0")) {
                view.setOnClickListener(new PayTypeOnClick(PayMode.BalancePay));
                // The balance row shows the cached account balance in its label.
                view.setViewAttr(R.drawable.ic_payamount_icon,
                        getString(R.string.rechage_pay_balance, SharedStatic.getAccountAmount()));
            } else if (type.equals("1")) {
                view.setOnClickListener(new PayTypeOnClick(PayMode.AliPay));
                view.setViewAttr(R.drawable.ic_alipay_icon, getString(R.string.rechage_pay_alipay));
            } else if (type.equals("2")) {
                view.setOnClickListener(new PayTypeOnClick(PayMode.WechatPay));
                view.setViewAttr(R.drawable.ic_wechat_pay_icon, getString(R.string.rechage_pay_wechat));
            } else if (type.equals("3")) {
                view.setOnClickListener(new PayTypeOnClick(PayMode.UrcbPay));
                view.setViewAttr(R.drawable.ic_urcb_icon, getString(R.string.rechage_pay_urcb));
            }
            paymentView.addView(view);
        }
    }

    /**
     * 支付方式列表
     */
    private LinearLayout paymentView;

    /**
     * Binds one pay-type row to its PayMode so that a tap routes into payMode.
     */
    class PayTypeOnClick implements View.OnClickListener {

        PayMode payMode;

        public PayTypeOnClick(PayMode payMode) {
            this.payMode = payMode;
        }

        @Override
        public void onClick(View v) {

            payMode(payMode);
        }

    }

    /**
     * Chooses the screen to return to by matching fromClass. The product list and the money center
     * are reopened plainly. For the order-detail screen, a BillItem is rebuilt from the order so
     * that screen can redisplay it. If nothing matches, no screen is started, and callers still
     * finish this one.
     */
    void gobackAvtivity() {
        if (MobileProductsActivity.class.getName().equals(fromClass)) {
            MobileProductsActivity.start(this);
        } else if (PayOrderDetailActivity.class.getName().equals(fromClass)) {
            BillItem item = new BillItem();
            item.setOrderId(order.getOrderId());
            item.setOrderTitle(order.getOrderTitle());
            item.setOrderType(order.getOrderType());
            // changeY2F converts the yuan string back to fen, since BillItem holds the total as a
            // long in fen.
            item.setTotalAmount(Long.parseLong(MoneyUtil.changeY2F(amount)));
            Intent intent = new Intent();
            intent.putExtra("billitem", item);
            PayOrderDetailActivity.start(this, intent);
        } else if (RechageBlanceActivity.class.getName().equals(fromClass)) {
            MoneyCenterActivity.start(this);
        }
    }

    /**
     * Dispatches a tapped pay mode. Alipay and WeChat first show a fee dialog, balance goes
     * straight to the password dialog, and bank card first fetches the bound cards.
     */
    public void payMode(PayMode mode) {
        switch (mode) {
        case AliPay:
            // 4 and 5 serve twice: as the SystemProperties ids whose values give the fee text, and
            // as tags that feeListener maps back to aliPay or wechatPay.
            new PayPropDialog(this, 4, "支付宝", getPayFee(4), feeListener).show();
            break;
        case WechatPay:
            new PayPropDialog(this, 5, "微信", getPayFee(5), feeListener).show();
            break;
        case BalancePay:
            showDialog(PayMode.BalancePay, null);
            break;
        case UrcbPay:
            // The bank card path needs a bound card. The first card returned becomes the default;
            // the user can pick another in the dialog. Every failure, including an empty card
            // list, shows the same not-bound message.
            HttpMoneyServerSdk.getPayAccountInfo(this, new ActionListener<PayAccountInfo>() {

                @Override
                public void OK(PayAccountInfo obj) {
                    if (obj.getCards() != null && obj.getCards().size() > 0) {
                        selectedCard = obj.getCards().get(0);
                        showDialog(PayMode.UrcbPay, obj.getCards().get(0));
                    } else {
                        Util.showToast(OrderPayModeActivity.this, "未绑定银行卡，请联系学校管理员绑定您的银行卡号哦");
                    }
                }

                @Override
                public void ERROR(int code, String message) {
                    Util.showToast(OrderPayModeActivity.this, "未绑定银行卡，请联系学校管理员绑定您的银行卡号哦");
                }

                @Override
                public void HTTPERROR(int statusCode) {
                    Util.showToast(OrderPayModeActivity.this, "未绑定银行卡，请联系学校管理员绑定您的银行卡号哦");
                }
            });

            break;
        default:
            break;
        }
    }

    // 4: 支付宝, 5: 微信
    PayPropDialog.PayFeeListener feeListener = new PayPropDialog.PayFeeListener() {

        // Called with the tag the fee dialog was created with; any tag other than 4 or 5 does
        // nothing.
        @Override
        public void onSelect(int tag) {
            switch (tag) {
            case 4:
                aliPay();
                break;
            case 5:
                wechatPay();
                break;
            default:
                break;
            }
        }

    };

    /**
     * Card for the bank card path, set from the first bound card or from BankCardSelectActivity's
     * result.
     */
    private Card selectedCard;// 选择的支付银行卡

    void directPay(String passwd) {

        // Converts yuan to integer fen with rounding, because multiplying a double can land just
        // under the whole number. For example, "12.34" times 100 can give 1233.999…, which
        // Math.round turns into 1234, where a plain cast would give 1233.
        long payAmount = Math.round(Double.parseDouble(amount) * 100);
        HttpMoneyServerSdk.directPay(OrderPayModeActivity.this, String.valueOf(order.getOrderId()),
                passwd, order.getOrderType(), payAmount, new ActionListener<String>() {

                    @Override
                    public void OK(String obj) {
                        // On success the progress dialog shown in onSurePay is dismissed, and the
                        // user is sent back before this screen closes.
                        Util.showToast(OrderPayModeActivity.this, "支付成功");
                        DialogMaker.dismissProgressDialog();
                        gobackAvtivity();
                        finish();
                    }

                    @Override
                    public void ERROR(int error_code, String reason) {
                        Util.showToast(OrderPayModeActivity.this, reason);
                        DialogMaker.dismissProgressDialog();
                    }

                    @Override
                    public void HTTPERROR(int statusCode) {
                        Util.showToast(OrderPayModeActivity.this, "网络出错，请重新支付");
                        DialogMaker.dismissProgressDialog();
                    }
                });
    }

    void aliPay() {
        String notifyUrl = UserPreferences.getAliCallbackUrl();
        // Without a configured notify URL no Alipay order is built and the flow stops at the
        // toast.
        if (Util.isEmpty(notifyUrl)) {
            Util.showToast(OrderPayModeActivity.this, "暂时不支持支付宝之后，请联系学习管理员");
            return;
        }
        AliOrder aliOrder = new AliOrder(order.getOrderId(), order.getOrderTitle(), order.getOrderBody(), amount,
                notifyUrl);
        // The Alipay helper gets mHandler; mHandler acts only on message 1000, whose obj it parses
        // as a PayResult.
        new Alipay(this, mHandler, aliOrder).aliPay();
    }

    void wechatPay() {
        WechatOrder weorder = new WechatOrder(order.getOrderId(), amount, order.getOrderTitle());
        new WechatPay(this, mHandler, weorder).wechatPay();
    }

    void urcbpay(String password, String cardno) {
        // Same fen rounding as directPay, but cardPay takes the amount as a string.
        String payAmount = String.valueOf(Math.round(Double.parseDouble(amount) * 100));
        HttpMoneyServerSdk.cardPay(this, order.getOrderId(), password, order.getOrderType(), payAmount, cardno,
                new ActionListener<String>() {

                    @Override
                    public void OK(String obj) {
                        DialogMaker.dismissProgressDialog();
                        // A card payment succeeds only after the user taps the success dialog,
                        // whose clickListener navigates back and finishes.
                        new PropDiaolg(OrderPayModeActivity.this, getString(R.string.pay_bank_success_prop),
                                clickListener).show();
                    }

                    @Override
                    public void ERROR(int error_code, String reason) {
                        DialogMaker.dismissProgressDialog();
                        Util.showToast(OrderPayModeActivity.this, reason);
                    }

                    @Override
                    public void HTTPERROR(int statusCode) {
                        DialogMaker.dismissProgressDialog();
                    }
                });
    }

    /**
     * Shared by the card-payment success dialog: returns to the caller and closes this screen.
     */
    private PropDiaolg.IPropCilck clickListener = new PropDiaolg.IPropCilck() {

        @Override
        public void OnPropClick() {
            gobackAvtivity();
            finish();
        }
    };
    /**
     * Handles payment results posted by the Alipay and WeChat helpers. It finishes only on status
     * "9000"; pending and failed results just show a toast and leave the screen open.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1000: {
                PayResult payResult = new PayResult((String) msg.obj);

                // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签

                payResult.getResult();
                String resultStatus = payResult.getResultStatus();

                // 判断resultStatus 为“9000”则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(OrderPayModeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    gobackAvtivity();
                    finish();
                } else {
                    // 判断resultStatus 为非"9000"则代表可能支付失败
                    // "8000"代表支付结果还在等待确认

                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(OrderPayModeActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                    } else {
                        // 其他值判断为支付失败
                        Toast.makeText(OrderPayModeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                    }
                }
                break;
            }
            default:
                break;
            }
        }
    };

    /**
     * Keeps at most one password dialog: an open one is dismissed before the new one replaces the
     * dialog field.
     */
    void showDialog(final PayMode payMode, final Card card) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new DialogWidget(this, getDecorViewDialog(payMode, card));
        dialog.show();
    }

    protected View getDecorViewDialog(final PayMode payMode, final Card card) {
        // Builds the password view for the given mode and card. Confirm, bank selection and the
        // forgot-password action are wired to this activity here.
        PayPasswordView v = new PayPasswordView(amount, payMode, card, this, new PayPasswordView.OnPayListener() {

            @Override
            public void onSurePay(String password, String cardno) {
                // The dialog is dismissed and cleared before the request starts. Balance calls
                // directPay and bank card calls urcbpay; their response handlers dismiss the
                // progress dialog shown just below.
                dialog.dismiss();
                dialog = null;
                if (payMode == PayMode.BalancePay) {
                    directPay(password);
                } else if (payMode == PayMode.UrcbPay) {
                    urcbpay(password, cardno);
                }
                DialogMaker.showProgressDialog(OrderPayModeActivity.this, "正在支付");
            }

            @Override
            public void onBankSelect() {
                LogUtil.i("bank", "callback 跳到银行卡选择页面");

                // 11 is matched in onActivityResult to reopen the dialog with the chosen card.
                BankCardSelectActivity.start(OrderPayModeActivity.this, 11);
            }

            @Override
            public void onCancelPay() {
                // Leaving for password recovery closes the dialog; "from" carries this activity's
                // local class name for the recovery screen.
                dialog.dismiss();
                dialog = null;
                Intent intent = new Intent();
                intent.putExtra("from", OrderPayModeActivity.this.getLocalClassName());
                ForgetPasswordActivity.start(OrderPayModeActivity.this, intent);// 找回密码
            }
        });
        return v.getView();
    }

    /**
     * Errors are ignored, so the list stays empty and getPayFee falls back to its default.
     */
    void qrySystemProperties() {
        HttpMoneyServerSdk.qrySystemProperties(this, new ActionListener<List<SystemProperties>>() {

            @Override
            public void OK(List<SystemProperties> obj) {
                systemProperties.addAll(obj);
            }

            @Override
            public void ERROR(int error_code, String reason) {
            }

            @Override
            public void HTTPERROR(int statusCode) {
            }
        });
    }

    /**
     * Returns the value of the first property whose id matches, or "1" if none does. For example,
     * if the list holds id 4 with value "0.6", getPayFee(4) gives "0.6", and getPayFee(5) gives
     * "1".
     */
    String getPayFee(int id) {
        String value = "1";
        if (systemProperties == null)
            return value;

        for (SystemProperties fee : systemProperties) {
            if (fee.getId() == id) {
                value = fee.getValue();
                break;
            }
        }

        return value;
    }
}
