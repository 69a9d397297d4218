/*
 * An activity that lists agents filtered by the "dengji" grade extra, pages through them with
 * pull-to-refresh and load-more on an AutoListView, and lets the user pick one to upgrade against.
 * loadData sets the mode flag tt and page_index, then initGet sends the list request; lister
 * either replaces or appends rows, and the error path undoes a failed page step. Tapping a row
 * calls initItemGet, which fetches that area's pay figures and, if the integer part of pay reaches
 * stepmoney, opens QQLYWUpdateThird for a result. A RESULT_OK coming back finishes this screen
 * with RESULT_OK as well, and onDestroy cancels every queued request before stopping the queue.
 */
package com.melnetix.app.quanquanle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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
import com.melnetix.app.quanquanle.adapter.ListViewGradeAdapter;
import com.melnetix.app.quanquanle.model.QQLGetagen;
import com.melnetix.app.quanquanle.model.QQLGetagenEntity;
import com.melnetix.app.quanquanle.view.AutoListView;
import com.melnetix.app.quanquanle.view.AutoListView.OnLoadListener;
import com.melnetix.app.quanquanle.view.AutoListView.OnRefreshListener;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.Path;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QQLYWUpdateSecond extends Activity implements
		OnRefreshListener, OnLoadListener {
	LoadingDialog loading;
	// listview
	private ListViewGradeAdapter adapter;
	private AutoListView lstv;
	private List<QQLGetagenEntity> list = new ArrayList<QQLGetagenEntity>();
	/**
	 * One-based page number sent as "p": reset to 1 on refresh, incremented before a load-more
	 * request, and decremented again if that request fails.
	 */
	private int page_index = 1;
	String searcharea;
	/**
	 * Mode of the request in flight: 0 means refresh (clear the list, call onRefreshComplete) and
	 * 1 means load-more (append, call onLoadComplete); both listeners read it to choose.
	 */
	int tt = 0;
	String searchgrade;
	Activity self;
	// 访问网络用
	private RequestQueue mQueue;
	StringRequest request;
	StringRequest request_item;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qql_yw_update_second);
		self = this;
		loading = new LoadingDialog(self);
		//顶部导航
		initNavView();
		// volley
		mQueue = Volley.newRequestQueue(this);
		initView();
		initData();
		// initGet runs here and again inside loadData(0) below; the second call cancels the first
		// pending request, so only one list response is applied.
		initGet();
		initLister();
		loadData(0);
		// Listeners are attached after the first load has been queued, so that request does not go
		// through onRefresh.
		lstv.setOnRefreshListener(this);
		lstv.setOnLoadListener(this);
	}

	private void initData() {
		Intent t = getIntent();
		searcharea = t.getStringExtra("quyu");
		searchgrade = t.getStringExtra("dengji");
	}

	private void initLister() {
		// listview
		adapter = new ListViewGradeAdapter(this, list);
		lstv.setAdapter(adapter);
		lstv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// Clicks are shifted by one: position 0 is ignored and position 1 maps to
					// adapter item 0; any exception from the lookup is swallowed.
					if (position >= 1) {
						Intent t = new Intent();
						QQLGetagenEntity idata = adapter.getItem(position - 1);
						initItemGet(idata);
					}
				} catch (Exception e) {
				}

			}
		});
	}

	private void initView() {
		lstv = (AutoListView) findViewById(R.id.lstv);
	}

	// *****************接口请求
	// ***********************************************************
	private void initItemGet(final QQLGetagenEntity en) {
		if (request_item != null) {
			request_item.cancel();
		}
		try {
			searcharea = URLEncoder.encode(searcharea, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = Path.getUpdateMoney();
		// The query carries the saved token, the tapped agent's area id and type=9.
		url = url + "?token="+new UserInfoSharedPreferences(self).getToken()+"&areaid=" + en.getAgents_areaid() + "&type=9";
		request_item = new StringRequest(Request.Method.GET, url,
				new Listener<String>() {

					@Override
					public void onResponse(String arg0) {
						Log.i("xibi", arg0);
						QQLYWUpdateSecond.this.loading.dismiss();
						try {
							JSONObject j = new JSONObject(arg0.replace("\u00ef\u00bb\u00bf",
									""));
							int res = j.getInt("res");
							String msg = j.getString("msg");
							if (res == 1) {
								JSONObject data = new JSONObject(j.getString("data"));
								String pay = data.getString("pay");
								long stepmoney = data.getLong("stepmoney");
								// 只比较整数部分
								if (pay.contains(".")) {
									pay = pay.substring(0, pay.indexOf("."));
								}
								if (Integer.parseInt(pay) < stepmoney) {
									MyToast.show(QQLYWUpdateSecond.this.self,
											"该代理商的权益金不足，请选择其他的", 0);
								} else {
									String money = data.getString("exp");
									Intent t = new Intent();
									// The untruncated pay string is passed on; QQLYWUpdateThird
									// cuts off the decimals itself when computing its cap.
									t.putExtra("maxmoney", data.getString("pay"));
									t.putExtra("areaid", en.getAgents_areaid());
									t.putExtra("grade", en.getAgents_grade());
									t.putExtra("money", money);
									// Type 9 makes QQLYWUpdateThird forward to AdressActivity
									// instead of sending its own request.
									t.putExtra("type", 9);
									t.putExtra("stepmoney", stepmoney);
									t.setClass(QQLYWUpdateSecond.this.self, QQLYWUpdateThird.class);
									QQLYWUpdateSecond.this.startActivityForResult(t, 0);
								}
							} else {
								MyToast.show(QQLYWUpdateSecond.this.self, msg, 0);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, errorLister);
		Log.i("xibi", request.getUrl());
		loading.show(request_item);
		// 15-second timeout with zero retries, so a slow server fails once and goes straight to
		// errorLister.
		request_item.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
		mQueue.add(request_item);
	}
	// 以下为监听
	private Listener<String> lister_item = new Listener<String>() {

		@Override
		public void onResponse(String arg0) {
			Log.i("xibi", arg0);
			QQLYWUpdateSecond.this.loading.dismiss();
			Intent t = new Intent();
			t.putExtra("maxmoney", "");
		}
	};

	// 请求地址
	@SuppressLint("ResourceAsColor")
	private void initGet() {
		if (request != null) {
			request.cancel();
		}
		try {
			searcharea = URLEncoder.encode(searcharea, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = Path.getQQLGetagentsList();
		// Page size comes from HttpUtils_2; the grade filter is appended unencoded.
		url = url + "?pagesize="
				+ HttpUtils_2.getPagesize() + "&p=" + page_index+"&searchgrade="+searchgrade;
		Log.i("xibi", url);
		request = new StringRequest(Request.Method.GET, url, lister,
				new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						errorLister.onErrorResponse(arg0);
						// The shared error toast is shown first, then the list's spinner is
						// closed. For a failed load-more, page 3 falls back to 2 so the next
						// onLoad requests page 3 again.
						if (tt == 0) {
							lstv.onRefreshComplete();
						} else {
							lstv.onLoadComplete();
							page_index--;
						}
					}
				});
		Log.i("xibi", request.getUrl());
		request.setRetryPolicy(new DefaultRetryPolicy(
				15000, 0, 1.0f));
		mQueue.add(request);
	}

	// 以下为监听
	private Listener<String> lister = new Listener<String>() {

		@Override
		public void onResponse(String arg0) {
			Log.i("xibi", arg0);
			try {
				QQLGetagen gb = JSON.parseObject(
						arg0.replace("\u00ef\u00bb\u00bf", "").toString(),
						QQLGetagen.class);
				if (gb.getRes() == 1) {
					List<QQLGetagenEntity> entity = gb.getData()
							.getAgentslist();
					// A missing agentslist is treated as an empty page, so refresh still clears
					// the list and the result size becomes 0.
					if (entity == null) {
						entity = new ArrayList<QQLGetagenEntity>();
					}
					if (tt == 0) {
						lstv.onRefreshComplete();
						list.clear();
					} else {
						lstv.onLoadComplete();
					}
					list.addAll(entity);
					// Reports how many rows this page returned.
					lstv.setResultSize(entity.size());
					adapter.notifyDataSetChanged();
				} else {
					MyToast.show(QQLYWUpdateSecond.this, gb.getMsg(), 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
				MyToast.show(QQLYWUpdateSecond.this, "网络链接超时", 0);
			}

		}
	};

	private ErrorListener errorLister = new ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError arg0) {
			QQLYWUpdateSecond.this.loading.dismiss();
			MyToast.show(QQLYWUpdateSecond.this, R.string.net_time_out, 0);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Propagates success down the chain: when the third screen (or a screen after it) returns
		// RESULT_OK, this screen also closes with RESULT_OK.
		if (resultCode == RESULT_OK) {
			QQLYWUpdateSecond.this.setResult(RESULT_OK);
			QQLYWUpdateSecond.this.finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A filter that accepts every request cancels all pending list and item calls, so their
		// listeners do not run after the activity is gone.
		mQueue.cancelAll(new RequestQueue.RequestFilter() {

			@Override
			public boolean apply(Request<?> r) {
				return true;
			}
		});
		mQueue.stop();
	}

	@Override
	public void onLoad() {
		loadData(1);
	}

	@Override
	public void onRefresh() {
		loadData(0);
	}

	// 载入数据
	private void loadData(int what) {
		// 0 means refresh and 1 means load-more; any other value leaves tt and page_index as they
		// are but still calls initGet.
		switch (what) {
		case 0:
			tt = 0;
			page_index = 1;
			break;
		case 1:
			page_index++;
			tt = 1;
			break;
		}
		initGet();
	}
	private void initNavView() {
		//顶部导航
		RelativeLayout rl =(RelativeLayout) this.findViewById(R.id.nav_r);
		LinearLayout nav_back=(LinearLayout) this.findViewById(R.id.btnback);
		TextView tv=(TextView) this.findViewById(R.id.qql_head_min_content);
		Button btnnext=(Button) this.findViewById(R.id.btnnext);
	    nav_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				QQLYWUpdateSecond.this.finish();
				
			}
		});
	}
}
