/*
 * Part of the backend stand-in (see StubServer): the paths of the app's mall area (home news badge,
 * notices, feedback, share key and invite QR, balance ledger, shared members and merchants, profile,
 * password, update download). Records live under "mall" in data.json; members are the "users".
 */
package stubserver;

import java.text.SimpleDateFormat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Registers the mall-area paths on the StubServer, reading and changing the shared "mall" object
 * and the "users" list. Most paths identify the caller through member(), which needs both a cardNo
 * and its matching token. The /api paths check the coin token (tokenxb against cardNo), and the
 * /User/AppInterface paths check token against cardnum. Each listing pair shares one helper and
 * differs only in which token it checks. Failed logins answer -512 with LOGGED_OUT. Lists page
 * through State.page, defaulting to page 1 of 10.
 */
final class MallRoutes {
	private static final String LOGGED_OUT = "你的账号可能在其他地方登陆了请从新登陆";

	static void register(StubServer s) {
		s.on("/User/AppInterface/getsysnews", r -> {
			JSONArray urls = new JSONArray();
			for (Object o : mall(s).getJSONArray("news")) {
				// News counts as new when its time is later than lastlogintime. For example, time
				// 1000 with lastlogintime 900 is included.
				if (((JSONObject) o).getLongValue("time") > r.intParam("lastlogintime", 0)) {
					urls.add(((JSONObject) o).getString("url"));
				}
			}
			JSONObject d = new JSONObject();
			d.put("lastnews", urls);
			// The data is an empty string when nothing is new; otherwise it is an object holding
			// the lastnews URLs.
			return Reply.res(1, "成功", urls.isEmpty() ? "" : d);
		});
		s.on("/api/member/shareKey", r -> {
			JSONObject u = member(s, r, true);
			if (u == null) {
				return Reply.fail(-512, LOGGED_OUT);
			}
			JSONObject d = new JSONObject();
			// The key is "key" plus the userid, which the QR paths below strip to find the user
			// again.
			d.put("key", "key" + u.getString("userid"));
			return Reply.ok(d);
		});
		for (String qr : new String[] { "/api/ex/member/qrcode/regist", "/api/ex/member/mer/qrcode/regist" }) {
			// replace removes every "key" in the text, so "key12" looks up userid "12". A known
			// user gets Png.SMALL back.
			s.on(qr, r -> s.state.find("users", "userid", r.param("key", "").replace("key", "")) == null
					? Reply.fail(0, "无效的邀请码") : Png.SMALL);
		}
		s.on("/api/member/notice/list", r -> {
			JSONObject u = member(s, r, true);
			if (u == null) {
				return Reply.fail(-512, LOGGED_OUT);
			}
			JSONArray all = new JSONArray();
			for (Object o : mall(s).getJSONArray("notices")) {
				JSONObject n = (JSONObject) o;
				boolean read = n.getJSONArray("readBy").contains(u.getString("cardNo"));
				// State 0 lists every notice; any other state lists only the ones this card has
				// not read.
				if (!read || r.intParam("state", 0) == 0) {
					JSONObject item = new JSONObject();
					item.put("id", n.get("id"));
					item.put("title", n.get("title"));
					item.put("created", n.get("created"));
					item.put("isRead", read);
					all.add(item);
				}
			}
			return Reply.ok(State.page(all, r.intParam("page", 1), r.intParam("pageSize", 10)));
		});
		s.on("/api/member/notice/read", r -> {
			JSONObject u = member(s, r, true);
			JSONObject n = find(s, "notices", "id", r.param("artId"));
			if (u == null || n == null) {
				// A missing member is reported first, with -512, even when the notice is also
				// missing.
				return Reply.fail(u == null ? -512 : 0, u == null ? LOGGED_OUT : "公告不存在");
			}
			// Each card is added only once, so readBy holds no duplicates.
			if (!n.getJSONArray("readBy").contains(u.getString("cardNo"))) {
				n.getJSONArray("readBy").add(u.getString("cardNo"));
			}
			return Reply.ok("");
		});
		s.on("/api/member/notice/view", r -> {
			// No login is checked; the notice is sent back as HTML.
			JSONObject n = find(s, "notices", "id", r.param("artId"));
			return n == null ? "<html><body>公告不存在</body></html>"
					: "<html><body><h3>" + n.getString("title") + "</h3><p>" + n.getString("content") + "</p></body></html>";
		});
		s.on("/api/saveSug", r -> {
			JSONObject j = new JSONObject();
			// Content that is empty after trimming is refused. This path answers with its own
			// success/msg object, not through Reply.
			if (r.param("content", "").trim().isEmpty()) {
				j.put("success", false);
				j.put("msg", "请输入内容");
				return j;
			}
			JSONObject sug = new JSONObject();
			for (String k : new String[] { "name", "content", "phone", "contact" }) {
				sug.put(k, r.param(k));
			}
			mall(s).getJSONArray("suggestions").add(sug);
			j.put("success", true);
			return j;
		});
		s.on("/api/member/query", r -> {
			JSONObject u = member(s, r, true);
			if (u == null) {
				return Reply.fail(-512, LOGGED_OUT);
			}
			JSONArray all = new JSONArray();
			for (Object o : mall(s).getJSONArray("ledger")) {
				JSONObject e = (JSONObject) o;
				int type = r.intParam("type", 0);
				// Type 0 means every ledger entry type of this card.
				if (e.getString("cardNo").equals(u.getString("cardNo")) && (type == 0 || type == e.getIntValue("type"))) {
					all.add(e);
				}
			}
			return Reply.ok(State.page(all, r.intParam("page", 1), r.intParam("pageSize", 10)));
		});
		s.on("/api/statistics/my/member/list", r -> members(s, r, true));
		s.on("/User/AppInterface/app_getnextcardmoneyfor", r -> members(s, r, false));
		s.on("/api/statistics/my/merchant", r -> merchants(s, r, true));
		s.on("/User/AppInterface/app_getnextcardxbmoneyfor", r -> merchants(s, r, false));
		s.on("/api/statistics/my/merchant/list", r -> earnings(s, r, true));
		s.on("/User/AppInterface/app_getnextcardxbmoneyforlist", r -> earnings(s, r, false));
		s.on("/api/member/query/baseInfo", r -> {
			JSONObject u = member(s, r, true);
			if (u == null) {
				return Reply.fail(-512, LOGGED_OUT);
			}
			// A card without a saved profile gets an empty object.
			JSONObject p = mall(s).getJSONObject("profiles").getJSONObject(u.getString("cardNo"));
			return Reply.ok(p == null ? new JSONObject() : p);
		});
		s.on("/api/member/modify/baseInfo", r -> {
			JSONObject u = member(s, r, true);
			if (u == null) {
				return Reply.fail(-512, LOGGED_OUT);
			}
			// The whole profile is replaced, so a field left out of the request is stored as null.
			JSONObject p = new JSONObject();
			p.put("realName", r.param("realName"));
			p.put("idCardNo", r.param("idCardNo"));
			p.put("sex", r.intParam("sex", 0));
			mall(s).getJSONObject("profiles").put(u.getString("cardNo"), p);
			return Reply.base(1, "修改成功", "");
		});
		s.on("/api/member/modify/pwd", r -> {
			JSONObject u = member(s, r, true);
			if (u == null) {
				return Reply.fail(-512, LOGGED_OUT);
			}
			// Type "2" changes the pay password; any other type changes the login password.
			String field = "2".equals(r.param("type")) ? "payPwd" : "password";
			if (!NewaddRoutes.pwdOk(u.getString(field), r.param("oldPwd"))) {
				return Reply.fail(0, "原密码错误");
			}
			// pwd defaults to "", so a request without rePwd fails here.
			if (!r.param("pwd", "").equals(r.param("rePwd"))) {
				return Reply.fail(0, "两次输入的密码不一致");
			}
			u.put(field, r.param("pwd"));
			return Reply.base(1, "修改成功", "");
		});
		// The download body is 20000 zero bytes.
		s.on("/download/app.apk", r -> new byte[20000]);
	}

