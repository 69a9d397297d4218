/*
 * Screen for setting a new password: it checks that the entry and its confirmation are filled in,
 * six characters long and equal, then posts it with the stored token through a Volley queue while
 * a loading dialog is up. Volley calls back on the main thread; the reply's integer "res" decides
 * success, which sets RESULT_OK and closes the screen, and any other reply shows the server's
 * "msg". A second submit path posts on a plain background thread and reports to a main-thread
 * Handler through message codes. The current Volley request is kept in a field so a new submit can
 * cancel it.
 */
package com.melnetix.app.quanquanle;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.Path;
import com.melnetix.common.utils.StreamTools;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCFPwd extends Activity {
	// 初始化控件和变量
	EditText edt_new_password, edt_confirm_new_password;
	Button btn_update_commite;
	StringRequest request;
	LoadingDialog loading;
	private RequestQueue mQueue;
	/**
	 * Holds this activity so the anonymous listeners can pass it as a Context.
	 */
	Activity self;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addpwd);
		self = this;
		// Each instance of this screen creates its own request queue.
		mQueue = Volley.newRequestQueue(self);
		loading = new LoadingDialog(self);

		// 初始化导航栏
		initNavView();

		// 加载视图
		initView();

		initLister();

	}

	/**
	 * 初始化顶部导航栏
	 */
	private void initNavView() {

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);

		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);

		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);

		Button button = (Button) findViewById(R.id.btnnext);

		nav_text.setText("添加财富密码");

		nav_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	/**
	 * 加载视图
	 */
	private void initView() {
		edt_new_password = (EditText) findViewById(R.id.qql_update_password_new);
		edt_confirm_new_password = (EditText) findViewById(R.id.qql_update_password_new_agian);
		btn_update_commite = (Button) findViewById(R.id.qql_update_updatepwd);

	}

	/**
	 * 添加监听事件
	 */
	private void initLister() {
		btn_update_commite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// 确认按钮事件
				submitForm(view);
			}
		});

	}

	/**
	 * Clears both fields; the Handler calls it after a success code.
	 */
	private void reset() {
		edt_new_password.setText("");
		edt_confirm_new_password.setText("");

	}

	/**
	 * Checks run in order and only the first failing one is reported. For example, "12345" with an
	 * empty confirmation gets the length message, not the missing-confirmation one. The length
	 * check counts characters of any kind, and only equal six-character entries reach initGet.
	 */
	public void submitForm(View view) {

		// 获取新密码以及确认密码
		String new_password = edt_new_password.getText().toString();
		String confirm_new_password = edt_confirm_new_password.getText()
				.toString();
		if ("".equals(new_password)) {
			showMsg(R.string.qql_pwd_update_new_tp);
		} else if (new_password.length() != 6) {
			showMsg(R.string.qql_pwd_update_b_length);
		} else if ("".equals(confirm_new_password)) {
			showMsg(R.string.qql_pwd_update_a_new_tp);
		} else if (!new_password.equals(confirm_new_password)) {
			showMsg(R.string.qql_pwd_update_b_tp);
		} else {
			initGet(new_password);
		}
	}

	// 修改密码(提交线程)
	private void saveSug(final Map<String, String> params) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = HttpUtils_2
							.sendPost(Path.getUpdatePwd(), params, "utf-8");

					if (conn.getResponseCode() == 200) { // 请求成功
						byte[] data = StreamTools.read(conn.getInputStream());
						// 将data转为json格式,先创建json对象
						JSONObject json = new JSONObject(new String(data));
						Log.i("token", new String(data));

						int res = json.getInt("res");

						// Any res of 1 or above counts as success.
						if (res >= 1) {

							handler.sendEmptyMessage(1);
						} else {

							String msg = json.getString("msg");
							Message message = handler.obtainMessage();
							message.what = 0;
							Bundle bundle = new Bundle();
							bundle.putString("msg", msg);
							message.setData(bundle);

							handler.sendMessage(message);
						}
					} else {
						handler.sendEmptyMessage(-1);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(-1);
					e.printStackTrace();
				}
			}
		}).start();
	}

	// 处理消息(字符串信息提示)
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			btn_update_commite.setEnabled(true);

			// Every negative code, including a parse or connection failure, shows the time-out
			// text.
			if (msg.what < 0) {// 超时
				showMsg(R.string.net_time_out);

			} else if (msg.what == 0) { // 服务器返回错误信息
				MyToast.show(AddCFPwd.this, msg.getData().getString("msg"), 0);
			} else {

				showMsg(R.string.submit_success);

				reset();
			}
		}
	};

	/**
	 * If the string resource cannot be loaded or the toast fails, the exception is only logged.
	 */
	private void showMsg(int resId) {
		try {
			MyToast.show(AddCFPwd.this, getResources().getString(resId), 0);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * The loading dialog is dismissed first, so it closes on success, on server error and on
	 * unparsable replies alike.
	 */
	private Response.Listener<String> lister = new Response.Listener<String>() {

		@Override
		public void onResponse(String resString) {
			if (loading != null && loading.isShowing()) {
				loading.dismiss();
			}
			try {
				// Every occurrence of this character sequence is removed before parsing, so a
				// reply that carries it can still be read as JSON.
				String res = resString.replace("ï»¿", "");
				Log.i("xibi", res);

				JSONObject obj = new JSONObject(res);

				int code = obj.getInt("res");
				String message = obj.getString("msg");

				// A code of 1 or above is success, and the result is set before finish so the
				// caller receives RESULT_OK.
				if (code >= 1) {
					setResult(RESULT_OK);
					finish();
					MyToast.show(self, "新增密码成功", 0);

				} else {
					MyToast.show(self, message, 0);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				// A reply that is not valid JSON or lacks "res" or "msg" is shown as the network
				// time-out message.
				showMsg(R.string.net_time_out);
			}

		}
	};

	/**
	 * Any Volley failure, whatever its cause, closes the loading dialog and shows the time-out
	 * text.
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
	 * Builds a form POST to the add-password path and enqueues it.
	 */
	private void initGet(String new_pwd) {

		// Cancelling the previous request means Volley will not deliver its reply, so only the
		// latest submit reaches the listeners.
		if (request != null) {
			request.cancel();
		}
		String url = Path.getAddPwd();
		// The token is read again from preferences on every submit; both go in the request body.
		final Map<String, String> params = new HashMap<String, String>();
		params.put("token", new UserInfoSharedPreferences(self).getToken());
		params.put("password_cf", new_pwd);
		// Overriding getParams makes Volley send the token and password as the form-encoded POST
		// body.
		request = new StringRequest(Request.Method.POST, url, lister, errorLister) {
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		loading.show(request);

		// Time-out is 15000 ms with zero retries, so a failed or slow submit is never sent a
		// second time.
		request.setRetryPolicy(new DefaultRetryPolicy(15000,
				0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		mQueue.add(request);
	}
}
