/*
 * Part of the backend stand-in (see StubServer): the paths of the app's sweep area (red-packet
 * media: income, details, activation orders, bank cards, withdrawals, regions, advertisers).
 * Records live under "sweep" in data.json; a member is found by cardNo (and tokenxb where sent).
 */
package stubserver;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Comparator;
import java.util.function.Predicate;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class SweepRoutes {
	static void register(StubServer s) {
		s.on("/api/share/query/info", r -> {
			JSONObject a = account(s, r);
			if (a == null) {
				return Reply.fail(-512, "请重新登录");
			}
			int type = r.intParam("type", 1);
			JSONObject q = new JSONObject();
			q.put("cardNo", a.get("cardNo"));
			q.put("username", a.get("username"));
			if (type == 1) {
				q.put("income", a.get("userIncome"));
			} else if (type == 2) {
				if (a.get("shopName") == null) {
					return Reply.fail(0, "您还不是商家");
				}
				q.put("income", cash(a, "2"));
				for (String k : new String[] { "total", "used", "shopName", "icon" }) {
					q.put(k, a.get(k));
				}
			} else {
				q.put("income", cash(a, "1"));
				q.put("total", a.get("cards"));
				q.put("activated", a.get("activated"));
			}
			return Reply.ok(q);
		});
		s.on("/api/share/checkPermission", r -> {
			JSONObject a = account(s, r);
			return a != null && a.getIntValue("merchantId") > 0 ? Reply.ok(new JSONObject())
					: Reply.fail(0, "您还没有广告商，请先选择广告商");
		});
		s.on("/api/share/getInfo", r -> {
			JSONObject a = account(s, r);
			if (a == null) {
				return Reply.fail(-512, "请重新登录");
			}
			JSONObject info = new JSONObject();
			info.put("merchantId", a.get("merchantId"));
			info.put("url", "http://www.appserver.example/share?cardNo=" + a.get("cardNo"));
			return Reply.ok(info);
		});
		s.on("/api/share/merchant/bind", r -> {
			JSONObject a = account(s, r);
			JSONObject m = find(s, "merchants", "merchantId", r.param("merchantId"));
			if (a == null || m == null) {
				return Reply.fail(0, "商家不存在");
			}
			a.put("merchantId", m.get("merchantId"));
			return Reply.base(1, "已选择" + m.get("name") + "为您的广告商", null);
		});
		s.on("/api/share/query/detail", r -> {
			int kind = r.intParam("kind", 0);
			String from = r.param("startDate", ""), to = r.param("endDate", "");
			return page(r, filter(s, "details", d -> d.getString("cardNo").equals(r.param("cardNo"))
					&& d.getIntValue("list") == r.intParam("type", 1)
					&& (kind == 255 ? d.getBooleanValue("first") : kind == 0 || d.getIntValue("type") == kind)
					&& (from.isEmpty() || d.getLongValue("time") >= day(from, 0))
					&& (to.isEmpty() || d.getLongValue("time") < day(to, 1))));
		});
		s.on("/api/share/query/investor/cards", r -> {
			int type = r.intParam("type", -1);
			return page(r, filter(s, "investorCards", c -> c.getString("owner").equals(r.param("cardNo"))
					&& (type == -1 || (c.getIntValue("state") == 0) == (type == 0))));
		});
		s.on("/api/share/transform/list", r -> page(r, filter(s, "orders",
				o -> o.getString("cardNo").equals(r.param("cardNo")) && o.getIntValue("state") == r.intParam("state", 1))));
		s.on("/api/share/transform/cancel", r -> {
			JSONObject o = find(s, "orders", "sn", r.param("sn"));
			if (o == null || o.getIntValue("state") != 1 || !o.getString("cardNo").equals(r.param("cardNo"))) {
				return Reply.fail(0, "该订单不能撤销");
			}
			o.put("state", 2);
			return Reply.ok(null);
		});
		s.on("/api/share/transform/create", r -> {
			JSONObject a = account(s, r);
			BigDecimal bonus = new BigDecimal(r.param("amount", "0"));
			if (a == null || bonus.signum() <= 0) {
				return Reply.fail(0, "没有可激活的红包");
			}
			JSONObject o = new JSONObject(true);
			o.put("cardNo", a.get("cardNo"));
			o.put("sn", "HB" + s.state.nextId());
			o.put("payAmount", bonus.divide(new BigDecimal("0.6"), 2, java.math.RoundingMode.HALF_UP));
			o.put("bonusAmount", bonus);
			o.put("created", System.currentTimeMillis());
			o.put("state", 1);
			list(s, "orders").add(o);
			return Reply.ok(o);
		});
		s.on("/api/share/transform/pay", r -> Reply.fail(0, "订单未支付"));
		s.on("/api/pub/bank/list", r -> Reply.ok(list(s, "banks")));
		s.on("/api/pub/idType/list", r -> Reply.ok(list(s, "idTypes")));
		s.on("/api/share/bankCard/add", r -> {
			JSONObject a = account(s, r);
			JSONObject c = new JSONObject(true);
			c.put("id", s.state.nextId());
			for (String k : new String[] { "cardNo", "bankName", "bankCardNo", "name", "idType", "idNo", "branchName" }) {
				if (r.param(k, "").isEmpty()) {
					return Reply.fail(0, "请填写完整的银行卡信息");
				}
				c.put(k, r.param(k));
			}
			if (a == null) {
				return Reply.fail(-512, "请重新登录");
			}
			list(s, "bankCards").add(c);
			JSONObject id = new JSONObject();
			id.put("bankCardId", c.get("id"));
			return Reply.ok(id);
		});
		s.on("/api/share/bank/list", r -> Reply.ok(filter(s, "bankCards", c -> c.getString("cardNo").equals(r.param("cardNo")))));
		s.on("/api/share/bank/remove", r -> {
			JSONObject c = find(s, "bankCards", "id", r.param("cardId"));
			if (c == null || !c.getString("cardNo").equals(r.param("cardNo"))) {
				return Reply.fail(0, "银行卡不存在");
			}
			list(s, "bankCards").remove(c);
			return Reply.ok(null);
		});
		s.on("/api/member/query/cash", r -> {
			JSONObject a = account(s, r);
			if (a == null) {
				return Reply.fail(-512, "你的账号可能在其他地方登陆了请从新登陆");
			}
			JSONObject m = new JSONObject();
			m.put("amount", cash(a, r.param("type", "")));
			return Reply.ok(m);
		});
		s.on("/api/withdraw/apply", r -> {
			JSONObject a = account(s, r);
			if (a == null) {
				return Reply.fail(-512, "你的账号可能在其他地方登陆了请从新登陆");
			}
			if (!XibiRoutes.payPwdOk(s, a, r.param("pwd"))) {
				return Reply.fail(0, "支付密码错误");
			}
			JSONObject card = find(s, "bankCards", "id", r.param("bankCardId"));
			if (card == null || !card.getString("cardNo").equals(a.getString("cardNo"))) {
				return Reply.fail(0, "请选择银行卡");
			}
			String type = r.param("type", "");
			BigDecimal amount = new BigDecimal(r.param("amount", "0"));
			BigDecimal has = cash(a, type);
			if (amount.signum() <= 0 || amount.compareTo(has) > 0) {
				return Reply.fail(0, "可提现金额不足");
			}
			a.getJSONObject("cash").put(type, has.subtract(amount));
			JSONObject w = new JSONObject(true);
			w.put("id", s.state.nextId());
			w.put("cardNo", a.get("cardNo"));
			w.put("type", Integer.parseInt(type));
			w.put("amount", amount);
			w.put("applyTime", System.currentTimeMillis());
			w.put("state", 1);
			w.put("bankCardId", card.get("id"));
			list(s, "withdrawals").add(w);
			JSONObject ok = new JSONObject();
			ok.put("sn", "TX" + w.get("id"));
			ok.put("realAmount", amount);
			ok.put("days", "今日起2天内到账至您的卡上，请耐心等待");
			return Reply.ok(ok);
		});
		s.on("/api/withdraw/list", r -> {
			if (account(s, r) == null) {
				return Reply.fail(-512, "你的账号可能在其他地方登陆了请从新登陆");
			}
			int state = r.intParam("state", 0);
			JSONArray all = filter(s, "withdrawals", w -> w.getString("cardNo").equals(r.param("cardNo"))
					&& w.getIntValue("type") == r.intParam("type", 0) && (state == 0 || w.getIntValue("state") == state));
			all.sort(Comparator.comparingLong(w -> -((JSONObject) w).getLongValue("applyTime")));
			return page(r, all);
		});
		s.on("/api/withdraw/cancel", r -> {
			JSONObject a = account(s, r);
			JSONObject w = find(s, "withdrawals", "id", r.param("id"));
			if (a == null || w == null || w.getIntValue("state") != 1 || !w.getString("cardNo").equals(a.getString("cardNo"))) {
				return Reply.fail(0, "该申请不能取消");
			}
			w.put("state", 0x100);
			String type = w.getString("type");
			a.getJSONObject("cash").put(type, cash(a, type).add(w.getBigDecimal("amount")));
			return Reply.ok(null);
		});
		s.on("/api/share/region/hot", r -> Reply.ok(list(s, "hot")));
		s.on("/api/share/region/cities", r -> Reply.ok(list(s, "cities")));
		s.on("/api/share/region/getByParent", r -> Reply.ok(filter(s, "regions", g -> g.getString("parent").equals(r.param("parent")))));
		s.on("/api/share/region/gps2region", r -> nearest(r, filter(s, "provinces", x -> true)));
		s.on("/api/share/merchant/list", r -> {
			Integer city = num(r.param("cityId")), district = num(r.param("districtId"));
			String name = "null".equals(r.param("name")) ? "" : r.param("name", "");
			JSONArray all = filter(s, "merchants", m -> (city == null || m.getJSONArray("regions").contains(city))
					&& (district == null || m.getJSONArray("regions").contains(district)) && m.getString("name").contains(name));
			if ("true".equals(r.param("nearby"))) {
				double lng = Double.parseDouble(r.param("lng", "0")), lat = Double.parseDouble(r.param("lat", "0"));
				all.sort(Comparator.comparingDouble(m -> dist((JSONObject) m, lng, lat)));
			} else if (r.intParam("bonus", 0) == 1) {
				all.sort(Comparator.comparingInt(m -> -((JSONObject) m).getIntValue("used")));
			}
			return page(r, all);
		});
	}

	static JSONArray list(StubServer s, String key) {
		return s.state.obj("sweep").getJSONArray(key);
	}

	static JSONArray filter(StubServer s, String key, Predicate<JSONObject> p) {
		JSONArray out = new JSONArray();
		for (Object o : list(s, key)) {
			if (p.test((JSONObject) o)) {
				out.add(o);
			}
		}
		return out;
	}

	static JSONObject find(StubServer s, String key, String field, String value) {
		JSONArray l = filter(s, key, o -> String.valueOf(o.get(field)).equals(value));
		return l.isEmpty() ? null : l.getJSONObject(0);
	}

	/** The member named by cardNo (a new member gets an empty account); when a token is sent it must be that member's tokenxb. */
	static JSONObject account(StubServer s, Request r) {
		JSONObject u = s.state.find("users", "cardNo", r.param("cardNo"));
		if (u == null || r.param("token") != null && !r.param("token").equals(u.getString("tokenxb"))) {
			return null;
		}
		JSONObject a = find(s, "accounts", "cardNo", r.param("cardNo"));
		if (a == null) {
			a = JSONObject.parseObject("{\"userIncome\":0,\"cash\":{\"1\":0,\"2\":0,\"3\":0},\"total\":0,\"used\":0,"
					+ "\"cards\":0,\"activated\":0,\"merchantId\":0}");
			a.put("cardNo", u.get("cardNo"));
			a.put("username", u.get("realname"));
			list(s, "accounts").add(a);
		}
		return a;
	}

	static BigDecimal cash(JSONObject a, String type) {
		BigDecimal b = a.getJSONObject("cash").getBigDecimal(type);
		return b == null ? BigDecimal.ZERO : b;
	}

	static JSONObject page(Request r, JSONArray all) {
		return Reply.ok(State.page(all, r.intParam("page", 1), r.intParam("pageSize", 10)));
	}

	static Integer num(String v) {
		try {
			int n = Integer.parseInt(v);
			return n == 0 ? null : n;
		} catch (Exception e) {
			return null;
		}
	}

	/** Midnight of the date written as year, month, day (any separators), plus some days. */
	static long day(String v, int plus) {
		String[] p = v.split("\\D+");
		return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])).plusDays(plus)
				.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	/** The gps2region reply: of the places, the one nearest to the request's lng and lat, as "province". */
	static Object nearest(Request r, JSONArray places) {
		double lng = Double.parseDouble(r.param("lng", "0")), lat = Double.parseDouble(r.param("lat", "0"));
		if (lng == 0 && lat == 0) {
			return Reply.fail(0, "定位失败");
		}
		places.sort(Comparator.comparingDouble(x -> dist((JSONObject) x, lng, lat)));
		JSONObject g = new JSONObject();
		g.put("province", places.get(0));
		return Reply.ok(g);
	}

	static double dist(JSONObject o, double lng, double lat) {
		return Math.hypot(o.getDoubleValue("lng") - lng, o.getDoubleValue("lat") - lat);
	}
}
