/*
 * Shows a paged list of withdrawal records, fetched from the Path.getCaiWuDown endpoint with fixed
 * filters, in an AutoListView backed by ListViewCaiWuAdapter. Pull-to-refresh and load-more both
 * go through loadData, which sets the page number and the tt mode flag before initGet sends the
 * request. The response callback then reads tt to choose between replacing the shared list and
 * appending to it. getDeleteBank sends a cancel request for one record and, on success, reloads
 * from page one.
 */
package com.melnetix.app.xibi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.okhttp.Request;
import com.melnetix.app.R;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.quanquanle.adapter.ListViewCaiWuAdapter;
import com.melnetix.app.quanquanle.model.CaiWuDownEntity;
import com.melnetix.app.quanquanle.view.AutoListView;
import com.melnetix.app.sweep.bean.BankItem;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.Path;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The layout is applied by ViewUtils.inject in onCreate, which also fills the ViewInject fields,
 * so lstv is null until that call.
 */
@ContentView(R.layout.xbbank_present_record_activity)
public class XBBankPresentRecordActivity extends Activity implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	ListViewCaiWuAdapter adapter;
	/**
	 * The adapter holds this same list, which is changed in place: cleared on refresh, appended on
	 * load-more, then the adapter is notified.
	 */
	private List<CaiWuDownEntity> list = new ArrayList<CaiWuDownEntity>();
	@ViewInject(R.id.lstv)
	private AutoListView lstv;
	/**
	 * 1-based page sent to the server; raised before a load-more request and lowered again if that
	 * request fails.
	 */
	private int page_index = 1;
	/**
	 * Mode of the request in flight: 0 for refresh (replace list), 1 for load-more (append); the
	 * callbacks read it.
	 */
	int tt = 0;
	Activity self;
	LoadingDialog loading;
	UserInfoSharedPreferences userinfo;
	/**
	 * Sent as the type parameter of the cancel request in getDeleteBank.
	 */
	int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before the content view is set, which here happens in ViewUtils.inject.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);

		self = this;
		this.loading = new LoadingDialog(this);
		userinfo = new UserInfoSharedPreferences(this);

		initNavView();
		initLister();
		type = getIntent().getIntExtra("type", 1);
		initLister();
		lstv.setOnRefreshListener(this);
		lstv.setOnLoadListener(this);
		// The first load is a refresh, so page 1 fills an empty list.
		loadData(0);
	}

	/**
	 * 0 resets to page 1; 1 advances one page, so two load-mores give page 3; any other value
	 * repeats the current page and mode.
	 */
	private void loadData(int what) {
		switch (what) {
		case 0: // 下拉刷新
			tt = 0;
			page_index = 1;
			break;
		case 1:
			page_index++;
			tt = 1;
			break;
		default:
			break;
		}
		initGet();
	}

	/**
	 * Binds a new adapter over the shared list to lstv.
	 */
	public void initLister() {
		adapter = new ListViewCaiWuAdapter(this, list);
		lstv.setAdapter(adapter);
	}

	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);
		nav_text.setText("提现记录");
		nav_hom.setVisibility(View.GONE);
		nav_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				XBBankPresentRecordActivity.this.finish();
			}

		});

	}
	@Override
	public void onLoad() {
		loadData(1);
	}
	@Override
	public void onRefresh() {
		loadData(0);
	}
	/**
	 * With page_index 2 the query ends "&page=2&fundflowtype=3&acctype=5"; the page size comes
	 * from HttpUtils_2.
	 */
	private void initGet() {
		String url = Path.getCaiWuDown();
		url = url + "?token=" + userinfo.getToken() +
				"&pageSize=" + HttpUtils_2.getPagesize() +
				"&page=" + page_index +
				"&fundflowtype=3" +
				"&acctype=5";

		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<QQLBaseRequest<List<CaiWuDownEntity>>>() {
			@Override
			public void onError(Request request, Exception e) {
				// Stops whichever spinner matches the mode; on load-more the page is rolled back,
				// so the next load asks for the same page again.
				if (tt == 0) {
					lstv.onRefreshComplete();
				} else {
					lstv.onLoadComplete();
					page_index--;
				}
				MyToast.show(getApplicationContext(), getString(R.string.net_time_out));
			}

			@Override
			public void onResponse(QQLBaseRequest<List<CaiWuDownEntity>> response) {
				// Views are not touched once the activity is finishing.
				if (self != null && !self.isFinishing())
				{
					try {
						if (response.getRes() == 1) {
							List<CaiWuDownEntity> result = response
									.getData();
							// Null data counts as an empty page, so setResultSize gets 0 instead
							// of the code failing.
							if (result == null) {
								result = new ArrayList<CaiWuDownEntity>();
							}
							// A refresh clears old rows only once a successful response arrives,
							// so a failed refresh leaves the list as it was.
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
							MyToast.show(self, response.getMsg(), 0);
						}
					} catch (Exception e) {
						e.printStackTrace();
						MyToast.show(self, "网络链接超时", 0);
					}
				}
			}
		});
	}
	/**
	 * Cancels the record with this id, using the separate token and member card number from
	 * preferences; success (errorCode 1) reloads page one.
	 */
	public void getDeleteBank(Integer id) {
		String url = "http://api.example/api/withdraw/cancel?token="+userinfo.getTokenXB()+"&cardNo="+userinfo.getXBMemberCardNo()+"&id="+id+"&type=" + type;

		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseRequest<List<BankItem>>>() {
			@Override
			public void onError(Request request, Exception e) {
				MyToast.show(XBBankPresentRecordActivity.this.getApplicationContext(), XBBankPresentRecordActivity.this.getString(R.string.net_time_out));
			}

			@Override
			public void onResponse(BaseRequest<List<BankItem>> response) {
				Log.i("httpok", response.toString());
				if (response.getErrorCode()==1){
					XBBankPresentRecordActivity.this.loadData(0);
				}else {
					MyToast.show(XBBankPresentRecordActivity.this.getApplicationContext(),response.getMsg());
				}
			}

			@Override
			public void onAfter() {
				super.onAfter();
				if (loading != null && loading.isShowing()){
					loading.dismiss();
				}
			}

			@Override
			public void onBefore() {
				super.onBefore();
				if (loading != null && !loading.isShowing()){
					loading.show();
				}
			}
		});
	}


}
