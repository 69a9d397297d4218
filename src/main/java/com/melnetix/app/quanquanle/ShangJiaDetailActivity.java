/*
 * Collects a name and address for an upgrade request and sends them as one GET to the
 * upgrade-level address, together with region and amount values taken from the starting Intent.
 * onCreate reads the extras, hides the city or area rows when those extras are missing, and shows
 * the rebate row only for type 7. initData then fills the read-only fields and, for types 5 and 4,
 * relabels the name and address inputs. Pressing the button checks, encodes and sends the request;
 * a reply with res 1 sets RESULT_OK and closes the screen, and the msg of each parsed reply is
 * shown as a toast.
 */
package com.melnetix.app.quanquanle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.Path;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ShangJiaDetailActivity extends Activity {
	LinearLayout l1, l2, l3, l4, l5;
	EditText et_name, et_money, et_shen, et_shi, et_qu, et_xibi, et_address,
			et_xjj;
	LoadingDialog loading;
	String maxmoney, user_province, user_city, user_area;
	StringRequest request;
	Button btn_sure;
	Activity self;
	Spinner sp;
	TextView name_tip, address_tip;
	/**
	 * True only for type 7; it decides whether the rebate field is read into creditrebate.
	 */
	boolean iszkou;
	View in, in1, in2, in4, in9;// in2 区 in4 市
	/**
	 * Prompts set by initData for types 5 and 4; for other types they stay empty, which makes
	 * initGet fall back to the shop-name and shop-address prompts.
	 */
	String t_name, t_address;
	/**
	 * Request type from the Intent, 0 when absent; it selects labels and the rebate row and is
	 * sent as the type parameter.
	 */
	int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shangjiadetailactivity);
		initNavView();
		self = this;
		t_name = "";
		t_address = "";
		loading = new LoadingDialog(self);
		// The queue is created before any click can call initGet, which adds requests to it.
		mQueue = Volley.newRequestQueue(this);
		Intent i = getIntent();
		maxmoney = i.getStringExtra("maxmoney");
		user_province = i.getStringExtra("user_province");
		user_city = i.getStringExtra("user_city");
		user_area = i.getStringExtra("user_area");
		type = i.getIntExtra("type", 0);
		// Views must be bound before the visibility changes and initData below touch them.
		initView();
		// A missing city becomes an empty string, so the field and the query get '' rather than
		// null, and its row and divider are hidden.
		if (user_city == null) {
			l2.setVisibility(View.GONE);
			user_city = "";
			in4.setVisibility(View.GONE);
		}

		if (user_area == null) {
			in2.setVisibility(View.GONE);
			user_area = "";
			l3.setVisibility(View.GONE);
		}

		if (type == 7) {
			iszkou = true;
			l5.setVisibility(View.VISIBLE);
			in9.setVisibility(View.VISIBLE);
		}

		initData();
		btn_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				initGet();
			}
		});
	}

	private void initView() {
		et_name = (EditText) findViewById(R.id.name);
		btn_sure = (Button) findViewById(R.id.login_submit);
		et_money = (EditText) findViewById(R.id.money);
		et_shen = (EditText) findViewById(R.id.shen);
		et_shi = (EditText) findViewById(R.id.shi);
		et_qu = (EditText) findViewById(R.id.qu);
		et_xibi = (EditText) findViewById(R.id.xibi);
		et_address = (EditText) findViewById(R.id.address);
		et_xjj = (EditText) findViewById(R.id.xjj);
		l1 = (LinearLayout) findViewById(R.id.l1);
		l2 = (LinearLayout) findViewById(R.id.l2);
		l3 = (LinearLayout) findViewById(R.id.l3);
		l4 = (LinearLayout) findViewById(R.id.l4);
		l5 = (LinearLayout) findViewById(R.id.l5);
		in = (View) findViewById(R.id.in);
		in2 = (View) findViewById(R.id.in2);
		in1 = (View) findViewById(R.id.in1);
		in4 = (View) findViewById(R.id.in4);
		in9 = (View) findViewById(R.id.in9);
		name_tip = (TextView) findViewById(R.id.name_tip);
		address_tip = (TextView) findViewById(R.id.address_tip);
	}

	private void initData() {
		// maxmoney is shown as given between the currency sign and unit, e.g. '500' displays as
		// ￥500元.
		et_money.setText("￥" + maxmoney + "元");
		et_shen.setText(user_province);
		et_shi.setText(user_city);
		et_qu.setText(user_area);
		// Types other than 5 and 4 keep the layout's labels and leave the prompts empty.
		if (type == 5) {
			t_name = "请输入姓名";
			t_address = "请输入地址";
			name_tip.setText("姓名");
			et_name.setHint(t_name);
			et_address.setHint(t_address);
			address_tip.setText("地址");
		} else if ((type == 4)) {
			t_name = "请输入厂家";
			t_address = "请输入地址";
			name_tip.setText("厂家姓名");
			et_name.setHint(t_name);
			et_address.setHint(t_address);
			address_tip.setText("地址");
		}

	}

	@SuppressLint("ResourceAsColor")
	private void initGet() {

		String url = Path.getUpdateLevel();

		String incomeuser = et_name.getText().toString().trim();
		// Both rebate values start empty; xb_z is filled only for type 7, so other types send
		// creditrebate with no value.
		String xb_z = "";
		String xjj_z = "";
		String user_addr = et_address.getText().toString().trim();
		// Only name and address are required; the toast uses the type-specific prompt when
		// initData set one.
		if (incomeuser.equals("")) {
			MyToast.show(self,
					t_name.equals("") ? "请输入店铺名称" : t_name, 0);
		} else if (user_addr.equals("")) {
			MyToast.show(self, t_address.equals("") ? "请输入店铺地址" : t_address,
					0);
		} else {
			if (iszkou) {
				// Read as typed, without trimming or encoding.
				xb_z = et_xibi.getText().toString();
			}

			// encoded copies, so a second submit does not encode the fields again
			String province = user_province;
			String city = user_city;
			String area = user_area;
			try {
				incomeuser = URLEncoder.encode(incomeuser, "UTF-8");
				province = URLEncoder.encode(user_province, "UTF-8");
				city = URLEncoder.encode(user_city, "UTF-8");
				area = URLEncoder.encode(user_area, "UTF-8");
				user_addr = URLEncoder.encode(user_addr, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// maxmoney and type are appended as they are; the token is read from stored user info
			// on each submit.
			url += "?type=" + type + "&howmuch=" + maxmoney
					+ "&user_province=" + province + "&user_city="
					+ city + "&token="
					+ new UserInfoSharedPreferences(self).getToken()
					+ "&user_area=" + area + "&name=" + incomeuser
					+ "&creditrebate=" + xb_z + "&cashrebate=" + xjj_z
					+ "&user_addr=" + user_addr;
			// Cancels a submit that is still pending, so only the latest request's reply is
			// handled.
			if (request != null) {
				request.cancel();
			}

			// the query carries the token, so only the address before it is logged
			Log.i("xibi", url.substring(0, url.indexOf("?")));

			request = new StringRequest(Method.GET, url, lister, errorLister);
			Log.i("xibi", request.getUrl().substring(0, request.getUrl().indexOf("?")));
			loading.show(request);
			// 15 s timeout and no retries, so a failure goes straight to errorLister.
			request.setRetryPolicy(new DefaultRetryPolicy(15000,
					0,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			mQueue.add(request);
		}

	}

	private RequestQueue mQueue;

	private Response.Listener<String> lister = new Response.Listener<String>() {
		@Override
		public void onResponse(String arg0) {
			Log.i("xibi", arg0);
			// The dialog is dismissed before parsing, so it closes even when the body is not valid
			// JSON.
			loading.dismiss();
			try {
				// Strips that marker string before parsing.
				arg0 = arg0.replace("ï»¿", "");
				JSONObject json = new JSONObject(arg0);
				int res = json.getInt("res");
				String msg = json.getString("msg");
				// Only res == 1 closes the screen with RESULT_OK; the msg toast is shown in both
				// cases.
				if (res == 1) {
					setResult(Activity.RESULT_OK);
					finish();
				}
				MyToast.show(self, msg, 0);
			} catch (JSONException e) {
				e.printStackTrace();
				MyToast.show(self, "数据解析失败", 0);
			}
		}
	};
	private Response.ErrorListener errorLister = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError arg0) {
			// Any Volley error ends with the same timeout message.
			loading.dismiss();
			MyToast.show(self, R.string.net_time_out, 0);
		}
	};

	private void initNavView() {
		final RelativeLayout layout = (RelativeLayout) this
				.findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) this.findViewById(R.id.btnback);
		TextView nav_text = (TextView) this
				.findViewById(R.id.qql_head_min_content);
		Button button = (Button) this.findViewById(R.id.btnnext);
		nav_text.setText("填写详细信息");
		nav_back.setOnClickListener(new OnClickListener() {
			/**
			 * 点击回退按钮
			 */
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
}
