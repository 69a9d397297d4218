/*
 * Shows the outcome of a merchant upgrade review passed in as a StateData extra named "data", and
 * sets the single button to match it. When the review failed (state 1), the screen shows the
 * failure reason, and the button loads the current merchant info and opens
 * UserUpdateMerchartActivity under request code 12 for editing. When it passed (state 2), the
 * button opens CreateShopBaseMainActivity with the current coordinates under request code 1. A
 * RESULT_OK for request 1 is passed upward, while one for request 12 only closes this screen.
 */
package com.melnetix.app.merchanrt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.okhttp.Request;
import com.melnetix.app.BaseActivity;
import com.melnetix.app.R;
import com.melnetix.app.merchanrt.bean.MerchanrtData;
import com.melnetix.app.merchanrt.bean.StateData;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.common.location.MyLocationProvider;
import com.melnetix.common.location.MyLocationProvider.MyLocationInfo;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.OkHttpClientManager.ResultCallback;
import com.melnetix.common.utils.UserInfoSharedPreferences;

/**
 * 商家制成的时候
 * 
 * 
 */
@ContentView(R.layout.update_merchart_state_activity)
public class UpdateMerchartStateActivity extends BaseActivity {

	@ViewInject(R.id.state)
	TextView state;
	@ViewInject(R.id.info)
	TextView info;
	@ViewInject(R.id.next)
	Button next;

	Activity self;
	LoadingDialog loading;
	UserInfoSharedPreferences userinfo;
	/**
	 * Assigned on each call to getLocationInfo rather than in onCreate.
	 */
	private MyLocationProvider myLocationProvider;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);

		self = this;
		loading = new LoadingDialog(self);
		userinfo = new UserInfoSharedPreferences(self);

		initNavView();

		final StateData data = (StateData) getIntent().getSerializableExtra(
				"data");

		// finish() does not end onCreate, so the else branch is what keeps the code below from
		// dereferencing a null data.
		if (data == null)
			finish();
		else {
			// Any state other than 1 or 2 keeps the layout's default texts, and its button click
			// does nothing.
			switch (data.getMerState()) {
			case 1:
				state.setText("审核失败。");
				state.setTextColor(Color.parseColor("#da251d"));
				info.setText(data.getFailureReason());
				next.setText("修改资料");
				break;
			case 2:
				state.setText("审核通过。");
				state.setTextColor(Color.parseColor("#36ab6f"));
				info.setText("您已经成功升级为商家！立即去创建店铺把！");
				next.setText("创建店铺");
				break;
			}

			next.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// The state is read again at click time from the final data captured when the
					// activity was created.
					switch (data.getMerState()) {
					case 1:
						getMerchanrtInfo();
						break;

					case 2:
						Intent in1 = new Intent(
								UpdateMerchartStateActivity.this,
								CreateShopBaseMainActivity.class);
						// Each coordinate comes from its own getLocationInfo call and is passed as
						// a string extra.
						in1.putExtra("lat", String.valueOf(getLocationInfo().latitude));
						in1.putExtra("lng", String.valueOf(getLocationInfo().longitude));
						startActivityForResult(in1, 1);
						break;
					}

				}
			});
		}
	}

	/**
	 * 导航栏
	 */
	private void initNavView() {

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);

		nav_text.setText("升级商家");
		nav_hom.setVisibility(View.GONE);

		nav_back.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				finish();
			}
		});

	}

	/**
	 * Fetches the shared provider, asks it to update and returns whatever location it holds at
	 * that moment.
	 */
	private MyLocationInfo getLocationInfo() {
		myLocationProvider = MyLocationProvider
				.getSingleLocationProvider(getApplicationContext());
		myLocationProvider.getLocation();
		myLocationProvider.updateLocation();
		return myLocationProvider.getLocation();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Request 1 comes from the create-shop screen, and its success is passed upward; request
		// 12 comes from the edit screen and only finishes this activity.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		} else if (requestCode == 12 && resultCode == RESULT_OK) {
			finish();
		}

	}

	/**
	 * 获取商家信息
	 */
	private void getMerchanrtInfo() {
		// Builds a GET query from the token and member card number stored in preferences.
		final String url = "http://www.app-server.example/api/app/upgrade/queryMerchantInfo"
				+ "?token="
				+ userinfo.getTokenXB() + "&cardNo="
				+ userinfo.getXBMemberCardNo();

		OkHttpClientManager.getAsyn(url,
				new ResultCallback<BaseRequest<MerchanrtData>>() {
					@Override
					public void onError(Request request, Exception e) {

						if (loading != null && loading.isIscacelbyUser() == false)
							MyToast.show(getApplicationContext(),
									getString(R.string.net_time_out));

					}

					@Override
					public void onResponse(BaseRequest<MerchanrtData> response) {

						Log.i("httpok", response.toString());

						// An error code of 1 means success; the merchant data goes to the edit
						// screen as the "data" extra under request code 12, which onActivityResult
						// handles.
						if (response.getErrorCode() == 1) {

							Intent i1 = new Intent(
									UpdateMerchartStateActivity.this,
									UserUpdateMerchartActivity.class);
							i1.putExtra("data", response.getData());
							startActivityForResult(i1, 12);

						} else {
							MyToast.show(getApplicationContext(),
									response.getMsg());
						}

					}

					@Override
					public void onBefore() {
						super.onBefore();

						// The dialog is shown only if it is not already visible; onAfter dismisses
						// it whatever the outcome.
						if (loading != null && !loading.isShowing()) {
							loading.show(url);
						}
					}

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
