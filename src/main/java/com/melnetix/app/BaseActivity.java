/*
 * Sets up, in onCreate, what subclasses share: a self reference, two loading dialogs, the stored
 * user info and the location provider. It also offers a fine-location permission request and a
 * static helper that picks a Spinner item by its text.
 */
package com.melnetix.app;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Adapter;
import android.widget.Spinner;

import com.melnetix.app.merchanrt.utils.MyProgressDialog;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.common.location.MyLocationProvider;
import com.melnetix.common.permission.PermissionsActivity;
import com.melnetix.common.utils.UserInfoSharedPreferences;

/** 页面基类：提供 self、加载框、用户信息和定位 */
public class BaseActivity extends FragmentActivity {

	/**
	 * Holds this activity so anonymous listeners in subclasses can reach it without a qualified
	 * this.
	 */
	protected Activity self;
	protected MyProgressDialog dilog;
	protected LoadingDialog loading;
	protected UserInfoSharedPreferences userinfo;
	protected MyLocationProvider proider;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self = this;
		dilog = new MyProgressDialog(this);
		loading = new LoadingDialog(this);
		userinfo = new UserInfoSharedPreferences(this);
		proider = MyLocationProvider.getSingleLocationProvider(this);
	}

	/** 申请定位权限 */
	public void startPermissionsActivity() {
		PermissionsActivity.startActivityForResult(this, 0, Manifest.permission.ACCESS_FINE_LOCATION);
	}

	/** 选中 Spinner 中文字等于 value 的一项 */
	public static void setSpinnerItemSelectedByValue(Spinner spinner, String value) {
		Adapter adapter = spinner.getAdapter();
		// Compares each item's String.valueOf text with value and selects the first match with
		// animation, then stops. If nothing matches, or value is null, the current selection is
		// left as it was.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (String.valueOf(adapter.getItem(i)).equals(value)) {
				spinner.setSelection(i, true);
				break;
			}
		}
	}
}
