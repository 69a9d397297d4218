/*
 * Shows a won prize from the goodsName and src extras and lets the user claim it with a contact,
 * phone and address. Submit first checks that all three fields are non-empty. It then sends a GET
 * to the order-create path with the token, the card number, the sn extra and the three URL-encoded
 * fields. A reply with errorCode 1 sets RESULT_OK and finishes; each reply message and any network
 * error are toasted.
 */
package com.melnetix.app.financialservices.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.Request;
import com.squareup.picasso.Picasso;
import com.melnetix.app.R;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.Path;
import com.melnetix.common.utils.UserInfoSharedPreferences;

/**
 * 大转盘中奖：显示奖品，填写收货信息领取；领取成功返回 RESULT_OK
 */
@ContentView(R.layout.congratulations_on_winning_activity)
public class CongratulationsOnWinningActivity extends Activity {
	@ViewInject(R.id.img)
	ImageView img;
	@ViewInject(R.id.name)
	TextView name;
	@ViewInject(R.id.contact)
	EditText contact;
	@ViewInject(R.id.phone)
	EditText phone;
	@ViewInject(R.id.address)
	EditText address;
	UserInfoSharedPreferences userinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		userinfo = new UserInfoSharedPreferences(this);
		((TextView) findViewById(R.id.qql_head_min_content)).setText("恭喜中奖");
		findViewById(R.id.btnnext).setVisibility(View.GONE);
		findViewById(R.id.btnback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		name.setText(getIntent().getStringExtra("goodsName"));
		// src is appended to a fixed host, so it is expected to be a path. The default merchant
		// image shows while loading and when the load fails.
		Picasso.with(this).load("http://www.shop.example" + getIntent().getStringExtra("src")).error(R.drawable.default_merchart)
				.placeholder(R.drawable.default_merchart).into(img);
	}

	@OnClick(R.id.submit)
	public void onclick(View v) {
		// TextUtils.isEmpty treats null or zero-length text as empty, so a field holding only
		// spaces passes this check.
		if (TextUtils.isEmpty(contact.getText()) || TextUtils.isEmpty(phone.getText()) || TextUtils.isEmpty(address.getText())) {
			MyToast.show(this, "请填写完整的收货信息");
			return;
		}
		// The typed fields go through Uri.encode so that spaces, & and non-ASCII text keep the
		// query intact. The sn extra and the credentials are appended as they are.
		String url = Path.order_create + "?token=" + userinfo.getTokenXB() + "&cardNo=" + userinfo.getXBMemberCardNo()
				+ "&sn=" + getIntent().getStringExtra("sn") + "&contact=" + Uri.encode(contact.getText().toString())
				+ "&phone=" + Uri.encode(phone.getText().toString()) + "&address=" + Uri.encode(address.getText().toString());
		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseRequest<String>>() {
			@Override
			public void onError(Request request, Exception e) {
				MyToast.show(getApplicationContext(), getString(R.string.net_time_out));
			}

			@Override
			public void onResponse(BaseRequest<String> response) {
				MyToast.show(getApplicationContext(), response.getMsg());
				// Only errorCode 1 closes the screen. Otherwise the typed details stay in place
				// for another try.
				if (response.getErrorCode() == 1) {
					setResult(RESULT_OK);
					finish();
				}
			}
		});
	}
}
