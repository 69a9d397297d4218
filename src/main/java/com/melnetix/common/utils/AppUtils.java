/*
 * Reads the app's version name without a Context by fetching the current Application through
 * reflection on ActivityThread.
 */
package com.melnetix.common.utils;

import android.app.Application;

/** 应用信息 */
public class AppUtils {

	/** 当前应用的版本名（取不到时为 null） */
	public static String getVersionName() {
		try {
			Application app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication")
					.invoke(null);
			return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return null;
		}
	}
}
