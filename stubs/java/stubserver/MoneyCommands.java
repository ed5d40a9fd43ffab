/*
 * Part of the stand-in for the school's servers (see StubServer): the pay-account server
 * (/payaccountserver/service.do) and the third-party pay server (/thirdPayServer/wxPrePay.do).
 * They are billing, so this stand-in moves no money: it holds each teacher's pay password,
 * balance and bank cards, the categories, products, pay types and bills of the data file's
 * "money" section, keeps the pay passwords and the orders it is asked to create, and answers
 * every payment (directPay, cardPay, withdraw, WeChat pre-pay) as not paid, with a message.
 * Only the school side's own call (POST /admin/set {"path":"money.answerPaid","value":true},
 * made by a test) turns payments into paid ones. Amounts are in fen.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class MoneyCommands {

	public static final String PATH = "/payaccountserver/service.do";
	public static final String WX_PRE_PAY = "/thirdPayServer/wxPrePay.do";

	/** the answer to a payment that the billing stand-in does not carry out */
	public static final int NOT_PAID = 1020;

	public static void register(final StubServer s) {
		s.on(PATH, "getPayAccountInfo", r -> {
			JsonObject a = account(r);
			JsonObject info = new JsonObject();
			info.addProperty("balance", State.l(a, "balance"));
			info.addProperty("isSetPayPassword", State.s(a, "payPassword") != null);
			info.add("cards", a.getAsJsonArray("cards").deepCopy());
			return info;
		});
		s.on(PATH, "qryCategories", r -> money(r).getAsJsonArray("categories"));
		s.on(PATH, "getCallbackUrl", r -> State.pick(money(r), "callbackUrl"));
		s.on(PATH, "qryOrderPayTypes", r -> money(r).getAsJsonArray("orderPayTypes"));
		s.on(PATH, "qrySystemProperties", r -> money(r).getAsJsonArray("systemProperties"));
		s.on(PATH, "qryCategoryProducts", r -> {
			long categoryId = r.lng("categoryId", 0);
			if (find(money(r), "categories", "categoryId", categoryId) == null) {
				throw new Fail(StubServer.NOT_FOUND, "分类不存在");
			}
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonElement e : money(r).getAsJsonArray("products")) {
				if (State.l(e.getAsJsonObject(), "categoryId") == categoryId) {
					l.add(e.getAsJsonObject());
				}
			}
			return l;
		});
		s.on(PATH, "createMobileRechargeOrder", r -> {
			JsonObject product = find(money(r), "products", "productId", r.lng("productId", 0));
			if (product == null) {
				throw new Fail(StubServer.NOT_FOUND, "商品不存在");
			}
			String phone = String.valueOf(r.lng("phone", 0));
			if (!phone.matches("1[0-9]{10}")) {
				throw new Fail(StubServer.BAD_PARAM, "手机号码不正确");
			}
			if (r.lng("price", -1) != State.l(product, "price1")) {
				throw new Fail(StubServer.BAD_PARAM, "商品价格不符");
			}
			return newOrder(r, 1, "话费充值", r.has("desc") ? r.str("desc") : "充值" + State.s(product, "productName") + "到" + phone + "手机",
					State.l(product, "price1"));
		});
		s.on(PATH, "createAccountRechargeOrder", r -> {
			long amount = r.lng("amount", 0);
			if (amount <= 0) {
				throw new Fail(StubServer.BAD_PARAM, "充值金额不正确");
			}
			return newOrder(r, 3, "账户充值", "账户充值" + String.format("%d.%02d", amount / 100, amount % 100) + "元", amount);
		});
		s.on(PATH, "getBillItemInfo", r -> bill(r, r.lng("orderId", 0)));
		s.on(PATH, "qryBillItems", r -> {
			List<String> statuses = r.has("orderStatus") ? Arrays.asList(r.str("orderStatus").split(",")) : null;
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonElement e : money(r).getAsJsonArray("bills")) {
				JsonObject b = e.getAsJsonObject();
				if (State.l(b, "userId") == r.userId && (!r.has("orderType") || State.l(b, "orderType") == r.lng("orderType", 0))
						&& (statuses == null || statuses.contains(String.valueOf(State.l(b, "orderStatus"))))) {
					l.add(b);
				}
			}
			return r.page(State.newestFirst(l, "createTime"));
		});
		s.on(PATH, "directPay", r -> {
			JsonObject bill = payable(r, r.lng("orderId", 0), r.lng("payAmount", -1));
			checkPassword(r, r.need("payPassword"));
			if (!paid(r.state())) {
				throw new Fail(NOT_PAID, "余额支付未完成，订单未付款");
			}
			JsonObject a = account(r);
			if (State.l(a, "balance") < State.l(bill, "totalAmount")) {
				throw new Fail(StubServer.BAD_PARAM, "余额不足");
			}
			a.addProperty("balance", State.l(a, "balance") - State.l(bill, "totalAmount"));
			return settle(bill);
		});
		s.on(PATH, "cardPay", r -> {
			JsonObject bill = payable(r, r.lng("orderId", 0), r.lng("payAmount", -1));
			checkPassword(r, r.need("payPassword"));
			card(r, r.need("cardNumber"));
			if (!paid(r.state())) {
				throw new Fail(NOT_PAID, "银行卡支付未完成，订单未付款");
			}
			return settle(bill);
		});
		s.on(PATH, "withdraw", r -> {
			long amount = r.lng("payAmount", 0);
			checkPassword(r, r.need("payPassword"));
			card(r, r.need("cardNumber"));
			JsonObject a = account(r);
			if (amount <= 0 || amount > State.l(a, "balance")) {
				throw new Fail(StubServer.BAD_PARAM, "转出金额不正确");
			}
			if (!paid(r.state())) {
				throw new Fail(NOT_PAID, "转出未完成，余额未变动");
			}
			a.addProperty("balance", State.l(a, "balance") - amount);
			return "转出成功";
		});
		s.on(PATH, "createPayPassword", r -> {
			JsonObject a = account(r);
			if (State.s(a, "payPassword") != null) {
				throw new Fail(StubServer.BAD_PARAM, "支付密码已设置");
			}
			a.addProperty("payPassword", sixDigits(r.need("payPassword")));
			return "设置支付密码成功";
		});
		s.on(PATH, "updatePayPassword", r -> {
			checkPassword(r, r.need("oldPassword"));
			account(r).addProperty("payPassword", sixDigits(r.need("newPassword")));
			return "修改支付密码成功";
		});
		s.onRaw(WX_PRE_PAY, form -> wxPrePay(s, form));
	}

	private static JsonObject money(Req r) {
		return r.state().obj("money");
	}

	private static boolean paid(State st) {
		JsonElement e = st.obj("money").get("answerPaid");
		return e != null && !e.isJsonNull() && e.getAsBoolean();
	}

	private static JsonObject find(JsonObject money, String list, String key, long value) {
		for (JsonElement e : money.getAsJsonArray(list)) {
			if (State.l(e.getAsJsonObject(), key) == value) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The logged-in user's pay account (a new, empty one if the data file has none). */
	private static JsonObject account(Req r) {
		JsonObject money = money(r);
		if (!money.has("accounts")) {
			money.add("accounts", new JsonArray());
		}
		JsonObject a = find(money, "accounts", "userId", r.userId);
		if (a == null) {
			a = new JsonObject();
			a.addProperty("userId", r.userId);
			a.addProperty("balance", 0);
			a.add("payPassword", JsonNull.INSTANCE);
			a.add("cards", new JsonArray());
			money.getAsJsonArray("accounts").add(a);
		}
		return a;
	}

	private static void checkPassword(Req r, String pwd) throws Fail {
		String set = State.s(account(r), "payPassword");
		if (set == null) {
			throw new Fail(StubServer.BAD_PARAM, "请先设置支付密码");
		}
		if (!set.equals(pwd)) {
			throw new Fail(StubServer.WRONG_PASSWORD, "支付密码错误");
		}
	}

	private static String sixDigits(String pwd) throws Fail {
		if (!pwd.matches("[0-9]{6}")) {
			throw new Fail(StubServer.BAD_PARAM, "支付密码须为6位数字");
		}
		return pwd;
	}

	private static JsonObject card(Req r, String cardNo) throws Fail {
		for (JsonElement e : account(r).getAsJsonArray("cards")) {
			if (cardNo.equals(State.s(e.getAsJsonObject(), "cardNo"))) {
				return e.getAsJsonObject();
			}
		}
		throw new Fail(StubServer.NOT_FOUND, "银行卡未绑定");
	}

	private static JsonObject bill(Req r, long orderId) throws Fail {
		JsonObject b = find(money(r), "bills", "orderId", orderId);
		if (b == null || State.l(b, "userId") != r.userId) {
			throw new Fail(StubServer.NOT_FOUND, "订单不存在");
		}
		return b;
	}

	/** A bill of the user that can be paid (unpaid 0 or failed 7), for exactly its amount, as its orderType. */
	private static JsonObject payable(Req r, long orderId, long amount) throws Fail {
		JsonObject b = bill(r, orderId);
		long status = State.l(b, "orderStatus");
		if (status != 0 && status != 7) {
			throw new Fail(StubServer.BAD_PARAM, "订单已支付");
		}
		if (amount != State.l(b, "totalAmount")) {
			throw new Fail(StubServer.BAD_PARAM, "支付金额与订单金额不符");
		}
		if (r.lng("orderType", -1) != State.l(b, "orderType")) {
			throw new Fail(StubServer.BAD_PARAM, "支付类型与订单类型不符");
		}
		return b;
	}

	private static String settle(JsonObject bill) {
		bill.addProperty("orderStatus", 1);
		return "支付成功";
	}

	/** Creates an unpaid bill of the user; answers the RechargeOrder {orderId, orderTitle, orderBody, orderType}. */
	private static JsonObject newOrder(Req r, int orderType, String title, String body, long amount) {
		JsonObject money = money(r);
		long id = 1000;
		for (JsonElement e : money.getAsJsonArray("bills")) {
			id = Math.max(id, State.l(e.getAsJsonObject(), "orderId"));
		}
		JsonObject b = new JsonObject();
		b.addProperty("orderId", id + 1);
		b.addProperty("userId", r.userId);
		b.addProperty("orderType", orderType);
		b.addProperty("orderStatus", 0);
		b.addProperty("orderTitle", title);
		b.addProperty("orderBody", body);
		b.addProperty("totalAmount", amount);
		b.addProperty("createTime", System.currentTimeMillis());
		money.getAsJsonArray("bills").add(b);
		return State.pick(b, "orderId", "orderTitle", "orderBody", "orderType");
	}

	/**
	 * The WeChat pre-pay of an order: form fields orderId, totalFee (yuan), orderName, hashCode
	 * (MD5 of orderId + totalFee + orderName + the hash key). Answers a plain ReqResult.
	 */
	private static Object wxPrePay(StubServer s, Map<String, String> form) {
		State st = s.state();
		String orderId = form.get("orderId");
		String totalFee = form.get("totalFee");
		String orderName = form.get("orderName");
		if (orderId == null || totalFee == null || orderName == null
				|| !StubServer.md5(orderId + totalFee + orderName + st.keys("hashKey")).equals(form.get("hashCode"))) {
			return StubServer.result(StubServer.BAD_SIGN, "签名错误");
		}
		JsonObject bill = null;
		try {
			bill = find(st.obj("money"), "bills", "orderId", Long.parseLong(orderId));
		} catch (NumberFormatException e) {
			// unknown order
		}
		if (bill == null) {
			return StubServer.result(StubServer.NOT_FOUND, "订单不存在");
		}
		if (!paid(st)) {
			return StubServer.result(NOT_PAID, "微信支付暂不可用，订单未付款");
		}
		// The fields below are those the WeChat app SDK takes to open a payment. Here appid and
		// partnerid are fixed, prepayid is made from the order id and sign is an MD5 of orderId
		// and totalFee. WeChat Pay issues the real prepayid and checks the sign against the
		// merchant's key, so these values cannot open a real WeChat payment.
		JsonObject wx = new JsonObject();
		wx.addProperty("appid", "wx-stub");
		wx.addProperty("partnerid", "stub");
		wx.addProperty("prepayid", "prepay" + orderId);
		wx.addProperty("noncestr", StubServer.md5(orderId + System.nanoTime()).substring(0, 16));
		wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		wx.addProperty("sign", StubServer.md5(orderId + totalFee));
		return StubServer.result(StubServer.OK, wx);
	}
}
