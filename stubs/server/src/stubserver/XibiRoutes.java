/*
 * Part of the backend stand-in (see StubServer): the paths of the app's xibi area (the coin
 * wallet: balance, merchant collection orders, scan and pay, transfer, withdrawal, details,
 * vouchers, recharge). Records live under "xibi" in data.json; a member is one of "users",
 * checked by cardNo and tokenxb; paying, transferring and withdrawing check the member's payPwd.
 * A member's "balance" also holds the voucher balances that the finance area trades.
 * A recharge is a payment outside the app, so its result always answers unpaid.
 */
package stubserver;

import java.time.LocalDate;
import java.time.ZoneId;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class XibiRoutes {
	static final String ELSEWHERE = "你的账号可能在其他地方登陆了，请重新登陆";

	static void register(StubServer s) {
		s.on("/api/loop/amount/query", r -> {
			JSONObject a = account(s, r);
			return a == null ? Reply.fail(-512, ELSEWHERE) : Reply.ok(a.getJSONObject("balance"));
		});
		s.on("/api/loop/user/banks", r -> {
			JSONObject a = account(s, r);
			return a == null ? Reply.fail(-512, ELSEWHERE) : Reply.ok(a.getJSONArray("banks"));
		});
		s.on("/api/query/merType", r -> {
			JSONObject a = account(s, r);
			if (a == null) {
				return Reply.fail(-512, ELSEWHERE);
			}
			return a.containsKey("merchant") ? Reply.ok(a.get("merchant")) : Reply.fail(-514, "非囍币联盟商家");
		});
		s.on("/api/loop/merchant/generateOrder", r -> {
			JSONObject a = account(s, r);
			if (a == null) {
				return Reply.fail(-512, ELSEWHERE);
			}
			return a.containsKey("merchant") ? Reply.ok(order(s, a, r.param("amount"), null)) : Reply.fail(-514, "非囍币联盟商家");
		});
		s.on("/api/loop/merchant/queryOrderStatus", r -> {
			JSONObject o = find(s, "orders", "orderSn", r.param("orderSn"));
			if (account(s, r) == null) {
				return Reply.fail(-512, ELSEWHERE);
			}
			if (o == null) {
				return Reply.fail(-507, "无效订单");
			}
			JSONObject info = new JSONObject();
			info.put("orderSn", o.get("orderSn"));
			info.put("amount", o.getString("amount"));
			info.put("consumeAmount", o.getString("consumeAmount"));
			info.put("consumeDiscount", o.get("consumeDiscount"));
			info.put("flag", o.getDoubleValue("ded") > 0);
			info.put("voucher", voucher(o.getDoubleValue("ded")));
			JSONObject d = new JSONObject();
			d.put("isDone", String.valueOf(o.getIntValue("state") == 1));
			d.put("cardNo", o.get("payer"));
			d.put("info", info);
			return Reply.ok(d);
		});
		s.on("/api/loop/merOrder/cancel", r -> {
			JSONObject o = find(s, "orders", "orderSn", r.param("orderSn"));
			if (account(s, r) == null) {
				return Reply.fail(-512, ELSEWHERE);
			}
			if (o == null || o.getIntValue("state") != 0 || !o.getString("merchant").equals(r.param("cardNo"))) {
				return Reply.fail(-507, "无效订单");
			}
			o.put("state", 2);
			return Reply.ok(null);
		});
		s.on("/api/loop/consume/scanQR", r -> {
			JSONObject a = account(s, r);
			if (a == null) {
				return Reply.fail(-512, ELSEWHERE);
			}
			String code = r.param("qrCode", "");
			JSONObject o = find(s, "orders", "orderSn", code);
			if (o != null && o.getIntValue("state") == 0) {
				o.put("payer", a.get("cardNo"));
				return Reply.ok(scan(s, o, a));
			}
			for (Object m : list(s, "accounts")) {
				JSONObject mer = ((JSONObject) m).getJSONObject("merchant");
				if (mer != null && code.equals(mer.getString("qr"))) {
					JSONObject d = new JSONObject();
					for (String k : new String[] { "merchantId", "storeId", "merchantName", "merchantIconSrc" }) {
						d.put(k, mer.get(k));
					}
					return Reply.ok(d);
				}
			}
			return Reply.fail(-507, "无效的二维码");
		});
		s.on("/api/loop/merchant/order/createByUser", r -> {
			JSONObject a = account(s, r);
			if (a == null) {
				return Reply.fail(-512, ELSEWHERE);
			}
			JSONObject m = null;
			for (Object o : list(s, "accounts")) {
				JSONObject mer = ((JSONObject) o).getJSONObject("merchant");
				if (mer != null && mer.getString("storeId").equals(r.param("storeId"))) {
					m = (JSONObject) o;
				}
			}
			if (m == null || new java.math.BigDecimal(r.param("amount", "0")).signum() <= 0) {
				return Reply.fail(-506, "无效参数");
			}
			return Reply.ok(scan(s, order(s, m, r.param("amount"), a.getString("cardNo")), a));
		});
		s.on("/api/loop/consume/doPay", r -> {
			JSONObject a = account(s, r);
			JSONObject o = find(s, "orders", "orderSn", r.param("orderSn"));
			if (a == null) {
				return Reply.fail(-512, ELSEWHERE);
			}
			if (!payPwdOk(s, a, r.param("consumePass"))) {
				return Reply.fail(-515, "支付密码不正确");
			}
			if (o == null || o.getIntValue("state") != 0) {
				return Reply.fail(o == null ? -507 : -508, o == null ? "无效订单" : "该订单已完成支付");
			}
			JSONObject b = a.getJSONObject("balance");
			boolean byUser = o.getBooleanValue("byUser");
			double ded = byUser ? Math.min(num(r.param("dedAmount")), Math.min(o.getDoubleValue("dedAmount"),
					b.getDoubleValue("merchantVoucher"))) : 0;
			double pay = round(byUser ? o.getDoubleValue("amount") - ded : o.getDoubleValue("consumeAmount"));
			if (b.getDoubleValue("coupon") < pay) {
				return Reply.fail(-509, "现金卷余额不足于支付");
			}
			add(b, "coupon", -pay);
			add(b, "merchantVoucher", -ded);
			JSONObject m = find(s, "accounts", "cardNo", o.getString("merchant"));
			add(m.getJSONObject("balance"), "loopCoin", o.getDoubleValue("consumeAmount"));
			o.put("state", 1);
			o.put("payer", a.get("cardNo"));
			o.put("ded", ded);
			record(s, a.getString("cardNo"), 2, 256, pay, false, o, m.getJSONObject("merchant").getString("merchantName"));
			record(s, m.getString("cardNo"), 7, 8, o.getDoubleValue("consumeAmount"), true, o, null);
			if (ded > 0) {
				JSONObject v = new JSONObject();
				v.put("cardNo", a.get("cardNo"));
				v.put("action", 0);
				v.put("amount", ded);
				v.put("source", 5);
				v.put("type", 2);
				v.put("orderSn", o.get("orderSn"));
				v.put("created", System.currentTimeMillis() / 1000);
				list(s, "vouchers").add(0, v);
			}
			JSONObject d = new JSONObject();
			d.put("merchantName", m.getJSONObject("merchant").get("merchantName"));
			d.put("orderSn", o.get("orderSn"));
			d.put("amount", o.get("amount"));
			d.put("merAmount", pay);
			d.put("realAmount", pay);
			d.put("merDiscount", o.get("consumeDiscount"));
			d.put("consumerCardNo", a.get("cardNo"));
			d.put("flag", ded > 0);
			d.put("dedAmount", ded);
			d.put("voucher", voucher(ded));
			return Reply.ok(d);
		});
		s.on("/api/loop/transfer", r -> {
			JSONObject a = account(s, r);
			JSONObject u = s.state.find("users", "cardNo", r.param("targetCardNo"));
			double amount = num(r.param("amount"));
			if (a == null) {
				return Reply.fail(-512, ELSEWHERE);
			}
			if (u == null || !u.getString("realname").equals(r.param("targetName"))) {
				return Reply.fail(-520, "转账信息不匹配");
			}
			if (u.getString("cardNo").equals(a.getString("cardNo"))) {
				return Reply.fail(-517, "不能给自己转账");
			}
			if (amount <= 0 || amount > a.getJSONObject("balance").getDoubleValue("coupon")) {
				return Reply.fail(-509, "余额不足");
			}
			JSONObject t = new JSONObject();
			t.put("orderSn", "ZZ" + s.state.nextId());
			t.put("from", a.get("cardNo"));
			t.put("to", u.get("cardNo"));
			t.put("toName", u.get("realname"));
			t.put("amount", amount);
			list(s, "transfers").add(t);
			JSONObject d = new JSONObject();
			d.put("orderSn", t.get("orderSn"));
			return Reply.ok(d);
		});
		s.on("/api/loop/doTransfer", r -> {
			JSONObject a = account(s, r);
			JSONObject t = find(s, "transfers", "orderSn", r.param("orderSn"));
			if (a == null) {
				return Reply.fail(-512, ELSEWHERE);
			}
			if (!payPwdOk(s, a, r.param("consumePass"))) {
				return Reply.fail(-515, "支付密码不正确");
			}
			if (t == null || t.containsKey("done") || !t.getString("from").equals(a.getString("cardNo"))) {
				return Reply.fail(-507, "无效订单");
			}
			double amount = t.getDoubleValue("amount");
			if (amount > a.getJSONObject("balance").getDoubleValue("coupon")) {
				return Reply.fail(-509, "余额不足");
			}
			JSONObject to = wallet(s, t.getString("to"));
			add(a.getJSONObject("balance"), "coupon", -amount);
			add(to.getJSONObject("balance"), "coupon", amount);
			t.put("done", true);
			record(s, a.getString("cardNo"), 2, 128, amount, false, t, t.getString("toName"));
			return Reply.ok(null);
		});
		s.on("/api/loop/user/withdrawal", r -> {
			JSONObject a = account(s, r);
			if (a == null) {
				return Reply.fail(-512, ELSEWHERE);
			}
			if (!payPwdOk(s, a, r.param("pwd"))) {
				return Reply.fail(-515, "支付密码不正确");
			}
			double amount = num(r.param("amount"));
			JSONObject b = a.getJSONObject("balance");
			if (amount <= 0 || amount > b.getDoubleValue("loopCoin")) {
				return Reply.fail(-509, "余额不足");
			}
			add(b, "loopCoin", -amount);
			// the record the withdrawal list reads (app_accountList: type 3 提现, account 5 囍币)
			JSONObject f = new JSONObject();
			f.put("userid", s.state.find("users", "cardNo", a.getString("cardNo")).get("userid"));
			f.put("fundsflow_id", String.valueOf(s.state.nextId()));
			f.put("fundsflow_type", 3);
			f.put("fundsflow_remark", "提现");
			f.put("fundsflow_money", amount);
			f.put("fundsflow_point", 0);
			f.put("fundsflow_adddate", System.currentTimeMillis() / 1000);
			f.put("fundsflow_acctype", 5);
			s.state.obj("quanquanle").getJSONArray("flows").add(f);
			JSONObject d = new JSONObject();
			d.put("realAmount", String.valueOf(amount));
			d.put("days", "2");
			return Reply.ok(d);
		});
		s.on("/api/loop/amount/list", r -> {
			JSONObject a = account(s, r);
			if (a == null) {
				return Reply.fail(-512, ELSEWHERE);
			}
			String type = r.param("type", "");
			JSONArray out = new JSONArray();
			for (Object o : list(s, "records")) {
				JSONObject x = (JSONObject) o;
				if (x.getString("owner").equals(a.getString("cardNo")) && x.getString("memberType").equals(r.param("memberType"))
						&& (type.isEmpty() || x.getString("type").equals(type))
						&& inDays(x.getLongValue("createdTime"), r.param("startTime", ""), r.param("endTime", ""))) {
					out.add(x);
				}
			}
			JSONObject d = new JSONObject();
			d.put("list", State.page(out, r.intParam("page", 1), r.intParam("pageSize", 10)));
			return Reply.ok(d);
		});
		s.on("/api/balance/voucherRecord/list", r -> {
			JSONObject a = account(s, r);
			if (a == null) {
				return Reply.fail(-512, ELSEWHERE);
			}
			int type = r.intParam("type", 0), source = r.intParam("source", 0);
			JSONArray out = new JSONArray();
			for (Object o : list(s, "vouchers")) {
				JSONObject x = (JSONObject) o;
				if (x.getString("cardNo").equals(a.getString("cardNo")) && (type == 0 || x.getIntValue("type") == type)
						&& (source == 0 || x.getIntValue("source") == source)
						&& inDays(x.getLongValue("created"), r.param("startDate", ""), r.param("endDate", ""))) {
					out.add(x);
				}
			}
			return Reply.ok(State.page(out, r.intParam("page", 1), r.intParam("pageSize", 10)));
		});
		s.on("/api/order/recharge/generate", r -> {
			if (account(s, r) == null) {
				return Reply.fail(-512, ELSEWHERE);
			}
			if (num(r.param("amount")) <= 0) {
				return Reply.fail(-506, "无效参数");
			}
			JSONObject d = new JSONObject();
			d.put("orderSn", "CZ" + s.state.nextId());
			return Reply.ok(d);
		});
		s.on("/api/order/recharge/payResult", r -> Reply.fail(0, "订单未支付"));
	}

	static JSONArray list(StubServer s, String key) {
		return s.state.obj("xibi").getJSONArray(key);
	}

	static JSONObject find(StubServer s, String key, String field, String value) {
		for (Object o : list(s, key)) {
			if (value != null && value.equals(((JSONObject) o).getString(field))) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** The wallet of the member named by cardNo, if the token is that member's tokenxb. */
	static JSONObject account(StubServer s, Request r) {
		JSONObject u = s.state.find("users", "cardNo", r.param("cardNo"));
		return u == null || !u.getString("tokenxb").equals(r.param("token")) ? null : wallet(s, r.param("cardNo"));
	}

	/** The wallet of a member (also the voucher balances the finance area reads); a new member gets an empty one. */
	static JSONObject wallet(StubServer s, String cardNo) {
		JSONObject a = find(s, "accounts", "cardNo", cardNo);
		if (a == null) {
			a = JSONObject.parseObject("{\"balance\":{\"coupon\":0,\"integral\":0,\"loopCoin\":0,\"mallVoucher\":0,"
					+ "\"merchantVoucher\":0,\"voucherBalance\":0},\"banks\":[]}");
			a.put("cardNo", cardNo);
			list(s, "accounts").add(a);
		}
		return a;
	}

	/** Whether pwd is the member's pay password (payPwd of "users", which the password screens change). */
	static boolean payPwdOk(StubServer s, JSONObject a, String pwd) throws Exception {
		return NewaddRoutes.pwdOk(s.state.find("users", "cardNo", a.getString("cardNo")).getString("payPwd"), pwd);
	}

	/** A new open order of the merchant; payer set when a member created it by amount. */
	static JSONObject order(StubServer s, JSONObject merchant, String amount, String payer) {
		JSONObject m = merchant.getJSONObject("merchant");
		double a = num(amount), discount = m.getDoubleValue("discount");
		JSONObject o = new JSONObject();
		o.put("orderSn", "XB" + s.state.nextId());
		o.put("merchant", merchant.get("cardNo"));
		o.put("merchantName", m.get("merchantName"));
		o.put("merchantIconSrc", m.get("merchantIconSrc"));
		o.put("amount", a);
		o.put("consumeAmount", round(a * discount));
		o.put("consumeDiscount", discount);
		o.put("dedAmount", round(a * 0.1));
		o.put("qrImageSrc", "/qr/" + o.get("orderSn") + ".png");
		o.put("state", 0);
		o.put("payer", payer);
		o.put("byUser", payer != null);
		list(s, "orders").add(o);
		return o;
	}

	static JSONObject scan(StubServer s, JSONObject o, JSONObject payer) {
		JSONObject m = find(s, "accounts", "cardNo", o.getString("merchant")).getJSONObject("merchant");
		JSONObject d = new JSONObject();
		for (String k : new String[] { "orderSn", "merchantName", "merchantIconSrc", "amount", "dedAmount" }) {
			d.put(k, o.get(k));
		}
		d.put("conAmount", o.get("consumeAmount"));
		d.put("conDiscount", o.get("consumeDiscount"));
		d.put("cashVoucher", payer.getJSONObject("balance").get("merchantVoucher"));
		d.put("merchantId", m.get("merchantId"));
		d.put("storeId", m.get("storeId"));
		return d;
	}

	static JSONObject voucher(double ded) {
		JSONObject item = new JSONObject();
		item.put("type", 2);
		item.put("amount", ded);
		JSONObject v = new JSONObject();
		v.put("total", ded);
		v.put("cashBack", 0);
		v.put("list", new JSONArray().fluentAdd(item));
		return v;
	}

	static void record(StubServer s, String owner, int memberType, int type, double amount, boolean in, JSONObject o,
			String targetName) {
		JSONObject x = new JSONObject();
		x.put("owner", owner);
		x.put("memberType", memberType);
		x.put("remarkType", 0);
		x.put("type", type);
		x.put("cardNo", o.containsKey("payer") ? o.get("payer") : owner);
		x.put("targetCardNo", o.containsKey("to") ? o.get("to") : o.get("payer"));
		x.put("targetName", targetName);
		x.put("amount", amount);
		x.put("isIncrement", String.valueOf(in));
		x.put("needAction", "false");
		x.put("orderSn", o.get("orderSn"));
		x.put("createdTime", System.currentTimeMillis() / 1000);
		list(s, "records").add(0, x);
	}

	static void add(JSONObject b, String key, double amount) {
		b.put(key, round(b.getDoubleValue(key) + amount));
	}

	static double round(double d) {
		return Math.round(d * 100) / 100.0;
	}

	static double num(String v) {
		try {
			return Double.parseDouble(v);
		} catch (Exception e) {
			return 0;
		}
	}

	/** Whether the time (epoch seconds) falls within the days given as yyyy-MM-dd (either may be empty). */
	static boolean inDays(long t, String from, String to) {
		ZoneId z = ZoneId.systemDefault();
		return (from.isEmpty() || t >= LocalDate.parse(from).atStartOfDay(z).toEpochSecond())
				&& (to.isEmpty() || t < LocalDate.parse(to).plusDays(1).atStartOfDay(z).toEpochSecond());
	}
}
