/*
 * Part of the backend stand-in (see StubServer): the paths of the app's finance area (voucher
 * trading, return system, voucher wheel) and of the sign-in lottery ("ernie"). Records live under
 * "finance" in data.json; a member is found by tokenxb (order/expired: by cardNo), a lottery user by
 * its own token. A member's voucher balances are its xibi wallet's. Paying answers unpaid.
 */
package stubserver;

import java.util.Comparator;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Registers the finance and sign-in-lottery paths on the StubServer; every handler reads and
 * changes the shared "finance" object in place. Member paths go through on(), which finds the
 * member, lapses overdue orders and passes the live xibi balance object, so add() on it changes
 * the stored wallet. Lottery paths go through onErnie(), which finds the user in ernie.users by
 * token; /Home/Api/addusers issues that token to a member holding an XB token. Voucher states run
 * 1 on sale, 2 held by an order and 8 withdrawn. Orders start at 0 and become 256 after 15
 * minutes, because /api/pay never succeeds.
 */
final class FinanceRoutes {

	/**
	 * The second argument is the member (on) or the lottery user (onErnie). The third is the
	 * member's balance object (on) or the whole ernie object (onErnie).
	 */
	interface Handler {
		Object handle(Request r, JSONObject member, JSONObject account) throws Exception;
	}

	/** Registers a path that needs the member's XB token. */
	static void on(StubServer s, String path, Handler h) {
		s.on(path, r -> {
			// With no token parameter the member is looked up by cardNo alone; otherwise the token
			// must match a user's tokenxb.
			JSONObject m = r.param("token") == null ? s.state.find("users", "cardNo", r.param("cardNo"))
					: s.state.find("users", "tokenxb", r.param("token"));
			if (m == null) {
				return Reply.fail(-512, "请重新登录");
			}
			// Running expiry before every member request keeps order and voucher states current
			// without a timer. An order whose deadline passed a second ago already reads 256 in
			// this request.
			expire(fin(s));
			return h.handle(r, m, XibiRoutes.wallet(s, m.getString("cardNo")).getJSONObject("balance"));
		});
	}

	/** Registers a path of the sign-in lottery, which needs its user's token. */
	static void onErnie(StubServer s, String path, Handler h) {
		s.on(path, r -> {
			// The lottery token is "lottery" plus the card number, as issued by
			// /Home/Api/addusers.
			JSONObject u = find(ernie(s).getJSONArray("users"), "token", r.param("token"));
			return u == null ? Reply.fail(-512, "请重新登录") : h.handle(r, u, ernie(s));
		});
	}

	static JSONObject fin(StubServer s) {
		return s.state.obj("finance");
	}

	static JSONObject ernie(StubServer s) {
		return fin(s).getJSONObject("ernie");
	}

	static long now() {
		// Seconds since the epoch, the unit of every created, expired and record date in this
		// file.
		return System.currentTimeMillis() / 1000;
	}

