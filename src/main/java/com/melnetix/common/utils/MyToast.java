/*
 * Shows a Toast from text or from a string resource.
 */
package com.melnetix.common.utils;

import android.content.Context;
import android.widget.Toast;

/** 提示信息 */
public class MyToast {

	public static void show(Context context, CharSequence text) {
		// The two-argument form uses Toast.LENGTH_SHORT.
		show(context, text, Toast.LENGTH_SHORT);
	}

	public static void show(Context context, CharSequence text, int duration) {
		// duration goes straight to Toast, so it takes LENGTH_SHORT or LENGTH_LONG.
		Toast.makeText(context, text, duration).show();
	}

	public static void show(Context context, int resId, int duration) {
		Toast.makeText(context, resId, duration).show();
	}
}
