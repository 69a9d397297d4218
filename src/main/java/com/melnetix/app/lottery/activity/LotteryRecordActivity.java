/*
 * Shows the user's winning records as a paged list with pull-to-refresh and load-more, fed by an
 * async order-list GET. It uses the same paging state as the coin list: loadData sets tt and
 * page_index, initGet sends the request, and the callback replaces or appends rows in the list
 * shared with the adapter. Tapping a row opens CongratulationsOnWinningActivity with that order's
 * data under request code 1. If that screen returns RESULT_OK or 1, this activity passes the code
 * on to its own caller and closes.
 */
package com.melnetix.app.lottery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.squareup.okhttp.Request;
import com.melnetix.app.R;
import com.melnetix.app.financialservices.TransactionDetailsMainActivity;
import com.melnetix.app.lottery.adapter.LotteryRecordAdapter;
import com.melnetix.app.lottery.entity.OrderData;
import com.melnetix.app.lottery.entity.ShoppingItem;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.quanquanle.view.AutoListView;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.lottery_record_activity)
public class LotteryRecordActivity extends Activity implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	@ViewInject(R.id.lstv)
	private AutoListView lstv;

	LotteryRecordAdapter adapter;

	LoadingDialog loading;

	Activity self;

	/*******************************************
	 * 用户信息
	 ******************************************/
	UserInfoSharedPreferences userinfo;

	int type = -1;// 请求的类型

	// 页数
	private int page_index = 1;

	/**
	 * 0 means the last request was a refresh and 1 a load-more; the callback uses it to pick
	 * between clearing and appending, and onLoadFailed uses it to pick the completion call.
	 */
	int tt = 0;

	/**
	 * Shared with LotteryRecordAdapter, which is given this same list object in initLister.
	 */
	private List<ShoppingItem> list = new ArrayList<ShoppingItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		self = this;
		loading = new LoadingDialog(self);
		loading.setIsclose(true);
		userinfo = new UserInfoSharedPreferences(this);
		initNavView();
		initLister();
		lstv.setOnRefreshListener(this);
		lstv.setOnLoadListener(this);
	}

	@OnItemClick(R.id.lstv)
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Position 0 is ignored. Other positions are passed unchanged to the AdapterView's own
		// adapter.
		if (position >= 1) {
			try {
				ShoppingItem item = (ShoppingItem) arg0.getAdapter().getItem(
						position);
				// Rows whose isaddinfo() is true do not open the prize screen.
				if (item != null && !item.isaddinfo()) {
					Intent i = new Intent(self,
							CongratulationsOnWinningActivity.class);
					OrderData entity = new OrderData();
					entity.setOrder_id(item.getOrder_id());
					entity.setProduct_name(item.getProduct_name());
					entity.setProduct_pic(item.getProduct_pic());
					i.putExtra("entity", entity);
					i.putExtra("product_id", item.getProduct_id());
					i.putExtra("product_price", item.getProduct_price());
					// Request code 1 is the one onActivityResult checks before closing this
					// screen.
					startActivityForResult(i, 1);
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * 加载列表数据
	 * 
	 * @param i
	 *            0下拉1上拉
	 */

	private void loadData(int i) {
		// Example: a refresh sets page_index to 1 and tt to 0, and each later load-more adds 1 to
		// page_index.
		switch (i) {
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

	/**
	 * 控件初始化
	 */

	public void initLister() {

		adapter = new LotteryRecordAdapter(this, list);
		lstv.setAdapter(adapter);

	}

	/**
	 * 界面初始化方法
	 */
	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) this.findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) this.findViewById(R.id.btnback);
		TextView nav_text = (TextView) this
				.findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) this.findViewById(R.id.btnnext);
		nav_text.setText("中奖记录");
		Button detail = (Button) this.findViewById(R.id.btnquxiao);
		detail.setVisibility(View.GONE);
		detail.setText("交易明细");
		detail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(self,
						TransactionDetailsMainActivity.class));

			}
		});
		nav_hom.setVisibility(View.GONE);
		nav_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the first page each time the screen comes to the front, and also when a result
		// screen returns without closing this one.
		loadData(0);
	}

	@Override
	public void onLoad() {
		loadData(1);

	}

	@Override
	public void onRefresh() {
		loadData(0);

	}

	private void initGet() {
		String url = "http://lottery.example/Home/Api/orderlist";
		// Unlike the coin list, no filter parameter is sent, so type plays no part in the request.
		url = url + "?token=" + userinfo.getTokenLottery() + "&pageSize="
				+ HttpUtils_2.getPagesize() + "&page=" + page_index;
		OkHttpClientManager
				.getAsyn(url,
						new OkHttpClientManager.ResultCallback<BaseRequest<List<ShoppingItem>>>() {
							@Override
							public void onError(Request request, Exception e) {
								onLoadFailed();
								MyToast.show(getApplicationContext(),
										getString(R.string.net_time_out));
							}

							@Override
							public void onResponse(
									BaseRequest<List<ShoppingItem>> request) {
								if (self != null && !self.isFinishing()) {
									try {

										if (request.getErrorCode() == 1) {// 请求成功
											List<ShoppingItem> result = request
													.getData();
											// A null data field counts as an empty page, so a
											// refresh still empties the list.
											if (result == null) {
												result = new ArrayList<ShoppingItem>();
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

										} else if (request.getErrorCode() == -512) {
											// Error code -512 shows a message that the account may
											// have been signed in elsewhere.
											onLoadFailed();
											MyToast.show(
													self,
													"你的账号可能在其他地方登陆了请从新登陆",
													Toast.LENGTH_SHORT);
										} else {
											onLoadFailed();
											MyToast.show(self,
													request.getMsg(),
													Toast.LENGTH_SHORT);
										}
									} catch (Exception e) {
										e.printStackTrace();
										MyToast.show(self, "网络链接超时",
												Toast.LENGTH_SHORT);
									}
								}
							}
						});

	}

	/**
	 * Undoes the page step of a failed load-more. Example: if page 3 fails, page_index goes back
	 * to 2, so the next onLoad asks for page 3 again.
	 */
	private void onLoadFailed() {
		if (tt == 0) {
			lstv.onRefreshComplete();
		} else {
			page_index = page_index - 1;
			lstv.onLoadComplete();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK is -1, so both -1 and 1 pass on to the caller of this activity through
		// setResult before it finishes.
		if (resultCode == Activity.RESULT_OK || resultCode == 1) {
			if (requestCode == 1) {
				this.setResult(resultCode);
				this.finish();
			}
		}
	}
}
