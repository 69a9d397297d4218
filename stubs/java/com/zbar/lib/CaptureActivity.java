/*
 * Stand-in for the app's zbar camera scanner (com.zbar.lib is no published library; a camera is a
 * device): instead of decoding the camera picture, the scanned text is typed in. handleDecode is
 * what the app does with a scan: it asks Path.getXBscanqr() about the code and opens the payment
 * screen (an order code: XBZFIngActivity; a merchant's fixed code: XBZFIngMerchantActivity).
 */
package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.melnetix.app.R;
import com.melnetix.app.xibi.XBZFIngActivity;
import com.melnetix.app.xibi.XBZFIngMerchantActivity;
import com.melnetix.app.xibi.entity.XBScanQR;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.Path;
import com.melnetix.common.utils.UserInfoSharedPreferences;
import com.squareup.okhttp.Request;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.capture);
		((TextView) findViewById(R.id.qql_head_min_content)).setText("扫一扫");
		findViewById(R.id.btnback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.capture_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleDecode(((EditText) findViewById(R.id.capture_text)).getText().toString().trim());
			}
		});
	}

	public void handleDecode(String result) {
		UserInfoSharedPreferences userinfo = new UserInfoSharedPreferences(this);
		String url = HttpUtils_2.getUrl(Path.getXBscanqr() + "?qrCode=" + HttpUtils_2.URLEncoder(result) + "&token="
				+ userinfo.getTokenXB() + "&cardNo=" + userinfo.getXBMemberCardNo());
		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<XBScanQR>() {
			@Override
			public void onError(Request request, Exception e) {
				MyToast.show(CaptureActivity.this, R.string.net_time_out, 0);
			}

			@Override
			public void onResponse(XBScanQR response) {
				if (response.getErrorCode() == 1) {
					Intent i = new Intent();
					if (TextUtils.isEmpty(response.getData().getOrderSn())) {
						i.setClass(CaptureActivity.this, XBZFIngMerchantActivity.class);
						i.putExtra("scanqr", response.getData());
					} else {
						i.setClass(CaptureActivity.this, XBZFIngActivity.class);
						i.putExtra("scanqr", response);
					}
					startActivityForResult(i, 1);
				} else if (response.getErrorCode() == -512) {
					MyToast.show(CaptureActivity.this, "你的账号可能在其他地方登陆了，请重新登陆。", 0);
				} else {
					MyToast.show(CaptureActivity.this, response.getMsg(), 0);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
