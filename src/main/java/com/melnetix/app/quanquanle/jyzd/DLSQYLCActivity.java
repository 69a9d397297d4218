/*
 * Lists the regional partners for the region passed in as "ssqy", page by page. It follows the
 * same flow as the sub-agent list: onRefresh and onLoad go through loadData, which sets page_index
 * and loadingMore, then initGetList sends a GET with the token, page size and page number. Replies
 * are parsed into HttpRepDLSQYLCEntity and either replace or extend the shared list. The region
 * name is handed to the adapter, and the partner total is shown in the card view.
 */
package com.melnetix.app.quanquanle.jyzd;

import android.app.Activity;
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
import com.melnetix.app.quanquanle.adapter.ListViewDLSQYLC;
import com.melnetix.app.quanquanle.model.DLSQYLCEntity;
import com.melnetix.app.quanquanle.model.HttpRepDLSQYLCEntity;
import com.melnetix.app.quanquanle.view.AutoListView;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.Path;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class DLSQYLCActivity extends Activity implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	Activity self;
	/**
	 * Shared with the adapter and only mutated in place, followed by notifyDataSetChanged.
	 */
	private List<DLSQYLCEntity> list = new ArrayList<DLSQYLCEntity>();
	private int page_index = 1;
	int loadingMore = 0;
	private ListViewDLSQYLC adapter;
	private AutoListView lstv;
	private TextView all;
	StringRequest request;
	private RequestQueue mQueue;
	LoadingDialog loading;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dls_qylc_activity);
		self = this;
		mQueue = Volley.newRequestQueue(self);
		lstv = (AutoListView) findViewById(R.id.lstv);
		adapter = new ListViewDLSQYLC(self, list);
		// Supplied by the agent screen's region row; when it is absent, the screen asks to close.
		String u = getIntent().getStringExtra("ssqy");
		if(u==null){
			finish();
		}
		// The adapter receives the region name along with the rows.
		adapter.setSsqy(u);
		lstv.setAdapter(adapter);
		// In this layout, the total count is shown in the view with id card.
		all = (TextView) findViewById(R.id.card);
		all.setText("");
		lstv.setOnRefreshListener(this);
		lstv.setOnLoadListener(this);
		initNavView();
		initData();
	}

	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) this.findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) this.findViewById(R.id.btnback);
		TextView nav_text = (TextView) this
				.findViewById(R.id.qql_head_min_content);
		Button button = (Button) this.findViewById(R.id.btnnext);
		nav_text.setText("区域联创合伙人");
		nav_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * 加载数据
	 * 
	 * @param what
	 *            加载类型0=下拉刷新 1=上拉加载
	 */
	private void loadData(int what) {
		// Case 0 resets to page 1 and replace mode; case 1 advances one page in append mode. For
		// example, after pages 1 and 2, a refresh requests page 1 again.
		switch (what) {
		case 0:
			loadingMore = 0;
			this.page_index = 1;
			break;
		case 1:
			this.page_index++;
			loadingMore = 1;
			break;
		default:
			break;
		}
		initGetList();
	}

	private void initGetList() {
		// Cancelling means the earlier request's listeners are not called, so only the newest page
		// is applied.
		if (this.request != null) {
			request.cancel();
		}
		String url = Path.GetAgentsvipbail();
		url += "?token="
				+ new UserInfoSharedPreferences(self).getToken()
				+ "&pagesize=" + HttpUtils_2.getPagesize() + "&p="
				+ this.page_index;
		request = new StringRequest(Request.Method.GET, url, lister,
				errorLister);
		// log the address without the token
		Log.i("xibi", url.substring(0, url.indexOf("?token=")));
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
		mQueue.add(request);
	}

	private Response.Listener<String> lister = new Response.Listener<String>() {

		@Override
		public void onResponse(String arg0) {
			Log.i("xibi",arg0.toString());
			try {
				String websiteData = arg0.replace("ï»¿", "");
				// Ended before parsing, so the list's indicators stop even if parsing throws.
				lstv.onRefreshComplete();
				lstv.onLoadComplete();
				HttpRepDLSQYLCEntity httpres = JSON.parseObject(websiteData.toString(),HttpRepDLSQYLCEntity.class);
				if (httpres.getRes() == 1) {
					List<DLSQYLCEntity> data = null;
					// A missing data object or a missing vipbaillist is treated as an empty page.
					if (httpres.getData() != null) {
						data = httpres.getData().getVipbaillist();
						all.setText(""+httpres.getData().getVipbailtot());
					}
					if (data == null)
						data = new ArrayList<DLSQYLCEntity>();
					if (loadingMore == 0) {
						lstv.onRefreshComplete();
						list.clear();
					} else {
						lstv.onLoadComplete();
					}
					list.addAll(data);
					lstv.setResultSize(data.size());
					adapter.notifyDataSetChanged();
				} else {
					MyToast.show(self, "" + httpres.getMsg(), Toast.LENGTH_SHORT);
					lstv.onRefreshComplete();
					lstv.onLoadComplete();
				}
			} catch (Exception E) {
				E.printStackTrace();
				// A reply that fails to parse also rolls back a load-more, so the same page is
				// requested on the next scroll.
				if (loadingMore == 1)
					page_index--;
				MyToast.show(self, "数据加载失败", Toast.LENGTH_SHORT);
			}
		}
	};
	private Response.ErrorListener errorLister = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError arg0) {
			// Rolls back the page advance from a failed load-more; a failed refresh stays on page
			// 1.
			if (loadingMore == 1)
				page_index--;
			lstv.onRefreshComplete();
			lstv.onLoadComplete();
			if (loading != null)
				if (loading.isShowing())
					loading.dismiss();
			try {
				MyToast.show(self, R.string.net_time_out,
						Toast.LENGTH_SHORT);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private void initData() {
		loadData(0);
	}

	@Override
	public void onRefresh() {
		loadData(0);
	}

	@Override
	public void onLoad() {
		loadData(1);
	}

	@Override
	protected void onDestroy() {
		// Cancels the pending request before stopping the queue, so its listeners are not called
		// after the screen is gone.
		if (request != null) {
			request.cancel();
		}
		mQueue.stop();
		super.onDestroy();
	}
}
