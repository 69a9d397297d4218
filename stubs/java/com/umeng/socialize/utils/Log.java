// Replacement for Umeng social SDK's logger com.umeng.socialize.utils.Log (not on Maven Central): passes to android.util.Log.
package com.umeng.socialize.utils;

public class Log {
	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}
}
