/*
 * Collects a user name and password, checks them locally, and posts them on a background thread to
 * the login endpoint. The worker thread parses the JSON reply into a UserEntity and passes it to
 * handler on the main thread in a Message whose what is LONGIN_SUCESS, LOGIN_FAIL or -1 for any
 * network or parse failure. handler re-enables the login button, stores the entity through
 * UserInfoSharedPreferences, and on success opens QQLNavActivity and closes this screen.
 */
package com.melnetix.app.xibi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetix.app.R;
import com.melnetix.app.quanquanle.QQLNavActivity;
import com.melnetix.app.quanquanle.model.UserEntity;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.Path;
import com.melnetix.common.utils.StreamTools;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆界面
 */
public class NavXiBiActivity extends Activity {

	// 按钮登陆
	private Button btn_login;
	// 用户名和密码
	private EditText login_username, login_userpassword;

	// 本地用户信息文本
	UserInfoSharedPreferences userinfo;

	LinearLayout nav_back;

	TextView nav_text;

	Button nav_home;
	
	RelativeLayout nav_r;
	// 重置
	private void reset() {
		login_username.setText("");
		login_userpassword.setText("");
	}

	/**
	 * Hides the title and right-hand button and makes the header bar transparent; tapping the back
	 * area finishes the activity.
	 */
	private void initNavView() {
		RelativeLayout nav_r = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView  nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button  nav_hom = (Button) findViewById(R.id.btnnext);
		nav_text.setVisibility(View.GONE);
		nav_hom.setVisibility(View.GONE);
		nav_r.setBackgroundColor(Color.TRANSPARENT);
		nav_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				NavXiBiActivity.this.finish();
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);
		initNavView();
		userinfo = new UserInfoSharedPreferences(getApplicationContext());
		login_username = (EditText) findViewById(R.id.login_username);
		login_userpassword = (EditText) findViewById(R.id.login_password);
		btn_login = (Button) findViewById(R.id.login_submit);

		btn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				submitForm(view);
			}
		});

	}

	/**
	 * 判断输入密码是否为空 提交输入的数据
	 */
	public void submitForm(View view) {
		String name = login_username.getText().toString();
		String pwd = login_userpassword.getText().toString();
		// validate
		if ("".equals(name.trim())) {
			showMsg(R.string.sug_name_blank);
		} else if (name.length() > 32) {
			showMsg(R.string.sug_name_length);
		} else if ("".equals(pwd)) {
			showMsg(R.string.sug_phone_blank);
		} else {
			// The button stays disabled until handler receives a reply, so repeated taps cannot
			// start a second login thread meanwhile.
			view.setEnabled(false);
			Map<String, String> params = new HashMap<String, String>();
			params.put("username", name);
			params.put("password", pwd);
			saveSug(params);
		}
	}

	/**
	 * Values of Message.what for a parsed reply; handler treats any negative what as a network
	 * failure.
	 */
	private final int LONGIN_SUCESS = 1;
	private final int LOGIN_FAIL = 0;

	/**
	 * 定义Message异步返回处理
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			btn_login.setEnabled(true);
			// -1 is sent both for a non-200 status and for any exception, so both show the timeout
			// message.
			if (msg.what < 0) {
				showMsg(R.string.net_time_out);
			} else {
				UserEntity entity = (UserEntity) msg.obj;
				// A failed login still saves the entity with false; a successful one saves it with
				// true before the next screen starts.
				if (msg.what == LOGIN_FAIL) {
					MyToast.show(NavXiBiActivity.this, entity.getMsg(), Toast.LENGTH_SHORT);
					userinfo.saveQQLInfo(entity,false);
				} else {
					Intent i = new Intent();
					userinfo.saveQQLInfo(entity,true);
					i.setClass(NavXiBiActivity.this, QQLNavActivity.class);
					startActivity(i);
					finish();
				}
			}
		}
	};

	/**
	 * 保存请求
	 */
	private void saveSug(final Map<String, String> params) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// 发送Post请求
					HttpURLConnection conn = HttpUtils_2.sendPost(Path.getLoginPath(),params,"utf-8");
					// Only HTTP 200 bodies are parsed; any other status is reported as -1.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						byte[] data = StreamTools.read(conn.getInputStream());
						new JSONObject(new String(data)).getInt("res");
						UserEntity entity = AnalyticalJson(new String(data));
						Message message = handler.obtainMessage();
						message.obj = entity;
						if (entity.isLoginSucess()) {
							message.what = LONGIN_SUCESS;
							handler.sendMessage(message);
						} else {
							message.what = LOGIN_FAIL;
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

	/**
	 * 显示提示消息
	 */
	private void showMsg(int resId) {
		MyToast.show(NavXiBiActivity.this,  getResources().getString(resId),Toast.LENGTH_SHORT);
	}

	/**
	 * 解析json
	 */
	private UserEntity AnalyticalJson(String data) throws JSONException {
		UserEntity entity = new UserEntity();
		JSONObject obj = new JSONObject(data);
		entity.setRes(obj.getInt("res"));
		entity.setMsg(obj.getString("msg"));
		// The data object is read only on success; it must hold userid, cardnum, token and a roles
		// array of ints, otherwise a JSONException reaches saveSug and is reported as -1.
		if (entity.isLoginSucess()) {
			JSONObject ja = new JSONObject(obj.getString("data"));
			UserEntity.UserData userData = entity.getNew();
			userData.setUserid(ja.getString("userid"));
			userData.setCardnum(ja.getString("cardnum"));
			userData.setToken(ja.getString("token"));
			JSONArray js = new JSONArray(ja.getString("roles"));
			int[] roles = new int[js.length()];
			for (int i = 0; i < js.length(); i++) {
				roles[i] = js.getInt(i);
			}
			// The typed password is read from the field on the worker thread and stored with the
			// user data.
			userData.setPwd(login_userpassword.getText().toString());
			userData.setRoles(roles);
			entity.setData(userData);
		}
		return entity;
	}

}
