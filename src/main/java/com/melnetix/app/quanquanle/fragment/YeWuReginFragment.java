/*
 * Registers a user through a form: the user first asks for an SMS code for an 11-digit phone
 * number, and the reply stores the code in `data` and starts a 90-second countdown on the code
 * button. Submitting checks the required fields in a fixed order and compares the typed code with
 * `data`, then sends the fields as query parameters in a GET request. Replies are JSON with `res`
 * and `msg`, and a successful registration clears the form. One Volley queue is created with the
 * view and stopped in onDestroy, and the inflated view is cached and reused across onCreateView
 * calls.
 */
package com.melnetix.app.quanquanle.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class YeWuReginFragment extends Fragment {
	private RequestQueue mQueue;
	View mFragmentView;
	EditText et_name, et_sex, et_phone, et_qq, et_email, et_card_no, et_pwd,
			et_yzm;
	Spinner s_sex;
	StringRequest request, request1, request_check;
	LoadingDialog loading;
	Button reg, btn_getyam;
	/**
	 * Countdown of 90000 ms ticking each 1000 ms; it is started only when a code send succeeds and
	 * carries a `data` value.
	 */
	private TimeCount time;
	/**
	 * Code returned by the server, null until a send succeeds; until then `yzm.equals(data)` is
	 * false and every submit stops with the code-error toast.
	 */
	String data;

	public void initData() {

	}

	/**
	 * Clears only the text fields; the sex spinner and `data` are kept, so the same code still
	 * matches on a later submit.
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views, queue, timer and listeners are created only on the first call; later calls return
		// the cached view.
		if (mFragmentView == null) {
			time = new TimeCount(90000, 1000);
			mQueue = Volley.newRequestQueue(getActivity());
			mFragmentView = inflater.inflate(R.layout.qql_yewu_regin,container, false);// 初始化布局
			initView(mFragmentView);
			loading = new LoadingDialog(getActivity());
			initLister();

		}

		// A view can have only one parent, so the cached view is detached from its old container
		// before it is returned, or adding it again would throw IllegalStateException.
		ViewGroup parent = (ViewGroup) mFragmentView.getParent();
		if (parent != null) {
			parent.removeView(mFragmentView);
		}

		return mFragmentView;
	}

	private void initLister() {
		reg.setOnClickListener(new View.OnClickListener() { // 注册
					@Override
					public void onClick(View arg0) {
						try {
							submit();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				});

		btn_getyam.setOnClickListener(new View.OnClickListener() { // 获取验证码
					@Override
					public void onClick(View v) {
						// Only the length is checked, so any 11 characters pass; the button stays
						// disabled until lister1 or errorLister enables it again, which blocks
						// duplicate sends.
						if (et_phone.getText().toString().length() != 11) {
							MyToast("请输入11位手机号码");
						} else {
							btn_getyam.setEnabled(false);
							initSend();
						}
					}
				});

	}

	private Response.Listener<String> lister1 = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			if (getActivity() == null || getActivity().isFinishing())
				return;
			Log.i("xibi", response.toString());
			// Enabled again on every reply, including failures; on success the countdown's onTick
			// disables it again each second.
			btn_getyam.setEnabled(true);
			String s;
			try {
				// That three-character prefix is removed before parsing because a JSON body that
				// starts with it would not parse.
				s = response.replace("\u00ef\u00bb\u00bf", "");
				JSONObject j = new JSONObject(s);
				int res = j.getInt("res");
				String msg = j.getString("msg");
				if (res == 1) {
					// When `res` is 1 but `data` is absent, no countdown starts and no toast is
					// shown.
					if (j.has("data")) {
						data = j.getString("data");
						time.start();
						MyToast.show(getActivity(), "验证码发送成功",
								Toast.LENGTH_SHORT);
					}

					Log.i("test", "res=" + res);
				} else {
					MyToast.show(getActivity(), msg, Toast.LENGTH_SHORT);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	};

	private void initSend() {
		if (request1 != null) {
			// Cancels the previous send so only the latest request delivers to lister1.
			request1.cancel();
		}
		String url = Path.getSIM();
		url += "?mobile=" + et_phone.getText().toString() + "&route=2";
		Log.i("xibi", url);
		request1 = new StringRequest(Method.GET, url, lister1, errorLister);
		// 15 s timeout and zero retries, so a failure reaches errorLister after one attempt; the
		// 1.0 backoff multiplier has no effect without retries.
		request1.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 0, 1.0f));
		mQueue.add(request1);
	}

	/**
	 * json解析返回的数据
	 */
	private Response.Listener<String> lister = new Response.Listener<String>() {
		// Handles the registration reply sent by initGet.
		@Override
		public void onResponse(String response) {
			Log.i("xibi", response.toString());
			if (getActivity() == null || getActivity().isFinishing())
				return;
			try {
				// The dialog is dismissed before parsing, so it closes even when parsing fails.
				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
				String s = response.replace("\u00ef\u00bb\u00bf", "");
				JSONObject j = new JSONObject(s);
				int result = j.getInt("res");
				String msg = j.getString("msg");

				// Any `res` of 1 or more counts as success and clears the form; both branches show
				// the server's `msg`.
				if (result >= 1) {
					reset();
					MyToast.show(getActivity(), msg, Toast.LENGTH_SHORT);
				} else {
					MyToast.show(getActivity(), msg, Toast.LENGTH_SHORT);
				}
			} catch (JSONException e) {
				// Any JSONException, including a body that is not JSON, shows the timeout message.
				MyToast.show(getActivity(), "网络链接超时", Toast.LENGTH_SHORT);
				e.printStackTrace();
			}
		}

	};

	/**
	 * `url` is the query string built by submit, starting with "?", and it is appended to the base
	 * path.
	 */
	private void initGet(String url) {

		if (this.request != null) {
			this.request.cancel();
		}
		String s = Path.getQQLZCXJ() + url;
		// the query holds the card password and token, so only the base path is logged
		Log.i("xibi", Path.getQQLZCXJ());
		this.request = new StringRequest(Method.GET, s, lister, errorLister);
		this.request.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 0, 1.0f));
		// The dialog is shown before queueing; lister or errorLister dismisses it.
		loading.show(true);
		mQueue.add(this.request);
	}

	/**
	 * 网络错误提示
	 */
	private Response.ErrorListener errorLister = new Response.ErrorListener() {
		// Shared by all three request types, so it enables the code button and dismisses the
		// dialog whichever request failed.
		@Override
		public void onErrorResponse(VolleyError error) {
			if (getActivity() == null || getActivity().isFinishing())
				return;
			btn_getyam.setEnabled(true);
			MyToast.show(getActivity(), R.string.net_time_out,
					Toast.LENGTH_SHORT);
			if (loading != null && loading.isShowing()) {
				loading.dismiss();
			}
		}
	};

	private void initView(View view) {
		et_name = (EditText) view.findViewById(R.id.qql_yewu_regin_username);
		et_sex = (EditText) view.findViewById(R.id.qql_yewu_regin_sex);
		et_phone = (EditText) view.findViewById(R.id.qql_yewu_regin_phone);
		et_qq = (EditText) view.findViewById(R.id.qql_yewu_regin_qq);
		et_email = (EditText) view.findViewById(R.id.qql_yewu_regin_email);
		et_card_no = (EditText) view
				.findViewById(R.id.qql_yewu_regin_shanxi_card);
		et_pwd = (EditText) view.findViewById(R.id.qql_yewu_regin_shanxi_pwd);
		reg = (Button) view.findViewById(R.id.login_submit);
		s_sex = (Spinner) view.findViewById(R.id.reg_sex);
		et_yzm = (EditText) view.findViewById(R.id.qql_yewu_regin_phone_yzm);
		btn_getyam = (Button) view.findViewById(R.id.getyzm);
	}

	/**
	 * Checks name, phone, code, card number and password for emptiness, in that order, then checks
	 * the code; the first failure shows its toast and stops. Email and QQ may be empty. Values are
	 * encoded as form data, so "a b" becomes "a+b".
	 */
	private void submit() throws UnsupportedEncodingException {
		// validate
		String name = et_name.getText().toString().trim();
		String sex = s_sex.getSelectedItem().toString();
		String phone = et_phone.getText().toString().trim();
		String email = et_email.getText().toString().trim();
		String card_no = et_card_no.getText().toString().trim();
		String pwd = et_pwd.getText().toString().trim();
		String qq = et_qq.getText().toString().trim();
		String yzm = et_yzm.getText().toString().trim();

		if (name.equals("")) {
			MyToast("请输入你的真实姓名");
		} else {
			if (phone.equals("")) {
				MyToast("请输入你的手机号码");
			} else {
				if (yzm.equals("")) {
					MyToast("请输入验证码");
				} else {
					if (card_no.equals("")) {
						MyToast("请输入你的善喜卡卡号");
					} else {
						if (pwd.equals("")) {
							MyToast("请输入你的密码");
						} else {
							if (!yzm.equals(data)) {
								MyToast("验证码错误");
							} else {

								name = URLEncoder.encode(name, "UTF-8");
								email = URLEncoder.encode(email, "UTF-8");
								sex = URLEncoder.encode(sex, "UTF-8");
								card_no = URLEncoder.encode(card_no, "UTF-8");
								pwd = URLEncoder.encode(pwd, "UTF-8");
								phone = URLEncoder.encode(phone, "UTF-8");
								qq = URLEncoder.encode(qq, "UTF-8");

								// The name is sent twice, as user_name and user_realname; the code
								// is appended as typed, and the token comes from stored user
								// preferences.
								String url = "?user_cardnum=" + card_no
										+ "&user_name=" + name
										+ "&user_realname=" + name
										+ "&user_cardpassword=" + pwd
										+ "&user_mobile=" + phone
										+ "&user_email=" + email + "&user_qq="
										+ qq + "&user_sex=" + sex + "&token="
										+ new UserInfoSharedPreferences(
												getActivity()).getToken()
										+ "&smscode=" + yzm;
								initGet(url);
							}
						}
					}
				}
			}
		}
	}

