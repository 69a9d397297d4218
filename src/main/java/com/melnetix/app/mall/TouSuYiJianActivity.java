/*
 * Shows the same feedback layout as SuggestionActivity without a title bar and keeps a reference
 * to itself. getNewVersion can fetch a version number on a worker thread and hand it to the
 * handler in a Bundle.
 */
package com.melnetix.app.mall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;

import com.melnetix.app.R;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.Path;
import com.melnetix.common.utils.StreamTools;

import java.net.HttpURLConnection;

import org.json.JSONObject;

public class TouSuYiJianActivity extends Activity {
	
	private SharedPreferences settings;
	/**
	 * Created on the main thread, so messages from getNewVersion's worker arrive on the UI thread.
	 * handleMessage takes no action on them.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}

	};
	private int currentVersion;
	private AlertDialog updateDialog;
	private Activity self;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		setContentView(R.layout.app_tousuyijian);
		self = this;
	}

	private void getNewVersion() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Any network or JSON failure is caught and dropped, so in that case no message is
				// sent.
				try {
					HttpURLConnection connection = HttpUtils_2
							.sendGet(Path.getAndroidVersionPath());
					// Only an HTTP 200 whose body has success true sends a message. The version
					// comes from the nested append object and is stored under "version".
					if (connection.getResponseCode() == 200) {
						JSONObject response = new JSONObject(new String(
								StreamTools.read(connection.getInputStream())));
						boolean isSuccess = response.getBoolean("success");
						if (isSuccess) {
							int version = response.getJSONObject("append")
									.getInt("version");
							Message message = handler.obtainMessage();
							Bundle bundle = new Bundle();
							bundle.putInt("version", version);
							message.setData(bundle);
							message.sendToTarget();
						}
					}
				} catch (Exception e) {
				}
			}
		}).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
