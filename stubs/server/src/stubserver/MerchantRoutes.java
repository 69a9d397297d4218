/*
 * Part of the backend stand-in (see StubServer): the paths of the app's merchant area (merchant
 * upgrade, store creation, merchant directory, reviews). State under "merchant" in data.json:
 * applications (by cardNo: merState 0 review / 1 refused / 2 accepted, storeState -1 none / 0 open),
 * stores, comments, types (tree by pid), regions (children by parent code, "0" = provinces),
 * hotCities, ads, ratio.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.function.Predicate;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class MerchantRoutes {
	private static final String UP = "/api/app/upgrade/";
	private static final String STORE = "/api/app/store/";

	static void register(StubServer s) {
		s.on(UP + "verifyMobile", r -> {
			if (user(s, r) == null) {
				return Reply.fail(-512, "登录已失效，请重新登录");
			}
			if (!s.state.checkSms(r.param("mobile"), r.param("code"))) {
				return Reply.fail(0, "验证码错误");
			}
			String key = "k" + s.state.nextId();
			m(s).put("key" + r.param("cardNo"), key);
			return Reply.ok(new JSONObject().fluentPut("key", key));
		});
		s.on("/api/region/list", r -> Reply.ok(regions(s, r.param("code", "0"))));
		s.on(UP + "upload/BLImages", r -> upload(s, r));
		s.on(UP + "upload/storeImages", r -> upload(s, r));
		s.on(UP + "save", r -> {
			if (user(s, r) == null) {
				return Reply.fail(-512, "登录已失效，请重新登录");
			}
			if (r.param("key") == null || !r.param("key").equals(m(s).getString("key" + r.param("cardNo")))) {
				return Reply.fail(0, "请先验证手机号");
			}
			JSONObject a = application(s, r.param("cardNo"));
			if (a == null) {
				a = new JSONObject().fluentPut("cardNo", r.param("cardNo"));
				m(s).getJSONArray("applications").add(a);
			}
			fillApplication(s, a, r);
			return Reply.ok(new JSONObject().fluentPut("cardNo", r.param("cardNo")));
		});
		s.on(UP + "edit", r -> {
			JSONObject a = user(s, r) == null ? null : application(s, r.param("cardNo"));
			if (a == null) {
				return Reply.fail(0, "没有商家申请");
			}
			fillApplication(s, a, r);
			return Reply.base(1, "修改成功，请等待审核", null);
		});
		s.on(UP + "queryMerchantInfo", r -> {
			JSONObject a = user(s, r) == null ? null : application(s, r.param("cardNo"));
			return a == null ? Reply.fail(0, "没有商家申请") : Reply.ok(a);
		});
		s.on(UP + "queryMerchantState", r -> {
			JSONObject a = user(s, r) == null ? null : application(s, r.param("cardNo"));
			return a == null ? Reply.fail(0, "没有商家申请") : Reply.ok(a);
		});
		s.on(UP + "store/queryInfo", r -> {
			JSONObject st = user(s, r) == null ? null : ownStore(s, r.param("cardNo"));
			if (st == null) {
				return Reply.fail(0, "还没有店铺");
			}
			JSONObject o = (JSONObject) st.clone();
			o.put("province", regionName(s, st.getString("provinceId")));
			o.put("city", regionName(s, st.getString("cityId")));
			o.put("district", regionName(s, st.getString("districtId")));
			o.put("type", type(s, st.getIntValue("typeId")).getString("name"));
			JSONArray imgs = new JSONArray();
			for (Object i : st.getJSONArray("images")) {
				imgs.add(new JSONObject().fluentPut("src", i));
			}
			o.put("images", imgs);
			return Reply.ok(o);
		});
		s.on(UP + "query/storeKey", r -> {
			JSONObject st = user(s, r) == null ? null : ownStore(s, r.param("cardNo"));
			return st == null ? Reply.fail(0, "还没有店铺") : Reply.ok(new JSONObject().fluentPut("key", "store" + st.getString("id")));
		});
		for (String q : new String[] { "wechat", "order", "regist" }) {
			// Each of the three QR paths answers with the same fixed small PNG and ignores the
			// request's cardNo and token. A real QR endpoint returns a code built for the request.
			s.on("/api/ex/merchant/qrcode/" + q, r -> Png.SMALL);
		}
		s.on(UP + "query/ratio", r -> Reply.ok(new JSONObject().fluentPut("ratio", m(s).getIntValue("ratio"))));
		s.on(UP + "query/storeTypeList", r -> {
			JSONArray out = new JSONArray();
			for (Object o : m(s).getJSONArray("types")) {
				JSONObject t = (JSONObject) o;
				if (t.getIntValue("pid") == r.intParam("pid", 0)) {
					out.add(((JSONObject) t.clone()).fluentPut("leaf", children(s, t.getIntValue("id")).isEmpty()));
				}
			}
			return Reply.ok(State.page(out, r.intParam("page", 1), 10));
		});
		s.on(UP + "store/add", r -> {
			JSONObject a = user(s, r) == null ? null : application(s, r.param("cardNo"));
			if (a == null || a.getIntValue("merState") != 2) {
				return Reply.fail(0, "请先升级为商家");
			}
			double ratio = Double.parseDouble(r.param("ratio", "0"));
			JSONObject st = new JSONObject().fluentPut("id", s.state.nextId()).fluentPut("cardNo", r.param("cardNo"))
					.fluentPut("typeId", r.intParam("typeId", 0)).fluentPut("ratio", ratio > 1 ? ratio / 100 : ratio)
					.fluentPut("created", System.currentTimeMillis());
			fillStore(st, r);
			m(s).getJSONArray("stores").add(st);
			a.put("storeState", 0);
			return Reply.ok(new JSONObject().fluentPut("id", st.get("id")));
		});
		s.on(UP + "store/edit", r -> {
			JSONObject st = user(s, r) == null ? null : ownStore(s, r.param("cardNo"));
			if (st == null) {
				return Reply.fail(0, "还没有店铺");
			}
			fillStore(st, r);
			return Reply.ok(new JSONObject().fluentPut("id", st.get("id")));
		});
		s.on(STORE + "list/queryForIndex", r -> storeList(s, r, r.param("searchType", "2"), st -> true));
		s.on(STORE + "list/query", r -> {
			String keyword = r.param("keyword", "null").equals("null") ? "" : r.param("keyword");
			String type = r.param("typeId", "null").equals("null") ? "" : r.param("typeId");
			String district = r.param("districtId", "0").equals("null") ? "0" : r.param("districtId", "0");
			return storeList(s, r, r.param("orderType", "3"), st -> st.getString("name").contains(keyword)
					&& (type.isEmpty() || type.equals(st.getString("typeId")) || type.equals(type(s, st.getIntValue("typeId")).getString("pid")))
					&& (district.equals("0") || district.equals(st.getString("districtId"))));
		});
		s.on(STORE + "type/query", r -> {
			JSONArray out = new JSONArray();
			for (JSONObject t : children(s, r.intParam("pid", 0))) {
				JSONArray kids = new JSONArray();
				for (JSONObject c : children(s, t.getIntValue("id"))) {
					kids.add(new JSONObject().fluentPut("id", c.get("id")).fluentPut("name", c.get("name")));
				}
				out.add(new JSONObject().fluentPut("id", t.get("id")).fluentPut("name", t.get("name")).fluentPut("img", t.get("img")).fluentPut("children", kids));
			}
			return Reply.ok(out);
		});
		s.on(STORE + "ad/query", r -> Reply.ok(filter(m(s).getJSONArray("ads"), a -> a.getString("code").equals(r.param("code")))));
		s.on(STORE + "city/query", r -> Reply.ok(regions(s, r.param("code", "0"))));
		s.on("/api/app/hotCity/query", r -> Reply.ok(m(s).getJSONArray("hotCities")));
		// the directory's city picker locates on the merchant host: the nearest of the directory's cities, by code
		s.on("api.shop-host.example/api/share/region/gps2region", r -> {
			JSONArray cities = new JSONArray();
			for (Object o : m(s).getJSONArray("hotCities")) {
				JSONObject c = (JSONObject) o;
				cities.add(new JSONObject().fluentPut("id", c.get("code")).fluentPut("name", c.get("name"))
						.fluentPut("lng", c.get("lng")).fluentPut("lat", c.get("lat")));
			}
			return SweepRoutes.nearest(r, cities);
		});
		s.on(STORE + "detail/query", r -> {
			JSONObject st = store(s, r.param("id"));
			if (st == null) {
				return Reply.fail(0, "商家不存在");
			}
			JSONArray cs = comments(s, st);
			JSONObject comment = new JSONObject().fluentPut("count", cs.size()).fluentPut("data", cs.isEmpty() ? null : cs.get(0));
			return Reply.ok(new JSONObject().fluentPut("store", view(s, st, null)).fluentPut("comment", comment));
		});
		s.on(STORE + "comment/add", r -> {
			JSONObject st = store(s, r.param("id"));
			if (user(s, r) == null) {
				return Reply.fail(-512, "登录已失效，请重新登录");
			}
			if (st == null || r.param("content", "").trim().isEmpty()) {
				return Reply.fail(0, st == null ? "商家不存在" : "请填写评论内容");
			}
			int sum = 0;
			for (String k : new String[] { "t", "e", "s", "p" }) {
				sum += Math.max(1, Math.min(5, r.intParam(k, 5)));
			}
			m(s).getJSONArray("comments").add(new JSONObject().fluentPut("storeId", st.getIntValue("id")).fluentPut("cardNo", r.param("cardNo"))
					.fluentPut("created", System.currentTimeMillis()).fluentPut("marks", sum / 4f).fluentPut("content", r.param("content")));
			return Reply.base(1, "评论成功", null);
		});
		s.on(STORE + "comment/list/query", r -> {
			JSONObject st = store(s, r.param("id"));
			JSONArray cs = st == null ? new JSONArray() : comments(s, st);
			return Reply.ok(new JSONObject().fluentPut("list", State.page(cs, r.intParam("page", 1), r.intParam("pageSize", 10))));
		});
		s.on("/api/protocol/merReg", r -> "<html><body><h3>商家入网协议</h3><p>商家应如实填写资料，遵守平台规则。</p></body></html>");
	}

	private static JSONObject m(StubServer s) {
		return s.state.obj("merchant");
	}

	/** The user of cardNo when token is that user's XB token, else null. */
	private static JSONObject user(StubServer s, Request r) {
		JSONObject u = s.state.find("users", "cardNo", r.param("cardNo"));
		return u != null && u.getString("tokenxb").equals(r.param("token")) ? u : null;
	}

	static JSONObject application(StubServer s, String cardNo) {
		return first(m(s).getJSONArray("applications"), a -> a.getString("cardNo").equals(cardNo));
	}

	private static JSONObject ownStore(StubServer s, String cardNo) {
		JSONObject found = null;
		for (JSONObject st : filter(m(s).getJSONArray("stores"), st -> st.getString("cardNo").equals(cardNo)).toJavaList(JSONObject.class)) {
			found = st;
		}
		return found;
	}

	private static JSONObject store(StubServer s, String id) {
		return first(m(s).getJSONArray("stores"), st -> st.getString("id").equals(id));
	}

	private static JSONObject type(StubServer s, int id) {
		JSONObject t = first(m(s).getJSONArray("types"), x -> x.getIntValue("id") == id);
		return t == null ? new JSONObject() : t;
	}

	private static java.util.List<JSONObject> children(StubServer s, int pid) {
		return filter(m(s).getJSONArray("types"), t -> t.getIntValue("pid") == pid).toJavaList(JSONObject.class);
	}

	private static JSONArray regions(StubServer s, String code) {
		JSONArray a = m(s).getJSONObject("regions").getJSONArray(code);
		return a == null ? new JSONArray() : a;
	}

	private static String regionName(StubServer s, String code) {
		for (Object list : m(s).getJSONObject("regions").values()) {
			JSONObject g = first((JSONArray) list, x -> x.getString("code").equals(code));
			if (g != null) {
				return g.getString("name");
			}
		}
		return "";
	}

	/** The reviews of a store, newest first. */
	private static JSONArray comments(StubServer s, JSONObject st) {
		JSONArray cs = filter(m(s).getJSONArray("comments"), c -> c.getIntValue("storeId") == st.getIntValue("id"));
		cs.sort(Comparator.comparingLong(c -> -((JSONObject) c).getLongValue("created")));
		return cs;
	}

	/** A store as the lists and the detail show it: average review marks, distance in metres. */
	private static JSONObject view(StubServer s, JSONObject st, Request r) {
		JSONObject o = (JSONObject) st.clone();
		JSONArray cs = comments(s, st);
		float sum = 0;
		for (Object c : cs) {
			sum += ((JSONObject) c).getFloatValue("marks");
		}
		o.put("marks", cs.isEmpty() ? 0 : Math.round(sum / cs.size() * 10) / 10f);
		o.put("comments", cs.size());
		o.put("listIcon", st.get("icon"));
		if (r != null) {
			double lat = Double.parseDouble(r.param("lat", "0")), lng = Double.parseDouble(r.param("lng", "0"));
			double dy = (st.getDoubleValue("lat") - lat) * 111000, dx = (st.getDoubleValue("lng") - lng) * 111000 * Math.cos(Math.toRadians(lat));
			o.put("distance", (int) Math.sqrt(dx * dx + dy * dy));
		}
		return o;
	}

	/** Stores of the city that pass the filter, sorted by 1 distance, 2 review count, 3 newest, one page. */
	private static Object storeList(StubServer s, Request r, String sort, Predicate<JSONObject> keep) {
		JSONArray out = new JSONArray();
		for (JSONObject st : filter(m(s).getJSONArray("stores"), st -> st.getString("cityId").equals(r.param("cityId")) && keep.test(st)).toJavaList(JSONObject.class)) {
			out.add(view(s, st, r));
		}
		String key = sort.equals("1") ? "distance" : sort.equals("2") ? "comments" : "created";
		out.sort(Comparator.comparingDouble(o -> (sort.equals("1") ? 1 : -1) * ((JSONObject) o).getDoubleValue(key)));
		return Reply.ok(State.page(out, r.intParam("page", 1), r.intParam("pageSize", 10)));
	}

	/** Each uploaded file gets a stored path. */
	private static Object upload(StubServer s, Request r) {
		if (user(s, r) == null) {
			return Reply.fail(-512, "登录已失效，请重新登录");
		}
		// Nothing is stored here. The raw body is read as ISO-8859-1 so that each byte stays one
		// char, and each `filename="` marker in the multipart body counts as one file. Each file
		// gets a made-up path under /upload/ with a fresh id, and no image bytes sit behind that
		// path. A real upload service keeps the files it receives. For example, a body with two
		// file parts gives two src entries, and a body with none gives the "请选择图片" failure.
		String body = new String(r.body, StandardCharsets.ISO_8859_1);
		JSONArray out = new JSONArray();
		for (int i = body.indexOf("filename=\""); i >= 0; i = body.indexOf("filename=\"", i + 1)) {
			out.add(new JSONObject().fluentPut("src", "/upload/" + s.state.nextId() + ".jpg"));
		}
		return out.isEmpty() ? Reply.fail(0, "请选择图片") : Reply.ok(out);
	}

	private static void fillApplication(StubServer s, JSONObject a, Request r) {
		for (String k : new String[] { "shopName", "realName", "idCardNo", "address", "provinceId", "cityId", "districtId" }) {
			a.put(k, r.param(k));
		}
		a.put("provinceName", regionName(s, r.param("provinceId")));
		a.put("cityName", regionName(s, r.param("cityId")));
		a.put("districtName", regionName(s, r.param("districtId")));
		JSONArray src = new JSONArray();
		for (Object v : all(r, "src[]")) {
			src.add(new JSONObject().fluentPut("src", v));
		}
		a.put("srcList", src);
		a.put("merState", 0);
		a.put("storeState", -1);
		a.put("failureReason", "");
	}

	private static void fillStore(JSONObject st, Request r) {
		for (String k : new String[] { "name", "contact", "phone", "address", "provinceId", "cityId", "districtId", "favInfo", "icon", "logo", "intro", "lng", "lat" }) {
			if (r.param(k) != null) {
				st.put(k, r.param(k));
			}
		}
		st.put("images", all(r, "images[]"));
	}

	/** Every value of a repeated query parameter. */
	private static JSONArray all(Request r, String name) {
		JSONArray out = new JSONArray();
		String t = r.target;
		for (String pair : t.substring(t.indexOf('?') + 1).split("&")) {
			int e = pair.indexOf('=');
			try {
				if (e > 0 && java.net.URLDecoder.decode(pair.substring(0, e), "UTF-8").equals(name)) {
					out.add(java.net.URLDecoder.decode(pair.substring(e + 1), "UTF-8"));
				}
			} catch (java.io.UnsupportedEncodingException ex) {
				throw new IllegalStateException(ex);
			}
		}
		return out;
	}

	private static JSONArray filter(JSONArray a, Predicate<JSONObject> p) {
		JSONArray out = new JSONArray();
		for (Object o : a) {
			if (p.test((JSONObject) o)) {
				out.add(o);
			}
		}
		return out;
	}

	private static JSONObject first(JSONArray a, Predicate<JSONObject> p) {
		JSONArray f = filter(a, p);
		return f.isEmpty() ? null : f.getJSONObject(0);
	}
}
