/*
 * An activity where the user picks an amount in whole steps of stepmoney (add_je), from add_je up
 * to a cap derived from the maxmoney extra, then confirms. onCreate reads type and add_je before
 * building views, initView shows add_je as the starting amount, initData computes the cap and
 * adjusts the plus button, and initLister adds a text watcher that shows or hides the minus and
 * plus buttons as the value changes. On confirm, type 9 forwards the choice to AdressActivity;
 * other types send a GET to the update-level endpoint. A response with res 1, or a RESULT_OK from
 * AdressActivity, closes this screen with RESULT_OK.
 */
package com.melnetix.app.quanquanle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.melnetix.app.R;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.Path;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class QQLYWUpdateThird extends Activity implements OnClickListener {
	EditText qql_je;
	ImageButton qql_je_add, qql_je_jian;
	Button qql_je_next;
	/**
	 * Both the step for the plus and minus buttons and the minimum amount; it comes from the
	 * "stepmoney" extra and defaults to 1000.
	 */
	long add_je;
	//权益金只能是最的整的倍数，因此使用当前类中对应的最大金额除以权益金
	int max_money = 1000;
	String maxmoney, areaid, grade,areaname, money;
	// 是否为修改等级进来的，如果是的话就不用数字子理按钮，初始值为输入框的值，其他按钮灰化
	int type;
	UserInfoSharedPreferences userinfo;
	LoadingDialog loading;
	private RequestQueue mQueue;
	StringRequest request;
	Activity self;
	LinearLayout l;
	TextView je, tip;
	TextView bank_type;
	TextView name;
	Button next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qql_je);
		type = this.getIntent().getIntExtra("type", 0);
		// Read before initView, which uses add_je for the tip text and the starting amount.
		add_je = this.getIntent().getLongExtra("stepmoney", 1000);
		self = this;
		userinfo = new UserInfoSharedPreferences(self);
		loading = new LoadingDialog(self);
		mQueue = Volley.newRequestQueue(this);
		initNavView();
		initView();
		// Must run after initView because it touches qql_je_add and qql_je. It also runs before
		// initLister, so the setText below does not trigger the watcher.
		initData();
		initLister();
	}

	private void initData() {
		Intent t = this.getIntent();
		maxmoney = t.getStringExtra("maxmoney");
		areaid = t.getStringExtra("areaid");
		grade = t.getStringExtra("grade");
		areaname = t.getStringExtra("areaname");
		money = t.getStringExtra("money");
		//权益金只能是最的整的倍数，因此使用当前类中对应的最大金额除以权益金
		String temp_money=maxmoney;
		if(temp_money!=null&&!temp_money.equals("")){
			if(temp_money.contains("."))
			{
				temp_money=temp_money.substring(0,temp_money.indexOf('.'));
			}
			max_money=Integer.parseInt(temp_money);
			// The cap is floored to a multiple of the step. For example, maxmoney "3500.5" gives
			// 3500, then 3500 / 1000 = 3 with long division, times 1000 gives 3000.
			max_money=(int) (max_money/add_je*add_je);
		}
		// When the cap equals the step, only one amount is possible, so plus is disabled from the
		// start.
		if(max_money==add_je){
			qql_je_add.setEnabled(false);
		}else{
			qql_je_add.setEnabled(true);
		}
		if(type==2||type==3){
			// Types 2 and 3 use the full maxmoney string as the amount and hide both step buttons.
			qql_je.setText(maxmoney);
			qql_je_add.setVisibility(View.GONE);
			qql_je_jian.setVisibility(View.GONE);
		}
	}

	private void initView() {
		qql_je = (EditText) this.findViewById(R.id.qql_je);
		qql_je_add = (ImageButton) this.findViewById(R.id.qql_je_add);
		qql_je_jian = (ImageButton) this.findViewById(R.id.qql_je_jian);
		qql_je_next = (Button) this.findViewById(R.id.qql_je_next);
		// The field starts at the minimum, so only plus is shown at first.
		qql_je_jian.setVisibility(View.GONE);
		qql_je_add.setVisibility(View.VISIBLE);
		tip=(TextView) this.findViewById(R.id.tip);
		tip.setText("最低支付需从"+add_je+"元人民币起，增加支付权益金需以"+add_je+"元人民币为单位");
		
		qql_je.setText(add_je+"");
	}

	private void initNavView() {
		// 顶部导航
		RelativeLayout rl = (RelativeLayout) this.findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) this.findViewById(R.id.btnback);
		TextView tv = (TextView) this.findViewById(R.id.qql_head_min_content);
		Button btnnext = (Button) this.findViewById(R.id.btnnext);
		nav_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				QQLYWUpdateThird.this.finish();

			}
		});
	}

	private void initLister() {
		qql_je.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// 输入框被清空时不处理
				if (s.length() == 0) {
					return;
				}
				// Example with a step of 1000 and a cap of 3000: 1000 hides minus; 2000 shows both
				// buttons with plus enabled; 3000 or more shows both with plus disabled.
				int edittext=Integer.valueOf(s.toString());
				if(edittext<=add_je){
					qql_je_jian.setVisibility(View.GONE);
					qql_je_add.setVisibility(View.VISIBLE);
				}else{
					if(edittext>=max_money){
						qql_je_add.setEnabled(false);
					}else{
						qql_je_add.setEnabled(true);
					}
					qql_je_jian.setVisibility(View.VISIBLE);
					qql_je_add.setVisibility(View.VISIBLE);
				}
			}
		});
		qql_je_add.setOnClickListener(this);
		qql_je_jian.setOnClickListener(this);
		qql_je_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qql_je_jian:
			if (qql_je.getText().length() == 0) {
				break;
			}
			// No lower bound is checked here; the watcher hides minus once the value reaches
			// add_je.
			int new_je= (int) (Integer.parseInt(qql_je.getText().toString())-add_je);
			qql_je.setText(new_je+"");
			break;
		case R.id.qql_je_add:
			if (qql_je.getText().length() == 0) {
				break;
			}
			int new_je1= (int) (Integer.parseInt(qql_je.getText().toString())+add_je);
			qql_je.setText(new_je1+"");
			break;
		case R.id.qql_je_next:
			initGet();
			break;
		}
	}

	// 请求地址
	@SuppressLint("ResourceAsColor")
	private void initGet() {
		if (request != null) {
			request.cancel();
		}
		String url = Path.getUpdateLevel();
		// Type 9 makes no network call here; the chosen amount and the upstream values go to
		// AdressActivity with request code 1.
		if(type==9){
			Intent t=new Intent();
			t.setClass(self, AdressActivity.class);
			t.putExtra("grade", grade);
			t.putExtra("areaid", areaid);
			t.putExtra("howmuch", qql_je.getText().toString());
			t.putExtra("maxmoney", maxmoney);
			t.putExtra("money", money);
			startActivityForResult(t, 1);
		}else{
			if(type==2){
				// For type 2, the areaid parameter is filled from the areaname extra.
				url=url+"?token="+userinfo.getToken()+"&grade="+grade+"&areaid="+areaname+"&howmuch="+qql_je.getText().toString()+"&type=2";
			}else if(type==3){
				url = url + "?token="+userinfo.getToken()+"&howmuch=" + qql_je.getText().toString() + "&type="+type;
			}else{
				url = url + "?type=" + type + "&maxmoney=" + maxmoney + "&areaid="
						+ areaid + "&grade=" + grade + "&token="+userinfo.getToken()+"&howmuch="+ qql_je.getText().toString();
			}
			request = new StringRequest(Request.Method.GET, url, lister,
					errorLister);
			// The loading dialog is shown only for the network branch; both listeners dismiss it.
			loading.show(request);
			request.setRetryPolicy(new DefaultRetryPolicy(
					15000, 0, 1.0f));
			mQueue.add(request);
		}
	}

	private Listener<String> lister = new Listener<String>() {

		@Override
		public void onResponse(String arg0) {
			Log.i("xibi", arg0);
			QQLYWUpdateThird.this.loading.dismiss();
			try {
				JSONObject j = new JSONObject(arg0.replace("\u00ef\u00bb\u00bf",
						""));
				int res = j.getInt("res");
				String msg = j.getString("msg");
				if (res == 1) {
					// On success the screen closes with RESULT_OK. The server's msg is toasted
					// whether res is 1 or not.
					QQLYWUpdateThird.this.setResult(RESULT_OK);
					QQLYWUpdateThird.this.finish();
				}
				MyToast.show(QQLYWUpdateThird.this.self, msg, 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	private ErrorListener errorLister = new ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError arg0) {
			QQLYWUpdateThird.this.loading.dismiss();
			MyToast.show(QQLYWUpdateThird.this.self, R.string.net_time_out, 0);
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes RESULT_OK from AdressActivity back to QQLYWUpdateSecond, which then closes as
		// well.
		if (resultCode == RESULT_OK) {
			QQLYWUpdateThird.this.setResult(RESULT_OK);
			QQLYWUpdateThird.this.finish();
		}
	}
}
