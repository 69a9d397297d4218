/*
 * Lets a merchant enter their shop from two tappable items, routed by view id through get(View).
 * The first asks the server for the merchant state; only when storeState is 0 does it chain a
 * second request for the store info and open CreateShopBaseMainActivity with request code 12. The
 * second fetches a store key and opens ErWeiMaActivity with request code 11. Every request shares
 * the inherited loading dialog: it is shown in onBefore and dismissed in onAfter. Failures show a
 * timeout toast unless the user cancelled the dialog.
 */
package com.melnetix.app.merchanrt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.melnetix.app.BaseActivity;
import com.melnetix.app.R;
import com.melnetix.app.merchanrt.bean.CodeData;
import com.melnetix.app.merchanrt.bean.StateData;
import com.melnetix.app.merchanrt.bean.StoreItem;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.common.location.MyLocationProvider;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;

public class MyShopActivity extends BaseActivity {

	private MyLocationProvider myLocationProvider;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_shop_activity);
		initNavView();
	}

	private void initNavView() {

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button button = (Button) findViewById(R.id.btnnext);
		nav_text.setText("我的店铺");
		Button btn = (Button) findViewById(R.id.btnquxiao);
		btn.setVisibility(View.GONE);
		btn.setText("分享超返");
		// Closing through the back area sets no result, so the caller receives Android's default
		// RESULT_CANCELED.
		nav_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the shop-creation screen (code 12) is handled: the OK is
		// passed on to this screen's caller and this screen closes. Results from the key screen
		// (code 11) are ignored here.
		if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	/**
	 * Dispatches on the clicked view's id. Any id other than the two listed does nothing.
	 */
	public void get(View view) {
		switch (view.getId()) {
		case R.id.ll_1:
			getMerchanrt();
			break;
		case R.id.ll_2:
			getKey();
			break;
		}
	}

	private void getKey() {
		// The token and card number are concatenated into the query string as they are, with no
		// encoding.
		final String url = "http://www.merchant-app.example/api/app/upgrade/query/storeKey?token=" + userinfo.getTokenXB() + "&cardNo=" + userinfo.getXBMemberCardNo();
		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseRequest<CodeData>>() {

			@Override
			@SuppressWarnings("deprecation")
			public void onError(Request request, Exception e) {
				// The timeout toast is suppressed when the user dismissed the loading dialog, so
				// that cancelling does not report a network error.
				if (loading != null && !loading.isIscacelbyUser()) {
					MyToast.show(getApplicationContext(), getString(R.string.net_time_out));
				}
			}

			@Override
			public void onResponse(BaseRequest<CodeData> response) {
				Log.i("httpok", response.toString());
				// An errorCode of 1 is treated as success. The returned key is forwarded to the
				// next screen under the "key" extra.
				if (response.getErrorCode() == 1) {
					Intent i = new Intent(MyShopActivity.this, ErWeiMaActivity.class);
					i.putExtra("key", response.getData().getKey());
					startActivityForResult(i, 11);
				} else {
					MyToast.show(getApplicationContext(), response.getMsg());
				}
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onBefore() {
				super.onBefore();
				// The isShowing guard keeps show from being called again on a dialog that is
				// already visible.
				if (loading != null && !loading.isShowing()) {
					loading.show(url);
				}
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onAfter() {
				super.onAfter();
				// Dismisses only when the dialog is visible, which mirrors the guard in onBefore.
				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
			}
		});
	}

	private void getStopInfo() {
		final String url = "http://www.merchant-app.example/api/app/upgrade/store/queryInfo?token=" + userinfo.getTokenXB() + "&cardNo=" + userinfo.getXBMemberCardNo();
		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseRequest<StoreItem>>() {

			@Override
			@SuppressWarnings("deprecation")
			public void onError(Request request, Exception e) {
				if (loading != null && !loading.isIscacelbyUser()) {
					MyToast.show(getApplicationContext(), getString(R.string.net_time_out));
				}
			}

			@Override
			public void onResponse(BaseRequest<StoreItem> response) {
				Log.i("httpok", response.toString());
				if (response.getErrorCode() == 1) {
					Intent i = new Intent(MyShopActivity.this, CreateShopBaseMainActivity.class);
					// The whole StoreItem goes out as the "data" extra. Request code 12 is the one
					// onActivityResult acts on.
					i.putExtra("data", response.getData());
					startActivityForResult(i, 12);
				} else {
					MyToast.show(getApplicationContext(), response.getMsg());
				}
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onBefore() {
				super.onBefore();
				if (loading != null && !loading.isShowing()) {
					loading.show(url);
				}
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onAfter() {
				super.onAfter();
				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
			}
		});
	}

	/**
	 * Takes the shared provider, reads once, asks it to refresh, then returns a second reading.
	 * Whether that reading reflects the refresh depends on how quickly the provider updates.
	 */
	private MyLocationProvider.MyLocationInfo getLocationInfo() {
		myLocationProvider = MyLocationProvider.getSingleLocationProvider(getApplicationContext());
		myLocationProvider.getLocation();
		myLocationProvider.updateLocation();
		return myLocationProvider.getLocation();
	}

	private void getMerchanrt() {
		final String url = "http://www.merchant-app.example/api/app/upgrade/queryMerchantState?token=" + userinfo.getTokenXB() + "&cardNo=" + userinfo.getXBMemberCardNo();
		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseRequest<StateData>>() {

			@SuppressWarnings("deprecation")
			@Override
			public void onError(Request request, Exception e) {
				if (loading != null && !loading.isIscacelbyUser()) {
					MyToast.show(getApplicationContext(), getString(R.string.net_time_out));
				}
			}

			@Override
			public void onResponse(BaseRequest<StateData> response) {
				Log.i("httpok", response.toString());
				if (response.getErrorCode() == 1) {
					StateData mStateData = response.getData();
					// A storeState of 0 is the only value that continues to the store-info
					// request. Any other state shows a "temporarily unavailable, please contact
					// customer service" toast.
					if (mStateData.getStoreState() == 0) {
						getStopInfo();
					} else {
						MyToast.show(getApplicationContext(), "暂时无法使用，请联系客户");
					}
				} else {
					// When errorCode is not 1, the server's own message is shown instead.
					MyToast.show(getApplicationContext(), response.getMsg());
				}
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onBefore() {
				super.onBefore();
				if (loading != null && !loading.isShowing()) {
					loading.show(url);
				}
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onAfter() {
				super.onAfter();
				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
			}
		});
	}
}
