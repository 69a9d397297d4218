/*
 * Part of the backend stand-in (see StubServer): the in-memory state, seeded from data.json.
 * Each area keeps its records under its own top-level key.
 */
package stubserver;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class State {
	public final JSONObject db;
	/** The last SMS code sent to each mobile number. */
	public final Map<String, String> smsCodes = new HashMap<String, String>();
	private final Random random = new Random();
	/** Draws the lucky wheel's slots and the jackpot's outcomes; seeded from data.json, so runs repeat. */
	public final Random draws;
	private int nextId = 1000;

	State(String dataFile) throws Exception {
		db = JSON.parseObject(new String(Files.readAllBytes(Paths.get(dataFile)), "UTF-8"));
		draws = new Random(db.getLongValue("seed"));
	}

	public JSONObject obj(String key) {
		return db.getJSONObject(key);
	}

	public JSONArray list(String key) {
		return db.getJSONArray(key);
	}

	/** The first record of the list whose field equals the value, or null. */
	public JSONObject find(String listKey, String field, Object value) {
		for (Object o : list(listKey)) {
			JSONObject j = (JSONObject) o;
			if (value != null && String.valueOf(value).equals(j.getString(field))) {
				return j;
			}
		}
		return null;
	}

	public int nextId() {
		return nextId++;
	}

	/** Makes up a code for the number, logs it, and keeps it for checking. */
	public String sendSms(String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(mobile, code);
		System.out.println("SMS to " + mobile + ": " + code);
		return code;
	}

	public boolean checkSms(String mobile, String code) {
		return code != null && code.equals(smsCodes.get(mobile));
	}

	/** One page (1-based) of a list. */
	public static JSONArray page(JSONArray all, int page, int size) {
		JSONArray out = new JSONArray();
		for (int i = Math.max(0, (page - 1) * size); i < all.size() && out.size() < size; i++) {
			out.add(all.get(i));
		}
		return out;
	}
}
