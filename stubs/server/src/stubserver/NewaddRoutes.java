/*
 * Part of the backend stand-in (see StubServer): the paths of the app's newadd area (log in to both
 * systems, SMS codes, registration, password recovery, after-login notices, cooperation pages,
 * voice-call search). Members are the "users" records; pages live under "newadd" in data.json.
 * A user registered as a 囍联卡 card carries "xl": true and is unknown to the 善喜卡 login.
 */
package stubserver;

import java.math.BigInteger;
import java.security.MessageDigest;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class NewaddRoutes {
	static void register(StubServer s) {
		s.on("/User/AppInterface/applogin", r -> {
			JSONObject u = s.state.find("users", "cardnum", r.param("username"));
			if (u == null || u.getBooleanValue("xl")) {
				return Reply.res(0, "用户不存在", null);
			}
			if (!pwdOk(u.getString("password"), r.param("password"))) {
				return Reply.res(0, "密码错误", null);
			}
			JSONObject d = new JSONObject();
			for (String k : new String[] { "userid", "cardnum", "token" }) {
				d.put(k, u.get(k));
			}
			JSONArray roles = new JSONArray();
			for (String role : u.getString("roles").split(",")) {
				if (!role.isEmpty()) {
					roles.add(Integer.valueOf(role));
				}
			}
			d.put("roles", roles);
			return Reply.res(1, "登录成功", d);
		});
		s.on("/api/loop/login", r -> {
			JSONObject u = s.state.find("users", "cardNo", r.param("cardNo"));
			if (u == null || !md5("YOUR_SIGN_SALT" + r.param("cardNo")).equals(r.param("sign"))) {
				return Reply.fail(0, "登录失败");
			}
			return Reply.ok(xbLogin(s, u));
		});
		s.on("/api/member/doLogin", r -> {
			JSONObject u = s.state.find("users", "cardNo", r.param("cardNo"));
			if (u == null || !pwdOk(u.getString("password"), r.param("password"))) {
				return Reply.fail(0, "卡号或密码错误");
			}
			return Reply.ok(xbLogin(s, u));
		});
		s.on("/User/AppInterface/app_sendSMS", r -> Reply.res(1, "发送成功", s.state.sendSms(r.param("mobile"))));
		s.on("/api/sms/send", r -> {
			s.state.sendSms(r.param("mobile"));
			return Reply.ok(null);
		});
		s.on("/User/AppInterface/app_actuserbyself", r -> {
			if (!s.state.checkSms(r.param("user_mobile"), r.param("smscode"))) {
				return Reply.res(0, "验证码错误", null);
			}
			if (s.state.find("users", "cardNo", r.param("user_cardnum")) != null) {
				return Reply.res(0, "该卡已激活", null);
			}
			addUser(s, r.param("user_cardnum"), r.param("user_realname"), r.param("user_mobile"),
					r.param("user_cardpassword"), false);
			return Reply.res(1, "激活成功", null);
		});
		s.on("/api/member/regist", r -> {
			if (!s.state.checkSms(r.param("mobile"), r.param("code"))) {
				return Reply.fail(0, "验证码错误");
			}
			if (s.state.find("users", "cardNo", r.param("cardNo")) != null) {
				return Reply.fail(0, "该卡号已注册");
			}
			return Reply.ok(xbLogin(s, addUser(s, r.param("cardNo"), r.param("realName"), r.param("mobile"),
					r.param("password"), true)));
		});
		s.on("/api/pwd/verifyCode", r -> {
			JSONObject u = s.state.find("users", "mobile", r.param("mobile"));
			if (!s.state.checkSms(r.param("mobile"), r.param("code"))) {
				return Reply.fail(0, "验证码错误");
			}
			if (u == null) {
				return Reply.fail(0, "该手机号未注册");
			}
			u.put("pwdKey", "key" + s.state.nextId());
			JSONObject d = new JSONObject();
			d.put("key", u.get("pwdKey"));
			return Reply.ok(d);
		});
		s.on("/api/pwd/modify", r -> {
			JSONObject u = s.state.find("users", "pwdKey", r.param("key"));
			if (u == null) {
				return Reply.fail(0, "验证已失效，请重新获取验证码");
			}
			if (!r.param("pwd", "").equals(r.param("rePwd"))) {
				return Reply.fail(0, "两次输入的密码不一致");
			}
			u.put("2".equals(r.param("type")) ? "payPwd" : "password", r.param("pwd"));
			u.remove("pwdKey");
			return Reply.base(1, "修改成功", new JSONArray());
		});
		s.on("/User/AppInterface/findPwd", r -> {
			JSONObject u = s.state.find("users", "cardnum", r.param("user_cardnum"));
			JSONObject j = new JSONObject();
			if (u == null || !u.getString("mobile").equals(r.param("user_phone"))) {
				j.put("code", 0);
				j.put("msg", "卡号与手机号不匹配");
			} else if (!s.state.checkSms(r.param("user_phone"), r.param("smscode"))) {
				j.put("code", 0);
				j.put("msg", "验证码错误");
			} else {
				u.put("password", s.state.sendSms(u.getString("mobile")));
				j.put("code", 1);
				j.put("msg", "新密码已发送到您的手机");
			}
			return j;
		});
		s.on("/User/AppInterface/app_getinfolist", r -> {
			JSONObject u = s.state.find("users", "token", r.param("token"));
			if (u == null || r.param("token", "").isEmpty()) {
				return Reply.res(0, "请重新登录", null);
			}
			JSONArray urls = new JSONArray();
			for (int i = 0; i < s.state.obj("newadd").getJSONArray("news").size(); i++) {
				urls.add("http://www.agency.example/newadd/page?list=news&id=" + i);
			}
			JSONObject d = new JSONObject();
			d.put("lastinfo", urls);
			return Reply.res(1, "成功", d.toJSONString());
		});
		s.on("/api/loop/content/getNotice", r -> {
			JSONArray out = new JSONArray();
			JSONArray all = s.state.obj("newadd").getJSONArray("syhz");
			for (int i = 0; i < all.size(); i++) {
				JSONObject j = new JSONObject(true);
				j.put("title", all.getJSONObject(i).get("title"));
				j.put("url", "http://www.mall.example/newadd/page?list=syhz&id=" + i);
				j.put("summary", all.getJSONObject(i).get("summary"));
				out.add(j);
			}
			return Reply.ok(out);
		});
		s.on("/newadd/page", r -> {
			JSONObject p = s.state.obj("newadd").getJSONArray(r.param("list")).getJSONObject(r.intParam("id", 0));
			return html(p.getString("title"), p.getString("body"));
		});
		s.on("/api/loop/content/protocols", r -> html("服务协议下载", s.state.obj("newadd").getString("protocols")));
		s.on("/api/loop/content/showFlash", r -> html("囍币操作指南",
				"<video src=\"http://www.app-host.example/vedio/guide.mp4\" controls width=\"100%\"></video>"));
		s.on("/User/AppInterface/app_Ucpaassearch", r -> {
			String q = r.param("searchinfo", "");
			JSONArray out = new JSONArray();
			for (Object o : s.state.list("users")) {
				JSONObject u = (JSONObject) o;
				if (q.equals(u.getString("mobile")) || q.equals(u.getString("cardnum"))
						|| u.getString("realname").contains(q)) {
					JSONObject j = new JSONObject();
					j.put("user_cardnum", u.get("cardnum"));
					j.put("user_realname", u.get("realname"));
					j.put("user_mobile", u.get("mobile"));
					j.put("ucpaas_clientnumber", u.getString("ucpaas_clientnumber"));
					j.put("ucpaas_clientpwd", u.getString("ucpaas_clientpwd"));
					out.add(j);
				}
			}
			return out.isEmpty() ? Reply.res(0, "没有找到相关用户", null) : Reply.res(1, "成功", out);
		});
	}

	private static JSONObject addUser(StubServer s, String card, String name, String mobile, String pwd, boolean xl) {
		int id = s.state.nextId();
		JSONObject u = new JSONObject(true);
		u.put("userid", String.valueOf(id));
		u.put("username", name);
		u.put("realname", name);
		u.put("cardnum", card);
		u.put("cardNo", card);
		u.put("password", pwd);
		u.put("mobile", mobile);
		// Both tokens are just a prefix plus the new user's id; for example, id 42 gives
		// qqltoken42 and xbtoken42. A real login service issues session tokens that cannot be
		// worked out from the user id in this way.
		u.put("token", "qqltoken" + id);
		u.put("tokenxb", "xbtoken" + id);
		u.put("roles", "1,");
		u.put("xl", xl);
		s.state.list("users").add(u);
		return u;
	}

	/** The XBLogin reply of the Java system for a member, balances from its xibi wallet. */
	private static JSONObject xbLogin(StubServer s, JSONObject u) {
		JSONObject session = new JSONObject();
		session.put("name", "JSESSIONID");
		session.put("value", "session" + u.get("userid"));
		JSONObject member = new JSONObject();
		member.put("cardNo", u.get("cardNo"));
		member.put("mobile", u.get("mobile"));
		member.put("username", u.get("username"));
		for (String k : new String[] { "coupon", "integral", "mallVoucher", "merchantVoucher" }) {
			member.put(k, XibiRoutes.wallet(s, u.getString("cardNo")).getJSONObject("balance").getFloatValue(k));
		}
		JSONObject d = new JSONObject();
		d.put("token", u.get("tokenxb"));
		d.put("session", session);
		d.put("member", member);
		// a member with an upgrade application is a merchant, in that application's review state
		JSONObject a = MerchantRoutes.application(s, u.getString("cardNo"));
		d.put("isMerchant", String.valueOf(a != null));
		if (a != null) {
			JSONObject store = XibiRoutes.wallet(s, u.getString("cardNo")).getJSONObject("merchant");
			JSONObject m = new JSONObject();
			m.put("storeName", store != null ? store.get("merchantName") : a.get("shopName"));
			m.put("state", a.getIntValue("merState"));
			d.put("merchant", m);
		}
		return d;
	}

	private static String html(String title, String body) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
				+ "</h3>" + body + "</body></html>";
	}

	/** Whether a password matches the stored one, kept plain or (after app_updatePwd) as its md5. */
	static boolean pwdOk(String stored, String given) throws Exception {
		return given != null && (given.equals(stored) || md5(given).equals(stored));
	}

	static String md5(String text) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		return String.format("%032x", new BigInteger(1, d));
	}
}
