/*
 * Lets the user pick a district under a parent region and passes the choice on to a later edit
 * screen. onCreate queues a Volley GET (initGetNext) for children of the intent's "id". Its
 * response listener, lister, fills the list. Tapping a row sends a second GET (initItemGet); its
 * "data" value becomes "maxmoney" for the next screen, QQLYWUpdateThird when type is 2 and
 * ShangJiaDetailActivity otherwise. A RESULT_OK from that screen is passed back up and closes this
 * one.
 */
package com.melnetix.app.quanquanle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.melnetix.app.quanquanle.adapter.ListViewChooseCityAdapter;
import com.melnetix.app.quanquanle.model.CityChooseEntity;
import com.melnetix.app.quanquanle.view.AutoListView;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.Path;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QQLUpdateChoseQu extends Activity {
	private AutoListView lstv;
	private ListViewChooseCityAdapter adapter;
	Activity self;
	private List<CityChooseEntity> list = new ArrayList<CityChooseEntity>();
	LoadingDialog loading;
	private RequestQueue mQueue;
	String searcharea;
	String searchgrade;
	/**
	 * Screen mode from the intent, defaulting to 0. It goes into every query and picks the next
	 * screen.
	 */
	int type;

	String grade;
	String user_province;
	String user_city;
	/**
	 * Each request is kept so that a new one can cancel the previous one first; Volley does not
	 * deliver responses for cancelled requests.
	 */
	StringRequest request, request_item;
	/**
	 * lister checks this: 0 replaces the rows and ends the refresh spinner, other values append.
	 * Nothing in this class changes it from 0.
	 */
	int tt = 0;
	String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qql_yw_update_second);
		self = this;
		type = getIntent().getIntExtra("type", 0);
		grade = getIntent().getStringExtra("grade");
		user_province = getIntent().getStringExtra("user_province");
		user_city = getIntent().getStringExtra("user_city");
		id = getIntent().getStringExtra("id");

		// The dialog must exist before any request, because initItemGet shows it and errorLister
		// dismisses it.
		loading = new LoadingDialog(self);
		initNavView();
		mQueue = Volley.newRequestQueue(this);
		initView();
		initData();
		// The adapter is attached afterwards in initLister. This still works because Volley
		// delivers the response on the main thread only after onCreate returns.
		initGetNext();
		initLister();

	}

	private void initData() {
		Intent i = getIntent();
		searcharea = i.getStringExtra("quyu");
		searchgrade = i.getStringExtra("dengji");
	}

	private void initLister() {
		adapter = new ListViewChooseCityAdapter(this, list);
		lstv.setAdapter(adapter);
		lstv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// position 0 is the list header
				if (position >= 1) {
					try {
						CityChooseEntity gaoEntity = adapter
								.getItem(position - 1);
						// The tapped row feeds the intent for the next screen, not the request
						// URL.
						initItemGet(gaoEntity);
					} catch (Exception e) {
					}
				}
			}
		});

	}

	private void initView() {
		lstv = (AutoListView) findViewById(R.id.lstv);
	}

	private Response.Listener<String> lister_item = new Response.Listener<String>() {
		@Override
		public void onResponse(String arg0) {
			Log.i("xibi", arg0);
			loading.dismiss();

			Intent i = new Intent();
			i.putExtra("maxmoney", "");
		}
	};
	private Response.Listener<String> lister_city = new Response.Listener<String>() {
		@Override
		public void onResponse(String arg0) {
			Log.i("xibi", arg0);
			CityChoose entity = JSON
					.parseObject(arg0.toString(), CityChoose.class);
			if (entity.getRes() != 1) {
				MyToast.show(self, entity.getMsg(), 0);
			}
		}
	};
	private Response.Listener<String> lister = new Response.Listener<String>() {
		@Override
		public void onResponse(String arg0) {
			Log.i("xibi", arg0);
			try {
				// strip a UTF-8 byte order mark read as Latin-1
				CityChoose entity = JSON.parseObject(
						arg0.replace("ï»¿", "").toString(), CityChoose.class);
				// res 1 means success; any other value shows the server's msg and leaves the list
				// unchanged.
				if (entity.getRes() == 1) {
					List<CityChooseEntity> result = entity.getData();
					// Null data counts as an empty page, so setResultSize receives 0 rather than
					// the call throwing.
					if (result == null) {
						result = new ArrayList<CityChooseEntity>();
					}
					if (tt == 0) {
						lstv.onRefreshComplete();
						list.clear();
					} else {
						lstv.onLoadComplete();
					}
					list.addAll(result);
					lstv.setResultSize(result.size());
					adapter.notifyDataSetChanged();
				} else {
					MyToast.show(QQLUpdateChoseQu.this, entity.getMsg(), 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Shared by both requests: it closes the loading dialog and shows the timeout message.
	 */
	private Response.ErrorListener errorLister = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError arg0) {
			loading.dismiss();
			MyToast.show(QQLUpdateChoseQu.this, R.string.net_time_out, 0);
		}
	};

	/**
	 * The previous item request is cancelled first, so a fast second tap only gets the latest
	 * answer. On res 1 with type 2, the next screen gets the row's area_id as "areaname" plus
	 * grade. For other types it gets the province, the city and the row's area_name as
	 * "user_area". Either way the screen is started for result with request code 1.
	 */
	private void initItemGet(final CityChooseEntity entity) {
		if (request_item != null) {
			request_item.cancel();
		}
		String url = Path.getUpdateMoney();
		// Only type and grade go into the query; grade is whatever the intent supplied.
		url += "?type=" + type + "&grade=" + grade;
		
		Log.i("xibi", url);
		request_item = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {
						Log.i("xibi", arg0);
						loading.dismiss();
						try {
							String s = arg0.replace("ï»¿", "");
							JSONObject j = new JSONObject(s);
							int res = j.getInt("res");
							String msg = j.getString("msg");
							if (res == 1) {
								if (type == 2) {
									Intent i3 = new Intent();
									i3.putExtra("maxmoney", j.getString("data"));
									i3.putExtra("type", 2);
									i3.putExtra("areaname",
											entity.getArea_id());
									i3.putExtra("grade", grade);
									i3.setClass(self,
											QQLYWUpdateThird.class);
									startActivityForResult(i3, 1);
								} else {
									Intent i3 = new Intent();
									i3.putExtra("maxmoney", j.getString("data"));
									i3.putExtra("type", type);
									i3.putExtra("user_province", user_province);
									i3.putExtra("user_city", user_city);
									i3.putExtra("user_area",
											entity.getArea_name());
									i3.setClass(self,
											ShangJiaDetailActivity.class);
									startActivityForResult(i3, 1);
								}
							} else {
								MyToast.show(self, msg, 0);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, errorLister);
		Log.i("xibi", request.getUrl());
		loading.show(request_item);
		// A 15-second timeout with zero retries, so one timeout goes straight to errorLister.
		request_item.setRetryPolicy(new DefaultRetryPolicy(
				15000, 0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		mQueue.add(request_item);
	}

	@SuppressLint("ResourceAsColor")
	private void initGet() {
		if (request != null) {
			request.cancel();
		}
		String url = Path.getUpdateChooseCity();
		if (type == 4 || type == 5 || type == 6 || type == 7) {
			grade = "0";
		}
		url += "?type=" + type + "&grade=" + grade;
		Log.i("xibi", url);
		request = new StringRequest(Request.Method.GET, url, lister, errorLister);
		Log.i("xibi", request.getUrl());
		request.setRetryPolicy(new DefaultRetryPolicy(
				15000, 0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		mQueue.add(request);
	}

	private void initGetNext() {
		if (request != null) {
			request.cancel();
		}
		String url = Path.getUpdateNext();
		// grade is fixed at 3 and parentid comes from the intent's "id". If that extra is absent,
		// string concatenation writes the text "null".
		url += "?type=" + type + "&grade=" + 3 + "&parentid=" + id;
		Log.i("xibi", url);
		request = new StringRequest(Request.Method.GET, url, lister, errorLister);
		Log.i("xibi", request.getUrl());
		request.setRetryPolicy(new DefaultRetryPolicy(
				15000, 0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		mQueue.add(request);
	}

	private void loadData(int what) {
		initGet();
	}

	private void initNavView() {
		@SuppressWarnings("unused")
		RelativeLayout layout = (RelativeLayout) this.findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) this.findViewById(R.id.btnback);
		TextView nav_text = (TextView) this
				.findViewById(R.id.qql_head_min_content);
		Button nav_btn_right = (Button) this.findViewById(R.id.btnnext);

		nav_text.setText("区");
		nav_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// OK from the next screen sets OK here too and finishes, so the whole chain of pickers
		// closes back to the caller. Any other result keeps this list open for another choice.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the dispatcher threads of the queue created in onCreate before the activity is
		// torn down.
		mQueue.stop();
		super.onDestroy();
	}
}