	static JSONObject find(JSONArray list, String field, Object value) {
		for (Object o : list) {
			// Both sides are compared as strings, so a numeric id 7 matches the request text "7".
			// The first match wins.
			if (String.valueOf(value).equals(((JSONObject) o).getString(field))) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/**
	 * Uses the same string comparison as find, but keeps every match in list order.
	 */
	static JSONArray where(JSONArray list, String field, Object value) {
		JSONArray out = new JSONArray();
		for (Object o : list) {
			if (String.valueOf(value).equals(((JSONObject) o).getString(field))) {
				out.add(o);
			}
		}
		return out;
	}

	static Object page(Request r, JSONArray list) {
		// Paging defaults to page 1 with 10 items per page.
		return Reply.ok(State.page(list, r.intParam("page", 1), r.intParam("pageSize", 10)));
	}

	/** Unpaid orders past their time are cancelled and their vouchers go back on sale. */
	static void expire(JSONObject f) {
		for (Object o : f.getJSONArray("orders")) {
			JSONObject order = (JSONObject) o;
			// Only unpaid orders (state 0) whose expired second has passed are cancelled.
			if (order.getIntValue("state") == 0 && order.getLongValue("expired") < now()) {
				order.put("state", 256);
				// The held voucher (state 2) goes back on sale.
				find(f.getJSONArray("vouchers"), "id", order.get("voucherId")).put("state", 1);
			}
		}
	}

	/** The voucher wallet that a voucher of this type (1 online, 2 offline) draws on. */
	static String wallet(int type) {
		// Any type other than 2, including 0, draws on mallVoucher.
		return type == 2 ? "merchantVoucher" : "mallVoucher";
	}

	static void add(JSONObject o, String key, float amount) {
		// Keeps two decimals. For example, 1.234 + 1 gives round(223.4) = 223, which becomes 2.23.
		o.put(key, Math.round((o.getFloatValue(key) + amount) * 100) / 100f);
	}

	static void register(StubServer s) {
		on(s, "/api/trade/query/balance", (r, m, a) -> Reply.ok(a));
		s.on("/api/trade/query/counterFee", r -> {
			JSONObject fee = new JSONObject();
			// counterFee is a fraction of the sale price; publish uses it as 1 - counterFee.
			fee.put("ratio", fin(s).get("counterFee"));
			return Reply.ok(fee);
		});
		on(s, "/api/trade/voucher/list", (r, m, a) -> {
			JSONArray out = new JSONArray();
			String keyword = r.param("keyword", "");
			// Only vouchers on sale (state 1) are listed.
			for (Object o : where(fin(s).getJSONArray("vouchers"), "state", 1)) {
				JSONObject v = (JSONObject) o;
				float price = v.getFloatValue("salePrice");
				// Leaves out the caller's own vouchers. A type of 0 means any type. Prices must
				// lie within [min, max], defaulting to 0..1e9. The keyword is searched in seller
				// name and sn joined together.
				if (!v.getString("sellerNo").equals(m.getString("cardNo"))
						&& (r.intParam("type", 0) == 0 || r.intParam("type", 0) == v.getIntValue("type"))
						&& price >= Float.parseFloat(r.param("min", "0")) && price <= Float.parseFloat(r.param("max", "1e9"))
						&& (v.getString("seller") + v.getString("sn")).contains(keyword)) {
					out.add(v);
				}
			}
			// radio is salePrice / voucherAmount. "h2l" sorts it high to low, "l2h" low to high,
			// and any other value sorts newest first by negated created.
			Comparator<Object> by = Comparator.comparing(o -> ((JSONObject) o).getFloatValue("radio"));
			String sort = r.param("sort", "");
			out.sort(sort.equals("h2l") ? by.reversed() : sort.equals("l2h") ? by
					: Comparator.comparing(o -> -((JSONObject) o).getLongValue("created")));
			return page(r, out);
		});
		on(s, "/api/trade/voucher/publish", (r, m, a) -> {
			int type = r.intParam("type", 1);
			float amount = Float.parseFloat(r.param("voucherAmount")), price = Float.parseFloat(r.param("salePrice"));
			// The price must be 50–90% of the amount. For an amount of 100, prices 50 to 90 pass,
			// while 49 or 91 fail.
			if (price < amount * 0.5f || price > amount * 0.9f) {
				return Reply.fail(0, "销售金额须为抵用券金额的5-9折");
			}
			if (amount > a.getFloatValue(wallet(type))) {
				return Reply.fail(0, "抵用券余额不足");
			}
			// The face amount leaves the wallet at publish and is held until a cancel refunds it.
			add(a, wallet(type), -amount);
			// The true argument keeps keys in insertion order in the JSON output.
			JSONObject v = new JSONObject(true);
			int id = s.state.nextId();
			v.put("id", id);
			v.put("sn", "V" + id);
			v.put("sellerNo", m.get("cardNo"));
			v.put("seller", m.get("realname"));
			v.put("type", type);
			v.put("voucherAmount", amount);
			v.put("salePrice", price);
			// For example, a price of 80 for an amount of 100 gives a radio of 0.8.
			v.put("radio", Math.round(price / amount * 100) / 100f);
			// What the seller receives after the fee. For example, a price of 80 with counterFee
			// 0.05 gives 76.0.
			v.put("realAmount", Math.round(price * (1 - fin(s).getFloatValue("counterFee")) * 100) / 100f);
			v.put("created", now());
			v.put("state", 1);
			fin(s).getJSONArray("vouchers").add(v);
			return Reply.ok(v);
		});
		on(s, "/api/trade/voucher/query/my", (r, m, a) -> {
			JSONArray out = new JSONArray();
			int state = r.intParam("state", 1);
			for (Object o : where(fin(s).getJSONArray("vouchers"), "sellerNo", m.get("cardNo"))) {
				int st = ((JSONObject) o).getIntValue("state");
				// Asking for state 1 also returns vouchers held by an order (2). Inserting at
				// index 0 reverses the stored order, so the newest come first.
				if (st == state || state == 1 && st == 2) {
					out.add(0, o);
				}
			}
			return page(r, out);
		});
		on(s, "/api/trade/voucher/cancel", (r, m, a) -> {
			JSONObject v = find(fin(s).getJSONArray("vouchers"), "sn", r.param("sn"));
			// Only the seller can withdraw a voucher, and only while it is on sale.
			if (v == null || !v.getString("sellerNo").equals(m.getString("cardNo")) || v.getIntValue("state") != 1) {
				return Reply.fail(0, "该抵用券不能撤销");
			}
			v.put("state", 8);
			// Refunds the face amount to the wallet that matches the voucher type.
			add(a, wallet(v.getIntValue("type")), v.getFloatValue("voucherAmount"));
			return Reply.ok(null);
		});
		on(s, "/api/trade/voucher/order/generate", (r, m, a) -> {
			// The id parameter is a string; find's string comparison matches it to the numeric id.
			JSONObject v = find(fin(s).getJSONArray("vouchers"), "id", r.param("id"));
			if (v == null || v.getIntValue("state") != 1) {
				return Reply.fail(0, "该抵用券已被购买");
			}
			if (v.getString("sellerNo").equals(m.getString("cardNo"))) {
				return Reply.fail(0, "不能购买自己发布的抵用券");
			}
			// State 2 stops a second buyer, until expire puts the voucher back to 1.
			v.put("state", 2);
			JSONObject order = new JSONObject(true);
			order.put("sn", "D" + s.state.nextId());
			order.put("voucherId", v.get("id"));
			order.put("buyerNo", m.get("cardNo"));
			order.put("buyer", m.get("realname"));
			for (String k : new String[] { "seller", "type", "voucherAmount", "salePrice" }) {
				order.put(k, v.get(k));
			}
			order.put("created", now());
			// The buyer has 15 × 60 = 900 seconds to pay.
			order.put("expired", now() + 15 * 60);
			order.put("state", 0);
			fin(s).getJSONArray("orders").add(order);
			return Reply.ok(order);
		});
		on(s, "/api/trade/voucher/order/list", (r, m, a) -> {
			JSONArray out = new JSONArray();
			for (Object o : where(fin(s).getJSONArray("orders"), "buyerNo", m.get("cardNo"))) {
				if (((JSONObject) o).getIntValue("state") == r.intParam("state", 1)) {
					// Inserting at index 0 lists the newest orders first.
					out.add(0, o);
				}
			}
			return page(r, out);
		});
		on(s, "/api/trade/voucher/order/expired", (r, m, a) -> {
			JSONObject order = find(fin(s).getJSONArray("orders"), "sn", r.param("sn"));
			// Because on() ran expire first, an overdue order already reads 256 here and gets the
			// failure.
			return order == null || order.getIntValue("state") != 0 ? Reply.fail(0, "订单已失效") : Reply.ok(order);
		});
		on(s, "/api/pay", (r, m, a) -> Reply.fail(0, "支付未完成，订单未支付"));
		on(s, "/api/profit/query/detail", (r, m, a) -> {
			JSONObject p = fin(s).getJSONObject("profit");
			// The first query for a card stores a zeroed profit record, which later queries
			// return.
			if (!p.containsKey(m.getString("cardNo"))) {
				p.put(m.getString("cardNo"), JSONObject.parseObject("{\"totalAmount\":0,\"returnedAmount\":0,\"todayReturned\":0,\"totalBackAmount\":0}"));
			}
			return Reply.ok(p.get(m.getString("cardNo")));
		});
		on(s, "/api/profit/query/list", (r, m, a) -> page(r, where(fin(s).getJSONArray("profitList"), "cardNo", m.get("cardNo"))));
		on(s, "/api/profit/query/backReturnList",
				(r, m, a) -> page(r, where(fin(s).getJSONArray("backReturnList"), "cardNo", m.get("cardNo"))));

		on(s, "/api/lottery/index", (r, m, a) -> {
			// Copying keeps the stored wheel unchanged. Balance keys overwrite any wheel keys with
			// the same name.
			JSONObject c = (JSONObject) fin(s).getJSONObject("wheel").clone();
			c.putAll(a);
			return Reply.ok(c);
		});
		on(s, "/api/lottery/doPlay", (r, m, a) -> {
			JSONObject w = fin(s).getJSONObject("wheel");
			String key = wallet(r.intParam("type", 1));
			// The check compares the balance with the wheel's leftAmount, while the charge below
			// is perAmount.
			if (a.getFloatValue(key) < w.getFloatValue("leftAmount")) {
				return Reply.fail(0, "-1");
			}
			add(a, key, -w.getFloatValue("perAmount"));
			// Draws evenly over the slots with a 1-based position. For example, 8 slots give 1..8,
			// and the slot name is read at position - 1.
			int position = 1 + s.state.draws.nextInt(w.getJSONArray("slots").size());
			String name = w.getJSONArray("slots").getString(position - 1);
			JSONObject play = new JSONObject(true);
			play.put("sn", "L" + s.state.nextId());
			// Only the slot named 谢谢参与 loses. Any other slot makes a lottery order that carries
			// the play's sn.
			play.put("isWin", !name.equals("谢谢参与"));
			if (play.getBooleanValue("isWin")) {
				JSONObject goods = new JSONObject(true);
				goods.put("position", position);
				goods.put("goodsName", name);
				goods.put("src", "/files/prize" + position + ".png");
				play.put("goodsData", goods);
				JSONObject order = new JSONObject(true);
				order.put("cardNo", m.get("cardNo"));
				order.put("sn", play.get("sn"));
				order.put("goodsName", name);
				order.put("created", now());
				// Adding at index 0 keeps lottery orders newest first.
				fin(s).getJSONArray("lotteryOrders").add(0, order);
			}
			return Reply.ok(play);
		});
		on(s, "/api/lottery/order/list", (r, m, a) -> page(r, where(fin(s).getJSONArray("lotteryOrders"), "cardNo", m.get("cardNo"))));
		on(s, "/api/lottery/order/create", (r, m, a) -> {
			JSONObject order = find(fin(s).getJSONArray("lotteryOrders"), "sn", r.param("sn"));
			// Only the card that won can give the delivery details.
			if (order == null || !order.getString("cardNo").equals(m.getString("cardNo"))) {
				return Reply.fail(0, "中奖记录不存在");
			}
			for (String k : new String[] { "contact", "phone", "address" }) {
				order.put(k, r.param(k));
			}
			return Reply.base(1, "领取成功", null);
		});

		s.on("/Home/Api/addusers", r -> {
			JSONObject m = s.state.find("users", "tokenxb", r.param("token"));
			if (m == null) {
				return Reply.fail(-512, "请重新登录");
			}
			JSONArray users = ernie(s).getJSONArray("users");
			// One lottery user is kept per card, so repeated calls return the same token.
			JSONObject u = find(users, "user_cardno", m.get("cardNo"));
			if (u == null) {
				u = new JSONObject(true);
				u.put("token", "lottery" + m.get("cardNo"));
				u.put("user_cardno", m.get("cardNo"));
				u.put("user_realname", m.get("realname"));
				u.put("userlevel_code", 1);
				// The pool holds product ids as Integers.
				u.put("pool", new JSONArray());
				users.add(u);
			}
			return Reply.ok(u.get("token"));
		});
		onErnie(s, "/Home/Api/getuser", (r, u, e) -> Reply.ok(u));
		onErnie(s, "/Home/Api/getuserlevel", (r, u, e) -> Reply.ok(e.get("levels")));
		onErnie(s, "/Home/Alipay/alipay_addorder", (r, u, e) -> Reply.fail(0, "支付未完成，会员未开通"));
		onErnie(s, "/Home/Api/sign", (r, u, e) -> {
			for (Object o : where(e.getJSONArray("records"), "cardNo", u.get("user_cardno"))) {
				JSONObject rec = (JSONObject) o;
				// Allows one sign-in per UTC day: dividing epoch seconds by 86400 gives the day
				// number, and only point-1 records count.
				if (rec.getIntValue("record_point") == 1 && rec.getLongValue("record_adddate") / 86400 == now() / 86400) {
					return Reply.fail(0, "今天已经签到过了");
				}
			}
			add(u, "user_money", 10);
			record(e, u, 1, 10);
			return Reply.base(1, "签到成功，获得10金币", null);
		});
		onErnie(s, "/Home/Api/signlist", (r, u, e) -> {
			JSONArray out = new JSONArray();
			for (Object o : where(e.getJSONArray("records"), "cardNo", u.get("user_cardno"))) {
				// A point of 0 lists all records; 1 or 2 lists only that kind.
				if (r.intParam("point", 0) == 0 || r.intParam("point", 0) == ((JSONObject) o).getIntValue("record_point")) {
					out.add(o);
				}
			}
			return page(r, out);
		});
		onErnie(s, "/Home/Api/product", (r, u, e) -> {
			// Sorting a copy leaves the stored products untouched. Order 1 sorts by ascending
			// price, any other positive order by descending price, and 0 keeps stored order.
			JSONArray out = (JSONArray) e.getJSONArray("products").clone();
			Comparator<Object> by = Comparator.comparing(o -> ((JSONObject) o).getFloatValue("product_price"));
			if (r.intParam("order", 0) > 0) {
				out.sort(r.intParam("order", 0) == 1 ? by : by.reversed());
			}
			return page(r, out);
		});
		onErnie(s, "/Home/Api/getproductbyid", (r, u, e) -> {
			JSONObject p = find(e.getJSONArray("products"), "product_id", r.param("productId"));
			return p == null ? Reply.fail(0, "奖品不存在") : Reply.ok(p);
		});
		onErnie(s, "/Home/Api/infomation", (r, u, e) -> Reply.base(1, e.getString("info"), null));
		onErnie(s, "/Home/Api/shakepooladd", (r, u, e) -> {
			JSONObject p = find(e.getJSONArray("products"), "product_id", r.param("productId"));
			JSONArray pool = u.getJSONArray("pool");
			// An unknown product and a duplicate get the same reply.
			if (p == null || pool.contains(p.getInteger("product_id"))) {
				return Reply.fail(0, "奖池中已有该奖品");
			}
			pool.add(p.getInteger("product_id"));
			return Reply.base(1, "已加入我的奖池", null);
		});
		onErnie(s, "/Home/Api/myshakepool", (r, u, e) -> {
			JSONArray out = new JSONArray();
			for (Object id : u.getJSONArray("pool")) {
				out.add(find(e.getJSONArray("products"), "product_id", id));
			}
			return Reply.ok(out);
		});
		onErnie(s, "/Home/Api/orderaddstart", (r, u, e) -> {
			JSONObject p = find(e.getJSONArray("products"), "product_id", r.param("productId"));
			// The cost comes from the user's level, looked up by userlevel_code.
			JSONObject level = find(e.getJSONArray("levels"), "userlevel_code", u.get("userlevel_code"));
			float cost = level.getFloatValue("userlevel_money");
			if (p == null || !u.getJSONArray("pool").contains(p.getInteger("product_id"))) {
				return Reply.fail(0, "奖池中没有该奖品");
			}
			if (u.getFloatValue("user_money") < cost) {
				return Reply.fail(0, "金币不足");
			}
			// Coins are charged and recorded before the draw, so a miss still costs them.
			add(u, "user_money", -cost);
			record(e, u, 2, cost);
			// Wins with probability odds. For example, odds 0.3 wins when nextDouble falls below
			// 0.3.
			if (s.state.draws.nextDouble() >= e.getDoubleValue("odds")) {
				return Reply.fail(0, "很遗憾，没有摇中");
			}
			// Passing an Integer calls remove(Object), which removes the id by value, not the
			// element at that index.
			u.getJSONArray("pool").remove(p.getInteger("product_id"));
			// The prize order copies every product field and adds an id, the card and a date.
			JSONObject order = (JSONObject) p.clone();
			order.put("order_id", s.state.nextId());
			order.put("cardNo", u.get("user_cardno"));
			order.put("prizerecord_adddate", now());
			e.getJSONArray("orders").add(0, order);
			return Reply.base(1, "恭喜您摇中了" + p.get("product_name"), order);
		});
		onErnie(s, "/Home/Api/orderlist", (r, u, e) -> page(r, where(e.getJSONArray("orders"), "cardNo", u.get("user_cardno"))));
		onErnie(s, "/Home/Api/orderadd", (r, u, e) -> {
			// order_id is compared as a string, like every find in this file.
			JSONObject order = find(e.getJSONArray("orders"), "order_id", r.param("order_id"));
			if (order == null || !order.getString("cardNo").equals(u.getString("user_cardno"))) {
				return Reply.fail(0, "订单不存在");
			}
			order.put("order_username", r.param("username"));
			order.put("order_phone", r.param("phone"));
			order.put("order_expaddress", r.param("address"));
			return Reply.base(1, "提货申请已提交", null);
		});
	}

	/** A gold-coin record: point 1 earned by signing in, 2 spent in the prize mall. */
	static void record(JSONObject e, JSONObject u, int point, float money) {
		JSONObject rec = new JSONObject(true);
		rec.put("cardNo", u.get("user_cardno"));
		rec.put("record_adddate", now());
		rec.put("record_money", money);
		rec.put("record_point", point);
		// Sign-in records get record_islower 2; spending records get 0.
		rec.put("record_islower", point == 1 ? 2 : 0);
		rec.put("record_way", 1);
		// Adding at index 0 keeps records newest first.
		e.getJSONArray("records").add(0, rec);
	}
}
