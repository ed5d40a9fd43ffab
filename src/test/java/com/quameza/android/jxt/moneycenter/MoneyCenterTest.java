/*
 * Exercises the wallet reached from the settings tab, against server data held in StubState. Each
 * test sets fields there, drives screens and dialogs, and then reads StubState back to see what
 * the app sent. The private helpers cover the recurring steps: opening a loaded wallet, answering
 * the pay password dialog, swapping the bound card through the card picker, paging a
 * pull-to-refresh list and confirming the fee dialog. Payments end unpaid unless a test sets
 * money.answerPaid or gives PayTask an answer. The After method clears PayTask so one test's
 * answer cannot reach the next.
 */
package com.quameza.android.jxt.moneycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quameza.android.jxt.ScreenTest;
import com.quameza.android.jxt.StubState;
import com.quameza.android.jxt.common.preference.UserPreferences;
import com.quameza.android.jxt.common.ui.dialog.DialogWidget;
import com.quameza.android.jxt.common.ui.listview.PullToRefreshBase;
import com.quameza.android.jxt.common.ui.listview.PullToRefreshListView;
import com.quameza.android.jxt.main.activity.MainActivity;
import com.quameza.android.jxt.main.view.MySetView;
import com.quameza.android.jxt.moneycenter.activity.BankCardSelectActivity;
import com.quameza.android.jxt.moneycenter.activity.MobileProductsActivity;
import com.quameza.android.jxt.moneycenter.activity.MoneyCenterActivity;
import com.quameza.android.jxt.moneycenter.activity.NoticeDetailActivity;
import com.quameza.android.jxt.moneycenter.activity.NoticeListActivity;
import com.quameza.android.jxt.moneycenter.activity.OnlineBugActivity;
import com.quameza.android.jxt.moneycenter.activity.OrderPayModeActivity;
import com.quameza.android.jxt.moneycenter.activity.PasswordSelectedActivity;
import com.quameza.android.jxt.moneycenter.activity.PayAccountActivity;
import com.quameza.android.jxt.moneycenter.activity.PayOrderDetailActivity;
import com.quameza.android.jxt.moneycenter.activity.PaymentListActivity;
import com.quameza.android.jxt.moneycenter.activity.RechageBlanceActivity;
import com.quameza.android.jxt.moneycenter.activity.RechargeMobileActivity;
import com.quameza.android.jxt.moneycenter.activity.WithdrawActicity;
import com.quameza.android.jxt.moneycenter.dialog.PayPropDialog;
import com.quameza.android.jxt.moneycenter.ui.RechargeListView;
import com.quameza.android.jxt.setting.activity.PasswordActivity;
import com.quameza.android.jxt.teacher.R;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Settings → 账户中心, from the launcher. */
public class MoneyCenterTest extends ScreenTest {

    /**
     * Set by every path that opens the settings tab; firstPayPasswordThenWallet reads the settings
     * fragment out of it by reflection.
     */
    private MainActivity main;

    @After
    public void unpaidAgain() {
        // PayTask.answer is static state, so clearing it after each test keeps a paid answer from
        // carrying over.
        PayTask.answer(null);
    }

    /** Settings → 账户中心 with a pay password set: the wallet, loaded. */
    private MoneyCenterActivity wallet() {
        // With a pay password already on the account, tapping the wallet entry opens the wallet
        // directly instead of first asking for a new password.
        StubState.set("money.accounts.0.payPassword", "\"123456\"");
        main = settingsTab();
        main.findViewById(R.id.set_moneycenter).performClick();
        MoneyCenterActivity m = nextStarted(MoneyCenterActivity.class);
        // The wallet counts as loaded only when all three conditions hold: three category rows,
        // the 12850-cent balance shown as 128.50, and pay types for key 1 saved in
        // UserPreferences.
        waitUntil(() -> ((LinearLayout) m.findViewById(R.id.money_categories)).getChildCount() == 3
                && "128.50".equals(text(m, R.id.moneycenter_amount)) && !UserPreferences.getOrderPayTypes(1).isEmpty());
        return m;
    }

