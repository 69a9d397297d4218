/*
 * Shows the signed-in member's withdrawal records as a paged list with pull-to-refresh and
 * load-more, and can cancel a record by id. onCreate wires the adapter to the shared record list,
 * registers this activity as the list's refresh and load listener, and loads the first page.
 * loadData sets the mode flag tt and page_index, and then initGet sends the query. The response
 * either replaces the list (refresh) or appends to it (load-more). onLoadFailed ends the right
 * indicator and undoes the page advance, so the state stays in step for the next request.
 */
package com.melnetix.app.sweep.activity;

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

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.okhttp.Request;
import com.melnetix.app.R;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.quanquanle.view.AutoListView;
import com.melnetix.app.sweep.adapter.BankPresentRecordAdapter;
import com.melnetix.app.sweep.bean.BankItem;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.app.sweep.bean.WithdrawItem;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录
 * 
 */
@ContentView(R.layout.bank_present_record_activity)
public class BankPresentRecordActivity extends Activity implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	/**
	 * Kept so the async callbacks can check whether the activity is finishing before they touch
	 * views.
	 */
	Activity self;

	@ViewInject(R.id.lstv)
	private AutoListView lstv;

	BankPresentRecordAdapter adapter;
	UserInfoSharedPreferences userinfo;
	/**
	 * The response handler changes this list in place (clear and addAll) and then notifies the
	 * adapter that was built from it.
	 */
	private List<WithdrawItem> list = new ArrayList<WithdrawItem>();
	/**
	 * Pages are counted from 1; a refresh resets to 1 and each load-more adds one.
	 */
	private int page_index = 1;
	LoadingDialog loading;
	/**
	 * Read from the "type" intent extra (default 1) and sent unchanged as the type parameter of
	 * both the list request and the cancel request.
	 */
	int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this); // 注入view和事件
		self = this;
		loading = new LoadingDialog(this);
		userinfo = new UserInfoSharedPreferences(this);
		initNavView();
		initLister();
		type = getIntent().getIntExtra("type", 1);
		/** 注册下拉刷新监听器 */
		initLister();
		lstv.setOnRefreshListener(this);
		lstv.setOnLoadListener(this);
		loadData(0);
	}

	/**
	 * what 0 means refresh (page 1, tt 0) and what 1 means load-more (next page, tt 1). For
	 * example, after page 3 has loaded, loadData(1) asks for page 4, and a failure rolls
	 * page_index back to 3. Any other value changes nothing and asks for the current page again.
	 */
	private void loadData(int what) {
		switch (what) {
		case 0:
			tt = 0;
			page_index = 1;
			break;
		case 1:
			page_index = page_index + 1;
			tt = 1;
			break;
		}

		initGet();

	}

	public void initLister() {
		/** 新建适配器 */
		adapter = new BankPresentRecordAdapter(this, list);
		/** 给ListView设置适配器 */
		lstv.setAdapter(adapter);
	}

	/**
	 * 初始标题
	 */
	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);
		nav_text.setText("提现记录");
		nav_hom.setVisibility(View.GONE);
		nav_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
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
	 * Builds the list query from the stored token, member card number, shared page size, current
	 * page and type, and fetches it asynchronously.
	 */
	private void initGet() {
		/** 下载数据 */
		String url = "http://www.app.example/api/withdraw/list";
		url += "?token=" + userinfo.getTokenXB();
		url += "&cardNo=" + userinfo.getXBMemberCardNo();
		url += "&pageSize=" + HttpUtils_2.getPagesize();
		url += "&page=" + page_index;
		url += "&type=" + type;
		// The state filter is always sent as 0 from this screen.
		url += "&state=" + 0;

		/** 创建请求 */
		OkHttpClientManager.getAsyn(url,
				new OkHttpClientManager.ResultCallback<BaseRequest<List<WithdrawItem>>>() {

					@Override
					public void onError(Request request, Exception e) {
						onLoadFailed();
						MyToast.show(getApplicationContext(),
								getString(R.string.net_time_out));
					}

					@Override
					public void onResponse(BaseRequest<List<WithdrawItem>> response) {

						// Responses that arrive after the screen has started finishing are
						// dropped, so no views are updated on a closing activity.
						if (self != null && !self.isFinishing()) {
							try {
								// An error code of 1 means success. -512 is reported as the
								// account having been logged in elsewhere, and any other code
								// shows the server's message.
								if (response.getErrorCode() == 1) {
									List<WithdrawItem> result = response.getData();

									// Null data is treated as an empty page, so setResultSize
									// receives 0 and the list is not touched with null.
									if (result == null) {
										result = new ArrayList<WithdrawItem>();
									}
									// The tt value at the time of the response decides the mode: a
									// refresh clears the old records before adding, while
									// load-more appends after the existing ones.
									if (tt == 0) {
										lstv.onRefreshComplete();
										list.clear();
									} else {
										lstv.onLoadComplete();
									}

									list.addAll(result);
									/** 把结果放进结果集 */
									lstv.setResultSize(result.size());
									/** 刷新适配器 */
									adapter.notifyDataSetChanged();
								} else if (response.getErrorCode() == -512) {
									onLoadFailed();
									MyToast.show(self, "你的账号可能在其他地方登陆了请从新登陆", Toast.LENGTH_SHORT);

								} else {
									onLoadFailed();
									MyToast.show(self, response.getMsg(), Toast.LENGTH_SHORT);
								}
							} catch (Exception e) {
								e.printStackTrace();
								MyToast.show(self, "网络链接超时", Toast.LENGTH_SHORT);
							}
						}
					}

				});
	}

	/**
	 * Mode flag: 0 for refresh, 1 for load-more. It is set by loadData and read when the response
	 * or failure arrives.
	 */
	int tt = 0;

	/**
	 * Ends whichever indicator is running. For load-more it also undoes the page increment, so the
	 * next onLoad asks for the same page again.
	 */
	private void onLoadFailed() {
		if (tt == 0) {
			lstv.onRefreshComplete();
		} else {
			lstv.onLoadComplete();
			page_index = page_index - 1;
		}
	}

	/**
	 * Asks the server to cancel the withdrawal with this id. On success it reloads from page 1 so
	 * the list shows the change. Otherwise it shows the server's message.
	 */
	public void getDeleteBank(Integer id) {

		/** 下载数据 */
		String url = "http://www.app.example/api/withdraw/cancel" + "?token=" + userinfo.getTokenXB()
				+ "&cardNo=" + userinfo.getXBMemberCardNo() + "&id=" + id
				+ "&type=" + type;
		OkHttpClientManager.getAsyn(url,
				new OkHttpClientManager.ResultCallback<BaseRequest<List<BankItem>>>() {

					@Override
					public void onError(Request request, Exception exception) {
						MyToast.show(getApplicationContext(),
								getString(R.string.net_time_out));
					}

					@Override
					public void onResponse(BaseRequest<List<BankItem>> response) {

						Log.i("httpok", response.toString());

						if (response.getErrorCode() == 1) {
							loadData(0);
						} else {
							MyToast.show(getApplicationContext(), response.getMsg());
						}

					}

					@Override
					public void onAfter() {
						super.onAfter();
						if (loading != null && loading.isShowing()) {
							loading.dismiss();
						}
					}

					// Shows the loading dialog before the request and dismisses it afterwards. The
					// isShowing checks stop it from being shown twice or dismissed when it is not
					// open.
					@Override
					public void onBefore() {
						super.onBefore();
						if (loading != null && !loading.isShowing()) {
							loading.show();
						}
					}

				});

	}
}
