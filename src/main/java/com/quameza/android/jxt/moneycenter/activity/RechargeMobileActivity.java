/*
 * Runs a mobile phone top-up screen. It reads a product category from the launch extras, loads
 * that category's products and a list of system properties from the money server, and builds one
 * payment row for each pay type listed in user preferences. Tapping a product sets currProduct and
 * amount. Tapping a pay row validates the phone and amount, creates a server order, and passes it
 * to setlectPay. setlectPay then opens a password dialog, the Alipay or WeChat wrapper, or a
 * bank-card lookup. Every pay method reads the shared order and currProduct fields, so an order
 * must be created before any payment call.
 */
package com.quameza.android.jxt.moneycenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.pay.PayResult;
import com.android.http.sdk.HttpMoneyServerSdk;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.moneycenter.Card;
import com.android.http.sdk.bean.moneycenter.Categorie;
import com.android.http.sdk.bean.moneycenter.CategoryProduct;
import com.android.http.sdk.bean.moneycenter.PayAccountInfo;
import com.android.http.sdk.bean.moneycenter.SystemProperties;
import com.quameza.android.jxt.common.activity.ToolbarActivity;
import com.quameza.android.jxt.common.preference.UserPreferences;
import com.quameza.android.jxt.common.ui.dialog.DialogMaker;
import com.quameza.android.jxt.common.ui.dialog.DialogWidget;
import com.quameza.android.jxt.common.util.MoneyUtil;
import com.quameza.android.jxt.common.util.Util;
import com.quameza.android.jxt.main.activity.ForgetPasswordActivity;
import com.quameza.android.jxt.moneycenter.adapter.RechargePhoneAdapter;
import com.quameza.android.jxt.moneycenter.dialog.PayPropDialog;
import com.quameza.android.jxt.moneycenter.model.RechargeOrder;
import com.quameza.android.jxt.moneycenter.model.RechargeType;
import com.quameza.android.jxt.moneycenter.pay.AliOrder;
import com.quameza.android.jxt.moneycenter.pay.Alipay;
import com.quameza.android.jxt.moneycenter.pay.WechatOrder;
import com.quameza.android.jxt.moneycenter.pay.WechatPay;
import com.quameza.android.jxt.moneycenter.ui.PayPasswordView;
import com.quameza.android.jxt.moneycenter.ui.PayTypeView;
import com.quameza.android.jxt.moneycenter.ui.RechargeListView;
import com.quameza.android.jxt.moneycenter.ui.dialog.PropDiaolg;
import com.quameza.android.jxt.moneycenter.ui.view.PayMode;
import com.quameza.android.jxt.teacher.R;

import java.util.ArrayList;
import java.util.List;

import log.LogUtil;

import shared.local.data.SharedStatic;

/**
 * 手机话费充值
 */
public class RechargeMobileActivity extends ToolbarActivity implements RechargePhoneAdapter.IRechargePhone {
    /**
     * Taken from the "categorie" extra in onParseIntent. It stays null when no such extra is
     * present, and then no products are requested.
     */
    private Categorie categorie;
    /**
     * The bank card used for card payment. It is set from the first bound card found by the
     * account lookup, or from the card-selection screen's result.
     */
    private Card selectedCard;