    /** Waits for the pay password dialog, types the password and confirms. */
    private void payPassword(Dialog before, String pwd) {
        // The before argument skips a DialogWidget still on screen from an earlier attempt, so the
        // wait holds out for a newly created dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DialogWidget && ShadowDialog.getLatestDialog() != before);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.pay_password_et)).setText(pwd);
        d.findViewById(R.id.pay_password_sure).performClick();
    }

    /** In the pay dialog shown, picks a second bound card: the dialog then shows it, and the first is closed. */
    private void pickSecondCard(Activity screen) {
        // Adds a second card to the account so the picker has two rows, with the new card at
        // position 1.
        StubState.call("add", "{\"path\":\"money.accounts.0.cards\",\"value\":"
                + "{\"cardId\": 2, \"cardNo\": \"6217001000005678\", \"type\": 1}}");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DialogWidget && ShadowDialog.getLatestDialog().isShowing());
        Dialog first = ShadowDialog.getLatestDialog();
        first.findViewById(R.id.pay_password_card).performClick();
        BankCardSelectActivity cards = nextStarted(BankCardSelectActivity.class);
        ListView cardList = cards.findViewById(R.id.bankcard_list);
        waitUntil(() -> cardList.getAdapter().getCount() == 2);
        // Position and id 1 select the card just added.
        cardList.performItemClick(null, 1, 1);
        // Hands the picker's result back to the screen that opened it. That screen then closes the
        // first dialog and opens one showing the picked card, as the next two asserts check.
        returnResult(cards, screen);
        assertFalse(first.isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().findViewById(R.id.pay_password_card)).contains("6217001000005678"));
    }

    /** Waits for a first page of 20 rows and pulls up: the next page, to all rows, comes after it, beginning with text. */
    private void pullUpAddsThePage(PullToRefreshListView ptr, int all, String text) {
        ListView rows = ptr.getRefreshableView();
        // Twenty rows is a full first page. With all set to 21 or 22, the pulled-up page appends
        // the rest, and index 20 is its first row.
        waitUntil(() -> rows.getAdapter().getCount() == 20);
        pullUp(ptr);
        waitUntil(() -> rows.getAdapter().getCount() == all);
        assertTrue(rows(rows).get(20).contains(text));
    }

    /** Confirms the fee dialog; returns what it said. */
    private String confirmFee() {
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PayPropDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        // The text is read before confirming because the fee percentage it contains comes from the
        // server's system properties.
        String said = ((TextView) d.findViewById(R.id.pay_prop_text)).getText().toString();
        d.findViewById(R.id.pay_prop_sure).performClick();
        return said;
    }

    @Test
    public void firstPayPasswordThenWallet() {
        main = settingsTab();
        Object setting = ReflectionHelpers.getField(main, "mSettingFragment");
        // Waits until the settings fragment has found that no pay password is set, so the wallet
        // click asks for one instead of opening the wallet.
        waitUntil(() -> !(Boolean) ReflectionHelpers.getField(setting, "isSetPayPassword"));
        main.findViewById(R.id.set_moneycenter).performClick();
        payPassword(null, "123");
        // Three digits break the six-digit rule, so the attempt ends in a toast and the wallet
        // does not open.
        assertEquals("请输入6位数字支付密码", ShadowToast.getTextOfLatestToast());
        payPassword(null, "246810");
        MoneyCenterActivity m = nextStarted(MoneyCenterActivity.class);
        // The new password reached the server record exactly as typed.
        assertEquals("246810", StubState.get("money.accounts.0.payPassword").getAsString());
        waitUntil(() -> "128.50".equals(text(m, R.id.moneycenter_amount)));
    }

    @Test
    public void walletShowsBalanceCategoriesAndNoticeDot() throws Exception {
        MoneyCenterActivity m = wallet();
        LinearLayout categories = m.findViewById(R.id.money_categories);
        assertEquals("学校缴费", ((TextView) categories.getChildAt(0).findViewById(R.id.set_item_name)).getText());
        assertEquals("儿童手表", ((TextView) categories.getChildAt(2).findViewById(R.id.set_item_name)).getText());
        // two money notices on the server, none read yet
        waitUntil(() -> shadowOf(shadowOf(m).getOptionsMenu().findItem(R.id.payaccount_personal).getIcon())
                .getCreatedFromResId() == R.drawable.ic_payaccount_prop);

        categories.getChildAt(2).performClick();
        OnlineBugActivity buy = nextStarted(OnlineBugActivity.class);
        String page = shadowOf((WebView) buy.findViewById(R.id.online_buy_webview)).getLastLoadedUrl();
        // The URL the web view last loaded must answer with HTTP 200 when opened.
        assertEquals(200, ((HttpURLConnection) new URL(page).openConnection()).getResponseCode());
    }

    @Test
    public void topUpTenYuanEndsUnpaidWithEveryMethod() {
        // the school side sets WeChat's fee apart from Alipay's
        StubState.set("money.systemProperties.1.value", "\"0.8\"");
        MoneyCenterActivity m = wallet();
        RechageBlanceActivity r = open(m, R.id.moneycenter_recharge_lay, RechageBlanceActivity.class);
        r.findViewById(R.id.rechage_next_btn).performClick();
        // Next with an empty amount only shows a toast, and no order is created.
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        ((EditText) r.findViewById(R.id.rechage_amount_et)).setText("10");
        OrderPayModeActivity o = open(r, R.id.rechage_next_btn, OrderPayModeActivity.class);
        JsonArray bills = StubState.get("money.bills").getAsJsonArray();
        JsonObject order = bills.get(bills.size() - 1).getAsJsonObject();
        // Amounts are kept in cents, so the typed 10 becomes an order of 1000.
        assertEquals(1000, order.get("totalAmount").getAsLong());
        LinearLayout modes = o.findViewById(R.id.pay_mode_view);
        // Four pay modes, in the order balance, Alipay, WeChat, bank card, which is how the clicks
        // below use them.
        assertEquals(4, modes.getChildCount());

        modes.getChildAt(0).performClick(); // balance
        payPassword(null, "123456");
        waitForToast("余额支付未完成，订单未付款");
        Dialog balanceDialog = ShadowDialog.getLatestDialog();
        modes.getChildAt(3).performClick(); // bank card
        pickSecondCard(o);
        // After the card swap, the latest DialogWidget could still be the one left from the
        // balance attempt. Passing it as before makes the wait hold out for the bank card
        // payment's own dialog.
        payPassword(balanceDialog, "123456");
        waitForToast("银行卡支付未完成，订单未付款");
        modes.getChildAt(2).performClick(); // WeChat
        // The fee text follows the system properties: 0.8 was set for WeChat above, while Alipay
        // keeps the 0.6 from the unchanged data.
        assertEquals("使用微信支付将收取0.8%的手续费，是否继续？", confirmFee());
        waitForToast("微信支付暂不可用，订单未付款");
        modes.getChildAt(1).performClick(); // Alipay
        assertEquals("使用支付宝支付将收取0.6%的手续费，是否继续？", confirmFee());
        waitForToast("支付失败");

        // No attempt paid anything: the balance is still 12850 cents, and the new order, the last
        // entry in money.bills, still has status 0.
        assertEquals(12850, StubState.get("money.accounts.0.balance").getAsLong());
        assertEquals(0, StubState.get("money.bills." + (bills.size() - 1) + ".orderStatus").getAsInt());
    }

    @Test
    public void billsListDetailAndPayingAnUnpaidBill() {
        MoneyCenterActivity m = wallet();
        MobileProductsActivity list = open(m, R.id.moneycenter_record_lay, MobileProductsActivity.class);
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.mobile_products_list_view)).getRefreshableView();
        // Only data rows are counted, because the pull-to-refresh list adds header and footer
        // views.
        waitUntil(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 5);
        // newest first: 1005 资料费, 1004 账户充值 (failed), 1001 本学期餐费 (unpaid), ...
        rows.performItemClick(null, rows.getHeaderViewsCount() + 2, 2);
        // the bill (with its extendAttr) goes to the detail screen as Android carries it: serialized
        Parcel sent = Parcel.obtain();
        // Writing the started intent to a Parcel and reading it back delivers the bill the way a
        // real screen start would, so any part of it that cannot be parcelled fails here.
        nextStartedIntent(PayOrderDetailActivity.class).writeToParcel(sent, 0);
        sent.setDataPosition(0);
        PayOrderDetailActivity detail = Robolectric.buildActivity(PayOrderDetailActivity.class,
                Intent.CREATOR.createFromParcel(sent)).setup().get();
        assertEquals("本学期餐费", text(detail, R.id.order_detail_name));
        // This is waited for because the detail view becomes visible some time after the screen is
        // set up.
        waitUntil(() -> detail.findViewById(R.id.order_detail_vew).getVisibility() == View.VISIBLE);
        assertEquals("680.00", text(detail, R.id.order_detail_amount));
        assertEquals("待付款", ((MySetView) detail.findViewById(R.id.order_detail_status)).getFunTV());
        assertEquals("立即付款", text(detail, R.id.order_detail_pay_btn));

        // the Alipay stand-in answers paid only because this test asks it to
        PayTask.answer("resultStatus={9000};memo={};result={}");
        OrderPayModeActivity pay = open(detail, R.id.order_detail_pay_btn, OrderPayModeActivity.class);
        ((LinearLayout) pay.findViewById(R.id.pay_mode_view)).getChildAt(1).performClick();
        confirmFee();
        // A successful Alipay answer opens a fresh detail screen for the bill, shows a success
        // toast and finishes the pay-mode screen.
        PayOrderDetailActivity again = nextStarted(PayOrderDetailActivity.class);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("680.00", text(again, R.id.order_detail_amount));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void billsPullUpAddsTheNextPage() {
        // Sixteen copies plus the 5 existing bills make 21. That is one row past a full page, so
        // the pull-up adds a single row starting with 校服费.
        StubState.addCopies("money.bills", 16, "orderId", "createTime");
        MobileProductsActivity list = open(wallet(), R.id.moneycenter_record_lay, MobileProductsActivity.class);
        pullUpAddsThePage(list.findViewById(R.id.mobile_products_list_view), 21, "校服费");
    }

    @Test
    public void paidBalancePaymentTakesTheBillsExactAmount() {
        // Makes the server answer payments as paid, so the balance payment completes.
        StubState.set("money.answerPaid", "true");
        MoneyCenterActivity m = wallet();
        MobileProductsActivity list = open(m, R.id.moneycenter_record_lay, MobileProductsActivity.class);
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.mobile_products_list_view)).getRefreshableView();
        waitUntil(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 5);
        // The first row after the headers is the newest bill, for 19.99.
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        PayOrderDetailActivity detail = nextStarted(PayOrderDetailActivity.class);
        assertEquals("19.99", text(detail, R.id.order_detail_amount));
        waitUntil(() -> detail.findViewById(R.id.order_detail_pay_btn).getVisibility() == View.VISIBLE);
        OrderPayModeActivity pay = open(detail, R.id.order_detail_pay_btn, OrderPayModeActivity.class);
        ((LinearLayout) pay.findViewById(R.id.pay_mode_view)).getChildAt(0).performClick();
        payPassword(null, "123456");
        nextStarted(PayOrderDetailActivity.class);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // 19.99 is 1999 cents, taken exactly from 12850. The newest bill, the last of the five at
        // index 4, is now status 1.
        assertEquals(12850 - 1999, StubState.get("money.accounts.0.balance").getAsLong());
        assertEquals(1, StubState.get("money.bills.4.orderStatus").getAsInt());
    }

    @Test
    public void schoolFeesInThreeTabs() {
        MoneyCenterActivity m = wallet();
        ((LinearLayout) m.findViewById(R.id.money_categories)).getChildAt(0).performClick();
        PaymentListActivity fees = nextStarted(PaymentListActivity.class);
        ViewGroup tabs = fees.findViewById(R.id.payment_tabs);
        ViewGroup pages = fees.findViewById(R.id.payment_content);
        // Expected row counts for tabs 0, 1 and 2. The wait also checks that the page for each tab
        // exists before reading its list.
        int[] expected = {3, 2, 1};
        for (int i = 0; i < 3; i++) {
            tabs.getChildAt(i).performClick();
            final int page = i;
            waitUntil(() -> pages.getChildCount() > page
                    && ((ListView) pages.getChildAt(page).findViewById(R.id.payment_list)).getCount() == expected[page]);
        }
        ListView paid = pages.getChildAt(2).findViewById(R.id.payment_list);
        // The row is built straight from the adapter, so its text can be read without laying out
        // the list.
        View row = paid.getAdapter().getView(0, null, paid);
        assertEquals("校服费", ((TextView) row.findViewById(R.id.order_item_name)).getText());
        assertEquals("已付款", ((TextView) row.findViewById(R.id.order_item_pay_state)).getText());
    }

    @Test
    public void phoneRechargeCreatesAnOrderThatEndsUnpaid() {
        MoneyCenterActivity m = wallet();
        ((LinearLayout) m.findViewById(R.id.money_categories)).getChildAt(1).performClick();
        RechargeMobileActivity rm = nextStarted(RechargeMobileActivity.class);
        RechargeListView products = rm.findViewById(R.id.recharge_phone_list);
        waitUntil(() -> products.getAdapter() != null);
        View firstRow = products.getAdapter().getView(0, null, products);
        assertEquals("10元", ((TextView) firstRow.findViewById(R.id.phone_recharge_name1)).getText());
        firstRow.findViewById(R.id.phone_recharge_view1).performClick();
        assertEquals("已选择：10元", text(rm, R.id.recharge_phone_select_amount));
        LinearLayout modes = rm.findViewById(R.id.pay_mode_view);
        ((EditText) rm.findViewById(R.id.rechage_phonenumber_et)).setText("1380000");
        modes.getChildAt(0).performClick();
        // A seven-digit number fails the phone check before any payment starts.
        waitForToast("请输入正确的手机号码");
        ((EditText) rm.findViewById(R.id.rechage_phonenumber_et)).setText("13800001111");
        modes.getChildAt(0).performClick();
        payPassword(null, "123456");
        waitForToast("余额支付未完成，订单未付款");
        modes.getChildAt(3).performClick(); // bank card
        pickSecondCard(rm);
        payPassword(null, "123456");
        waitForToast("银行卡支付未完成，订单未付款");
        JsonArray bills = StubState.get("money.bills").getAsJsonArray();
        JsonObject order = bills.get(bills.size() - 1).getAsJsonObject();
        // The order body records the chosen product and the number, and the order stays unpaid
        // after both attempts.
        assertEquals("充值10元到13800001111手机", order.get("orderBody").getAsString());
        assertEquals(0, order.get("orderStatus").getAsInt());
    }

    @Test
    public void withdrawIsCheckedThenRefused() {
        MoneyCenterActivity m = wallet();
        WithdrawActicity w = open(m, R.id.moneycenter_withdraw_lay, WithdrawActicity.class);
        assertEquals("128.50", text(w, R.id.balance_user_amount));
        ((EditText) w.findViewById(R.id.blance_input_amount_et)).setText("200");
        w.findViewById(R.id.sure_btn).performClick();
        // 200 is more than the 128.50 balance, so the check fails on screen before any password
        // dialog appears.
        assertEquals("余额不足！", ShadowToast.getTextOfLatestToast());
        ((EditText) w.findViewById(R.id.blance_input_amount_et)).setText("20");
        w.findViewById(R.id.sure_btn).performClick();
        payPassword(null, "123456");
        waitForToast("转账失败,请重试");
        // A refused transfer leaves the balance at 12850 cents.
        assertEquals(12850, StubState.get("money.accounts.0.balance").getAsLong());
        // once the bank carries transfers out, the amount typed and the card picked are what the dialog shows and sends
        StubState.set("money.answerPaid", "true");
        ((EditText) w.findViewById(R.id.blance_input_amount_et)).setText("0.5");
        w.findViewById(R.id.sure_btn).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DialogWidget && ShadowDialog.getLatestDialog().isShowing());
        // Backs out of the dialog for 0.5 without paying, so the next amount starts from a new
        // dialog.
        ShadowDialog.getLatestDialog().onBackPressed();
        ((EditText) w.findViewById(R.id.blance_input_amount_et)).setText("0.29");
        w.findViewById(R.id.sure_btn).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog().isShowing());
        // The new dialog shows the amount typed last, not the 0.5 from the dialog dismissed before
        // it.
        assertEquals("¥0.29", texts(ShadowDialog.getLatestDialog().findViewById(R.id.pay_password_amount)));
        pickSecondCard(w);
        // the first card unbound: only a withdraw to the picked one goes through
        StubState.set("money.accounts.0.cards.0.cardNo", "\"0\"");
        payPassword(null, "123456");
        waitUntil(() -> StubState.get("money.accounts.0.balance").getAsLong() != 12850);
        // 0.29 is 29 cents, taken from 12850. This shows the typed amount was sent and that the
        // withdraw went to the picked card, since the first card no longer works.
        assertEquals(12850 - 29, StubState.get("money.accounts.0.balance").getAsLong());
    }

    @Test
    public void changePayPasswordAndReadNotices() {
        MoneyCenterActivity m = wallet();
        shadowOf(m).clickMenuItem(R.id.payaccount_personal);
        PayAccountActivity account = nextStarted(PayAccountActivity.class);
        PasswordSelectedActivity select = open(account, R.id.payaccount_change_pay_password, PasswordSelectedActivity.class);
        PasswordActivity p = open(select, R.id.payaccount_pwd_remember, PasswordActivity.class);
        // A wrong old password is tried first and must fail. The right one, 123456, then succeeds,
        // so only the second change reaches the server.
        String[][] tries = {{"000000", "654321"}, {"123456", "654321"}};
        for (String[] t : tries) {
            ((EditText) p.findViewById(R.id.setting_change_pwd_old_et)).setText(t[0]);
            ((EditText) p.findViewById(R.id.setting_change_pwd_new_et)).setText(t[1]);
            ((EditText) p.findViewById(R.id.setting_change_pwd_verify_et)).setText(t[1]);
            p.findViewById(R.id.setting_change_pwd_submit_tv).performClick();
            waitForToast(t[0].equals("123456") ? "修改支付密码成功" : "修改支付密码失败，请重试");
        }
        assertEquals("654321", StubState.get("money.accounts.0.payPassword").getAsString());

        NoticeListActivity notices = open(account, R.id.payaccount_notices, NoticeListActivity.class);
        ListView rows = ((PullToRefreshListView) notices.findViewById(R.id.payaccount_notice_list)).getRefreshableView();
        // Two notices on the server, the same two behind the unread dot checked on the wallet.
        waitUntil(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 2);
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        NoticeDetailActivity detail = nextStarted(NoticeDetailActivity.class);
        assertEquals("缴费提醒", text(detail, R.id.payaccount_message_item_title));
    }

    @Test
    public void noticesPullUpAddsTheNextPageAndPullDownReloads() {
        // Twenty copies plus the 2 existing notices make 22: a page of 20, then 2 more starting
        // with 缴费提醒.
        StubState.addCopies("sysMessages", 20, "id", "pubTime");
        shadowOf(wallet()).clickMenuItem(R.id.payaccount_personal);
        NoticeListActivity notices = open(nextStarted(PayAccountActivity.class), R.id.payaccount_notices, NoticeListActivity.class);
        PullToRefreshListView ptr = notices.findViewById(R.id.payaccount_notice_list);
        pullUpAddsThePage(ptr, 22, "缴费提醒");
        ListView rows = ptr.getRefreshableView();
        // pulled down, and a layout pass before the reply
        ReflectionHelpers.<PullToRefreshBase.OnRefreshListener2<ListView>>getField(ptr, "mListener").onPullDownToRefresh(ptr);
        // layoutChildren is protected in ListView, so it is reached through reflection.
        ReflectionHelpers.callInstanceMethod(rows, "layoutChildren");
        // After the reload the list holds only the first page of 20 again, not the 22 loaded
        // before.
        waitUntil(() -> rows.getAdapter().getCount() == 20);
    }
}
