/*
 * Wraps one private SharedPreferences file named at construction, with get and put for strings,
 * booleans and floats.
 */
package com.melnetix.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** SharedPreferences 读写封装 */
public class MySharedPreferences {

	private SharedPreferences sp;

	public MySharedPreferences(Context context, String fileName) {
		sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void putString(String key, String value) {
		// Each put opens its own editor and commits synchronously, so it writes to disk on the
		// calling thread. The commit result is ignored.
		sp.edit().putString(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public float getFloat(String key, float defValue) {
		return sp.getFloat(key, defValue);
	}

	public void putFloat(String key, float value) {
		sp.edit().putFloat(key, value).commit();
	}
}
