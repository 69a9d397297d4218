/*
 * Shows the user's coin entries as a paged list with pull-to-refresh and load-more, plus a
 * drop-down filter opened from the checkbox. onResume, onRefresh and a filter choice call
 * loadData(0), which restarts at page 1, while onLoad calls loadData(1) for the next page. Both
 * set tt and page_index, then initGet sends the token, page size, page and the filter type in an
 * async GET. On success the callback clears the shared list when tt is 0 or appends to it when tt
 * is 1. On failure endLoadState closes the spinner and undoes a load-more page step.
 */
package com.melnetix.app.lottery.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.okhttp.Request;
import com.melnetix.app.R;
import com.melnetix.app.financialservices.TransactionDetailsMainActivity;
import com.melnetix.app.lottery.adapter.LotteryDetailAdapter;
import com.melnetix.app.lottery.entity.QDItem;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.quanquanle.view.AutoListView;
import com.melnetix.app.sweep.adapter.InvestmentPopAdapter;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.app.sweep.bean.HotItem;
import com.melnetix.app.xibi.view.MyPopupWindow;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The layout and the ViewInject fields below are only set when ViewUtils.inject runs in onCreate,
 * so they are null before that.
 */
@ContentView(R.layout.lottery_detail_activity)
public class LotteryDetailActivity extends Activity implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	@ViewInject(R.id.lstv)
	private AutoListView lstv;
	@ViewInject(R.id.checkbox)
	CheckBox checkbox;
	@ViewInject(R.id.layout)
	LinearLayout layout;

	LotteryDetailAdapter adapter;

	LoadingDialog loading;

	Activity self;

	/*******************************************
	 * 用户信息
	 ******************************************/
	UserInfoSharedPreferences userinfo;

	/**
	 * Sent as the point query parameter; it takes the id of the chosen filter item (0, 1 or 2) and
	 * starts at 0.
	 */
	int type = 0;// 请求的类型

	// 页数
	private int page_index = 1;

	/**
	 * 判断上拉还是下拉的类型 1上拉 0下拉
	 */
	int tt = 0;

	/**
	 * The adapter is given this same list object, so the callback's clear and addAll show up after
	 * notifyDataSetChanged.
	 */
	private List<QDItem> list = new ArrayList<QDItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before a content view is set, and ViewUtils.inject
		// sets it, so this call comes first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Fills lstv, checkbox and layout; initLister and the listener calls below use lstv, so
		// they must run after this.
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

	/**
	 * 加载列表数据
	 * 
	 * @param i
	 *            0下拉1上拉
	 */

	private void loadData(int i) {
		// Example: after two load-mores page_index is 3, and a refresh resets it to 1. Any value
		// other than 0 or 1 leaves tt and page_index as they are but still sends a request.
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

	private MyPopupWindow popupWindow;
	private LayoutInflater inflater;
	private View popupWindowView;
	InvestmentPopAdapter c_adapter;
	ListView listView;

	/**
	 * 控件初始化
	 */
	public void initLister() {

		adapter = new LotteryDetailAdapter(this, list);
		lstv.setAdapter(adapter);
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {

					// The popup, its list and its three items are built only on the first check;
					// later checks reuse them and just show the popup again.
					if (popupWindow == null) {
						// 引入窗口配置文件
						inflater = (LayoutInflater) self
								.getSystemService(LAYOUT_INFLATER_SERVICE);
						popupWindowView = inflater.inflate(R.layout.listview,
								null);
						// 创建弹出窗口
						popupWindow = new MyPopupWindow(popupWindowView,
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT);

						listView = (ListView) popupWindowView
								.findViewById(R.id.listview);

						// 点击其他地方消失
						popupWindow.setView(checkbox);

						// 设置消失时背景颜色为透明
						popupWindow.setBackgroundDrawable(new BitmapDrawable());
						// This local list hides the field of the same name; the ids 0, 1 and 2
						// given here become type when an item is picked.
						List<HotItem> list = new ArrayList<HotItem>();
						HotItem item = new HotItem(0, "全部");
						list.add(item);
						HotItem item1 = new HotItem(1, "增加");
						list.add(item1);
						HotItem item2 = new HotItem(2, "减少");
						list.add(item2);
						c_adapter = new InvestmentPopAdapter(self, list);
						listView.setAdapter(c_adapter);
						// 警告框列表点击选择项监听
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> adapter,
									View view, int position, long id) {
								// 判断弹出框
								if (null != popupWindow
										&& popupWindow.isShowing()) {
									// 关掉弹出框
									popupWindow.dismiss();
									// The checked listener only acts on isChecked, so unchecking
									// here lets the next tap open the popup again.
									checkbox.setChecked(false);
									// 设置选择项
									c_adapter.setSelectItem(position);
									checkbox.setText(c_adapter.getItem(
											position).getName());
									type = c_adapter.getItem(position).getId();
									// A new filter restarts paging from page 1 and replaces the
									// list contents.
									loadData(0);
								}
							}
						});

						// 使弹出所在的activity获取焦点
						popupWindow.setFocusable(true);
					}
					// 通知列表更新列表选择状态
					c_adapter.notifyDataSetChanged();
					// 显示窗口，位于复选框之下
					popupWindow.showAsDropDown(checkbox);
					// 更新popupWindow的状态
					popupWindow.update();

				}

			}
		});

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
		nav_text.setText("金币明细");
		Button detail = (Button) this.findViewById(R.id.btnquxiao);
		// The button is hidden, so its click handler only runs if something makes it visible.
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
		// Reloads page 1 each time the screen comes to the front, including right after onCreate.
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

	/**
	 * For a failed load-more this steps page_index back. Example: a failed request for page 2
	 * leaves it at 1, so the next onLoad asks for page 2 again.
	 */
	private void endLoadState() {
		if (tt == 0) {
			lstv.onRefreshComplete();
		} else {
			lstv.onLoadComplete();
			page_index = page_index - 1;
		}
	}

	private void initGet() {
		String url = "http://lottery.example/Home/Api/signlist";
		// Example: on the second page with the increase filter the query ends in &page=2&point=1.
		url = url + "?token=" + userinfo.getTokenLottery() + "&pageSize="
				+ HttpUtils_2.getPagesize() + "&page=" + page_index + "&point="
				+ type;

		OkHttpClientManager
				.getAsyn(url,
						new OkHttpClientManager.ResultCallback<BaseRequest<List<QDItem>>>() {
							@Override
							public void onError(Request request, Exception e) {
								endLoadState();
								MyToast.show(getApplicationContext(),
										getString(R.string.net_time_out));
							}

							@Override
							public void onResponse(BaseRequest<List<QDItem>> request) {
								// Skips all handling once the activity is finishing, so views of a
								// closed screen are not touched.
								if (self != null && !self.isFinishing()) {
									try {

										if (request.getErrorCode() == 1) {// 请求成功
											List<QDItem> result = request
													.getData();
											// Null data is treated as an empty page, so a refresh
											// still clears the list and reports a size of 0.
											if (result == null) {
												result = new ArrayList<QDItem>();
											}

											if (tt == 0) {
												lstv.onRefreshComplete();
												list.clear();
											} else {
												lstv.onLoadComplete();
											}

											list.addAll(result);
											// Passes only the number of items in this page, not
											// the total in the list.
											lstv.setResultSize(result.size());
											adapter.notifyDataSetChanged();

										} else if (request.getErrorCode() == -512) {
											// Error code -512 shows a message that the account may
											// have been signed in elsewhere and must sign in
											// again.
											endLoadState();
											MyToast.show(
													self,
													"你的账号可能在其他地方登陆了请从新登陆",
													Toast.LENGTH_SHORT);
										} else {
											endLoadState();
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

}
