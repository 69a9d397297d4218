/*
 * Persists the selected city's name and id through MySharedPreferences, each under its own key.
 * Reads and writes must use the same key pair to see each other's values.
 */
package com.melnetix.app.sweep.utils;

import android.content.Context;

import com.melnetix.common.utils.MySharedPreferences;

/**
 * 保存所选城市（名称、id）
 */
public class AdressSharedPreferences extends MySharedPreferences {

	public AdressSharedPreferences(Context context) {
		super(context, "zgxl_address_info");
	}

	public String getName() {
		return getString("name", "");
	}

	public void putName(String name) {
		putString("name", name);
	}

	public String getId() {
		return getString("id", "");
	}

	public void putId(String id) {
		putString("id", id);
	}
}
