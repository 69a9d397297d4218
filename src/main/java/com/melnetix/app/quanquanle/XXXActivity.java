/*
 * This form sends either a personal announcement (type 1) or a private message (types 2 and 3, and
 * the default 0) for the account given in the intent extra "card". It reads the extras, locks the
 * card field and hides l1 for type 1. On submit it validates the fields, picks the endpoint and
 * parameters by type and sends a GET on a worker thread. The handler re-enables the button, shows
 * the server's msg and finishes the activity on success.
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

import com.melnetix.app.R;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.Path;
import com.melnetix.common.utils.StreamTools;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class XXXActivity extends Activity {

	/**
	 * The three inputs are the recipient account, the content and the title.
	 */
	private EditText xinxi_card, xinxi_contet, xinxi_title;
	private Button btn_submit;
	String card,title;
	int type;
	LinearLayout l1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qql_xinxi_xxx);
		card=getIntent().getStringExtra("card");
		title=getIntent().getStringExtra("title");
		// When the extra is missing, type is 0: the nav title is left as the layout sets it, and
		// submit takes the private-message branch.
		type=getIntent().getIntExtra("type", 0);
		initView();
		initLister();
		xinxi_card.setText(card==null?"":card);
		if (type==1) {
			// For type 1 the field gets a fixed ten-character value so the length check in
			// submitForm passes; the announcement parameters never include the card.
			xinxi_card.setText("1111111111");
			l1.setVisibility(View.GONE);
		}
		// head is set in initView, so initView must run before this line and before initNavView,
		// which looks up the nav views inside head.
		head.setVisibility(View.VISIBLE);
		// The account is shown read-only, so it always comes from the intent or the fixed value
		// above.
		xinxi_card.setEnabled(false);
		initNavView();
	}
	View head;
	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) head.findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) head.findViewById(R.id.btnback);
		TextView nav_text = (TextView) head.findViewById(R.id.qql_head_min_content);
		Button button = (Button) head.findViewById(R.id.btnquxiao);
		if (type==1) {
			nav_text.setText("发送公告");
		}else if (type==2) {
			nav_text.setText("回复私信");
		}else if (type==3) {
			nav_text.setText("发送私信");
		}
		nav_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				XXXActivity.this.finish();
			}
		});
	}
	private void initView() {
		xinxi_card = (EditText) findViewById(R.id.qql_xinxi_xxx_sjrzh);
		xinxi_contet = (EditText) findViewById(R.id.xinxi_content);
		btn_submit = (Button) findViewById(R.id.qql_xxx_submit);
		xinxi_title = (EditText) findViewById(R.id.qql_xinxi_xxx_title);
		head=findViewById(R.id.h);
		l1=(LinearLayout) findViewById(R.id.l1);
	}

	private void initLister() {
		btn_submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				submitForm(v);
			}
		});
	}
	public void submitForm(View view) {
		String card = xinxi_card.getText().toString();
		String content = xinxi_contet.getText().toString();
		String title= xinxi_title.getText().toString();
		// Card, title and content are checked in that order for being blank after trim; card also
		// needs exactly 10 characters, counted without trimming. For example, a title of "  "
		// shows the title message, and the content is never checked.
		if ("".equals(card.trim())) {
			showMsg(R.string.qql_xinxi_xxx_card_tp);
		} else if(card.length()!=10){
			showMsg(R.string.qql_xinxi_xxx_card_length_tp);
		} else if(("").equals(title.trim())){
			showMsg(R.string.qql_xinxi_xxx_title_tp);
		} else if("".equals(content.trim())){
			showMsg(R.string.qql_xinxi_xxx_content_tp);
		} else {// 提交数据
			String url="";
			// The button stays disabled until handleMessage re-enables it.
			view.setEnabled(false);
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", new UserInfoSharedPreferences(this).getToken());
			if (type==1) {//个人公告
				params.put("information_content", content);
				params.put("information_title", title);
				url=Path.getPresonGG();
			}else{
				//手机帐号 时间戳
				params.put("content", content);
				params.put("title", title);
				params.put("cardno", card);
				// The timestamp is in whole seconds: 12345678 ms becomes "12345".
				params.put("time", System.currentTimeMillis()/1000+"");
				url=Path.getSendXinXi();
			}
			saveSug(params,url);
		}
	}

	// 请求
	private void saveSug(final Map<String, String> params,final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The parameters go out as a GET request to whichever endpoint submitForm
					// chose.
					HttpURLConnection conn = HttpUtils_2.sendGet(
							url, params, "utf-8");
					if (conn.getResponseCode() == 200) {
						byte[] data = StreamTools.read(conn.getInputStream());
						JSONObject obj = new JSONObject(new String(data));
						String s=new String(data);
						Log.i("test", s);
						int res = obj.getInt("res");
						String msg=obj.getString("msg");
						// Both outcomes carry the server's msg in the bundle; only what separates
						// success (1) from failure (0).
						Message message=handler.obtainMessage();
						message.what=0;
						Bundle bundle=new Bundle();
						bundle.putString("msg", msg);
						message.setData(bundle);
						if (res >= 1) {
							message.what=1;
							handler.sendMessage(message);
						} else {
							message.what=0;
							handler.sendMessage(message);
						}
					} else {
						// Any status other than 200, and any exception below, becomes code -1 with
						// no bundle, which leads to the timeout string.
						handler.sendEmptyMessage(-1);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(-1);
					e.printStackTrace();
				}
			}
		}).start();
	}
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Exceptions from the UI calls are caught and logged, so a failed toast does not crash
			// the handler.
			try {
				btn_submit.setEnabled(true);
				if (msg.what < 0) {
					showMsg(R.string.net_time_out);
				} else {

					if (msg.what == 0) {
						MyToast.show(XXXActivity.this,msg.getData().getString("msg"),
								Toast.LENGTH_SHORT);
					} else {
						// On success the activity finishes first, and the server's msg is then
						// shown with the activity as context.
						finish();
						MyToast.show(XXXActivity.this,msg.getData().getString("msg"),
								Toast.LENGTH_SHORT);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private void showMsg(int resId) {
		// A failure to look up the string or show the toast is logged instead of thrown.
		try {
			MyToast.show(this, getResources().getString(resId),
					Toast.LENGTH_SHORT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
