/*
 * Part of the backend stand-in (see StubServer): the reply shapes the app reads.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

public final class Reply {
	/** The Java API wrapper (sweep.bean.BaseRequest): errorCode 1 is success. */
	public static JSONObject base(int errorCode, String msg, Object data) {
		JSONObject j = new JSONObject(true);
		j.put("errorCode", errorCode);
		j.put("msg", msg);
		j.put("data", data);
		return j;
	}

	public static JSONObject ok(Object data) {
		return base(1, "成功", data);
	}

	public static JSONObject fail(int errorCode, String msg) {
		return base(errorCode, msg, null);
	}

	/** The PHP API wrapper: res 1 is success. */
	public static JSONObject res(int res, String msg, Object data) {
		JSONObject j = new JSONObject(true);
		j.put("res", res);
		j.put("msg", msg);
		j.put("data", data);
		return j;
	}
}
