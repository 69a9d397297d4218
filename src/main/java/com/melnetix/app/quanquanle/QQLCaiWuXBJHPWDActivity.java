/*
 * Collects a six-character withdrawal password for an amount passed in by the caller, posts it
 * with the user's token to the withdrawal endpoint, and reports the outcome. onCreate wires the
 * views, reads the "money" and "card_type" extras, and attaches the click listener. A click starts
 * a background thread whose result reaches the UI thread only as Handler messages: 1 for success,
 * 2 for a server refusal carrying its message, and -1 for a network or parse failure. On success
 * it opens a result screen, and when that screen returns, this one finishes with RESULT_OK.
 */
package com.melnetix.app.quanquanle;

import android.app.Activity;
import android.content.Intent;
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

/**
 * 全全乐提现-输入密码
 * */
public class QQLCaiWuXBJHPWDActivity extends Activity {

	TextView qql_caiwu_tx;
	Button next;
	EditText pwd;
	String money;
	String card_type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qql_caiwu_tixian_pwd);
		initNavView();
		initView();
		initData();
		initLister();
	}	
	
	private void initLister() {
		next.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the length is checked, so "12345" shows the toast and sends nothing, while
				// any six characters go on to the request.
				if(pwd.getText().toString().length()!=6){
					MyToast.show(QQLCaiWuXBJHPWDActivity.this,"请输入6位提现密码",Toast.LENGTH_SHORT);
				}else{
					initDataFormNetWork();
				}
			}
		});
		
	}

	private void initData() {
		money=getIntent().getStringExtra("money");
		card_type=getIntent().getStringExtra("card_type");
		qql_caiwu_tx.setText("￥"+money);
	}

	private void initView() {
		qql_caiwu_tx = (TextView) findViewById(R.id.qql_caiwu_tx);
		next = (Button) findViewById(R.id.qql_caiwu_tixian_next);
		pwd=(EditText)findViewById(R.id.qql_tx_pwd);
	}
	private void initDataFormNetWork() {
		// The button stays disabled until handleMessage runs, and every path through the thread
		// below sends a message, so a second tap cannot start a parallel request meanwhile.
		next.setEnabled(false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				HttpURLConnection conn=null;
				try {
					final Map<String, String> nvps = new HashMap<String, String>();
					UserInfoSharedPreferences user=new UserInfoSharedPreferences(getApplicationContext());
					nvps.put("token", user.getToken());
					nvps.put("cash_money", money);
					// The password is sent as its MD5 digest from Utils.md5, not as typed.
					nvps.put("cash_password", Utils.md5(pwd.getText().toString()));
					conn=HttpUtils_2.sendPost(Path.getTiXian(),nvps,"utf-8");
					// Any status other than 200 is reported as -1, the same as a timeout or
					// exception.
					if (conn.getResponseCode()==200) {
						byte[] data=StreamTools.read(conn.getInputStream());
						Log.d("token", new String(data));
						JSONObject json = new JSONObject(new String(data));
						int res=json.getInt("res");
						// A server "res" of 1 or more means success; 0 or a negative value passes
						// the server's "msg" text to the handler as what 2.
						if(res>=1){
							handler.sendEmptyMessage(1);
						}else{
							Message msg = handler.obtainMessage();
							msg.obj = json.getString("msg");
							msg.what = 2;
							handler.sendMessage(msg);
						}
					} else {
						handler.sendEmptyMessage(-1);
					}
				} catch (Exception e) {
					// This also catches a response body that is not JSON or lacks "res" or "msg".
					handler.sendEmptyMessage(-1);
					e.printStackTrace();
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}
	/**
	 * The Handler is created with the activity on the main thread, so its messages run there and
	 * may touch views.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			next.setEnabled(true);
			try {
				if (msg.what == -1) {
					MyToast.show(QQLCaiWuXBJHPWDActivity.this, R.string.net_time_out,
							Toast.LENGTH_SHORT);
				} else if (msg.what == 1) {
					MyToast.show(getApplicationContext(),"提取成功",Toast.LENGTH_SHORT);
					Intent i=new Intent();
					i.putExtra("money", money);
					i.putExtra("card_type", card_type);
					i.setClass(QQLCaiWuXBJHPWDActivity.this, QQLCaiWuTiXianSucecssActivity.class);
					startActivityForResult(i, 1);
				}else{
					MyToast.show(QQLCaiWuXBJHPWDActivity.this, msg.obj.toString(),
							Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any return from the result screen, whatever its request or result code, closes this
		// screen with RESULT_OK for its own caller.
		setResult(RESULT_OK);
		finish();
	}

	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) this
				.findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) this
				.findViewById(R.id.btnback);
		TextView nav_text = (TextView) this.findViewById(R.id.qql_head_min_content);
		Button button = (Button) this.findViewById(R.id.btnnext);
		nav_text.setText(getResources().getString(R.string.qql_tixian_title));
		nav_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				QQLCaiWuXBJHPWDActivity.this.finish();
			}
		});
	}
}
