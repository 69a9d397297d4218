/*
 * Another activity starts this screen through startActivityForResult to obtain runtime
 * permissions. onResume checks which permissions are missing and asks for them only once.
 * onRequestPermissionsResult turns the answer into a result code and finishes the screen.
 */
package com.melnetix.common.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

/** 申请权限的页面：全部授予返回 0，被拒绝返回 1 */
public class PermissionsActivity extends Activity {

	public static final int PERMISSIONS_GRANTED = 0;
	public static final int PERMISSIONS_DENIED = 1;
	private static final String EXTRA_PERMISSIONS = "permissions";
	/**
	 * This is set before the system request, so the onResume that follows the permission dialog
	 * does not ask a second time.
	 */
	private boolean requested;

	public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
		Intent intent = new Intent(activity, PermissionsActivity.class);
		intent.putExtra(EXTRA_PERMISSIONS, permissions);
		ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
		// If the permissions were granted while the screen was away, for example from settings, it
		// returns PERMISSIONS_GRANTED without asking.
		if (!new PermissionsChecker(this).lacksPermissions(permissions)) {
			setResult(PERMISSIONS_GRANTED);
			finish();
		} else if (!requested) {
			requested = true;
			ActivityCompat.requestPermissions(this, permissions, 0);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// A single refusal is enough to yield PERMISSIONS_DENIED. An empty grantResults array
		// skips the loop and reports PERMISSIONS_GRANTED.
		for (int r : grantResults) {
			if (r != PackageManager.PERMISSION_GRANTED) {
				setResult(PERMISSIONS_DENIED);
				finish();
				return;
			}
		}
		setResult(PERMISSIONS_GRANTED);
		finish();
	}
}
