/*
 * Takes a recharge amount, requests a payment order, then queries that order's payment result. The
 * success screen opens only when both calls return code 1. Both calls go through get, which
 * appends token and card number, shows the loading dialog and queues a Volley request; the path
 * passed in decides which step follows. When the success screen returns RESULT_OK, this screen
 * passes RESULT_OK back and closes.
 */
package com.melnetix.app.xibi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.melnetix.app.R;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.Path;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import org.json.JSONObject;

/**
 * 囍币充值：生成充值订单，再查询支付结果，已支付才进入充值成功页面
 */
public class XBCZActivity extends Activity {
	EditText money;
	UserInfoSharedPreferences userinfo;
	LoadingDialog loading;
	private RequestQueue mQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xb_cz);
		userinfo = new UserInfoSharedPreferences(this);
		loading = new LoadingDialog(this);
		mQueue = Volley.newRequestQueue(this);
		((TextView) findViewById(R.id.qql_head_min_content)).setText("充值");
		findViewById(R.id.btnnext).setVisibility(View.GONE);
		findViewById(R.id.btnback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		money = (EditText) findViewById(R.id.xb_cz_money);
		findViewById(R.id.xb_cz_next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (money.getText().toString().trim().length() <= 0) {
					MyToast.show(XBCZActivity.this, "请输入充值金额", 0);
				} else {
					get(Path.getXBpayOrder() + "?amount=" + money.getText().toString().trim());
				}
			}
		});
	}

	private void get(final String path) {
		// The path already carries a query string, so token and card number are joined with &, and
		// the whole string then goes through HttpUtils_2.getUrl.
		String url = HttpUtils_2.getUrl(path + "&token=" + userinfo.getTokenXB() + "&cardNo="
				+ userinfo.getXBMemberCardNo());
		StringRequest request = new StringRequest(Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				loading.dismiss();
				try {
					// Every occurrence of the fixed three-character sequence is removed before
					// parsing; a parse failure or missing key falls to the catch and shows the
					// timeout toast.
					JSONObject j = new JSONObject(response.replace("\u00ef\u00bb\u00bf", ""));
					String errorCode = j.getString("errorCode");
					// errorCode is read as a string, so a numeric or string 1 both pass. -512 gets
					// a fixed re-login message instead of msg. A path that starts with the order
					// path triggers the result query with the returned orderSn.
					if (!errorCode.equals("1")) {
						MyToast.show(XBCZActivity.this, errorCode.equals("-512") ? "你的账号可能在其他地方登陆了，请重新登陆。"
								: j.getString("msg"), 0);
					} else if (path.startsWith(Path.getXBpayOrder())) {
						get(Path.getXBpayResult() + "?orderSn=" + j.getJSONObject("data").getString("orderSn"));
					} else {
						// Reached only after the result query succeeds; the amount shown is the
						// field's current text, not a value from the response.
						Intent i = new Intent(XBCZActivity.this, XBCZSucess.class);
						i.putExtra("money", "￥" + money.getText().toString().trim());
						i.putExtra("card_type", "囍币充值");
						i.putExtra("type", 2);
						// Request code 1 is what onActivityResult checks before passing success
						// back.
						startActivityForResult(i, 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					MyToast.show(XBCZActivity.this, R.string.net_time_out, 0);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				loading.dismiss();
				MyToast.show(XBCZActivity.this, R.string.net_time_out, 0);
			}
		});
		loading.show(request);
		// A 15 s timeout with 0 retries, so a slow payment call is not sent a second time.
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
		mQueue.add(request);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the queue's dispatchers so queued requests are not processed after the screen is
		// gone.
		mQueue.stop();
		super.onDestroy();
	}
}
