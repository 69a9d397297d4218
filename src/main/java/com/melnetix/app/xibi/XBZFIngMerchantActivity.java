/*
 * Lets the user enter an amount to pay at the merchant from the "scanqr" extra and asks the server
 * to create the order. The pay button stays disabled until the field has text. A click parses the
 * amount and calls getInfo, which sends the request while a LoadingDialog is shown. A reply with
 * error code 1 opens XBZFIngActivity with isbyuser true. Its RESULT_OK, like the back control,
 * closes this screen with RESULT_OK.
 */
package com.melnetix.app.xibi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.Request;
import com.squareup.picasso.Picasso;
import com.melnetix.app.R;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.xibi.entity.XBScanQR;
import com.melnetix.app.xibi.entity.XBScanQREntity;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.UserInfoSharedPreferences;

@ContentView(R.layout.xb_zhifu_ing_merchant_activity)
public class XBZFIngMerchantActivity extends Activity {

	@ViewInject(R.id.img)
	ImageView img;
	@ViewInject(R.id.xibi_shangjia_name)
	TextView name;
	@ViewInject(R.id.edit_money)
	TextView edit_money;
	@ViewInject(R.id.xb_zhifu)
	Button next;

	/**
	 * getInfo reads storeId and merchantId from it without a null check.
	 */
	XBScanQREntity entity;
	LoadingDialog loading;
	UserInfoSharedPreferences userinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		loading = new LoadingDialog(this);
		userinfo = new UserInfoSharedPreferences(this);
		ViewUtils.inject(this);
		initNavView();
		initLister();
		initData();
	}

	@OnClick(R.id.xb_zhifu)
	public void onclick(View v) {
		// The button is enabled only while the field is non-empty, so there is always text here,
		// though it may not be a number.
		float money;
		try {
			money = Float.parseFloat(edit_money.getText().toString());
		} catch (NumberFormatException e) {
			// Text such as "." sends nothing and shows no message.
			return;
		}
		getInfo(money);
	}

	public void initLister() {
		// The watcher only runs on a change, so the button stays disabled until the first edit.
		next.setEnabled(false);
		edit_money.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s)) {
					next.setEnabled(false);
				} else {
					next.setEnabled(true);
				}
			}
		});
	}

	private void initData() {
		entity = (XBScanQREntity) getIntent().getSerializableExtra("scanqr");
		if (entity != null) {
			name.setText(entity.getMerchantName());
			String url = "http://www.shop.example"
					+ entity.getMerchantIconSrc();
			Picasso.with(getApplicationContext()).load(url).fit()
					.error(R.drawable.default_merchart)
					.placeholder(R.drawable.default_merchart).into(img);
		}
	}

	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);
		nav_text.setText(getResources().getString(R.string.xb_zhifu));
		nav_hom.setVisibility(View.GONE);
		nav_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	public void getInfo(float money) {
		// The float is appended using Java's float-to-string conversion, so 100 is sent as "100.0"
		// and 12.5 as "12.5".
		String url = "https://www.shop.example/api/loop/merchant/order/createByUser?"
				+ "token="
				+ userinfo.getTokenXB()
				+ "&cardNo="
				+ userinfo.getXBMemberCardNo()
				+ "&amount="
				+ money
				+ "&storeId=" + entity.getStoreId() + "&merchantId="
				+ entity.getMerchantId();
		OkHttpClientManager.getAsyn(url,
				new OkHttpClientManager.ResultCallback<XBScanQR>() {

					@Override
					public void onError(Request request, Exception e) {
						if (loading != null) {
							if (!loading.isIscacelbyUser()) {
								MyToast.show(getApplicationContext(),
										getString(R.string.net_time_out));
							}
						}
					}

					@Override
					public void onAfter() {
						super.onAfter();
						if (loading != null) {
							if (loading.isShowing()) {
								loading.dismiss();
							}
						}
					}

					@Override
					public void onBefore() {
						super.onBefore();
						if (loading != null) {
							if (!loading.isShowing()) {
								loading.show(url);
							}
						}
					}

					@Override
					public void onResponse(XBScanQR response) {
						Log.i("httpok", response.toString());
						// Code 1 passes the whole response on as "scanqr", the form that
						// XBZFIngActivity reads. -512 asks the user to log in again, and any other
						// code shows the server message.
						if (response.getErrorCode().intValue() == 1) {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putSerializable("scanqr", response);
							intent.putExtras(bundle);
							intent.putExtra("isbyuser", true);
							intent.setClass(XBZFIngMerchantActivity.this,
									XBZFIngActivity.class);
							// Request code 1 matches onActivityResult, which closes this screen
							// when the payment screen returns RESULT_OK.
							startActivityForResult(intent, 1);
						} else if (response.getErrorCode().intValue() == -512) {// 其他设备登录
							MyToast.show(
									XBZFIngMerchantActivity.this,
									"你的账号可能在其他地方登陆了，请重新登陆。", 1);
						} else {
							MyToast.show(XBZFIngMerchantActivity.this,
									response.getMsg(), 1);
						}
					}
				});
	}
}
