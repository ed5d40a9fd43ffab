/*
 * Runs the payment hub screen: the account balance, server-defined category rows, and entries for
 * recharge, withdraw and records. onCreate shows a progress dialog and fires three independent
 * requests. One returns categories, which become rows. The other two return a callback URL and the
 * pay types for each order type, which are saved to preferences. The balance is fetched on every
 * onResume and onNewIntent, and its reply is what dismisses the dialog. Each time the menu is
 * built, the account menu icon is chosen by comparing the server's latest money-message id with
 * the id stored in the config table.
 */
package com.quameza.android.jxt.moneycenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.http.sdk.HttpCommonServerSdk;
import com.android.http.sdk.HttpMoneyServerSdk;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.QryMsgMaxId;
import com.android.http.sdk.bean.moneycenter.CallbackUrl;
import com.android.http.sdk.bean.moneycenter.Categorie;
import com.android.http.sdk.bean.moneycenter.OrderPay;
import com.android.http.sdk.bean.moneycenter.PayAccountInfo;
import com.quameza.android.jxt.EwxCache;
import com.quameza.android.jxt.common.activity.ToolbarActivity;
import com.quameza.android.jxt.common.preference.UserPreferences;
import com.quameza.android.jxt.common.ui.dialog.DialogMaker;
import com.quameza.android.jxt.common.util.MoneyUtil;
import com.quameza.android.jxt.common.util.Util;
import com.quameza.android.jxt.moneycenter.model.CategorieType;
import com.quameza.android.jxt.moneycenter.ui.PayModelView;
import com.quameza.android.jxt.teacher.R;

import db.ConfigDao;
import db.table.ConfigTable;

import java.util.HashMap;
import java.util.List;

import shared.local.data.SharedStatic;

