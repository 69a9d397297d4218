/*
 * This screen changes the password titled 财富密码: it checks an old password and a new six-character
 * one, then POSTs them with the stored token through a Volley queue. onCreate must build userinfo,
 * mQueue and loading before the submit button can be clicked, because the path submitForm →
 * initGet uses all three. The Volley listeners close the loading dialog and report the result. A
 * reply whose res is at least 1 finishes the activity; any other reply shows the server's msg, and
 * a network error or an unparsable body shows the timeout string. A new request cancels the one
 * held in the request field.
 */
package com.melnetix.app.quanquanle;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class UpdateCFPwd extends Activity {
	// UI
	EditText edt_old_password, edt_new_password,edt_confirm_new_password;
	Button btn_update_commite;
	// Activity
	Activity self;
	// 用户信息SharedPreferences
	UserInfoSharedPreferences userinfo;
	// 请求队列
	private RequestQueue mQueue;
	//请求
	StringRequest request;
	//加载弹窗
	LoadingDialog loading;
	// 消息处理
	private Handler handler = new Handler() {
		// Message codes: a negative what means a network failure, 0 means the server refused and
		// the text is in the bundle under "msg", and a positive value means success, which also
		// clears all three fields.
		@Override
		public void handleMessage(Message msg) {
			// Re-enables the button before any branch, so every outcome allows another attempt.
			btn_update_commite.setEnabled(true);
			if (msg.what < 0) {
				showMsg(R.string.net_time_out);
			} else {
				if (msg.what == 0) {
					MyToast.show(UpdateCFPwd.this, msg.getData().getString("msg"),
							Toast.LENGTH_SHORT);
				} else {
					showMsg(R.string.submit_success);
					reset();
				}
			}
		}
	};
	// json数据请求成功监听
		private Response.Listener<String> lister = new Response.Listener<String>() {
			@Override
			public void onResponse(String data) {
				// Dismissed first, so the dialog also closes when parsing throws below.
				loading.dismiss();
				try {
					//移除 BOM
					String s=data.replace("ï»¿", "");
					JSONObject obj=new JSONObject(s);
					// A missing res or msg key throws JSONException and ends in the timeout toast,
					// even when the HTTP call succeeded.
					int res=obj.getInt("res");
					String msg=obj.getString("msg");
					// Any res of 1 or more counts as success, for example 1 or 2; 0 or a negative
					// value shows the server text.
					if(res>=1){
						finish();
						MyToast.show(self, "密码修改成功", Toast.LENGTH_SHORT);
					}else{
						MyToast.show(self, msg, Toast.LENGTH_SHORT);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					MyToast.show(self, R.string.net_time_out, Toast.LENGTH_SHORT);
				}
				
			}
		};
		// json数据请求失败监听
		private com.android.volley.Response.ErrorListener errorLister = new com.android.volley.Response.ErrorListener() {
			// Timeouts, connection failures and non-2xx statuses arrive here; all of them show the
			// same timeout message.
			@Override
			public void onErrorResponse(VolleyError arg0) {
				loading.dismiss();
				MyToast.show(self, R.string.net_time_out, Toast.LENGTH_SHORT);
			}
		};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This has to run before setContentView, because Android throws if a window feature is
		// requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qql_update_password);
		self=this;
		userinfo = new UserInfoSharedPreferences(self);
		// The queue is created once per activity, and initGet adds every request to it.
		mQueue = Volley.newRequestQueue(self);
		loading =new LoadingDialog(self);
		initNavView();
		initView();
		initLister();
	}

	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button button = (Button) findViewById(R.id.btnnext);
		nav_text.setText("财富密码修改");
		nav_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UpdateCFPwd.this.finish();
			}
		});
	}

	private void initView() {
		edt_old_password = (EditText) findViewById(R.id.qql_update_password_old);
		edt_new_password = (EditText) findViewById(R.id.qql_update_password_new);
		edt_confirm_new_password = (EditText) findViewById(R.id.qql_update_password_new_agian);
		btn_update_commite = (Button) findViewById(R.id.qql_update_updatepwd);
	}

	private void initLister() {
		btn_update_commite.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				submitForm(v);
			}
		});
	}

	private void reset() {
		edt_old_password.setText("");
		edt_new_password.setText("");
		edt_confirm_new_password.setText("");
	}

	
	public void submitForm(View view) {
		String old_password = edt_old_password.getText().toString();
		String new_password = edt_new_password.getText().toString();
		String confirm_new_password = edt_confirm_new_password.getText()
				.toString();
		// The checks run in order, and only the first failure is shown. For example, old "111111",
		// new "12345" shows the length message, and the confirmation is never checked.
		if ("".equals(old_password)) {
			showMsg(R.string.qql_pwd_update_old_tp);
		} else if ("".equals(new_password)) {
			showMsg(R.string.qql_pwd_update_new_tp);
		} else if(new_password.length() != 6){
			showMsg(R.string.qql_pwd_update_b_length);
		} else if ("".equals(confirm_new_password)) {
			showMsg(R.string.qql_pwd_update_a_new_tp);
		} else if (!new_password.equals(confirm_new_password)) {
			showMsg(R.string.qql_pwd_update_b_tp);
		} else if(new_password.equals(old_password)){
			MyToast.show(self, "新密码不可以与当面密码一样", Toast.LENGTH_SHORT);
		}else{
			//请求
			initGet(old_password, new_password);
		}
	}
	
	// 修改密码 请求
	private void saveSug(final Map<String, String> params) {
		// The HTTP call runs on a worker thread because Android forbids network access on the main
		// thread; results reach the UI only through handler messages.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = HttpUtils_2.sendPost(
							Path.getUpdatePwd(), params, "utf-8");
					// Any status other than 200 becomes code -1, the same as an exception.
					if (conn.getResponseCode() == 200) {
						byte[] data = StreamTools.read(conn.getInputStream());
						JSONObject obj = new JSONObject(new String(data));
						Log.i("token", new String(data));
						int res = obj.getInt("res");
						if (res >= 1) {
							handler.sendEmptyMessage(1);
						} else {
							String msg = obj.getString("msg");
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

	private void showMsg(int resId) {
		MyToast.show(this, getResources().getString(resId), Toast.LENGTH_SHORT);
	}
	/**
	 * 修改财富密码请求
	 * @param old  密码
	 * @param new_pwd
	 */
	private void initGet(String old,String new_pwd) {
		//关闭请求
		if(request!=null){
			// Cancelling stops Volley from delivering the older request's response, so only the
			// latest submit reaches lister.
			request.cancel();
		}
		//地址
		String url=Path.getUpdate_CF_pwd();
		//传参（放在请求体里）
		final Map<String, String> params = new HashMap<String, String>();
		params.put("token", userinfo.getToken());
		params.put("old_password_cf", old);
		params.put("password_cf", new_pwd);
		// The confirmation field is sent as a second copy of the new password, since submitForm
		// has already checked that the two are equal.
		params.put("password2_cf", new_pwd);
		request = new StringRequest(Request.Method.POST, url, lister,
				errorLister) {
			@Override
			protected Map<String, String> getParams() {
				// Volley encodes this map as the form body of the POST.
				return params;
			}
		};
		//显示加载窗口
		loading.show(request);
		//设置超时时间
		request.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 0, 1.0f));
		mQueue.add(request);
	}
}
