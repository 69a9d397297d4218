/*
 * Tells whether any of the given runtime permissions is denied for the app.
 */
package com.melnetix.common.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/** 检查权限 */
public class PermissionsChecker {

	private final Context mContext;

	public PermissionsChecker(Context context) {
		// Keeps the application context, so a checker built from an activity does not hold on to
		// that activity.
		mContext = context.getApplicationContext();
	}

	/** 是否缺少其中某个权限 */
	public boolean lacksPermissions(String... permissions) {
		// Stops at the first denied permission. An empty list returns false.
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED) {
				return true;
			}
		}
		return false;
	}
}