    /**
     * Launches the screen without extras by delegating to the two-argument overload.
     */
    public static void start(Context context) {
        RechargeMobileActivity.start(context, null);
    }

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, RechargeMobileActivity.class);
        // With CLEAR_TOP plus SINGLE_TOP, an instance already in the task is brought forward and
        // the activities above it are closed, instead of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_recharge_mobilephone;
    }

    private RechargeListView rechargeListView;
    private TextView selectAmountView;
    private LinearLayout paymentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.pay_phone_title));
        // The list must exist before the properties request starts, because the request's OK
        // callback appends to it and getPayFee reads it.
        systemProperties = new ArrayList<SystemProperties>();
        // Must run before reqCategoryProducts, which needs categorie to know which category to
        // query.
        onParseIntent();
        qrySystemProperties();
        reqCategoryProducts();
        // The products callback later calls initRechargeView, which uses rechargeListView; that
        // view is assigned here.
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 11 matches the one passed to BankCardSelectActivity in the card dialog. The
        // chosen card replaces selectedCard and the card dialog is rebuilt around it.
        if (resultCode == Activity.RESULT_OK && requestCode == 11) {
            selectedCard = (Card) data.getSerializableExtra("bankcard");
            showDialog(selectedCard);
        }
    }

    void onParseIntent() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            categorie = (Categorie) extras.getSerializable("categorie");
        }
    }

    void initView() {
        rechargeListView = (RechargeListView) findViewById(R.id.recharge_phone_list);
        rechargeListView.setMoveable(false);
        selectAmountView = (TextView) findViewById(R.id.recharge_phone_select_amount);
        paymentView = (LinearLayout) findViewById(R.id.pay_mode_view);
        // The dropdown adapter and phonenums are field initializers, so they already exist when
        // this runs.
        intialView();
        initPayTypeView();
    }

    void intialView() {
        adapter = new ArrayAdapter<String>(this,
                R.layout.recharge_phone_dropdown_item, phonenums);
        phoneInputView = (AutoCompleteTextView) findViewById(R.id.rechage_phonenumber_et);
        phoneInputView.setWidth(200);
        phoneInputView.setAdapter(adapter);
        // A threshold of 1 lets suggestions from phonenums appear after a single typed character.
        phoneInputView.setThreshold(1);
    }

    /**
     * Called only from the products OK callback. Passing this as the IRechargePhone listener
     * routes item taps back to clickRechargeAmount.
     */
    void initRechargeView() {
        rechargePhoneAdapter = new RechargePhoneAdapter(this, categoryProducts, this);
        rechargeListView.setAdapter(rechargePhoneAdapter);
    }

    void qrySystemProperties() {
        HttpMoneyServerSdk.qrySystemProperties(this, new ActionListener<List<SystemProperties>>() {
            @Override
            public void OK(List<SystemProperties> obj) {
                // On ERROR or HTTPERROR nothing is added, so getPayFee falls back to its default
                // for every type.
                systemProperties.addAll(obj);
            }

            @Override
            public void ERROR(int code, String message) {

            }

            @Override
            public void HTTPERROR(int statusCode) {

            }
        });
    }

    void reqCategoryProducts() {
        if (categorie != null) {
            HttpMoneyServerSdk.qryCategoryProducts(this, categorie.getCategoryId(), new ActionListener<List<CategoryProduct>>() {
                @Override
                public void OK(List<CategoryProduct> obj) {
                    // The server list is kept as-is and shared with the adapter.
                    // updateRechargeAmount flips selection flags on these same objects.
                    categoryProducts = obj;
                    initRechargeView();
                }

                @Override
                public void ERROR(int code, String message) {
                }

                @Override
                public void HTTPERROR(int statusCode) {

                }
            });

        }
    }

    private List<CategoryProduct> categoryProducts = null;
    /**
     * Holds the chosen product's price as converted by MoneyUtil.fromFenToYuan. An empty value
     * means no product has been tapped yet, and payMode refuses to continue in that case.
     */
    private String amount = "";
    private CategoryProduct currProduct = null;
    private AutoCompleteTextView phoneInputView;
    ArrayAdapter<String> adapter;
    String[] phonenums = new String[]{};

    @Override
    public void clickRechargeAmount(CategoryProduct product) {
        this.currProduct = product;
        this.selectAmountView.setVisibility(View.VISIBLE);
        // price1 is handed to the fen-to-yuan conversion, so it is the fen amount. The same raw
        // price1 is later sent to the server for balance pay.
        amount = MoneyUtil.fromFenToYuan(String.valueOf(product.getPrice1()));
        this.selectAmountView.setText(getString(R.string.select_recharge_amount, product.getProductName()));
        // Only the product's id is compared in the loop, so the passed object does not have to be
        // the same instance held in categoryProducts.
        updateRechargeAmount(product);
    }

    RechargePhoneAdapter rechargePhoneAdapter;

    /**
     * Leaves exactly the products whose id matches marked as selected and clears the flag on all
     * others, then redraws the list so the highlight moves.
     */
    void updateRechargeAmount(CategoryProduct product) {
        for (CategoryProduct categoryProduct : categoryProducts) {
            if (categoryProduct.getProductId() == product.getProductId()) {
                categoryProduct.setIsSelected(true);
            } else {
                categoryProduct.setIsSelected(false);
            }
        }
        rechargePhoneAdapter.notifyDataSetChanged();
    }

    /**
     * Checks run in this order: empty phone, then mobile format, then a chosen amount. Balance and
     * bank-card pay create the order at once. Alipay (fee type 4) and WeChat (type 5) first show a
     * fee prompt, and their order is created from feeListener when the user confirms.
     */
    public void payMode(PayMode payMode) {
        String phone = phoneInputView.getText().toString();
        if (Util.isEmpty(phone)) {
            Util.showToast(this, "请输入要充值的电话号码");
        } else if (!Util.isMobile(phone)) {
            Util.showToast(this, "请输入正确的手机号码");
        } else if (Util.isEmpty(amount)) {
            Util.showToast(this, "请选择充值金额");
        } else {
            switch (payMode) {
                case BalancePay:
                    createMobileRechargeOrder(phone, PayMode.BalancePay);
                    break;
                case AliPay:
                    new PayPropDialog(this, 4, "支付宝", getPayFee(4), feeListener).show();
                    break;
                case WechatPay:
                    new PayPropDialog(this, 5, "微信", getPayFee(5), feeListener).show();
                    break;
                case UrcbPay:
                    createMobileRechargeOrder(phone, PayMode.UrcbPay);
                    break;
            }
        }
    }

    /**
     * Set only in the OK callback of createMobileRechargeOrder. directPay, urcbpay, aliPay and
     * wechatPay all read it.
     */
    private RechargeOrder order;

    /**
     * The phone is parsed as a long, which relies on payMode having passed Util.isMobile first. On
     * failure the progress dialog is closed and "创建账单失败" is shown.
     */
    void createMobileRechargeOrder(String phone, final PayMode payMode) {
        DialogMaker.showProgressDialog(this, "正在创建账单");
        // Builds the order description from the product name and the number, e.g. product "50元"
        // and phone 13800000000 give "充值50元到13800000000手机".
        String desc = "充值" + currProduct.getProductName() + "到" + phone + "手机";
        HttpMoneyServerSdk.createMobileRechargeOrder(this, Long.parseLong(phone)
                , currProduct.getProductId(), String.valueOf(currProduct.getPrice1()), currProduct.getProductName(), desc
                , new ActionListener<RechargeOrder>() {
                    @Override
                    public void OK(RechargeOrder obj) {
                        DialogMaker.dismissProgressDialog();
                        order = obj;
                        // The phone order type is stored on the order because urcbpay sends
                        // order.getOrderType() to the server.
                        order.setOrderType(RechargeType.phone.getValue());
                        // payMode is final so this callback can use it to choose the payment step
                        // once the order exists.
                        setlectPay(obj, payMode);
                        LogUtil.d("order", "orderId:" + obj.getOrderId() + "|orderTitle:" + obj.getOrderTitle() + "|orderBody:" + obj.getOrderBody());
                    }

                    @Override
                    public void ERROR(int code, String message) {
                        DialogMaker.dismissProgressDialog();
                        Util.showToast(RechargeMobileActivity.this, "创建账单失败");
                        LogUtil.e("interface", message);
                    }

                    @Override
                    public void HTTPERROR(int statusCode) {
                        DialogMaker.dismissProgressDialog();
                        Util.showToast(RechargeMobileActivity.this, "创建账单失败");
                        LogUtil.e("interface", "创建账单失败");
                    }

                });
    }

    private DialogWidget mDialogWidget;

    /**
     * Builds the password dialog for balance pay. Confirming closes and clears mDialogWidget,
     * starts directPay and shows a progress dialog that directPay's callbacks dismiss. The cancel
     * callback opens ForgetPasswordActivity with this activity's local class name as "from".
     */
    protected View getDecorViewDialog() {
        return new PayPasswordView(amount, PayMode.BalancePay, null, this, new PayPasswordView.OnPayListener() {

            @Override
            public void onSurePay(String passwd, String cardNo) {
                mDialogWidget.dismiss();
                mDialogWidget = null;
                directPay(passwd);
                DialogMaker.showProgressDialog(RechargeMobileActivity.this, "正在支付");
            }

            @Override
            public void onBankSelect() {
            }

            @Override
            public void onCancelPay() {
                mDialogWidget.dismiss();
                mDialogWidget = null;
                ForgetPasswordActivity.start(RechargeMobileActivity.this, new Intent().putExtra("from", getLocalClassName()));
            }
        }).getView();
    }

    /**
     * Dispatches a freshly created order by mode. Balance opens the password dialog, Alipay and
     * WeChat hand off to their wrappers, and bank-card pay looks up the bound cards first.
     */
    void setlectPay(RechargeOrder order, PayMode mode) {
        switch (mode) {
            case BalancePay:
                if (mDialogWidget != null) {
                    mDialogWidget = null;
                }
                // A new DialogWidget replaces whatever mDialogWidget referred to before.
                mDialogWidget = new DialogWidget(this, getDecorViewDialog());
                mDialogWidget.show();

                break;
            case AliPay:
                aliPay();
                break;
            case WechatPay:
                wechatPay();
                break;
            case UrcbPay:
                // The first card in the account info is used by default. An empty list, a server
                // error and an HTTP error all show the same "no bound card" toast.
                HttpMoneyServerSdk.getPayAccountInfo(this, new ActionListener<PayAccountInfo>() {
                    @Override
                    public void OK(PayAccountInfo obj) {
                        if (obj.getCards() != null && obj.getCards().size() > 0) {
                            selectedCard = obj.getCards().get(0);
                            showDialog(obj.getCards().get(0));
                        } else {
                            Util.showToast(RechargeMobileActivity.this, "未绑定银行卡，请联系学校管理员绑定您的银行卡号哦");
                        }
                    }

                    @Override
                    public void ERROR(int code, String message) {
                        Util.showToast(RechargeMobileActivity.this, "未绑定银行卡，请联系学校管理员绑定您的银行卡号哦");
                    }

                    @Override
                    public void HTTPERROR(int statusCode) {
                        Util.showToast(RechargeMobileActivity.this, "未绑定银行卡，请联系学校管理员绑定您的银行卡号哦");
                    }
                });
                break;
        }
    }

    /**
     * Sends the order id as a string, the password, the phone order type and the product's price1.
     * Success shows a toast and closes the screen. A server error shows the server's message, and
     * an HTTP error asks the user to pay again.
     */
    void directPay(String passwd) {
        HttpMoneyServerSdk.directPay(this, String.valueOf(order.getOrderId()), passwd, RechargeType.phone.getValue(), currProduct.getPrice1(), new ActionListener<String>() {
            @Override
            public void OK(String obj) {
                Util.showToast(RechargeMobileActivity.this, "支付成功");
                DialogMaker.dismissProgressDialog();
                RechargeMobileActivity.this.finish();
            }

            @Override
            public void ERROR(int code, String message) {
                Util.showToast(RechargeMobileActivity.this, message);
                DialogMaker.dismissProgressDialog();
            }

            @Override
            public void HTTPERROR(int statusCode) {
                Util.showToast(RechargeMobileActivity.this, "网络出错，请重新支付");
                DialogMaker.dismissProgressDialog();
            }
        });
    }

    /**
     * Alipay needs a callback URL from preferences. Without one the method stops before building
     * an order for the SDK. The amount is sent in yuan, converted from price1.
     */
    void aliPay() {
        String notifyUrl = UserPreferences.getAliCallbackUrl();
        if (Util.isEmpty(notifyUrl)) {
            Util.showToast(this, "暂时不支持支付宝之后，请联系学校管理员");
            return;
        }
        AliOrder ord = new AliOrder(order.getOrderId(), order.getOrderTitle(), order.getOrderBody(), MoneyUtil.fromFenToYuan(String.valueOf(currProduct.getPrice1()))
                , notifyUrl);
        // The payment result returns asynchronously through mHandler.
        new Alipay(this, mHandler, ord).aliPay();
    }

    void wechatPay() {
        WechatOrder weorder = new WechatOrder(order.getOrderId(),
                MoneyUtil.fromFenToYuan(String.valueOf(currProduct.getPrice1())),
                order.getOrderTitle());
        // Shares mHandler with Alipay.
        new WechatPay(this, mHandler, weorder).wechatPay();
    }

    /**
     * Built at field initialization, so it is bound to the looper of the thread that constructs
     * the activity. Only message code 1000 is handled, and any other what value is ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    // The Alipay result string in msg.obj is parsed into a PayResult so its
                    // resultStatus can be compared below.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    final String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(RechargeMobileActivity.this, "支付成功", Toast.LENGTH_SHORT)
                                .show();
                        finish();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(RechargeMobileActivity.this, "支付结果确认中",
                                Toast.LENGTH_SHORT).show();

                    } else {
                        // 当 resultStatus 为 非"9000"为支付失败，"8000"为支付结果确认中，其他支付结果为失败
                        Toast.makeText(RechargeMobileActivity.this, "支付失败",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }

        ;

    };
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 2) {

            }
        }
    };
    List<SystemProperties> systemProperties;
    /**
     * Receives the user's choice from PayPropDialog. Type 4 creates an Alipay order, type 5 a
     * WeChat order, and any other type does nothing. The phone is re-read from the input at the
     * moment the prompt is confirmed.
     */
    PayPropDialog.PayFeeListener feeListener = new PayPropDialog.PayFeeListener() {
        @Override
        public void onSelect(int type) {
            String phone = phoneInputView.getText().toString();
            switch (type) {
                case 4:
                    createMobileRechargeOrder(phone, PayMode.AliPay);
                    break;
                case 5:
                    createMobileRechargeOrder(phone, PayMode.WechatPay);
                    break;
            }
        }
    };

    void urcbpay(String passwd, String cardNo) {
        // Converts the yuan string back to fen. Rounding absorbs floating error: "0.29" gives 0.29
        // * 100 = 28.999999999999996, which Math.round turns into "29". An input of "30.00" gives
        // "3000".
        String payAmount = String.valueOf((int) Math.round(Double.parseDouble(amount) * 100));
        HttpMoneyServerSdk.cardPay(this, order.getOrderId(), passwd, order.getOrderType(), payAmount, cardNo, new ActionListener<String>() {
            @Override
            public void OK(String obj) {
                DialogMaker.dismissProgressDialog();
                // The success prompt's clickListener finishes the activity when tapped.
                new PropDiaolg(RechargeMobileActivity.this, getString(R.string.pay_bank_success_prop), clickListener).show();
            }

            @Override
            public void ERROR(int code, String message) {
                DialogMaker.dismissProgressDialog();
                Util.showToast(RechargeMobileActivity.this, message);
            }

            @Override
            public void HTTPERROR(int statusCode) {
                // Only the progress dialog is closed; no message is shown for an HTTP failure
                // here.
                DialogMaker.dismissProgressDialog();
            }
        });
    }

    /**
     * The bank-card password dialog, kept apart from mDialogWidget, which serves balance pay.
     */
    DialogWidget dialog;

    /**
     * Any open card dialog is dismissed first, so picking another card swaps the dialog instead of
     * stacking a second one.
     */
    void showDialog(Card card) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new DialogWidget(this, getUrcbViewDialog(card));
        dialog.show();
    }

    /**
     * Confirming closes the dialog, runs urcbpay with the entered password and card number, and
     * shows a progress dialog. Choosing a bank opens the card selector with request code 11 and
     * leaves the dialog open.
     */
    private View getUrcbViewDialog(Card card) {
        return new PayPasswordView(amount, PayMode.UrcbPay, card, this, new PayPasswordView.OnPayListener() {

            @Override
            public void onSurePay(String passwd, String cardNo) {
                dialog.dismiss();
                dialog = null;
                urcbpay(passwd, cardNo);
                DialogMaker.showProgressDialog(RechargeMobileActivity.this, "正在支付");
            }

            @Override
            public void onBankSelect() {
                BankCardSelectActivity.start(RechargeMobileActivity.this, 11);
            }

            @Override
            public void onCancelPay() {
                dialog.dismiss();
                dialog = null;
                ForgetPasswordActivity.start(RechargeMobileActivity.this, new Intent().putExtra("from", getLocalClassName()));
            }
        }).getView();
    }

    /**
     * The preference holds a comma-separated list of type codes: "0" balance, "1" Alipay, "2"
     * WeChat, "3" bank card. For example "0,2" adds a balance row showing the account amount, then
     * a WeChat row. Rows are added in list order.
     */
    void initPayTypeView() {
        String payTypes = UserPreferences.getOrderPayTypes(RechargeType.phone.getValue());
        String[] payTypeItems = payTypes.split(",");
        for (String payTypeItem : payTypeItems) {
            PayTypeView payTypeView = new PayTypeView(this);
            if(payTypeItem.equals("0")){
                payTypeView.setOnClickListener(new PayTypeOnClick(PayMode.BalancePay));
                payTypeView.setViewAttr(R.drawable.ic_payamount_icon,getString(R.string.rechage_pay_balance, SharedStatic.getAccountAmount()));
            }else if(payTypeItem.equals("1")){
                payTypeView.setOnClickListener(new PayTypeOnClick(PayMode.AliPay));
                payTypeView.setViewAttr(R.drawable.ic_alipay_icon,getString(R.string.rechage_pay_alipay));
            }else if(payTypeItem.equals("2")) {
                payTypeView.setOnClickListener(new PayTypeOnClick(PayMode.WechatPay));
                payTypeView.setViewAttr(R.drawable.ic_wechat_pay_icon, getString(R.string.rechage_pay_wechat));
            }else if(payTypeItem.equals("3")){
                payTypeView.setOnClickListener(new PayTypeOnClick(PayMode.UrcbPay));
                payTypeView.setViewAttr(R.drawable.ic_urcb_icon,getString(R.string.rechage_pay_urcb));
            }

            // A code not matched above still adds a row, but it has no click listener and no icon
            // or text set.
            paymentView.addView(payTypeView);
        }
    }

    /**
     * Returns the value of the first property whose id equals type, or "1" if none matches. For
     * example, with properties [id 4 = "0.6"], getPayFee(4) returns "0.6" and getPayFee(5) returns
     * "1". The result is passed straight to PayPropDialog.
     */
    String getPayFee(int type) {
        String value = "1";
        if (systemProperties != null) {
            for (SystemProperties property : systemProperties) {
                if (property.getId() == type) {
                    value = property.getValue();
                    break;
                }
            }
        }
        return value;

    }

    /**
     * Binds one PayMode to one payment row, so every row goes through the same validation in
     * payMode.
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
     * Closes the screen once the user acknowledges the bank-card success prompt.
     */
    private PropDiaolg.IPropCilck clickListener = new PropDiaolg.IPropCilck() {
        @Override
        public void OnPropClick() {
            finish();
        }
    };

}
