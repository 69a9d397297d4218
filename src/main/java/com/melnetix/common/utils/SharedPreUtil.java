/*
 * Singleton over a private preferences file that stores one remembered login name and password as
 * a User.
 */
package com.melnetix.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** 保存记住的登录账号 */
public class SharedPreUtil {

	private static SharedPreUtil instance;
	private SharedPreferences sp;

	private SharedPreUtil(Context context) {
		sp = context.getSharedPreferences("zgxl_login_user", Context.MODE_PRIVATE);
	}

	/**
	 * This must run before getInstance, which otherwise returns null. Later calls keep the first
	 * instance.
	 */
	public static synchronized void initSharedPreference(Context context) {
		if (instance == null) {
			instance = new SharedPreUtil(context.getApplicationContext());
		}
	}

	public static SharedPreUtil getInstance() {
		return instance;
	}

	public User getUser() {
		// Missing values come back as empty strings.
		return new User(sp.getString("name", ""), sp.getString("pwd", ""));
	}

	public void putUser(User user) {
		sp.edit().putString("name", user.getName()).putString("pwd", user.getPwd()).commit();
	}

	public void DeleteUser() {
		// Clears the whole file, not only the name and pwd keys.
		sp.edit().clear().commit();
	}
}
