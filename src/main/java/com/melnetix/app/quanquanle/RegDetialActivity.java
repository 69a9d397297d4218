/*
 * Registers and activates a card account in two network steps. Pressing the code button with an
 * 11-digit phone number sends a GET to the SMS address. A successful reply stores the returned
 * code in data and starts a 90-second countdown that locks the button. Pressing submit checks the
 * fields, compares the typed code with data, URL-encodes the values and sends a second GET with
 * the user's token. Both requests share one Volley queue and one error handler; a successful reply
 * sets RESULT_OK, raises the fragment's issuecc flag, clears the form and closes the screen.
 */
package com.melnetix.app.quanquanle;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.melnetix.app.quanquanle.fragment.YeWuLKMXFragment;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.Path;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class RegDetialActivity extends Activity {
	EditText et_name, et_sex, et_phone, et_email, et_card_no, et_pwd, et_qq,
			et_yzm;
	Spinner s_sex;
	Button reg, btn_getyam;
	/**
	 * Countdown that keeps the code button disabled after a code is sent; it is built once in
	 * onCreate and started again on each successful send.
	 */
	private TimeCount time;
	Activity self;
	/**
	 * request is the registration call and request1 the SMS call; each is cancelled before being
	 * replaced, so a new press drops a pending call of the same kind.
	 */
	StringRequest request, request1;
	LoadingDialog loading;
	private RequestQueue mQueue;
	String card,pwd;

	/**
	 * Pre-fills card and password from the Intent extras, so it must run after initView has found
	 * the fields it writes to.
	 */
	public void initData() {
		card = getIntent().getStringExtra("card");
		pwd = getIntent().getStringExtra("pwd");
		et_card_no.setText(card);
		et_pwd.setText(pwd);
	}

	/**
	 *  清空输入框数据
	 */
	public void reset() {
		et_name.setText("");
		et_phone.setText("");
		et_qq.setText("");
		et_email.setText("");
		et_card_no.setText("");
		et_pwd.setText("");
		et_yzm.setText("");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or the framework throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qql_yewu_regin);
		initNavView();
		self = this;
		loading = new LoadingDialog(this);
		// 90000 ms in total with a tick every 1000 ms gives a 90-second lockout shown in whole
		// seconds.
		time = new TimeCount(90000, 1000);
		mQueue = Volley.newRequestQueue(self);
		// Order matters: views are found first, then listeners are attached to them, then the
		// Intent data is written into them.
		initView();
		initLister();
		initData();
	}

	private void initNavView() {
		final RelativeLayout layout = (RelativeLayout) this
				.findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) this.findViewById(R.id.btnback);
		TextView nav_text = (TextView) this
				.findViewById(R.id.qql_head_min_content);
		Button button = (Button) this.findViewById(R.id.btnnext);
		nav_text.setText("注册激活");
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

	private void initLister() {
		reg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					submit();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});

		btn_getyam.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only the length is checked, so a 10-digit number is rejected with a toast and
				// any 11 characters pass; the button then stays disabled until a reply or an error
				// arrives.
				if (et_phone.getText().toString().length() != 11) {
					MyToast("请输入11位手机号码");
				} else {
					btn_getyam.setEnabled(false);
					initSend();
				}
			}
		});
	}

	private void initSend() {
		if (request1 != null) {
			request1.cancel();
		}
		String url = Path.getSIM();
		url += "?mobile=" + et_phone.getText().toString() + "&route=2";
		Log.i("xibi", url);
		request1 = new StringRequest(Method.GET, url, lister1, errorLister);
		// 15 s timeout with zero retries, so a slow server fails once into errorLister and the
		// code is not requested again.
		request1.setRetryPolicy(new DefaultRetryPolicy(15000,
				0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		mQueue.add(request1);
	}

	private Response.Listener<String> lister1 = new Response.Listener<String>() {
		@Override
		public void onResponse(String arg0) {
			Log.i("xibi", arg0.toString());
			try {
				// Re-enabled before parsing, so the button works again whether the reply succeeds,
				// fails or cannot be parsed; after a successful send the countdown's ticks lock it
				// again.
				btn_getyam.setEnabled(true);
				// Removes that marker string from the body before it is parsed as JSON.
				arg0 = arg0.replace("ï»¿", "");
				JSONObject j = new JSONObject(arg0);
				int res = j.getInt("res");
				String msg = j.getString("msg");
				// Only res == 1 with a data field stores the code and starts the timer; res == 1
				// without data shows nothing, and any other res shows the server's msg.
				if (res == 1) {
					if (j.has("data")) {
						time.start();
						// Kept as the expected code, which submit compares with the typed one.
						data = j.getString("data");
						MyToast.show(self, "验证码发送成功", 0);
						Log.i("test", data);
					}
				} else {
					MyToast.show(self, msg, 0);
				}
			} catch (JSONException e) {
				btn_getyam.setEnabled(true);
				e.printStackTrace();
			}
		}
	};

	/**
	 * url is the query string built by submit and is appended to the registration base address.
	 */
	private void initGet(String url) {
		if (request != null) {
			request.cancel();
		}
		String base = Path.getQQLZCXJ();
		String s = base + url;
		// the query carries the card password and token, so only the base address is logged
		Log.i("xibi", base);
		request = new StringRequest(Method.GET, s, lister, errorLister);
		request.setRetryPolicy(new DefaultRetryPolicy(15000,
				0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		loading.show(true);
		mQueue.add(request);
	}

	private Response.Listener<String> lister = new Response.Listener<String>() {
		@Override
		public void onResponse(String arg0) {
			Log.i("xibi", arg0.toString());
			if (loading != null && loading.isShowing()) {
				loading.dismiss();
			}
			try {
				arg0 = arg0.replace("ï»¿", "");
				JSONObject j = new JSONObject(arg0);
				int result = j.getInt("res");
				String msg = j.getString("msg");

				// Any res of 1 or more counts as success here, while the SMS reply needs exactly
				// 1.
				if (result >= 1) {
					setResult(Activity.RESULT_OK);
					YeWuLKMXFragment.issuecc = true;
					reset();
					finish();
					MyToast.show(self, msg, 0);
				} else {
					MyToast.show(self, msg, 0);
				}
			} catch (JSONException e) {
				e.printStackTrace();

			}

		}
	};
	/**
	 * Both requests share this handler, so it re-enables the code button and hides the loading
	 * dialog whichever call failed, then shows the timeout message for any Volley error.
	 */
	private Response.ErrorListener errorLister = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError arg0) {
			btn_getyam.setEnabled(true);
			if (loading != null && loading.isShowing()) {
				loading.dismiss();
			}
			MyToast.show(self, R.string.net_time_out, 0);
		}
	};

	View mFragmentView;
	/**
	 * SMS code from the last successful send; it is null until then, so submit reports a wrong
	 * code for any input before a code has been sent.
	 */
	String data;

	private void initView() {
		et_name = (EditText) findViewById(R.id.qql_yewu_regin_username);
		et_sex = (EditText) findViewById(R.id.qql_yewu_regin_sex);
		et_phone = (EditText) findViewById(R.id.qql_yewu_regin_phone);
		et_qq = (EditText) findViewById(R.id.qql_yewu_regin_qq);
		et_email = (EditText) findViewById(R.id.qql_yewu_regin_email);
		et_card_no = (EditText) findViewById(R.id.qql_yewu_regin_shanxi_card);
		et_pwd = (EditText) findViewById(R.id.qql_yewu_regin_shanxi_pwd);
		reg = (Button) findViewById(R.id.login_submit);
		s_sex = (Spinner) findViewById(R.id.reg_sex);
		et_yzm = (EditText) findViewById(R.id.qql_yewu_regin_phone_yzm);
		btn_getyam = (Button) findViewById(R.id.getyzm);
		mFragmentView = (View) findViewById(R.id.he);
		mFragmentView.setVisibility(View.VISIBLE);
	}

	private void submit() throws UnsupportedEncodingException {
		String name = et_name.getText().toString().trim();
		// Sex comes from the spinner's selected item; et_sex is never read.
		String sex = s_sex.getSelectedItem().toString();
		String phone = et_phone.getText().toString().trim();
		String email = et_email.getText().toString().trim();
		String card_no = et_card_no.getText().toString().trim();
		String pwd = et_pwd.getText().toString().trim();
		String qq = et_qq.getText().toString().trim();
		String yzm = et_yzm.getText().toString().trim();

		// Checks run in this order and stop at the first failure, so only one toast appears; email
		// and qq may stay empty.
		if (name.equals("")) {
			MyToast("请输入你的真实姓名");
		} else if (phone.equals("")) {
			MyToast("请输入你的手机号码");
		} else if (yzm.equals("")) {
			MyToast("请输入验证码");
		} else if (card_no.equals("")) {
			MyToast("请输入你的善喜卡卡号");
		} else if (pwd.equals("")) {
			MyToast("请输入你的密码");
		} else if (!yzm.equals(data)) {
			MyToast("验证码错误");
		} else {

			// Encoding runs only after the checks, so the checks see the raw text.
			name = URLEncoder.encode(name, "UTF-8");
			email = URLEncoder.encode(email, "UTF-8");
			sex = URLEncoder.encode(sex, "UTF-8");
			card_no = URLEncoder.encode(card_no, "UTF-8");
			pwd = URLEncoder.encode(pwd, "UTF-8");
			phone = URLEncoder.encode(phone, "UTF-8");
			qq = URLEncoder.encode(qq, "UTF-8");
			yzm = URLEncoder.encode(yzm, "UTF-8");
			// The name is sent twice, as user_name and user_realname, and the token is read from
			// stored user info at the moment of submitting.
			String url = "?user_cardnum=" + card_no + "&user_name=" + name
					+ "&user_realname=" + name + "&user_cardpassword=" + pwd
					+ "&user_mobile=" + phone + "&user_email=" + email
					+ "&user_qq=" + qq + "&user_sex=" + sex + "&token="
					+ new UserInfoSharedPreferences(this).getToken()
					+ "&smscode=" + yzm;

			initGet(url);
		}
	}

	/**
	 * Shortcut that shows a toast on this activity with duration argument 0.
	 */
	private void MyToast(String str) {
		MyToast.show(self, str, 0);
	}

	/**
	 *  发送验证码 90秒倒计时
	 */
	class TimeCount extends CountDownTimer {
		/**
		 *
		 * @param millisInFuture
		 *            表示以毫秒为单位 倒计时的总数
		 *
		 *            例如 millisInFuture=1000 表示1秒
		 *
		 * @param countDownInterval
		 *            表示 间隔 多少毫秒 调用一次 onTick
		 *
		 *            例如: countDownInterval =1000 ; 表示每1000毫秒调用一次 onTick()
		 *
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// After the full 90 s the button reads 重新获取 and accepts a new request.
			btn_getyam.setText("重新获取");
			btn_getyam.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Disabling on each tick keeps the button locked even though the success handler
			// re-enabled it just before start(); integer division truncates, e.g. 45500 ms left
			// shows 45秒.
			btn_getyam.setEnabled(false);
			btn_getyam.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
