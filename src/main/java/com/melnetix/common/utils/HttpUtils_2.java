/*
 * Static helpers for the app's HTTP calls, plus some number formatting and device utilities.
 * Request building adds two fixed fields: _version from AppUtils.getVersionName() and _os=a.
 * getUrl(Map) puts them into a parameter map for getParams and sendPost, and getUrl(String)
 * appends them to a URL for sendGet after its own query is built. sendGet and sendPost return
 * HttpURLConnection objects that the caller reads from. Lookup tables for member levels and server
 * result codes are built lazily on first use, and a token and a single Toast are kept in static
 * state shared by all callers.
 */
package com.melnetix.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class HttpUtils_2 {

	public static final String PWD = "MELNETIX";
	public static final String xinxi_sjx_delete_type="0";//删除类型
	public static final String xinxi_yfs_delete_type="1";//删除类型
	private static final int pagesize = 10;
	private static long oldtime = 1430452800;
	private static Map<Integer, String> levelNames;// 段位枚举
	private static Map<String, String> errorcode;// 错误码
	/**
	 * Process-wide token written by setToken and read by getToken; it stays null until set.
	 */
	private static String token;

	public static String getParams(String path, Map<String, String> params) {
		return getParams(path, params, "utf-8");
	}

	public static String getParams(String path) {
		return getParams(path, null, "utf-8");
	}

	/**
	 * Builds path?k=v&... with each value URL-encoded in enc. Before iterating, getUrl(params)
	 * puts _version and _os into the caller's map, so that map is changed. A null or empty map
	 * skips this and returns path unchanged, with no version fields. Empty values give just
	 * "key=". Example: "/list" with {q:"a b"} gives "/list?q=a+b&_version=…&_os=a", in the map's
	 * iteration order.
	 */
	public static String getParams(String path, Map<String, String> params, String enc) {
		StringBuilder data = new StringBuilder();
		if (params != null && !params.isEmpty()) {
			for (Map.Entry<String, String> entry : getUrl(params).entrySet()) {
				data.append(entry.getKey()).append("=");
				try {
					if (!TextUtils.isEmpty(entry.getValue())) {
						data.append(URLEncoder.encode(entry.getValue(), enc));
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				data.append("&");
			}
			// The map has at least one entry here, so there is always a trailing '&' to drop.
			data.deleteCharAt(data.length() - 1);

		}

		return "".equals(data.toString()) ? path : path + "?" + data.toString();
	}
	
	/**
	 * Encodes str as UTF-8 form data, e.g. "a&b" becomes "a%26b"; null or empty input is returned
	 * as it came in.
	 */
	public static  String URLEncoder(String str){
		
		if(!TextUtils.isEmpty(str)){
			try {
				
				str=java.net.URLEncoder.encode(str, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();			}

		}
		return str;
		
		
	}

	/**
	 * 捆绑版本号
	 * 
	 * @param url
	 * @return String
	 */
	public static String getUrl(String url) {
		try {
			// An existing query string means the fields must be joined with '&' rather than
			// starting a new query with '?'.
			if (url.contains("?")) {
				url = url + "&_version=" + AppUtils.getVersionName() + "&_os=a";
			} else {
				url = url + "?_version=" + AppUtils.getVersionName() + "&_os=a";
			}
		} catch (Exception e) {
			e.printStackTrace();
			return url;
		}
		Log.i("httpok", "method=get;url=" + url);
		return url;
	}

	/**
	 * 捆绑版本号
	 * 
	 * @param parms
	 * @return Map
	 */
	public static Map<String, String> getUrl(Map<String, String> parms) {
		try {
			// A null map is replaced by a new one; a non-null map is changed in place.
			if (parms == null) {
				parms = new HashMap<String, String>();
			}
			parms.put("_version", AppUtils.getVersionName() + "");
			parms.put("_os", "a");
		} catch (Exception e) {
		}
		Log.i("httpok", "method=post;url=" + parms.toString());
		return parms;
	}

	/**
	 * 判断相机是否可用
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isCameraCanUse(Context context) {
		boolean canUse = true;

		return canUse;
	}

	public static long getOldtime() {
		return oldtime;
	}

	private static Toast mToast = null;

	/**
	 * Reuses one static Toast, created with the first context passed in. A later call replaces the
	 * text and duration of that Toast instead of queueing another one.
	 */
	public static void showToast(Context context, String text, int duration) {

		if (mToast == null) {
			mToast = Toast.makeText(context, text, duration);
		} else {
			mToast.setText(text);
			mToast.setDuration(duration);
		}
		mToast.show();
	}
	/**
	 * Cuts Float.toString at the decimal point without rounding: 12.75f gives "12" and -3.9f gives
	 * "-3". NaN and Infinity have no point in their text, so they give "0".
	 */
	public static String getStringflaot(float s ){
		String str = Float.toString(s);
	String m="0";
		if(str .contains("."))
		
		m = str.substring(0, str.indexOf('.'));
		
		return m;
		
	}
	/**
	 * Rounds to two places with floatTo, then pads a single decimal digit with a zero: 3.5f gives
	 * "3.50", 2.0f gives "2.00", and 1.256f gives "1.26".
	 */
	public static String getStringfTwo(float s ){
		
        String str = Float.toString(floatTo(s));
		
		String m =str .substring(str.indexOf('.')+1 ) ;
		if(m .length()==1){
			str = str + "0";

		}
		return str;
		
	}
	/**
	 * Reads versionCode of this app's own package and returns 0 if the package lookup fails.
	 */
	public static int getAppVersion(Context context) {
		int code;
		int versionCode = 0;
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo;
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			code = packageInfo.versionCode;
			versionCode = code;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionCode;
	}

	/**
	 * Works from the float's printed text, not its binary value. It always shows two decimals and
	 * at least one integer digit, using DecimalFormat's default half-even rounding and the default
	 * locale's symbols: 2.5f gives "2.50", and 0.125f gives "0.12".
	 */
	public static String GetE(float num) {
		String s = num + "";
		BigDecimal bd = new BigDecimal(s);
		DecimalFormat df1 = new DecimalFormat("0.00");
		s = df1.format(bd);
		return s;
	}

	/**
	 * Rounds the float's exact binary value half-up to two places and returns a float again, e.g.
	 * 3.14159f gives 3.14.
	 */
	public static float floatTo(float f) {
		BigDecimal bd = new BigDecimal(f);
		return bd.setScale(2, bd.ROUND_HALF_UP).floatValue();
	}

	/**
	 * Same as floatTo(float) but with d decimal places; with d=0, 2.5f becomes 3.0f.
	 */
	public static float floatTo(float f, int d) {
		BigDecimal bd = new BigDecimal(f);
		return bd.setScale(d, bd.ROUND_HALF_UP).floatValue();
	}

	public static void Cancellation() {

	}

	/**
	 * Maps member levels 1 to 6 to their star labels, building the table on the first call. Any
	 * other level comes back as its number in text, e.g. 7 gives "7".
	 */
	public static String getDJ(int dj) {

		if (levelNames == null) {
			levelNames = new HashMap<Integer, String>();
			levelNames.put(1, "一星会员");
			levelNames.put(2, "二星会员");
			levelNames.put(3, "三星会员");
			levelNames.put(4, "四星会员");
			levelNames.put(5, "五星会员");
			levelNames.put(6, "六星会员");
		}
		if (levelNames.containsKey(dj)) {
			return levelNames.get(dj);
		} else {
			return dj + "";
		}
	}

	/**
	 * Turns a server result code into its message, building the table on the first call. An
	 * unknown code is returned unchanged, e.g. "-999" stays "-999", and null gives null.
	 */
	public static String geteeorcodeString(String eeorcode) {

		if (errorcode == null) {
			errorcode = new HashMap<String, String>();
			errorcode.put("1", "成功");
			errorcode.put("-500", "系统出错");
			errorcode.put("-501", "找不到卡片信息");
			errorcode.put("-502", "卡片还没有被激活");
			errorcode.put("-503", "找不到官网会员信息");
			errorcode.put("-504", "找不到圈圈乐用户信息");
			errorcode.put("-505", "生成二维码失败");
			errorcode.put("-506", "无效参数");
			errorcode.put("-507", "无效订单");
			errorcode.put("-508", "该订单已完成支付");
			errorcode.put("-509", "现金卷余额不足于支付");
			errorcode.put("-510", "接受圈圈乐用户注册信息失败");
			errorcode.put("-511", "信息已被注册过");
			errorcode.put("-512", "加密信息不一致");
			errorcode.put("-513", "参数不足");
			errorcode.put("-514", "非\u56cd币联盟商家");
			errorcode.put("-515", "支付密码不正确");
			errorcode.put("-516", "订单已取消");
			errorcode.put("-517", "不能给自己转账");
			errorcode.put("-518", "不能转账给\u56cd币联盟商家");
			errorcode.put("-519", "支付不成功或密码不正确");
			errorcode.put("-520", "转账信息不匹配");
			errorcode.put("-521", "圈圈乐接口失败");
		}
		if (errorcode.containsKey(eeorcode)) {
			return errorcode.get(eeorcode);
		} else {
			return eeorcode;
		}
	}

	public static int getPagesize() {
		return pagesize;
	}

	public static String getToken() {
		return token;
	}

	public static void setToken(String token) {
		HttpUtils_2.token = token;
	}

	/**
	 * True only when there is an active network that reports itself available; no active network
	 * gives false.
	 */
	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		return (networkInfo != null && networkInfo.isAvailable());
	}

	/**
	 * Sends params as an application/x-www-form-urlencoded POST body, after getUrl(params) has
	 * added _version and _os to the caller's map. A null or empty map sends an empty body without
	 * those fields. The body is written before the method returns, so the caller only reads the
	 * response.
	 */
	public static HttpURLConnection sendPost(String path, Map<String, String> params, String enc) throws Exception {
		// title=%E4%B8%AD%E5%9B%BD&timelength=90&method=save
		StringBuilder data = new StringBuilder();
		if (params != null && !params.isEmpty()) {
			for (Map.Entry<String, String> entry : getUrl(params).entrySet()) {
				data.append(entry.getKey()).append("=");

				data.append(URLEncoder.encode(entry.getValue(), enc));
				data.append("&");
			}
			data.deleteCharAt(data.length() - 1);
		}
		// The body is already URL-encoded ASCII, so its byte count equals its character count and
		// gives the Content-Length.
		byte[] entity = data.toString().getBytes();// 生成实体数据
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setConnectTimeout(15000);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		conn.setRequestProperty("Accept-Language", "zh-cn");
		conn.setRequestProperty("Content-Length", String.valueOf(entity.length));
		// Getting the output stream starts the connection, so connect errors surface here and
		// propagate to the caller.
		OutputStream outStream = conn.getOutputStream();
		try {
			outStream.write(entity);// 把实体数据写入到httpURLConnection的输出流
			outStream.flush();
			outStream.close();
		} catch (Exception e) {
			// A failed write releases the connection before the exception is rethrown.
			conn.disconnect();
			throw e;
		}
		return conn;
	}

	public static HttpURLConnection sendGet(String path) throws Exception {
		return sendGet(path, null, "utf-8");
	}

	public static HttpURLConnection sendGet(String path, Map<String, String> params) throws Exception {
		return sendGet(path, params, "utf-8");
	}

	/**
	 * Builds the query from params first, so getUrl(path) finds the '?' and appends
	 * "&_version=…&_os=a". For example, "/a" with {id:"5"} becomes "/a?id=5&_version=…&_os=a". The
	 * params map is not changed. The connection is only configured here; the caller's first read
	 * opens it.
	 */
	public static HttpURLConnection sendGet(String path, Map<String, String> params, String enc) throws Exception {
		String queryString = buildQueryString(params, enc);
		if (!"".equals(queryString))
			path += "?" + queryString;
		path = getUrl(path);
		Log.i("toolsget", path);
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection(); // 使用URL打开一个HttpURLConnection连接
		conn.setConnectTimeout(15000);
		conn.setRequestMethod("GET");
		conn.setRequestProperty("Accept-Language", "zh-cn");
		return conn;
	}

	/**
	 * Joins entries as k=v pairs with values encoded in enc. Unlike getParams, it adds no version
	 * fields. A null or empty map gives an empty string.
	 */
	private static String buildQueryString(Map<String, String> params, String enc) throws Exception {
		StringBuilder data = new StringBuilder();
		if (params != null && !params.isEmpty()) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				data.append(entry.getKey()).append("=");
				data.append(URLEncoder.encode(entry.getValue(), enc));
				data.append("&");
			}
			data.deleteCharAt(data.length() - 1);
		}
		return data.toString();
	}

}
