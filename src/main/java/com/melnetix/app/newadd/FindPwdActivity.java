/*
 * Fragment for resetting a password with a card number, a phone number and an SMS code. Tapping
 * the code button with an 11-character phone sends a Volley GET; when the reply has res 1, the
 * returned code is kept in data and a 90-second countdown locks the button. Submit checks the
 * fields locally, including that the typed code equals data, then sends the reset GET, and a reply
 * code of 1 or more finishes the host activity. One queue, one timer and one cached view serve the
 * whole lifetime, and onDestroy stops the queue and timer.
 */
package com.melnetix.app.newadd;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.melnetix.app.R;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.Path;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPwdActivity extends Fragment {
	View mFragmentView;
	Activity self;
	EditText et_phone, et_card_no, et_yzm;
	Button reg, btn_getyam;
	LoadingDialog loading;
	StringRequest request, request1;
	private RequestQueue mQueue;
	/**
	 * Holds the last code returned by the server. It is null until a send succeeds, so submit
	 * rejects every code before then.
	 */
	String data;
	private TimeCount time;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view and its helpers are built once; later calls reuse the cached view.
		if (mFragmentView == null) {
			mFragmentView = inflater.inflate(R.layout.findpwd, container,
					false);
			self = getActivity();
			mQueue = Volley.newRequestQueue(self);
			// 90000 ms in total with 1000 ms ticks, so the button counts down about 90 seconds.
			time = new TimeCount(90000, 1000);
			loading = new LoadingDialog(self);

			// init Main View
			initView();
			initLister();
		}
		// The cached view may still be attached to its old container, and adding it to a new one
		// would throw, so it is detached first.
		ViewGroup parent = (ViewGroup) mFragmentView.getParent();
		if (parent != null) {
			parent.removeView(mFragmentView);
		}
		return mFragmentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mFragmentView != null) {
			((ViewGroup) mFragmentView.getParent()).removeView(mFragmentView);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops ticks from touching the button after destroy; stop halts the queue's
		// dispatch.
		if (time != null) {
			time.cancel();
		}
		if (mQueue != null) {
			mQueue.stop();
		}
	}

	private void initLister() {
		reg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submit();
			}
		});

		btn_getyam.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only a length of exactly 11 characters lets the request go. The button stays
				// disabled until a reply, an error or the countdown re-enables it.
				if (et_phone.getText().toString().length() == 11) {
					btn_getyam.setEnabled(false);
					initSend();
				} else {
					MyToast("请输入11位手机号码");
				}

			}
		});

	}

	// 提交方法
	private void initGet(String url) {
		// Cancelling the previous request keeps at most one reset call queued by this fragment.
		if (request != null) {
			request.cancel();
		}
		url = HttpUtils_2.getUrl(Path.getFindPwd() + url);
		request = new StringRequest(Request.Method.GET, url, lister,
				errorLister);
		Log.i("xibi", request.getUrl());
		// 15 s timeout, zero retries and backoff 1.0, so a slow reply gives one error callback and
		// no repeated send.
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
		mQueue.add(request);
	}

	// 获取验证码
	private void initSend() {
		if (request1 != null) {
			request1.cancel();
		}
		String url = Path.getSIM();
		// 得到验证码
		url += "?mobile=" + et_phone.getText().toString() + "&route=2&type=2";
		Log.i("xibi", url);
		request1 = new StringRequest(Request.Method.GET, url, lister1,
				errorLister);
		request1.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
		mQueue.add(request1);
	}

	private void submit() {
		String phone = et_phone.getText().toString().trim();
		String card_no = et_card_no.getText().toString().trim();
		String yzm = et_yzm.getText().toString().trim();
		// Checks run in order: card, phone, code, match. The first failure shows one toast and
		// stops, e.g. an empty card and an empty phone show only the card message.
		if (card_no.equals("")) {
			MyToast("请输入你的善喜卡卡号");
		} else if (phone.equals("")) {
			MyToast("请输入你的手机号码");
		} else if (yzm.equals("")) {
			MyToast("请输入验证码");
		} else if (!yzm.equals(data)) {
			MyToast("验证码错误");
		} else {
			String url = "?user_cardnum=" + card_no + "&user_phone=" + phone + "&smscode=" + yzm;
			initGet(url);
		}
	}

	private Response.Listener<String> lister = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			Log.i("xibi", response.toString());
			try {
				// Every occurrence of this literal is removed before parsing, so JSONObject
				// receives the text without it.
				String s = response.replace("ï»¿", "");
				JSONObject j = new JSONObject(s);
				int result = j.getInt("code");
				String msg = j.getString("msg");
				// A code of 1 or more counts as success: the host activity closes, then msg is
				// shown through self, which still refers to that activity.
				if (result >= 1) {
					if (getActivity() != null) {
						getActivity().finish();
					}
					MyToast.show(self, msg, 0);
				} else {
					MyToast.show(self, msg, 0);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				MyToast("数据解析失败");
			}
		}
	};
	private Response.Listener<String> lister1 = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			try {
				// The button is re-enabled on any reply; on success, time.start() disables it
				// again at the first tick.
				btn_getyam.setEnabled(true);
				String s = response.replace("ï»¿", "");

				JSONObject j = new JSONObject(s);
				int res = j.getInt("res");
				String msg = j.getString("msg");

				if (res == 1) {
					// If res is 1 but the reply has no data key, the success toast still shows
					// while data keeps its old value and the countdown does not start.
					if (j.has("data")) {

						data = j.getString("data");
						time.start();
					}
					MyToast.show(self, "验证码发送成功", 0);
				} else {
					MyToast.show(self, msg, 0);
				}

			} catch (JSONException e) {
				e.printStackTrace();

			}
		}
	};

	/**
	 * Shared by both requests, so a failed submit also re-enables the code button.
	 */
	private Response.ErrorListener errorLister = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			MyToast.show(self, R.string.net_time_out, 0);
			btn_getyam.setEnabled(true);
		}
	};

	private void MyToast(String str) {
		MyToast.show(self, str, 0);
	}

	private void initView() {
		et_phone = (EditText) mFragmentView
				.findViewById(R.id.qql_yewu_regin_phone);
		et_card_no = (EditText) mFragmentView
				.findViewById(R.id.qql_yewu_regin_shanxi_card);
		reg = (Button) mFragmentView.findViewById(R.id.login_submit);
		et_yzm = (EditText) mFragmentView
				.findViewById(R.id.qql_yewu_regin_phone_yzm);
		btn_getyam = (Button) mFragmentView.findViewById(R.id.getyzm);
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// When the countdown ends, the button shows the retry text and accepts taps again.
			btn_getyam.setText("重新获取");
			btn_getyam.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Disabled again on every tick, so a reply that re-enabled the button cannot unlock it
			// mid-countdown.
			btn_getyam.setEnabled(false);
			btn_getyam.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
