/*
 * Shows a paged list of MXEntity rows in an AutoListView, filled from a GET request that runs on a
 * background thread. Pull-to-refresh and load-more both call loadData, which sends the token, page
 * number and page size, parses the reply and posts a Message to the handler. The handler runs on
 * the UI thread and updates the shared list, page_index and the list view's progress state. The
 * first page is requested from onCreate after the adapter and both listeners are attached, so the
 * list view exists before any reply arrives.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.melnetix.app.R;
import com.melnetix.app.quanquanle.adapter.MLAdapter;
import com.melnetix.app.quanquanle.model.HttpRepCaiWuMXEntity;
import com.melnetix.app.quanquanle.model.HttpRepCaiWuTXDEntity;
import com.melnetix.app.quanquanle.model.MXEntity;
import com.melnetix.app.quanquanle.model.XinXiEntity;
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

import org.json.JSONObject;

public class QQLXBMX extends Activity implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

	private AutoListView lstv;
	private MLAdapter adapter;
	/**
	 * 1-based page number of the last page shown. It is read and set on the UI thread only: set to
	 * 1 when a refresh arrives and to the page number of each appended load-more page.
	 */
	private int page_index = 1;
	/**
	 * The same list object is handed to MLAdapter in onCreate, and the handler only changes it in
	 * place and never reassigns it.
	 */
	private List<MXEntity> list = new ArrayList<MXEntity>();
	private XinXiEntity updateXinXiEntity;

	/**
	 * Message codes from loadData are -1 for a failure, with arg1 0 for a refresh or 1 for a
	 * load-more, and 0 or 1 for a received first or further page, with arg1 holding the page
	 * number; loadData sends only these three codes.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message handleMessage) {
			try {
				if (handleMessage.what == -1) {
					// A failed request must still stop the progress state it started, and arg1
					// carries the original request kind so refresh and load-more each end their
					// own.
					if (handleMessage.arg1 == 0) {
						lstv.onRefreshComplete();
					} else {
						lstv.onLoadComplete();
					}

					MyToast.show(QQLXBMX.this, R.string.net_time_out,
							Toast.LENGTH_SHORT);
				} else {

					int what = handleMessage.what;
					
					HttpRepCaiWuMXEntity h = (HttpRepCaiWuMXEntity) handleMessage.obj;
					List<MXEntity> result = h.getData();
					switch (handleMessage.what) {
					case 0:
						lstv.onRefreshComplete();
						// A refresh resets page_index to the page just received, which loadData
						// always sets to 1 for a refresh.
						page_index = handleMessage.arg1;
						list.clear();
						// A reply without a data list becomes an empty page, and because the list
						// was cleared first the rows shown become exactly this page.
						if (result == null) {
							result = new ArrayList<MXEntity>();
						}
						list.addAll(result);
						break;
					case 1:
						lstv.onLoadComplete();
						// A page requested before a later refresh does not follow the current list.
						if (handleMessage.arg1 != page_index + 1) {
							// Example: with page_index 3, a load-more asks for page 4, and the
							// reply passes 4 == 3 + 1, so page_index becomes 4. If a refresh lands
							// first, page_index is 1 and the page-4 reply is dropped, as is a
							// second page-4 reply from a repeated load-more. Returning here also
							// skips setResultSize and the adapter update below.
							return;
						}
						page_index = handleMessage.arg1;
						if (result == null) {
							result = new ArrayList<MXEntity>();
						}
						list.addAll(result);
						break;
					case 2:
						lstv.onRefreshComplete();
						list.clear();
						list.addAll(result);
						MyToast.show(QQLXBMX.this, h.getMsg(),
								Toast.LENGTH_LONG);
						// Only arg1 4 opens QQLXinXiDeailActivity, passing updateXinXiEntity under
						// the "gonggao" key that screen reads; no "type" extra is set, so it takes
						// its non-"1" header branch.
						if (handleMessage.arg1 == 4) {
							Intent i = new Intent();
							Bundle bundle = new Bundle();
							bundle.putSerializable("gonggao", updateXinXiEntity);
							i.putExtras(bundle);
							i.setClass(QQLXBMX.this,
									QQLXinXiDeailActivity.class);
							startActivity(i);
						}
						break;
					// Shows the server message only, and the check below skips this code, so the
					// list and result size stay as they are.
					case 3:
						MyToast.show(QQLXBMX.this, h.getMsg(),
								Toast.LENGTH_LONG);

						break;
					}
					// For codes 0 and 1 a null result was already replaced by an empty list, so an
					// empty page reports size 0 here.
					if (handleMessage.what != 3) {
						lstv.setResultSize(result.size());
						adapter.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qql_cw_tx_deail);
		initNavView();

		lstv = (AutoListView) findViewById(R.id.lstv);
		adapter = new MLAdapter(this, list);
		lstv.setAdapter(adapter);
		lstv.setOnRefreshListener(this);
		lstv.setOnLoadListener(this);
		initData();
	}

	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button button = (Button) findViewById(R.id.btnnext);
		nav_text.setText("\u56cd\u5e01\u660e\u7ec6");

		nav_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void initData() {
		// Loads page 1 as a refresh, so the first reply takes the same path as pull-to-refresh.
		loadData(0);
	}

	private void loadData(int what) {
		// nextPage is computed on the calling thread before the worker starts, so the worker never
		// reads page_index while the handler may be changing it; with page_index 2 a load-more
		// requests page 3.
		final int nextPage = page_index + 1;
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// action is 1 for a refresh and 0 for a load-more, and both branches below map
					// it back to message code 0 or 1 respectively.
					int action = 0;
					int page = 1;
					switch (what) {
					case 0:
						// 第一页
						page = 1;
						action = 1;
						break;
					case 1:
						// 加载下一页
						page = nextPage;
						action = 0;
						break;

					}
					Map<String, String> params = new HashMap<String, String>();
					params.put(
							"token",
							new UserInfoSharedPreferences(getApplicationContext())
									.getToken());
					params.put("p", "" + page);
					params.put("pagesize", "" + HttpUtils_2.getPagesize());
					HttpURLConnection conn = HttpUtils_2.sendGet(Path.getXBlist(),
							params, "utf-8");
					Log.i("token", "" + conn.getURL() + page);
					if (conn.getResponseCode() == 200) {
						byte[] data = StreamTools.read(conn.getInputStream());

						Log.i("token", "" + new String(data));

						/* 处理服务器端返回的json数据 */
						JSONObject object = new JSONObject(new String(data));
						Message msg = Message.obtain();
						// A missing, empty or literal "null" data field skips the fastjson parse
						// and sends an empty page.
						if (!object.has("data")
								|| object.getString("data").equals("")
								|| object.getString("data").equals("null")) {
							HttpRepCaiWuMXEntity y = new HttpRepCaiWuMXEntity();
							msg.what = action == 0 ? 1 : 0;
							msg.obj = y;
						} else {
							HttpRepCaiWuMXEntity entity = JSON.parseObject(
									new String(data),
									HttpRepCaiWuMXEntity.class);
							if (action == 0) {
								msg.what = 1;
							} else if (action == 1) {
								msg.what = 0;
							}
							msg.obj = entity;
						}

						// arg1 carries the requested page, which the handler compares with
						// page_index to accept or drop a load-more reply.
						msg.arg1 = page;
						handler.sendMessage(msg);
					} else {
						// A non-200 status and any exception both post code -1 with the request
						// kind in arg1, so the handler can stop the matching progress state.
						handler.obtainMessage(-1, what, 0).sendToTarget();
					}

				} catch (Exception e) {
					handler.obtainMessage(-1, what, 0).sendToTarget();
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public void onRefresh() {
		loadData(0);
	}

	@Override
	public void onLoad() {
		loadData(1);

	}

}
