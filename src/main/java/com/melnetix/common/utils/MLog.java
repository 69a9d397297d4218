/*
 * Logs at error level. A null msg is written as the text null.
 */
package com.melnetix.common.utils;

import android.util.Log;

/** 日志 */
public class MLog {

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
