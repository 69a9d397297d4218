/*
 * Screen for choosing how a card is delivered and submitting that choice. The launching Intent
 * supplies string extras that are copied into a GET query together with the stored token. When the
 * spinner's first item is selected, the recipient rows are shown and the name, phone and address
 * must be filled in and are added to the query. The other items hide those rows and send only the
 * base parameters. A reply whose "res" is exactly 1 sets RESULT_OK and closes the screen; every
 * parsed reply's "msg" is toasted.
 */
package com.melnetix.app.quanquanle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.melnetix.app.R;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.Path;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AdressActivity extends Activity {
	EditText et_type, et_money, et_name, et_phone, et_address;
	TextView tv_type;
	Button btn_sure;
	Spinner sp;
	LinearLayout ll_1, ll_2;
	View in_1;
	/**
	 * Tracks whether the recipient fields apply; it follows the spinner position and picks which
	 * query initGet builds.
	 */
	boolean iskuaidi;

	String maxmoney, grade, areaid, howmuch, money;
	StringRequest request;
	private RequestQueue mQueue;

	LoadingDialog loading;
	Activity self;
	UserInfoSharedPreferences userinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qql_adress);
		initNavView();
		self = this;
		userinfo = new UserInfoSharedPreferences(self);
		loading = new LoadingDialog(self);
		mQueue = Volley.newRequestQueue(this);
		// Starts true to match the spinner's initial position 0, before any selection callback
		// arrives.
		iskuaidi = true;

		Intent i = getIntent();
		maxmoney = i.getStringExtra("maxmoney");
		areaid = i.getStringExtra("areaid");
		grade = i.getStringExtra("grade");
		howmuch = i.getStringExtra("howmuch");
		money = i.getStringExtra("money");

		initView();
		initData();

		// Position 0 shows both recipient rows and in_1; any other position hides them with GONE,
		// so they take no space.
		sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// 第一项为快递,需要填写收件信息
				if (arg2 == 0) {
					ll_1.setVisibility(View.VISIBLE);
					ll_2.setVisibility(View.VISIBLE);
					in_1.setVisibility(View.VISIBLE);
					iskuaidi = true;
				} else {
					ll_1.setVisibility(View.GONE);
					ll_2.setVisibility(View.GONE);
					in_1.setVisibility(View.GONE);
					iskuaidi = false;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		btn_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				initGet();
			}
		});
	}

	private void initView() {
		et_name = (EditText) findViewById(R.id.name);
		et_phone = (EditText) findViewById(R.id.phone);
		et_address = (EditText) findViewById(R.id.address);
		sp = (Spinner) findViewById(R.id.reg_sex);
		btn_sure = (Button) findViewById(R.id.login_submit);
		et_money = (EditText) findViewById(R.id.money);
		ll_1 = (LinearLayout) findViewById(R.id.ll_1);
		ll_2 = (LinearLayout) findViewById(R.id.ll_2);
		in_1 = findViewById(R.id.in_1);
	}

	private void initData() {
		// Fills the read-only shipping line by splicing the "money" extra between fixed text; for
		// example, "10" is shown as the fee of 10.
		et_money.setText("圆通快递" + "(运费" + money + "元)");
	}

	/**
	 * Validation runs name, phone, address in that order, and the first empty field shows a toast
	 * and returns without sending anything. Name and address are trimmed but phone is not, so a
	 * phone made only of spaces passes.
	 */
	@SuppressLint("ResourceAsColor")
	private void initGet() {
		String url = Path.getUpdateLevel();
		if (iskuaidi) {
			String incomeuser = et_name.getText().toString().trim();
			String phone = et_phone.getText().toString();
			String address = et_address.getText().toString().trim();
			if (incomeuser.equals("")) {
				MyToast.show(self, "请输入用户名", 0);
				return;
			}

			if (phone.equals("")) {
				MyToast.show(self, "请输入手机号码", 0);
				return;
			}

			if (address.equals("")) {
				MyToast.show(self, "请输入收卡地址", 0);
				return;
			}
			// Only the name, phone and address are URL-encoded; the token and extras are appended
			// as they are.
			try {
				 incomeuser = URLEncoder.encode(incomeuser,"UTF-8"); 
				 phone = URLEncoder.encode(phone,"UTF-8"); 
				 address = URLEncoder.encode(address,"UTF-8"); 
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// For example, it appends
			// "?type=9&maxmoney=…&areaid=…&grade=…&token=…&howmuch=…&expmoney=…&incomeuser=…&phone=…&incomeaddress=…"
			// to the path. A missing extra is concatenated as the text "null".
			url += "?type=9&maxmoney=" + maxmoney + "&areaid=" + areaid
					+ "&grade=" + grade + "&token=" + userinfo.getToken()
					+ "&howmuch=" + howmuch +  "&expmoney="  + money + "&incomeuser="
					+ incomeuser + "&phone=" + phone + "&incomeaddress="
					+ address;
		} else {
			url += "?type=9&maxmoney=" + maxmoney + "&areaid=" + areaid
					+ "&grade=" + grade + "&token=" + userinfo.getToken()
					+ "&howmuch=" + howmuch;
		}

		// Cancels any earlier request so its reply is not delivered after the new one is sent.
		if (request != null) {
			request.cancel();
		}

		request = new StringRequest(Request.Method.GET, url, lister, errorLister);
		loading.show(request);

		// 15000 ms time-out and no retries, so a slow GET is reported as an error instead of being
		// repeated.
		request.setRetryPolicy(new DefaultRetryPolicy(15000,
				0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		mQueue.add(request);
	}

	/**
	 * Only a status of exactly 1 closes the screen, but "msg" is toasted in every case, so the
	 * success message appears as the screen closes. A JSON failure is only logged, after the
	 * loading dialog has already been dismissed.
	 */
	private Response.Listener<String> lister = new Response.Listener<String>() {

		@Override
		public void onResponse(String arg0) {
			Log.i("xibi", arg0);
			loading.dismiss();
			try {
				String res = arg0.replace("ï»¿", "");
				JSONObject obj = new JSONObject(res);
				int status = obj.getInt("res");
				String msg = obj.getString("msg");
				if (status == 1) {
					setResult(RESULT_OK);
					finish();
				}
				MyToast.show(self, msg, 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Every Volley failure closes the loading dialog and shows the network time-out text.
	 */
	private Response.ErrorListener errorLister = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError arg0) {
			if (loading != null && loading.isShowing()) {
				loading.dismiss();
			}
			try {
				MyToast.show(self, R.string.net_time_out, 0);
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	};

	/**
	 * 初始化顶部导航栏
	 */
	private void initNavView() {

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);

		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);

		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);

		Button button = (Button) findViewById(R.id.btnnext);

		nav_text.setText("收卡类别");

		nav_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}
}
