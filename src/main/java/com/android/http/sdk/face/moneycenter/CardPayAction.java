/*
 * Builds a card payment request for an order from the order id, pay password, order type, amount
 * and card number handed to the constructor. All five request fields are marked
 * JSONParam(necessity = true), and getFromType names String as the type of the reply.
 */
package com.android.http.sdk.face.moneycenter;

import android.content.Context;

import com.android.http.sdk.base.annotations.JSONParam;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.face.moneycenter.base.MoneyAbstractHttpPost;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class CardPayAction extends MoneyAbstractHttpPost<String> {
    /**
     * 我要充值保存订单
     *
     * @param context 上下文
     * @param orderId 订单ID
     * @param payPwd 支付密码
     * @param orderType  0:用户充值 1:加入班级
     * @param payAmount 支付金额
     * @param cardNo 充值卡号
     * @param actionListener
     */
    public CardPayAction(Context context, long orderId, String payPwd, int orderType,
                            String payAmount, String cardNo, ActionListener<String> actionListener) {
        // The base constructor runs before the fields below are assigned, so it only ever sees
        // their default values.
        super(context, actionListener);
        this.orderId = orderId;
        this.payPassword = payPwd;
        this.orderType = orderType;
        this.payAmount = payAmount;
        this.cardNumber = cardNo;
    }

    @JSONParam(necessity = true)
    private long orderId;//订单ID
    @JSONParam(necessity = true)
    private String payPassword;//支付密码
    @JSONParam(necessity = true)
    private int orderType;  //0:充值订单 1:加入班级
    @JSONParam(necessity = true)
    private String payAmount; //支付金额(orderType=0时有效)
    @JSONParam(necessity = true)
    private String cardNumber;//充值卡号(orderType=0时有效)


    @Override
    protected Type getFromType() {
        return new TypeToken<String>() {}.getType();
    }
}
