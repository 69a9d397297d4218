/*
 * Lists prize-win records in an AutoListView with pull-to-refresh and load-more paging. onRefresh
 * resets page_index to 1 and onLoad increments it; both then call initGet. initGet fetches that
 * page with the token, card number and page size, and either replaces the list (page 1) or appends
 * to it. A failed load-more steps page_index back so the next load asks for the same page again.
 */
package com.melnetix.app.financialservices.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.okhttp.Request;
import com.melnetix.app.R;
import com.melnetix.app.financialservices.adapter.LotteryRecordAdapter;
import com.melnetix.app.financialservices.bean.OrderItem;
import com.melnetix.app.quanquanle.view.AutoListView;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.Path;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 大转盘中奖记录
 */
@ContentView(R.layout.lottery_record_activity)
public class LotteryRecordActivity extends Activity implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	@ViewInject(R.id.lstv)
	private AutoListView lstv;
	LotteryRecordAdapter adapter;
	UserInfoSharedPreferences userinfo;
	/**
	 * Shared with the adapter by reference. The callbacks change it in place and then call
	 * notifyDataSetChanged.
	 */
	private List<OrderItem> list = new ArrayList<OrderItem>();
	/**
	 * 1-based number of the latest page requested.
	 */
	private int page_index = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		userinfo = new UserInfoSharedPreferences(this);
		((TextView) findViewById(R.id.qql_head_min_content)).setText("中奖记录");
		findViewById(R.id.btnnext).setVisibility(View.GONE);
		findViewById(R.id.btnback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new LotteryRecordAdapter(this, list);
		lstv.setAdapter(adapter);
		lstv.setOnRefreshListener(this);
		lstv.setOnLoadListener(this);
		// The first page is fetched as a refresh, so page 1 clears the list.
		onRefresh();
	}

	@Override
	public void onRefresh() {
		page_index = 1;
		initGet();
	}

	@Override
	public void onLoad() {
		page_index++;
		initGet();
	}

	private void initGet() {
		// Copy of the page this request asks for. The callbacks compare it with page_index, which
		// may have moved on if another refresh or load started in the meantime.
		final int page = page_index;
		String url = Path.lottery_list + "?token=" + userinfo.getTokenXB() + "&cardNo=" + userinfo.getXBMemberCardNo()
				+ "&pageSize=" + HttpUtils_2.getPagesize() + "&page=" + page;
		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseRequest<List<OrderItem>>>() {
			@Override
			public void onError(Request request, Exception e) {
				// Both indicators are reset because the callback doesn't know which gesture
				// started the request.
				lstv.onRefreshComplete();
				lstv.onLoadComplete();
				// Only a load-more that is still the latest request is rolled back. If loading
				// page 3 fails while page_index is 3, it drops to 2 and the next onLoad asks for 3
				// again. A failed page 1 keeps 1.
				if (page > 1 && page_index == page) {
					page_index--;
				}
				MyToast.show(getApplicationContext(), getString(R.string.net_time_out));
			}

			@Override
			public void onResponse(BaseRequest<List<OrderItem>> response) {
				// A reply that arrives once the activity is finishing leaves the list and views
				// alone.
				if (isFinishing()) {
					return;
				}
				// Page 1 is the refresh case and replaces the list; later pages are appended.
				if (page == 1) {
					lstv.onRefreshComplete();
					list.clear();
				} else {
					lstv.onLoadComplete();
				}
				if (response.getErrorCode() == 1) {
					// Null data is treated as an empty page, so setResultSize receives 0.
					List<OrderItem> result = response.getData() == null ? new ArrayList<OrderItem>() : response.getData();
					list.addAll(result);
					lstv.setResultSize(result.size());
					adapter.notifyDataSetChanged();
				} else {
					// The same rollback rule as onError applies when the server answers with a
					// code other than 1.
					if (page > 1 && page_index == page) {
						page_index--;
					}
					adapter.notifyDataSetChanged();
					MyToast.show(getApplicationContext(), response.getMsg());
				}
			}
		});
	}
}