public class MoneyCenterActivity extends ToolbarActivity implements View.OnClickListener{
    private TextView amountView;
    private View rechargeView;
    private View withdrawView;
    private View recordView;
    private LinearLayout categoriesViews;
    private LinearLayout amountLayout;
    /**
     * Set in onCreateOptionsMenu so the reqmsgMaxId callback can change its icon. It is null until
     * the menu is built.
     */
    MenuItem item;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_moneycenter;
    }

    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, MoneyCenterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This dialog is dismissed by the balance callbacks started from onResume, or by
        // onBackPressed.
        DialogMaker.showProgressDialog(this, getString(R.string.loading));
        setToolbarTitle(getString(R.string.payment_center));
        initView();
        // These requests run once per creation. Their error callbacks do nothing, so a failed
        // category request leaves the category area empty.
        requestData();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestPayAccountData();
        // Rebuilds the menu, which runs onCreateOptionsMenu and so queries the message id again on
        // each resume.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.moneycenter_menu, menu);
        item = menu.findItem(R.id.payaccount_personal);
        // Sent only after item is assigned, because the reply sets that item's icon.
        reqmsgMaxId();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.payaccount_personal: //账户管理界面
                PayAccountActivity.start(this);
                break;
            default:
                break;
        }
        // Still passes the event to the base class after starting the account screen.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        requestPayAccountData();
    }

    void initView(){
        amountLayout = (LinearLayout) findViewById(R.id.moneycenter_amount_view);
        amountView = (TextView) findViewById(R.id.moneycenter_amount);
        rechargeView = findViewById(R.id.moneycenter_recharge_lay);
        withdrawView = findViewById(R.id.moneycenter_withdraw_lay);
        recordView = findViewById(R.id.moneycenter_record_lay);
        categoriesViews = (LinearLayout) findViewById(R.id.money_categories);
    }

    void setListener(){
        amountLayout.setOnClickListener(this);
        rechargeView.setOnClickListener(this);
        withdrawView.setOnClickListener(this);
        recordView.setOnClickListener(this);
    }

    void requestPayAccountData(){
        HttpMoneyServerSdk.getPayAccountInfo(this, new ActionListener<PayAccountInfo>() {
            @Override
            public void OK(final PayAccountInfo obj) {
                DialogMaker.dismissProgressDialog();
                // Posts the view update through the base class's getHandler().
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        String amount;
                        try {
                            // The balance is treated as fen and converted to yuan. If the
                            // conversion throws, "0.00" is shown and stored instead.
                            amount = MoneyUtil.fromFenToYuan(String.valueOf(obj.getBalance()));
                        } catch (Exception e) {
                            e.printStackTrace();
                            amount = "0.00";
                        }

                        amountView.setText(amount);
                        // The same string shown on screen is saved with
                        // SharedStatic.setAccountAmount.
                        SharedStatic.setAccountAmount(amount);
                    }
                });

            }

            @Override
            public void ERROR(int code, String message) {
                DialogMaker.dismissProgressDialog();
            }

            @Override
            public void HTTPERROR(int statusCode) {
                DialogMaker.dismissProgressDialog();
            }
        });
    }

    /**
     * The three requests do not depend on each other, and their replies may arrive in any order.
     */
    void requestData(){
        HttpMoneyServerSdk.qryCategories(this, new ActionListener<List<Categorie>>() {
            @Override
            public void OK(List<Categorie> obj) {
                updateCategories(obj);
            }

            @Override
            public void ERROR(int code, String message) {

            }

            @Override
            public void HTTPERROR(int statusCode) {

            }
        });

        HttpMoneyServerSdk.getCallbackUrl(this, new ActionListener<CallbackUrl>() {

            @Override
            public void OK(CallbackUrl obj) {
                UserPreferences.saveAliCallbackUrl(obj.getCallbackUrl());
            }

            @Override
            public void ERROR(int code, String message) {

            }

            @Override
            public void HTTPERROR(int statusCode) {

            }
        });

        HttpMoneyServerSdk.qryOrderPayTypes(this, new ActionListener<List<OrderPay>>() {
            @Override
            public void OK(List<OrderPay> obj) {
                // Saves one pay-type entry for each order type in the reply. A null or empty reply
                // saves nothing.
                if(obj != null && obj.size()>0){
                    for(OrderPay orderPay: obj){
                        UserPreferences.saveOrderPayTypes(orderPay.getOrderType(), orderPay.getPayTypes());
                    }
                }
            }

            @Override
            public void ERROR(int code, String message) {

            }

            @Override
            public void HTTPERROR(int statusCode) {

            }
        });
    }

    /**
     * Adds one row per category to the container. No existing rows are removed, which is
     * consistent with this running only from onCreate.
     */
    void updateCategories(List<Categorie> categorieList){
        if(categorieList != null && categorieList.size() > 0){
            for(final Categorie cate: categorieList){
                PayModelView pmv = new PayModelView(this);
                pmv.setName(cate.getName());
                pmv.setArrowDisplay(true);
                pmv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The category type is matched against three CategorieType values. A row
                        // of any other type does nothing when clicked.
                        if(cate.getType() == CategorieType.jiaofei.getValue()){
                            Intent intent = new Intent();
                            intent.putExtra("categorie", cate);
                            PaymentListActivity.start(MoneyCenterActivity.this, intent);
                        }else if(cate.getType() == CategorieType.phone.getValue()){
                            Intent intent = new Intent();
                            intent.putExtra("categorie", cate);
                            RechargeMobileActivity.start(MoneyCenterActivity.this, intent);
                        }else if(cate.getType() == CategorieType.watch.getValue()){
                            OnlineBugActivity.start(MoneyCenterActivity.this);
                        }
                    }
                });
                categoriesViews.addView(pmv);
            }
        }
    }

    void reqmsgMaxId(){
        HttpCommonServerSdk.qryMsgMaxId(this, new ActionListener<QryMsgMaxId>() {

            @Override
            public void OK(QryMsgMaxId obj) {
                // Reads this user's stored config, keyed by the user id from EwxCache.
                HashMap<String, String> config_data = ConfigDao.getInstance(MoneyCenterActivity.this).getConfigs(EwxCache.getUserId());
                // When the server id is 0 or less, the icon is left as the menu resource set it.
                if(obj.getMoneyMsgId() > 0){
                    String moneymsg = config_data.get(ConfigTable.Config.moneyMsgId.getValue());
                    // A missing stored id counts as "0". For example, server id 5 against nothing
                    // stored gives 5 > 0, so the marked icon is used.
                    if(Util.isEmpty(moneymsg)){
                        moneymsg = "0";
                    }
                    // Stored 7 against server 7 is not greater, so the plain icon is used. A
                    // stored value that is not numeric also gives the plain icon.
                    if(Util.isNumeric(moneymsg) && obj.getMoneyMsgId() > Long.parseLong(moneymsg)){
                        item.setIcon(getResources().getDrawable(R.drawable.ic_payaccount_prop));
                    }else{
                        item.setIcon(getResources().getDrawable(R.drawable.ic_payaccount));
                    }
                }
            }

            @Override
            public void ERROR(int code, String message) {

            }

            @Override
            public void HTTPERROR(int statusCode) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Closes the dialog in case the balance reply has not yet arrived.
        DialogMaker.dismissProgressDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The amount area and the record entry both open the same bill list.
            case R.id.moneycenter_amount_view:
                MobileProductsActivity.start(this);
                break;
            case R.id.moneycenter_recharge_lay:
                RechageBlanceActivity.start(this);
                break;
            case R.id.moneycenter_withdraw_lay:
                WithdrawActicity.start(this);
                break;
            case R.id.moneycenter_record_lay:
                MobileProductsActivity.start(this);
                break;
            default:
                break;
        }
    }
}
