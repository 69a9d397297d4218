/*
 * This screen changes the login password. It checks the typed old password against the one in
 * UserInfoSharedPreferences, requires a new one of 6 to 32 characters and a matching confirmation.
 * It then sends the token and an MD5 hash of the new password on a worker thread. The handler runs
 * on the main thread, re-enables the button and, on success, stores the new password locally and
 * clears the form. The button is disabled from submit until the handler runs, so only one request
 * is in flight at a time.
 */
package com.melnetix.app.quanquanle;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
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

import com.melnetix.app.R;
import com.melnetix.app.quanquanle.util.Utils;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.Path;
import com.melnetix.common.utils.StreamTools;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdatePasswordActivity extends Activity {
	// UI
	EditText edt_old_password, edt_new_password,edt_confirm_new_password;
	Button btn_update_commite;
	// 用户信息SharedPreferences
	UserInfoSharedPreferences userinfo;

	// 消息处理
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message re-enables the button, which balances the setEnabled(false) in
			// submitForm.
			btn_update_commite.setEnabled(true);
			if (msg.what < 0) {
				showMsg(R.string.net_time_out);
			} else {
				// Code 0 carries the server text under "msg"; a positive code means success.
				if (msg.what == 0) {
					MyToast.show(UpdatePasswordActivity.this, msg.getData().getString("msg"),
							Toast.LENGTH_SHORT);
				} else {
					// 保存新密码
					userinfo.setPwd(edt_new_password.getText()
							.toString());
					showMsg(R.string.submit_success);
					// reset must stay after setPwd, because setPwd reads the new-password field;
					// clearing it first would save an empty string.
					reset();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qql_update_password);
		initNavView();
		userinfo = new UserInfoSharedPreferences(this);
		initView();
		initLister();
		// The filter caps input at 32 characters, and submitForm requires at least 6, so accepted
		// lengths are 6 to 32.
		edt_new_password.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32) });
		edt_confirm_new_password.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32) });

	}

	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button button = (Button) findViewById(R.id.btnnext);
		nav_text.setText("修改密码");
		nav_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UpdatePasswordActivity.this.finish();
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
		if ("".equals(old_password)) {
			showMsg(R.string.qql_pwd_update_old_tp);
		} else if (!old_password.equals(userinfo.getPwd())) {
			showMsg(R.string.qql_pwd_update_r_old_tp);
		} else if ("".equals(new_password)) {
			showMsg(R.string.qql_pwd_update_new_tp);
		} else if(new_password.length() < 6){
			showMsg(R.string.qql_pwd_update_b_length_q);
		} else if ("".equals(confirm_new_password)) {
			showMsg(R.string.qql_pwd_update_a_new_tp);
		} else if (!new_password.equals(confirm_new_password)) {
			showMsg(R.string.qql_pwd_update_b_tp);
		} else {// 提交数据
			// The button is disabled here and re-enabled only in handleMessage, which blocks a
			// second tap while a request runs.
			view.setEnabled(false);
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", userinfo.getToken());
			// Only the hash of the new password is sent, under the key "password".
			params.put("password", Utils.md5(new_password));
			saveSug(params);
		}
	}

	// 修改密码 请求
	private void saveSug(final Map<String, String> params) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The worker thread posts back through handler, which was created on the main
					// thread when the activity was built, so UI updates run on the main thread.
					HttpURLConnection conn = HttpUtils_2.sendPost(
							Path.getUpdatePwd(), params, "utf-8");
					if (conn.getResponseCode() == 200) {
						byte[] data = StreamTools.read(conn.getInputStream());
						// new String(data) decodes with the platform default charset; a body that
						// is not JSON throws and is reported as code -1.
						JSONObject obj = new JSONObject(new String(data));
						Log.i("token", new String(data));
						// A res of 1 or more is success, and the server msg is ignored; otherwise
						// msg is required and is forwarded under the "msg" key.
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
}