/**
 * Short-toast helper; the call inside still reaches the utility class because a method name does
 * not hide a type name.
 */
private void MyToast(String str) {
		MyToast.show(getActivity(), str, Toast.LENGTH_SHORT);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaching here lets the cached view be added to a new container on the next
		// onCreateView.
		if (mFragmentView != null) {
			((ViewGroup) mFragmentView.getParent()).removeView(mFragmentView);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stopping the queue halts its dispatchers, so replies still pending are not delivered to
		// the listeners.
		if (mQueue != null) {
			mQueue.stop();
		}
	}

	/**
	 * Fetches version info; its reply either blocks registration or calls submit.
	 */
	private void initGetCheck() {
		if (request_check != null) {
			request_check.cancel();
		}
		String url = Path.getAndroidVersionPath();
		Log.i("xibi", url);
		request_check = new StringRequest(Method.GET, url, lister_check,
				errorLister);
		Log.i("test", request_check.getUrl());
		// Unlike initGet, the dialog is given the request and marked with setIsclose(false) before
		// the request is queued.
		loading.show(request_check);
		loading.setIsclose(false);
		request_check.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 0, 1.0f));
		mQueue.add(request_check);
	}

	private Response.Listener<String> lister_check = new Response.Listener<String>() {

		
		@Override
		public void onResponse(String data) {
			loading.dismiss();
			try {
				String s = data.replace("\u00ef\u00bb\u00bf", "");
				JSONObject obect = new JSONObject(s);
				Boolean success = obect.getBoolean("success");
				if (success) {
					String append = obect.getString("append");
					JSONObject object2 = new JSONObject(append);
					int newVersion = object2.getInt("version");
					if (newVersion > HttpUtils_2
							.getAppVersion(getActivity())) {
						MyToast.show(getActivity(),"版本过低，请更新版本后再进行注册激活。",  Toast.LENGTH_SHORT);

					} else {
						try {
							submit();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				}

			} catch (JSONException e) {
				MyToast.show(getActivity(), "网络链接超时", Toast.LENGTH_SHORT);
				e.printStackTrace();
			}
		}
	};

	/**
	 * With 90000 and 1000, onTick runs about once a second and shows whole seconds left, e.g.
	 * 45500 ms becomes "45秒" by integer division.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Relabels the button and enables it once the 90 s have passed.
			btn_getyam.setText("重新获取");
			btn_getyam.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn_getyam.setEnabled(false);
			btn_getyam.setText(millisUntilFinished / 1000 + "秒");
		}
	}

}