	private static JSONObject mall(StubServer s) {
		return s.state.obj("mall");
	}

	private static JSONObject find(StubServer s, String list, String field, Object value) {
		for (Object o : mall(s).getJSONArray(list)) {
			// A null value never matches; other values are compared as text.
			if (value != null && value.toString().equals(((JSONObject) o).getString(field))) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** The member named by cardNo if token is its coin (xb) or card token. */
	private static JSONObject member(StubServer s, Request r, boolean xb) {
		JSONObject u = s.state.find("users", xb ? "cardNo" : "cardnum", r.param("cardNo"));
		// A missing token parameter never equals the stored token, so the member comes back as
		// null.
		return u == null || !u.getString(xb ? "tokenxb" : "token").equals(r.param("token")) ? null : u;
	}

	/** The card searchCardNo (the member's own by default): itself and the members it shared. */
	private static Object members(StubServer s, Request r, boolean xb) {
		JSONObject u = member(s, r, xb);
		if (u == null) {
			return Reply.fail(-512, LOGGED_OUT);
		}
		// Without searchCardNo the tree starts from the member's own card.
		String card = r.param("searchCardNo", u.getString("cardNo"));
		JSONArray all = new JSONArray();
		for (Object o : mall(s).getJSONArray("members")) {
			JSONObject m = (JSONObject) o;
			// Only direct children of that card are kept. The mobile filter is a substring, and an
			// empty filter keeps everyone.
			if (card.equals(m.getString("parent")) && m.getString("mobile").contains(r.param("searchMobile", ""))) {
				all.add(m);
			}
		}
		JSONObject top = find(s, "members", "cardNo", card);
		// The card is looked up among the members first, then among the users. The two lists spell
		// the name key differently, which is why realName or realname is chosen below.
		if (top == null) {
			top = s.state.find("users", "cardNo", card);
		}
		JSONObject d = new JSONObject();
		if (top != null) {
			JSONObject t = new JSONObject();
			t.put("realName", top.getString(top.containsKey("realName") ? "realName" : "realname"));
			t.put("cardNo", card);
			t.put("mobile", top.get("mobile"));
			d.put("top", t);
		}
		d.put("list", State.page(all, r.intParam("page", 1), r.intParam("pageSize", 10)));
		// count is the total before paging, not the size of the page.
		d.put("count", all.size());
		d.put("maxLevel", mall(s).getIntValue("maxLevel"));
		return Reply.ok(d);
	}

	private static Object merchants(StubServer s, Request r, boolean xb) {
		JSONObject u = member(s, r, xb);
		if (u == null) {
			return Reply.fail(-512, LOGGED_OUT);
		}
		JSONArray all = new JSONArray();
		for (Object o : mall(s).getJSONArray("merchants")) {
			// Only merchants whose sharer is this member are listed.
			if (u.getString("cardNo").equals(((JSONObject) o).getString("sharer"))) {
				all.add(o);
			}
		}
		return Reply.ok(State.page(all, r.intParam("page", 1), r.intParam("pageSize", 10)));
	}

	/** One shared merchant's earnings, between startDate and endDate (yyyy-MM-dd, both optional). */
	private static Object earnings(StubServer s, Request r, boolean xb) throws Exception {
		JSONObject u = member(s, r, xb);
		JSONObject m = find(s, "merchants", "id", r.param("id"));
		// The merchant must exist and be shared by this member.
		if (u == null || m == null || !u.getString("cardNo").equals(m.getString("sharer"))) {
			return Reply.fail(u == null ? -512 : 0, u == null ? LOGGED_OUT : "商家不存在");
		}
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		long from = r.param("startDate", "").isEmpty() ? 0 : f.parse(r.param("startDate")).getTime() / 1000;
		// Dates are parsed in the server's default time zone. A missing start means 0 and a
		// missing end means no limit. Adding 86400 seconds and comparing with < takes in the whole
		// end day. A badly formed date throws out of this method.
		long to = r.param("endDate", "").isEmpty() ? Long.MAX_VALUE : f.parse(r.param("endDate")).getTime() / 1000 + 86400;
		JSONArray all = new JSONArray();
		for (Object o : mall(s).getJSONArray("earnings")) {
			JSONObject e = (JSONObject) o;
			long t = e.getLongValue("created");
			// merchantId is compared as text with the merchant's id.
			if (m.getString("id").equals(e.getString("merchantId")) && t >= from && t < to) {
				all.add(e);
			}
		}
		JSONObject d = new JSONObject();
		d.put("storeName", m.get("storeName"));
		d.put("list", State.page(all, r.intParam("page", 1), r.intParam("pageSize", 10)));
		return Reply.ok(d);
	}
}
