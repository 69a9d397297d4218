/*
 * Shows a paged list of rows for the user carried in the intent extra "shanyuantu", and lets the
 * user drill down one level at a time. loadData runs the HTTP GET on a new thread and hands the
 * parsed page to handler in a Message. The handler runs on the main thread and either replaces the
 * list (what 0, refresh) or appends to it (what 1, load more); what -1 reports a failure. Tapping
 * a row whose hasNext is true opens another instance of this activity for that row.
 */
package com.melnetix.app.quanquanle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melnetix.app.R;
import com.melnetix.app.quanquanle.adapter.ListViewShanYuanTuAdapter;
import com.melnetix.app.quanquanle.model.GongGaoEntity;
import com.melnetix.app.quanquanle.model.HttpRepGongGaoEntity;
import com.melnetix.app.quanquanle.model.HttpRepShanYuanTuEntity;
import com.melnetix.app.quanquanle.model.ShanYuanTuEntity;
import com.melnetix.app.quanquanle.view.AutoListView;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.Path;
import com.melnetix.common.utils.StreamTools;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QQLSYTItem extends Activity implements AutoListView.OnRefreshListener,
		AutoListView.OnLoadListener {
	/**
	 * One-based page number sent as "page". A refresh resets it to 1. A load-more raises it before
	 * the request and lowers it again on failure, so the next load-more asks for the same page.
	 */
	private int page_index = 1;
	private AutoListView lstv;
	private ListViewShanYuanTuAdapter adapter;
	LinearLayout nav_back;
	TextView nav_tv;
	/**
	 * Supplies the header title (user_name) and the "usermid" query value (user_id).
	 */
	ShanYuanTuEntity entity;
	/**
	 * Backing list shared with the adapter; only handleMessage changes it, on the main thread.
	 */
	private List<ShanYuanTuEntity> list = new ArrayList<ShanYuanTuEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qql_syt_item_activity);

		entity = (ShanYuanTuEntity) getIntent().getSerializableExtra(
				"shanyuantu");
		nav_back = (LinearLayout) findViewById(R.id.btnback);
		nav_tv = (TextView) this.findViewById(R.id.qql_head_min_content);
		// The empty fallback keeps getUser_name and getUser_id below from being called on null
		// when the extra is missing.
		if (entity == null) {
			entity = new ShanYuanTuEntity();
		}

		lstv = (AutoListView) findViewById(R.id.lstv);
		nav_tv.setText(entity.getUser_name());
		adapter = new ListViewShanYuanTuAdapter(this, list);
		lstv.setAdapter(adapter);

		lstv.setOnRefreshListener(this);
		lstv.setOnLoadListener(this);

		nav_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		lstv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// position 0 is the list header
				if (position >= 1) {
					try {
						Intent i = new Intent();
						ShanYuanTuEntity gaoEntity = adapter
								.getItem(position - 1);
						// Rows without hasNext do nothing on tap. The child activity reads the row
						// under the same "shanyuantu" key, so each tap opens one level deeper.
						if(gaoEntity.hasNext()){
							Bundle bundle=new Bundle();
							bundle.putSerializable("shanyuantu", gaoEntity);
							i.putExtras(bundle);
							i.setClass(QQLSYTItem.this, QQLSYTItem.class);
							startActivity(i);
						}
					} catch (Exception e) {
					}
				}
			}
		});

		initData();
	}

	private void initData() {
		// The first load is a refresh: page 1, replacing the list.
		loadData(0);
	}

	/**
	 * what picks the mode: 0 for refresh, 1 for the next page. Example: after a refresh page_index
	 * is 1, and two load-mores request pages 2 and 3. If page 3 fails, page_index drops back to 2,
	 * so the next load-more requests 3 again.
	 */
	private void loadData(final int what) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					switch (what) {
					case 0:
						page_index = 1;
						break;
					case 1:
						page_index++;
						break;
					}
					Map<String, String> params = new HashMap<String, String>();
					// token pagesize page usermid
					params.put("token",
							new UserInfoSharedPreferences(
									getApplicationContext()).getToken());
					params.put("pagesize", HttpUtils_2.getPagesize() + "");
					params.put("page", page_index + "");
					params.put("usermid", entity.getUser_id());
					// the token is masked in the log
					Map<String, String> logParams = new HashMap<String, String>(params);
					logParams.put("token", "***");
					Log.i("token1", "请求链接" + logParams.toString());

					HttpURLConnection conn = HttpUtils_2.sendGet(
							Path.getShanYuanTu(), params, "utf-8");

					// Both a non-200 status and any exception post -1, which shows the
					// timeout toast and ends the loading state. The rows already shown are kept.
					if (conn.getResponseCode() == 200) {
						byte[] data = StreamTools.read(conn.getInputStream());
						// This local shadows the field; the field already supplied "usermid"
						// above.
						HttpRepShanYuanTuEntity entity = JSON.parseObject(
								new String(data),
								HttpRepShanYuanTuEntity.class);
						Message msg = Message.obtain();
						// msg.what carries the mode so the handler knows whether to replace or
						// append.
						if (what == 0) {
							msg.what = 0;
						} else {
							msg.what = 1;
						}
						msg.obj = entity;
						handler.sendMessage(msg);
					} else {
						if (what == 1) {
							page_index--;
						}
						// arg1 carries the mode so the handler ends the matching spinner: refresh
						// for 0, load more for 1.
						handler.sendMessage(handler.obtainMessage(-1, what, 0));
					}
				} catch (Exception e) {
					if (what == 1) {
						page_index--;
					}
					handler.sendMessage(handler.obtainMessage(-1, what, 0));
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Created in a field initializer on the main thread, so handleMessage runs where views and the
	 * adapter can be touched.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				if (msg.what == -1) {
					MyToast.show(QQLSYTItem.this, R.string.net_time_out, 0);
					if (msg.arg1 == 0) {
						lstv.onRefreshComplete();
					} else {
						lstv.onLoadComplete();
					}
				} else {
					HttpRepShanYuanTuEntity h = (HttpRepShanYuanTuEntity) msg.obj;
					List<ShanYuanTuEntity> result = h.getData();
					// The service value is handed to the adapter before the rows are redrawn.
					adapter.setService(h.getService());
					switch (msg.what) {
					case 0:
						lstv.onRefreshComplete();
						list.clear();
						list.addAll(result);
						break;
					case 1:
						lstv.onLoadComplete();
						list.addAll(result);
						break;
					}

					// Receives the count of this page only, not the running total.
					lstv.setResultSize(result.size());
					adapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * AutoListView pull-to-refresh callback; mode 0.
	 */
	@Override
	public void onRefresh() {
		loadData(0);
	}

	/**
	 * AutoListView load-more callback; mode 1.
	 */
	@Override
	public void onLoad() {
		loadData(1);
	}

	private HttpRepGongGaoEntity AnalyticalJson(String data)
			throws JSONException {
		HttpRepGongGaoEntity entity = new HttpRepGongGaoEntity();
		JSONObject obj = new JSONObject(data);
		entity.setRes(obj.getInt("res"));
		entity.setMsg(obj.getString("msg"));
		if (obj.getString("data") != null && !obj.getString("data").equals("")) {
			JSONArray ja = new JSONArray(obj.getString("data"));
			List<GongGaoEntity> list = new ArrayList<GongGaoEntity>();
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo = ja.getJSONObject(i);
				GongGaoEntity entity2 = new GongGaoEntity();
				entity2.setTitle(jo.getString("information_title"));
				entity2.setContent(jo.getString("information_content"));
				entity2.setTime(jo.getLong("information_adddate"));
				entity2.setInfo_id(jo.getString("information_id"));
				list.add(entity2);
			}
			entity.setList(list);
			return entity;
		} else {
			return entity;
		}
	}
}
