/*
 * Registration form fragment: it collects name, sex, phone, card number, password and an SMS code.
 * It asks the server for a code with one GET request and submits the form with another, both on a
 * Volley queue owned by the fragment. When the code response has res 1 and a data field, that
 * value is kept for comparison with the typed code and a 90-second countdown starts on the code
 * button. The submit button stays disabled until the agreement checkbox is ticked. A successful
 * registration finishes the host activity, and onDestroy cancels the timer and both requests, then
 * stops the queue.
 */
package com.melnetix.app.newadd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.melnetix.app.R;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.Path;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RegActivity extends Fragment {
	EditText et_name, et_sex, et_phone, et_card_no, et_pwd, et_yzm;
	Button reg, btn_getyam;
	TextView reg_xiexi;
	Activity self;
	LoadingDialog loading;
	private PopupWindow popupMenu;
	private RequestQueue mQueue;
	StringRequest request, request1;
	private TimeCount time;
	CheckBox reg_check;
	View mFragmentView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and wired only once and cached in mFragmentView, so when the view
		// is created again the same widgets and state are reused; anything that must run on every
		// creation belongs outside this block.
		if (mFragmentView == null) {
			mFragmentView = inflater.inflate(R.layout.reg, container, false);
			self = this.getActivity();
			mQueue = Volley.newRequestQueue(self);
			loading = new LoadingDialog(self);
			// 90000 ms in total with 1000 ms ticks gives the countdown from 90 seconds down to 1
			// shown on the code button.
			time = new TimeCount(90000, 1000);
			initView();
			initLister();
			// The spinner is looked up after initLister; that works because it is only read inside
			// submit, on a click.
			spinner = (Spinner) mFragmentView.findViewById(R.id.reg_sex);
			data_list = new ArrayList<String>();
			data_list.add("男");
			data_list.add("女");
			arr_adapter = new ArrayAdapter<String>(self,
					android.R.layout.simple_spinner_item, data_list);
			arr_adapter
					.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			// 加载适配器
			spinner.setAdapter(arr_adapter);
		}

		// A cached view may still be attached to the previous container; detaching it avoids
		// adding a view that already has a parent.
		ViewGroup parent = (ViewGroup)mFragmentView.getParent();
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
		if (time != null)
			time.cancel();
		if (request != null)
			request.cancel();
		if (request1 != null)
			request1.cancel();
		// Cancelling the requests and stopping the queue keeps the response listeners from running
		// against a destroyed fragment.
		if (mQueue != null) {
			mQueue.stop();
		}
	}
	private List<String> data_list;
	private ArrayAdapter<String> arr_adapter;
	private Spinner spinner;

	private void initLister() {

		reg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submit();
			}
		});

		reg_xiexi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent t = new Intent();
				t.setClass(self, RegXieXi.class);
				startActivity(t);
			}
		});

		btn_getyam.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the raw, untrimmed length is checked; exactly 11 characters are needed
				// before a code is requested.
				if (et_phone.getText().toString().length() != 11) {
					MyToast("请输入11位手机号码");
				} else {
					initSend();
				}
			}
		});
		// Registration starts disabled and from here on follows the checkbox state.
		reg.setEnabled(false);
		reg_check
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							reg.setEnabled(true);
						} else {
							reg.setEnabled(false);
						}
					}
				});
	}

	private void initGet(String url) {
		// Cancelling the previous submit means only the latest one can deliver to lister.
		if (request != null)
			request.cancel();
		// The argument is only the query string built by submit; the registration base path is
		// prepended, and the result passes through HttpUtils_2.getUrl before use.
		url = Path.getReg() + url;
		url = HttpUtils_2.getUrl(url);
		request = new StringRequest(com.android.volley.Request.Method.GET, url,
				lister, errorLister);
		// Zero retries: a submit that gets no answer within 15 seconds goes straight to
		// errorLister instead of being sent again.
		request.setRetryPolicy(new DefaultRetryPolicy(15000,
				0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));// 设置超时15 秒
		// The dialog is dismissed by either lister or errorLister, whichever answers.
		loading.show(true);
		mQueue.add(request);
	}

	private void initSend() {
		if (request1 != null)
			request1.cancel();
		String url = Path.getSIM();
		url = url + "?mobile=" + et_phone.getText().toString() + "&route=2";
		url = HttpUtils_2.getUrl(url);
		Log.i("xibi", url);
		request1 = new StringRequest(com.android.volley.Request.Method.GET,
				url, lister1, errorLister);
		request1.setRetryPolicy(new DefaultRetryPolicy(15000,
				0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));// 设置超时15 秒
		// The button stays disabled until a response or error arrives; if the response starts the
		// timer, the timer keeps it disabled for the 90 seconds.
		btn_getyam.setEnabled(false);
		mQueue.add(request1);
	}

	private void submit() {
		String name = et_name.getText().toString().trim();
		String sex = spinner.getSelectedItem().toString();
		String phone = et_phone.getText().toString().trim();
		String card_no = et_card_no.getText().toString().trim();
		String pwd = et_pwd.getText().toString().trim();
		String yzm = et_yzm.getText().toString().trim();
		// Checks run in this order and only the first failing one is shown.
		if (name.equals("")) {
			MyToast("请输入你的真实姓名");
		} else if (sex.equals("")) {
			MyToast("请选择你得性别");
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
			// If encoding fails, the values that were not yet encoded stay raw and the request is
			// still sent.
			try {
				name = URLEncoder.encode(name, "UTF-8");
				sex = URLEncoder.encode(sex, "UTF-8");
				card_no = URLEncoder.encode(card_no, "UTF-8");
				pwd = URLEncoder.encode(pwd, "UTF-8");
				phone = URLEncoder.encode(phone, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// name fills both user_name and user_realname, and yzm is sent as typed, without
			// encoding.
			String url = "?user_cardnum=" + card_no + "&user_name=" + name
					+ "&user_realname=" + name + "&user_cardpassword=" + pwd
					+ "&user_mobile=" + phone + "&user_sex=" + sex + "&smscode="
					+ yzm;
			initGet(url);
		}
	}

	/**
	 * Code returned by the send request, written by lister1 and compared with the typed code in
	 * submit.
	 */
	String data;
	String phone, card_no;

	private Response.Listener<String> lister1 = new Response.Listener<String>() {
		public void onResponse(String response) {
			try {
				// Re-enabled first so a JSON failure below cannot leave the button locked; a
				// started timer disables it again on its first tick.
				btn_getyam.setEnabled(true);
				String s = response.replace("ï»¿", "");
				JSONObject j = new JSONObject(s);
				int res = j.getInt("res");
				String msg = j.getString("msg");
				// res 1 without a data field still shows the success toast, but stores no code and
				// starts no countdown.
				if (res == 1) {
					if (j.has("data")) {
						data = j.getString("data");
						time.start();
					}
					MyToast.show(self, "验证码发送成功",0);
				} else {
					MyToast.show(self, msg,0);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	private Response.Listener<String> lister = new Response.Listener<String>() {
		public void onResponse(String response) {
			Log.i("xibi", response.toString());
			try {
				if (loading!=null) {
					if ((loading != null) && loading.isShowing()) {
                        loading.dismiss();
                    }
				}
				/**
				 * 解决 String采用UTF-8，而传递JSON有ufeff字符。
				 */
				String s = response.replace("ï»¿", "");
				JSONObject j = new JSONObject(s);
				int result = j.getInt("res");
				String msg = j.getString("msg");
				// Any res of 1 or more counts as registered: the server message is shown and the
				// host activity closes.
				if (result >= 1) {
					MyToast.show(self, msg,0);
					getActivity().finish();
				} else {
					MyToast.show(self, msg,0);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A response that is not valid JSON shows a generic failure message after the
				// dialog is already gone.
				MyToast("注册失败，请稍后重试");
			}
		}
	};
	private Response.ErrorListener errorLister = new Response.ErrorListener() {
		public void onErrorResponse(VolleyError error) {
			// Shared by both requests, so whichever one failed, it re-enables the code button and
			// dismisses the loading dialog.
			MyToast.show(self, R.string.net_time_out,0);
			btn_getyam.setEnabled(true);
			if ((loading != null) && loading.isShowing()){
                loading.dismiss();
            }
		}
	};

	/**
	 * Lets code in the fragment pass just the text; MyToast.show still resolves to the utility
	 * class because a method name does not hide a class name.
	 */
	private void MyToast(String str) {
		MyToast.show(self, str,0);
	}

	private void initView() {
		et_name = (EditText) mFragmentView.findViewById(R.id.qql_yewu_regin_username);
		et_sex = (EditText) mFragmentView.findViewById(R.id.qql_yewu_regin_sex);
		et_phone = (EditText) mFragmentView.findViewById(R.id.qql_yewu_regin_phone);
		et_card_no = (EditText) mFragmentView.findViewById(R.id.qql_yewu_regin_shanxi_card);
		et_pwd = (EditText) mFragmentView.findViewById(R.id.qql_yewu_regin_shanxi_pwd);
		reg = (Button) mFragmentView.findViewById(R.id.login_submit);
		reg_xiexi = (TextView) mFragmentView.findViewById(R.id.reg_xiexi);
		et_yzm = (EditText) mFragmentView.findViewById(R.id.qql_yewu_regin_phone_yzm);
		btn_getyam = (Button) mFragmentView.findViewById(R.id.getyzm);
		reg_check = (CheckBox) mFragmentView.findViewById(R.id.reg_checked);
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// After the countdown the button offers a new request.
			btn_getyam.setText("重新获取");
			btn_getyam.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Each tick disables the button again, so it stays locked even if lister1 or
			// errorLister enabled it meanwhile.
			btn_getyam.setEnabled(false);
			btn_getyam.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
