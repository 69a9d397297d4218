/*
 * Part of the backend stand-in (see StubServer): the paths of the app's quanquanle area (the
 * member workspace: notices, messages, profile, passwords, deposit refund, card activation, role
 * upgrades, statements, finance, relationship map). Records live under "quanquanle" in data.json;
 * a member is one of "users", found by its token, with its workspace record in "members".
 * Also answered here for every area: the app's version check (/api/version/a, the installed
 * version 300) and app_getinfo (card, name and 权益金 of the member).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class QuanquanleRoutes {
	static final String P = "/User/AppInterface/";
	static final String LOGIN = "请重新登录";

	static void register(StubServer s) {
		s.on(P + "getsysnewslist", r -> {
			JSONObject d = new JSONObject();
			d.put("lastnewslist", State.page(list(s, "news"), r.intParam("page", 1), r.intParam("pagesize", 10)));
			return Reply.res(1, "成功", d);
		});
		s.on(P + "app_useracceptinfo", r -> messages(s, r, "userinfo_acceptcardno", "acc_del"));
		s.on(P + "app_usersendinfo", r -> messages(s, r, "userinfo_cardno", "send_del"));
		s.on(P + "app_userinfomark", r -> {
			JSONObject m = message(s, r, "userinfo_acceptcardno");
			if (m == null) {
				return Reply.res(0, "信息不存在", null);
			}
			m.put("userinfo_status", 2);
			return Reply.res(1, "已读", null);
		});
		s.on(P + "app_userinfodel", r -> {
			boolean sent = "1".equals(r.param("type"));
			JSONObject m = message(s, r, sent ? "userinfo_cardno" : "userinfo_acceptcardno");
			if (m == null) {
				return Reply.res(0, "信息不存在", null);
			}
			m.put(sent ? "send_del" : "acc_del", true);
			return Reply.res(1, "删除成功", null);
		});
		s.on(P + "app_userinfosend", r -> {
			JSONObject u = user(s, r);
			if (u == null) {
				return Reply.res(0, LOGIN, null);
			}
			if (s.state.find("users", "cardnum", r.param("cardno")) == null) {
				return Reply.res(0, "收件人卡号不存在", null);
			}
			JSONObject m = new JSONObject();
			m.put("userinfo_id", String.valueOf(s.state.nextId()));
			m.put("userinfo_title", r.param("title"));
			m.put("userinfo_content", r.param("content"));
			m.put("userinfo_status", 1);
			m.put("userinfo_adddate", r.intParam("time", (int) now()));
			m.put("userinfo_cardno", u.getString("cardnum"));
			m.put("userinfo_acceptcardno", r.param("cardno"));
			list(s, "messages").add(m);
			return Reply.res(1, "发送成功", null);
		});
		s.on(P + "app_addannounce", r -> {
			JSONObject u = user(s, r);
			if (u == null) {
				return Reply.res(0, LOGIN, null);
			}
			JSONObject a = new JSONObject();
			a.put("information_id", String.valueOf(s.state.nextId()));
			a.put("information_title", r.param("information_title"));
			a.put("information_content", r.param("information_content"));
			a.put("information_adddate", now());
			a.put("userid", u.get("userid"));
			list(s, "announces").add(a);
			return Reply.res(1, "公告发布成功", null);
		});
		s.on(P + "app_userinfo", r -> {
			JSONObject u = user(s, r);
			return u == null ? Reply.res(0, LOGIN, null) : Reply.res(1, "成功", profile(s, u));
		});
		s.on(P + "app_userinfosave", r -> {
			JSONObject u = user(s, r);
			if (u == null) {
				return Reply.res(0, LOGIN, null);
			}
			JSONObject m = member(s, u);
			for (String k : new String[] { "user_name", "user_sex", "user_mobile", "user_email", "user_qq", "user_address" }) {
				if (r.param(k) != null) {
					m.put(k, r.param(k));
				}
			}
			return Reply.res(1, "修改成功", profile(s, u));
		});
		s.on(P + "app_updatePwd", r -> {
			JSONObject u = user(s, r);
			if (u == null || r.param("password", "").isEmpty()) {
				return Reply.res(0, u == null ? LOGIN : "请输入新密码", null);
			}
			u.put("password", r.param("password"));
			return Reply.res(1, "修改成功", null);
		});
		s.on(P + "app_paypassboolean", r -> {
			JSONObject u = user(s, r);
			boolean has = u != null && !member(s, u).getString("paypass").isEmpty();
			return Reply.res(has ? 1 : 0, has ? "已设置" : "未设置", null);
		});
		s.on(P + "app_addpaypass", r -> {
			JSONObject u = user(s, r);
			if (u == null) {
				return Reply.res(0, LOGIN, null);
			}
			JSONObject m = member(s, u);
			if (!m.getString("paypass").isEmpty()) {
				return Reply.res(0, "已设置过财富密码", null);
			}
			if (r.param("password_cf", "").length() != 6) {
				return Reply.res(0, "密码必须为6位", null);
			}
			m.put("paypass", r.param("password_cf"));
			return Reply.res(1, "设置成功", null);
		});
		s.on(P + "app_xgpaypass", r -> {
			JSONObject u = user(s, r);
			if (u == null) {
				return Reply.res(0, LOGIN, null);
			}
			JSONObject m = member(s, u);
			if (!m.getString("paypass").equals(r.param("old_password_cf"))) {
				return Reply.res(0, "原密码错误", null);
			}
			if (r.param("password_cf", "").length() != 6 || !r.param("password_cf").equals(r.param("password2_cf"))) {
				return Reply.res(0, "新密码不正确", null);
			}
			m.put("paypass", r.param("password_cf"));
			return Reply.res(1, "修改成功", null);
		});
		s.on(P + "app_checkbailmoneyback", r -> bail(s, r, false));
		s.on(P + "app_bailmoneyback", r -> bail(s, r, true));
		s.on(P + "app_actuser", r -> {
			JSONObject u = user(s, r);
			if (u == null) {
				return Reply.res(0, LOGIN, null);
			}
			if (!s.state.checkSms(r.param("user_mobile"), r.param("smscode"))) {
				return Reply.res(0, "验证码错误", null);
			}
			JSONObject c = find(s, "cards", "user_cardnum", r.param("user_cardnum"));
			if (c == null || !c.getString("card_password").equals(r.param("user_cardpassword"))) {
				return Reply.res(0, "卡号或密码错误", null);
			}
			if ("4".equals(c.getString("card_status"))) {
				return Reply.res(0, "该卡已注册激活", null);
			}
			c.put("card_status", "4");
			c.put("user_adddate", now());
			c.put("holder", r.param("user_realname"));
			c.put("mobile", r.param("user_mobile"));
			return Reply.res(1, "注册激活成功", null);
		});
		s.on(P + "app_provincelist", r -> Reply.res(1, "成功", where(list(s, "areas"), "parent", "0")));
		s.on(P + "app_nextarealist", r -> Reply.res(1, "成功", where(list(s, "areas"), "parent", r.param("parentid"))));
		s.on(P + "app_getsetmoneybytype", r -> {
			int type = r.intParam("type", 0);
			if (type == 9) {
				JSONObject a = find(s, "agents", "agents_areaid", r.param("areaid"));
				if (a == null) {
					return Reply.res(0, "该区域没有代理商", null);
				}
				JSONObject d = new JSONObject();
				d.put("pay", a.getString("account_allmoney"));
				d.put("stepmoney", 1000);
				d.put("exp", "10");
				return Reply.res(1, "成功", d);
			}
			String price = db(s).getJSONObject("prices").getString(type == 2 ? "2-" + r.param("grade") : String.valueOf(type));
			return price == null ? Reply.res(0, "暂不支持该升级", null) : Reply.res(1, "成功", price);
		});
		s.on(P + "app_getagentslist", r -> {
			JSONArray all = list(s, "agents");
			if (!r.param("searchgrade", "").isEmpty()) {
				all = where(all, "agents_grade", r.param("searchgrade"));
			}
			JSONObject d = new JSONObject();
			d.put("agentslist", State.page(all, r.intParam("p", 1), r.intParam("pagesize", 10)));
			return Reply.res(1, "成功", d);
		});
		s.on(P + "app_userleveluprouter", r -> upgrade(s, r));
		s.on(P + "app_GetAgentsInfo", r -> {
			JSONObject u = user(s, r);
			JSONObject a = u == null ? null : find(s, "agents", "agents_userid", u.getString("userid"));
			if (!hasRole(u, 2) || a == null) {
				return Reply.res(0, "你还不是代理商", null);
			}
			JSONArray cards = where(list(s, "cards"), "owner", u.getString("userid"));
			JSONObject d = new JSONObject();
			d.put("cardno", Long.valueOf(u.getString("cardnum")));
			d.put("name", a.get("agents_name"));
			d.put("areaname", a.get("agents_areaname"));
			d.put("grade", a.getIntValue("agents_grade"));
			d.put("agentspaymoney", a.getFloatValue("account_allmoney"));
			d.put("agentspercent", a.get("agentspercent"));
			d.put("adddate", a.get("agents_adddate"));
			d.put("vipbailmoney", sum(where(list(s, "vipbails"), "agentid", a.getString("agents_id")), "vipbail_paymoney"));
			d.put("totpercent", a.get("totpercent"));
			d.put("agentscardtot", cards.size());
			d.put("agentscardactive", where(cards, "card_status", "4").size());
			d.put("agentstotmoney", sum(where(list(s, "incomes"), "userid", u.getString("userid")), "income_money"));
			d.put("agentscurrentmoney", a.get("current"));
			return Reply.res(1, "成功", d);
		});
		s.on(P + "app_AgentsIncomeList", r -> statement(s, r, 2, "incomes", "userid", "incomelist", "total"));
		s.on(P + "app_GetNextAgents", r -> statement(s, r, 2, "nextagents", "parent", "agentslist", "total"));
		s.on(P + "app_agentsvipbail", r -> statement(s, r, 2, "vipbails", "agentid", "vipbaillist", "vipbailtot"));
		s.on(P + "app_GroupInfo", r -> {
			JSONObject u = user(s, r);
			JSONObject g = u == null ? null : find(s, "groups", "userid", u.getString("userid"));
			if (!hasRole(u, 3) || g == null) {
				return Reply.res(0, "你还不是团购商", null);
			}
			JSONArray cards = where(list(s, "cards"), "owner", u.getString("userid"));
			JSONObject d = new JSONObject();
			d.put("groupcardtot", cards.size());
			d.put("groupcardactive", where(cards, "card_status", "4").size());
			d.put("groupinfo", g);
			return Reply.res(1, "成功", d);
		});
		s.on(P + "app_GetVipbailInfo", r -> {
			JSONObject u = user(s, r);
			if (!hasRole(u, 1)) {
				return Reply.res(0, "你还不是区域联创合伙人", null);
			}
			JSONObject m = member(s, u);
			JSONObject a = find(s, "agents", "agents_areaid", m.getString("agentarea"));
			JSONObject d = new JSONObject();
			d.put("cardno", u.get("cardnum"));
			d.put("username", u.get("realname"));
			d.put("allmoney", m.getFloatValue("account_vipbailmoney"));
			d.put("totpercent", "10%");
			d.put("adddate", m.get("user_adddate"));
			if (a != null) {
				d.put("agentsname", a.get("agents_name"));
				d.put("agentsarea", a.get("agents_areaname"));
				d.put("agentgrade", a.getIntValue("agents_grade"));
			}
			d.put("agentsallmoney", m.getFloatValue("income_commission"));
			d.put("agentscashmoney", m.getFloatValue("account_usemoney"));
			return Reply.res(1, "成功", d);
		});
		s.on(P + "app_cardorder", r -> {
			JSONObject u = user(s, r);
			if (u == null) {
				return Reply.res(0, LOGIN, null);
			}
			JSONArray orders = where(list(s, "orders"), "userid", u.getString("userid"));
			JSONObject d = new JSONObject();
			d.put("order", orders.isEmpty() ? "" : orders.get(orders.size() - 1));
			return Reply.res(1, "成功", d);
		});
		s.on(P + "app_nextcard", r -> {
			JSONObject u = user(s, r);
			return u == null ? Reply.res(0, LOGIN, null)
					: Reply.res(1, "成功", State.page(where(list(s, "cards"), "owner", u.getString("userid")),
							r.intParam("p", 1), r.intParam("pageSize", 10)));
		});
		StubServer.Handler account = r -> {
			JSONObject u = user(s, r);
			return u == null ? Reply.res(0, LOGIN, null) : Reply.res(1, "成功", account(s, u));
		};
		s.on(P + "app_accountOne", account);
		s.on(P + "app_accountOneXB", account);
		s.on(P + "app_accountList", r -> {
			JSONObject u = user(s, r);
			if (u == null) {
				return Reply.res(0, LOGIN, null);
			}
			int type = r.intParam("fundflowtype", 0);
			int acc = r.intParam("acctype", 0);
			long from = r.intParam("fundstime", 0);
			long to = r.intParam("fundetime", Integer.MAX_VALUE - 86400) + 86399L;
			JSONArray out = new JSONArray();
			for (Object o : newestFirst(where(list(s, "flows"), "userid", u.getString("userid")))) {
				JSONObject f = (JSONObject) o;
				long t = f.getLongValue("fundsflow_adddate");
				if ((type == 0 || f.getIntValue("fundsflow_type") == type) && f.getIntValue("fundsflow_acctype") == acc
						&& t >= from && t <= to) {
					out.add(f);
				}
			}
			return Reply.res(1, "成功", State.page(out, r.intParam("page", 1), r.intParam("pagesize", 10)));
		});
		s.on(P + "app_getinfo", r -> {
			JSONObject u = user(s, r);
			if (u == null) {
				return Reply.res(0, LOGIN, null);
			}
			JSONObject d = new JSONObject();
			d.put("cardno", u.get("cardnum"));
			d.put("username", u.get("realname"));
			d.put("vipbail_paymoney", member(s, u).getString("account_vipbailmoney"));
			return Reply.res(1, "成功", d);
		});
		s.on(P + "app_actuserXB", r -> {
			JSONObject u = user(s, r);
			if (u == null) {
				return Reply.res(0, LOGIN, null);
			}
			JSONObject m = member(s, u);
			double money = number(r.param("money"));
			if (m.getDoubleValue("account_vipbailmoney") <= 0) {
				return Reply.res(0, "激活失败，请先升级为区域联创合伙人。", null);
			}
			if (money <= 0 || money > m.getDoubleValue("xb_allmoney")) {
				return Reply.res(0, "囍币余额不足", null);
			}
			m.put("xb_allmoney", m.getDoubleValue("xb_allmoney") - money);
			m.put("xb_pay", m.getDoubleValue("xb_pay") + money);
			flow(s, u, 0, "激活囍币", -money, 5);
			JSONObject x = new JSONObject();
			x.put("userid", u.get("userid"));
			x.put("income_type", 2);
			x.put("income_money", -money);
			x.put("income_remark", "激活囍币");
			x.put("income_adddate", now());
			list(s, "xblist").add(x);
			return Reply.res(1, "激活成功", null);
		});
		s.on(P + "app_applycash", r -> {
			JSONObject u = user(s, r);
			if (u == null) {
				return Reply.res(0, LOGIN, null);
			}
			JSONObject m = member(s, u);
			double money = number(r.param("cash_money"));
			if (m.getString("paypass").isEmpty()) {
				return Reply.res(0, "请先设置财富密码", null);
			}
			if (!NewaddRoutes.md5(m.getString("paypass")).equals(r.param("cash_password"))) {
				return Reply.res(0, "提现密码错误", null);
			}
			if (money <= 0 || money > m.getDoubleValue("allmoney")) {
				return Reply.res(0, "余额不足", null);
			}
			m.put("allmoney", m.getDoubleValue("allmoney") - money);
			m.put("pay", m.getDoubleValue("pay") + money);
			flow(s, u, 3, "提现", -money, 0);
			JSONObject c = new JSONObject();
			c.put("userid", u.get("userid"));
			c.put("cash_adddate", now());
			c.put("cash_checkdate", "");
			c.put("cash_money", money);
			c.put("cash_fee", Math.round(money) / 100.0);
			c.put("user_name", u.get("realname"));
			c.put("user_cardnum", u.get("cardnum"));
			c.put("cash_status", 1);
			list(s, "cash").add(c);
			return Reply.res(1, "提现申请已提交", null);
		});
		s.on(P + "app_cash", r -> {
			JSONObject u = user(s, r);
			return u == null ? Reply.res(0, LOGIN, null)
					: rows(State.page(newestFirst(where(list(s, "cash"), "userid", u.getString("userid"))),
							r.intParam("page", 1), r.intParam("pagesize", 10)));
		});
		s.on(P + "app_bindbank", r -> {
			JSONObject u = user(s, r);
			if (u == null) {
				return Reply.res(0, LOGIN, null);
			}
			String card = r.param("bank_card", "");
			if (card.length() < 4) {
				return Reply.res(0, "银行卡号不正确", null);
			}
			JSONObject b = new JSONObject();
			b.put("bank_id", s.state.nextId());
			b.put("bank_userid", Integer.valueOf(u.getString("userid")));
			b.put("bank_card", card);
			b.put("bank_bank", r.param("bank_bank"));
			b.put("bank_no", card.substring(card.length() - 4));
			b.put("bank_bankname", r.param("bank_bankname"));
			b.put("bank_type", r.param("bank_type"));
			b.put("bank_status", 1);
			b.put("bank_adddate", now());
			JSONObject m = member(s, u);
			m.put("bank", b);
			m.put("user_no", r.param("user_no"));
			return Reply.res(1, "绑定成功", null);
		});
		s.on(P + "app_xblist", r -> {
			JSONObject u = user(s, r);
			return u == null ? Reply.res(0, LOGIN, null)
					: rows(State.page(newestFirst(where(list(s, "xblist"), "userid", u.getString("userid"))),
							r.intParam("p", 1), r.intParam("pagesize", 10)));
		});
		s.on(P + "app_relationCircle", r -> {
			JSONObject u = user(s, r);
			if (u == null) {
				return Reply.res(0, LOGIN, null);
			}
			JSONArray out = new JSONArray();
			for (Object o : where(list(s, "relations"), "parent", r.param("usermid", u.getString("userid")))) {
				JSONObject n = (JSONObject) ((JSONObject) o).clone();
				n.put("folder", where(list(s, "relations"), "parent", n.getString("user_id")).isEmpty() ? "0" : "1");
				out.add(n);
			}
			JSONObject j = Reply.res(1, "成功", State.page(out, r.intParam("page", 1), r.intParam("pagesize", 10)));
			j.put("service", member(s, u).getFloatValue("service"));
			return j;
		});
		s.on("/api/version/a", r -> {
			JSONObject j = new JSONObject();
			j.put("success", true);
			j.put("append", JSONObject.parseObject("{\"version\":300}"));
			return j;
		});
		s.on(P + "GetPeopleMes", r -> {
			JSONObject j = new JSONObject();
			j.put("usernum", s.state.list("users").size());
			j.put("onlinenum", 1);
			return j;
		});
	}

	/** The deposit refund check (status 1 too early, 2 cards left, 4 asked this month, 6 passes) and request (8). */
	private static JSONObject bail(StubServer s, Request r, boolean apply) {
		JSONObject u = user(s, r);
		JSONObject j = new JSONObject(true);
		if (u == null) {
			j.put("status", 0);
			j.put("msg", LOGIN);
			return j;
		}
		JSONObject m = member(s, u);
		int status;
		if (m.getDoubleValue("account_bailmoney") <= 0) {
			status = 0;
		} else if (now() - m.getLongValue("bailback") < 30 * 86400L) {
			status = 4;
		} else if (now() - m.getLongValue("user_adddate") < 360 * 86400L) {
			status = 1;
		} else if (where(list(s, "cards"), "owner", u.getString("userid")).size() > where(
				where(list(s, "cards"), "owner", u.getString("userid")), "card_status", "4").size()) {
			status = 2;
		} else {
			status = 6;
		}
		if (apply && status == 6) {
			m.put("bailback", now());
			status = 8;
		}
		String[] msgs = { "你没有可退还的诚信金", "申请时间未满360天", "旗下善喜卡没有注册完毕", "", "距离上一次申请不满一个月", "", "系统初审已通过", "",
				"诚信金退还申请已提交，请保持手机畅通" };
		JSONObject d = new JSONObject();
		d.put("bailmoney", m.getFloatValue("account_bailmoney"));
		j.put("status", status);
		j.put("msg", msgs[status]);
		j.put("data", d);
		return j;
	}

	/** A role upgrade, paid from the member's balance: 2 dealer, 3 group buyer, 4-7 merchants, 9 partner. */
	private static JSONObject upgrade(StubServer s, Request r) {
		JSONObject u = user(s, r);
		if (u == null) {
			return Reply.res(0, LOGIN, null);
		}
		int type = r.intParam("type", 0);
		double howmuch = number(r.param("howmuch"));
		JSONObject m = member(s, u);
		if (howmuch <= 0) {
			return Reply.res(0, "金额不正确", null);
		}
		if (howmuch > m.getDoubleValue("allmoney")) {
			return Reply.res(0, "余额不足，请先充值", null);
		}
		JSONObject area = find(s, "areas", "area_id", r.param("areaid"));
		if (type == 2) {
			if (area == null || find(s, "agents", "agents_areaid", r.param("areaid")) != null) {
				return Reply.res(0, "该区域已有代理商", null);
			}
			JSONObject a = new JSONObject();
			a.put("agents_id", String.valueOf(s.state.nextId()));
			a.put("agents_userid", u.get("userid"));
			a.put("agents_name", u.get("realname"));
			a.put("agents_cardno", u.get("cardnum"));
			a.put("agents_areaid", area.get("area_id"));
			a.put("agents_areaname", area.get("area_name"));
			a.put("agents_grade", r.param("grade"));
			a.put("account_allmoney", String.valueOf((long) howmuch));
			a.put("agents_adddate", now());
			a.put("agentspercent", "10%");
			a.put("totpercent", "10%");
			a.put("current", 0);
			list(s, "agents").add(a);
		} else if (type == 3) {
			JSONObject g = new JSONObject();
			g.put("userid", u.get("userid"));
			g.put("group_cardno", u.get("cardnum"));
			g.put("group_adddate", now());
			list(s, "groups").add(g);
		} else if (type == 9) {
			JSONObject a = find(s, "agents", "agents_areaid", r.param("areaid"));
			if (a == null) {
				return Reply.res(0, "该区域没有代理商", null);
			}
			if (howmuch > a.getDoubleValue("account_allmoney")) {
				return Reply.res(0, "该代理商的权益金不足，请选择其他的", null);
			}
			a.put("account_allmoney", String.valueOf((long) (a.getDoubleValue("account_allmoney") - howmuch)));
			m.put("account_vipbailmoney", m.getDoubleValue("account_vipbailmoney") + howmuch);
			m.put("agentarea", a.get("agents_areaid"));
		} else if (type < 4 || type > 7 || r.param("name", "").isEmpty()) {
			return Reply.res(0, type < 4 || type > 7 ? "暂不支持该升级" : "请输入名称", null);
		}
		m.put("allmoney", m.getDoubleValue("allmoney") - howmuch);
		m.put("pay", m.getDoubleValue("pay") + howmuch);
		flow(s, u, 6, "升级", -howmuch, 0);
		if (!hasRole(u, type == 9 ? 1 : type)) {
			u.put("roles", u.getString("roles") + (type == 9 ? 1 : type) + ",");
		}
		return Reply.res(1, "升级成功", null);
	}

	/** A paged statement list of a role, with its total. */
	private static JSONObject statement(StubServer s, Request r, int role, String key, String owner, String listName, String total) {
		JSONObject u = user(s, r);
		JSONObject a = u == null ? null : find(s, "agents", "agents_userid", u.getString("userid"));
		if (!hasRole(u, role) || a == null) {
			return Reply.res(0, "你还不是代理商", null);
		}
		JSONArray all = where(list(s, key), owner, "agentid".equals(owner) ? a.getString("agents_id") : u.getString("userid"));
		JSONObject d = new JSONObject();
		d.put(total, all.size());
		d.put(listName, State.page(all, r.intParam("p", 1), r.intParam("pagesize", 10)));
		return Reply.res(1, "成功", d);
	}

	private static JSONObject messages(StubServer s, Request r, String mine, String deleted) {
		JSONObject u = user(s, r);
		if (u == null) {
			return Reply.res(0, LOGIN, null);
		}
		JSONArray out = new JSONArray();
		for (Object o : newestFirst(where(list(s, "messages"), mine, u.getString("cardnum")))) {
			if (!((JSONObject) o).getBooleanValue(deleted)) {
				out.add(o);
			}
		}
		return Reply.res(1, "成功", State.page(out, r.intParam("p", 1), r.intParam("pagesize", 10)));
	}

	/** The member's own message with the id of the request, or null. */
	private static JSONObject message(StubServer s, Request r, String mine) {
		JSONObject u = user(s, r);
		JSONObject m = find(s, "messages", "userinfo_id", r.param("id"));
		return u == null || m == null || !u.getString("cardnum").equals(m.getString(mine)) ? null : m;
	}

	/** A page of the detail lists; an empty page comes without data (the screens handle that case). */
	private static JSONObject rows(JSONArray page) {
		return page.isEmpty() ? Reply.res(1, "暂无数据", null) : Reply.res(1, "成功", page);
	}

	private static JSONObject profile(StubServer s, JSONObject u) {
		JSONObject m = member(s, u);
		JSONObject d = new JSONObject(true);
		d.put("user_name", m.getString("user_name") == null ? u.get("realname") : m.get("user_name"));
		d.put("user_sex", m.get("user_sex"));
		d.put("user_cardnum", u.get("cardnum"));
		d.put("user_qq", m.get("user_qq"));
		d.put("user_email", m.get("user_email"));
		d.put("user_mobile", m.getString("user_mobile") == null ? u.get("mobile") : m.get("user_mobile"));
		d.put("user_address", m.get("user_address"));
		for (String k : new String[] { "card_type", "account_usemoney", "account_bailmoney", "income_commission",
				"account_vipbailmoney", "user_oldendtime", "user_adddate" }) {
			d.put(k, m.get(k));
		}
		return d;
	}

	private static JSONObject account(StubServer s, JSONObject u) {
		JSONObject m = member(s, u);
		JSONObject acc = new JSONObject();
		for (String k : new String[] { "allmoney", "pay", "income", "xb_allmoney", "xb_pay", "xb_income" }) {
			acc.put(k, m.getDoubleValue(k));
		}
		JSONObject d = new JSONObject();
		d.put("user_no", m.getString("user_no"));
		d.put("real_name", u.get("realname"));
		d.put("account", acc);
		d.put("bank", m.get("bank"));
		d.put("banktype", list(s, "banktype"));
		return d;
	}

	private static void flow(StubServer s, JSONObject u, int type, String remark, double money, int acctype) {
		JSONObject f = new JSONObject();
		f.put("userid", u.get("userid"));
		f.put("fundsflow_id", String.valueOf(s.state.nextId()));
		f.put("fundsflow_type", type);
		f.put("fundsflow_remark", remark);
		f.put("fundsflow_money", Math.abs(money));
		f.put("fundsflow_point", money < 0 ? 0 : 1);
		f.put("fundsflow_adddate", now());
		f.put("fundsflow_acctype", acctype);
		list(s, "flows").add(f);
	}

	/** The workspace record of a user; a user without one (e.g. newly registered) gets an empty one. */
	private static JSONObject member(StubServer s, JSONObject u) {
		JSONObject m = find(s, "members", "userid", u.getString("userid"));
		if (m == null) {
			m = (JSONObject) JSON_MEMBER.clone();
			m.put("userid", u.getString("userid"));
			m.put("user_adddate", now());
			list(s, "members").add(m);
		}
		return m;
	}

	private static final JSONObject JSON_MEMBER = JSONObject.parseObject("{\"user_sex\":\"男\",\"user_qq\":\"\",\"user_email\":\"\","
			+ "\"user_address\":\"\",\"card_type\":\"普通卡\",\"user_oldendtime\":\"\",\"paypass\":\"\",\"account_usemoney\":\"0.00\","
			+ "\"account_bailmoney\":\"0.00\",\"income_commission\":\"0.00\",\"account_vipbailmoney\":\"0.00\"}");

	static boolean hasRole(JSONObject u, int role) {
		return u != null && ("," + u.getString("roles")).contains("," + role + ",");
	}

	private static JSONObject user(StubServer s, Request r) {
		return s.state.find("users", "token", r.param("token"));
	}

	private static JSONObject db(StubServer s) {
		return s.state.obj("quanquanle");
	}

	private static JSONArray list(StubServer s, String key) {
		return db(s).getJSONArray(key);
	}

	private static JSONObject find(StubServer s, String key, String field, Object value) {
		for (Object o : list(s, key)) {
			if (value != null && String.valueOf(value).equals(((JSONObject) o).getString(field))) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	private static JSONArray where(JSONArray all, String field, String value) {
		JSONArray out = new JSONArray();
		for (Object o : all) {
			if (value != null && value.equals(((JSONObject) o).getString(field))) {
				out.add(o);
			}
		}
		return out;
	}

	private static JSONArray newestFirst(JSONArray all) {
		JSONArray out = new JSONArray();
		for (Object o : all) {
			out.add(0, o);
		}
		return out;
	}

	private static double sum(JSONArray all, String field) {
		double t = 0;
		for (Object o : all) {
			t += ((JSONObject) o).getDoubleValue(field);
		}
		return t;
	}

	private static double number(String v) {
		try {
			return Double.parseDouble(v);
		} catch (Exception e) {
			return 0;
		}
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}
}
