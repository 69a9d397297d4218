/*
 * Shows the signed-in agent's own profile and earnings, fetched once when the screen opens.
 * onCreate sets up the title bar, looks up the views, blanks them, and then sends one GET request
 * carrying the stored token. On success, fastjson parses the reply into HttpRepDLSEntity and
 * bandData fills the text views; any other result code shows the server's message instead. Three
 * tappable rows open the balance detail, the sub-agent list and the regional partner list. The
 * balance and region rows read text that bandData writes, so before data arrives they do nothing.
 */
package com.melnetix.app.quanquanle.jyzd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.melnetix.app.R;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.quanquanle.model.DLSEntity;
import com.melnetix.app.quanquanle.model.HttpRepDLSEntity;
import com.melnetix.common.utils.DateUtils;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.Path;
import com.melnetix.common.utils.UserInfoSharedPreferences;

public class DLSActivity extends Activity {
	Activity self;
	TextView tv_card;
	TextView tv_name;
	TextView tv_qy;
	TextView tv_dj;
	TextView tv_qyj;
	TextView tv_qyjbl;
	TextView tv_time;
	TextView tv_qyqyj;
	TextView tv_qyqyjbl;
	TextView tv_count;
	TextView tv_yjh;
	TextView tv_wjh;
	TextView tv_z_money;
	TextView tv_yue_money;
	LinearLayout layoutBalance,layoutSubAgents,layoutRegion;
	String zsy,dqsy;
	StringRequest request;
	private RequestQueue mQueue;
	LoadingDialog loading;
	/**
	 * Prefix placed in front of every money value in bandData; the balance row's click handler
	 * checks for it to know the amounts have been loaded.
	 */
	private String currencySymbol = "￥";
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jyzd_dls);
		self =this;
		mQueue = Volley.newRequestQueue(self);
		loading = new LoadingDialog(self);
		initNavView();
		// initView must run before initLister and initData, because both use the fields it
		// assigns; initGet comes last so the views already exist when the reply is bound.
		initView();//初始化控件
		initLister();
		initData();//初始化数据
		initGet();
	}
	@Override
	protected void onDestroy() {
		// Stops the dispatcher threads of the queue created in onCreate once the screen is gone.
		if(mQueue != null){
			mQueue.stop();
		}
		super.onDestroy();
	}
	/**
	 * 绑定事件
	 */
	private void initLister() {
		layoutBalance.setOnClickListener(new View.OnClickListener() {//余额
			@Override
			public void onClick(View v) {
				// Both amounts stay "" from initData until bandData writes symbol-prefixed values,
				// so the detail screen only opens once data is bound. It receives the display
				// strings, symbol included.
				zsy = tv_z_money.getText().toString();
				dqsy = tv_yue_money.getText().toString();
				if(zsy.contains(currencySymbol) || dqsy.contains(currencySymbol)){
					Intent i = new Intent(DLSActivity.this,DLSYActivity.class);
					i.putExtra("zsy", zsy);
					i.putExtra("dqsy", dqsy);
					startActivity(i);
				}
			}
		});
		layoutSubAgents.setOnClickListener(new View.OnClickListener() {//下级代理商
			@Override
			public void onClick(View v) {
				startActivity(new Intent(DLSActivity.this,DLSNextActivity.class));
			}
		});
		layoutRegion.setOnClickListener(new View.OnClickListener() {//区域联创伙伴
			@Override
			public void onClick(View v) {
				// The region name is filled in by bandData and is passed on as "ssqy"; the partner
				// screen closes itself when that extra is missing.
				if(!tv_qy.getText().equals("")){
					Intent u = new Intent(DLSActivity.this,DLSQYLCActivity.class);
					u.putExtra("ssqy", tv_qy.getText().toString());
					startActivity(u);
				}
			}
		});
	}
	/**
	 * 初始化控件
	 */
	private void initView() {
		tv_card = (TextView) findViewById(R.id.card);
		tv_name = (TextView) findViewById(R.id.name);
		tv_qy = (TextView) findViewById(R.id.dlqy);
		tv_dj = (TextView) findViewById(R.id.dldj);
		tv_qyj = (TextView) findViewById(R.id.qyj);
		tv_qyjbl = (TextView) findViewById(R.id.qyjbl);
		tv_time = (TextView) findViewById(R.id.time);
		tv_qyqyj = (TextView) findViewById(R.id.qyqyj);
		tv_qyqyjbl = (TextView) findViewById(R.id.qyqyjbl);
		tv_count = (TextView) findViewById(R.id.card_number);
		tv_yjh = (TextView) findViewById(R.id.yjh);
		tv_wjh = (TextView) findViewById(R.id.wjh);
		tv_z_money = (TextView) findViewById(R.id.z_money);
		tv_yue_money = (TextView) findViewById(R.id.dq_money);
		layoutBalance = (LinearLayout) findViewById(R.id.l1);//余额
		layoutSubAgents = (LinearLayout) findViewById(R.id.l2);//下级代理商
		layoutRegion = (LinearLayout) findViewById(R.id.l3);//区域联创伙伴
	}
	private void initData() {
		tv_card.setText("");
		tv_name.setText("");
		tv_qy.setText("");
		tv_dj.setText("");
		tv_qyj.setText("");
		tv_qyjbl.setText("");
		tv_time.setText("");
		tv_qyqyj.setText("");
		tv_qyqyjbl.setText("");
		tv_count.setText("");
		tv_yjh.setText("");
		tv_wjh.setText("");
		tv_z_money.setText("");
		tv_yue_money.setText("");
	}
	
	/**
	 * 绑定数据
	 * @param res
	 */
	public void bandData(HttpRepDLSEntity res){
		// A missing body or data object leaves every field blank, as initData set it.
		if (res == null || res.getData() == null) {
			return;
		}
		DLSEntity entity = res.getData();
		// Concatenating with "" turns the value into text, so if the getter returns a number it is
		// shown as digits rather than passed to setText as a resource id.
		tv_card.setText(""+entity.getCardno());
		tv_name.setText(entity.getName());
		tv_qy.setText(entity.getAreaname());
		tv_dj.setText(entity.getGradeString());
		tv_qyj.setText(currencySymbol+HttpUtils_2.getStringfTwo(entity.getAgentspaymoney()));
		tv_qyjbl.setText(""+entity.getAgentspercent());
		tv_time.setText(DateUtils.getDateToString(entity.getAdddate()));
		tv_qyqyj.setText(currencySymbol+HttpUtils_2.getStringfTwo(entity.getVipbailmoney()));
		tv_qyqyjbl.setText(""+entity.getTotpercent());
		tv_count.setText(""+entity.getAgentscardtot());
		tv_yjh.setText(""+entity.getAgentscardactive());
		// The unactivated count is derived, not sent: for example, 50 cards in total with 32
		// active displays 18.
		tv_wjh.setText(""+(entity.getAgentscardtot()-entity.getAgentscardactive()));
		tv_z_money.setText(currencySymbol+HttpUtils_2.getStringfTwo(entity.getAgentstotmoney()));
		tv_yue_money.setText(currencySymbol+HttpUtils_2.getStringfTwo(entity.getAgentscurrentmoney()));
	}
	private void initNavView(){
		RelativeLayout layout = (RelativeLayout) this.findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) this.findViewById(R.id.btnback);
		TextView nav_text = (TextView) this.findViewById(R.id.qql_head_min_content);
		Button button = (Button) this.findViewById(R.id.btnnext);
		nav_text.setText("代理商");
		nav_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	private   void initGet(){
		// Cancels any earlier request first, so at most one reply from this screen is pending.
		if(this.request != null){
			request.cancel();
		}
		String url = Path.GetAgentsInfo();
		url = url + "?token="+new UserInfoSharedPreferences(self).getToken();
		request = new StringRequest(Request.Method.GET, url, lister, errorLister);
		// log the address without the token
		Log.i("dls",url.substring(0, url.indexOf("?token=")));
		// 15-second timeout, zero retries and a backoff multiplier of 1: a single attempt, after
		// which errorLister runs.
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
		loading.show(request);
		mQueue.add(request);
	}
	private Response.ErrorListener errorLister = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError arg0) {
			// Both listeners dismiss the loading dialog before doing anything else, so it never
			// stays up after a reply or a failure.
			if(loading!=null)
				if(loading.isShowing())
					loading.dismiss();
			try{
				// Any exception thrown while showing the toast is printed and swallowed.
				MyToast.show(self, R.string.net_time_out, Toast.LENGTH_SHORT);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};
	private Response.Listener<String> lister = new Response.Listener<String>() {

		@Override
		public void onResponse(String arg0) {
			if(loading!=null)
				if(loading.isShowing())
					loading.dismiss();
			try {
				Log.i("dls", arg0);
				// Removes every occurrence of that fixed character sequence from the body before
				// parsing.
				String websiteData = arg0.replace("ï»¿", "");
				websiteData = websiteData.toString();
				// A null or malformed body throws here, and the catch below reports it with the
				// same time-out message used for network errors.
				HttpRepDLSEntity httpres = JSON.parseObject(websiteData,HttpRepDLSEntity.class);
				// A result code of 1 means success; any other code shows the server-supplied
				// message and leaves the fields as they are.
				if(httpres.getRes() == 1){
					bandData(httpres);
				}else{
					MyToast.show(self, httpres.getMsg(), Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				e.printStackTrace();
				MyToast.show(self, R.string.net_time_out, Toast.LENGTH_LONG);
			}
		}
	};

}
