/*
 * Lists balance transaction records for the logged-in member, page by page, in an AutoListView
 * whose refresh and load-more callbacks both go through loadData and initGet. Checking the filter
 * box opens a popup with a category grid and two date fields. Choices there are staged in
 * temp_kind, temp_source and temp_postion and are copied into the committed fields only when the
 * confirm button is pressed, which reloads from page 1. initGet builds the query from the
 * committed values plus the token and card number, and its callback replaces or appends rows
 * depending on isLoadMore.
 */
package com.melnetix.app.xibi;

import android.app.Activity;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.okhttp.Request;
import com.melnetix.app.R;
import com.melnetix.app.quanquanle.view.AutoListView;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.app.sweep.bean.HotItem;
import com.melnetix.app.xibi.adapter.MXPopupwindowAdapter;
import com.melnetix.app.xibi.adapter.XBVoucherDetailAdapter;
import com.melnetix.app.xibi.entity.XBVoucherItem;
import com.melnetix.app.xibi.view.DateTimePickDialogUtil;
import com.melnetix.app.xibi.view.MyPopupWindow;
import com.melnetix.app.xibi.view.NoScrollGridView;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 囍币明细
 */
@ContentView(R.layout.xibi_voucher_detail_activity)
public class XiBiVoucherDetailActivity extends Activity implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	@ViewInject(R.id.layout)
	LinearLayout layout;
	@ViewInject(R.id.lstv)
	private AutoListView lstv;
	@ViewInject(R.id.mingxi_checkbox)
	CheckBox mingxi_checkbox;

	private LayoutInflater inflater;
	private MyPopupWindow popupWindow;
	private View popupWindowView;
	Button button;
	NoScrollGridView listviw;
	MXPopupwindowAdapter listview_adapter;
	TextView et_birth;
	TextView et_graduation;
	Activity self;
	/**
	 * 用户信息
	 */
	UserInfoSharedPreferences userinfo;
	/**
	 * 开始时间
	 */
	private String startTime = "";
	/**
	 * 结束时间
	 */
	private String endTime = "";

	/**
	 * Committed category, sent as the type parameter; 0 until a category is confirmed.
	 */
	private int kind = 0;

	private int source = 0;

	/**
	 * Set by grid taps and dropped if the popup closes without confirm, because initData resets
	 * them from the committed values on the next opening.
	 */
	int temp_source = 0;
	int temp_kind = 0;

	List<HotItem> listview_list = new ArrayList<HotItem>();

	/**
	 * 选中项
	 * */
	private int postion = 0;
	private int temp_postion = 0;

	/**
	 * 1-based page number: set to 1 on refresh, raised by 1 on load-more, and lowered again by
	 * completeLoad when that load fails.
	 */
	private int page_index = 1;
	/**
	 * 0 刷新 1加载更多
	 */
	int isLoadMore = 0;
	private List<XBVoucherItem> list = new ArrayList<XBVoucherItem>();
	XBVoucherDetailAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// ViewUtils.inject applies the @ContentView layout and fills the @ViewInject fields, so
		// lstv, layout and mingxi_checkbox are null before this call.
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		self = this;
		userinfo = new UserInfoSharedPreferences(this);
		initNavView();
		initLister();
		lstv.setOnRefreshListener(this);
		lstv.setOnLoadListener(this);
		// First load: page 1, category 0, source 0 and empty dates.
		loadData(0);
	}

	public void initLister() {
		adapter = new XBVoucherDetailAdapter(this, list);
		lstv.setAdapter(adapter);
		mingxi_checkbox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean is) {
						if (is) {
							// A new popup view is inflated on every check; only the grid adapter
							// and its list are reused across openings.
							inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
							popupWindowView = inflater.inflate(
									R.layout.voucher_mx_popupwindow, null);
							popupWindow = new MyPopupWindow(popupWindowView,
									LayoutParams.MATCH_PARENT,
									LayoutParams.WRAP_CONTENT);
							popupWindow.setView(mingxi_checkbox);
							popupWindow.setBackgroundDrawable(new BitmapDrawable());
							popupWindow.showAsDropDown(layout);
							popupWindow.setFocusable(true);
							popupWindow.update();
							button = (Button) popupWindowView
									.findViewById(R.id.queding);
							listviw = (NoScrollGridView) popupWindowView.findViewById(R.id.listview);
							if (listview_adapter == null) {
								listview_adapter = new MXPopupwindowAdapter(self, listview_list);
							}
							listviw.setAdapter(listview_adapter);
							button.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									// et_birth and et_graduation are assigned later in this same
									// handler, so they exist before the button can be tapped.
									startTime = et_birth.getText()
											.toString();
									endTime = et_graduation.getText().toString();
									popupWindow.dismiss();
									kind = temp_kind;
									source = temp_source;
									postion = temp_postion;
									loadData(0);
								}
							});

							 // Must run after listviw and listview_adapter are set above, because
							 // initData uses both.
							 initData();
							et_birth=(TextView) popupWindowView.findViewById(R.id.et_birth);
							et_birth.setText(startTime);
							et_graduation=(TextView) popupWindowView.findViewById(R.id.et_graduation);
							et_graduation.setText(endTime);
							et_birth.setOnClickListener(new ButtonsOnClickListener());
							et_graduation.setOnClickListener(new ButtonsOnClickListener());
						}
					}
				});
	}

	public void initData() {
		// Clearing rather than replacing keeps the list object that the adapter was built with.
		if (listview_list == null) {
			listview_list = new ArrayList<HotItem>();
		} else {
			listview_list.clear();
		}
		HotItem item1 = new HotItem(0,
				"全部", 0);
		listview_list.add(item1);
		HotItem item6 = new HotItem(5, "线上购物", 1);
		listview_list.add(item6);
		HotItem item7 = new HotItem(5, "线下消费", 2);
		listview_list.add(item7);
		HotItem item2 = new HotItem(1,
				"返利", 0);
		listview_list.add(item2);
		HotItem item3 = new HotItem(2,
				"卖", 0);
		listview_list.add(item3);
		HotItem item4 = new HotItem(3,
				"买", 0);
		listview_list.add(item4);
		HotItem item5 = new HotItem(4,
				"取消返还", 0);
		listview_list.add(item5);

		HotItem item8 = new HotItem(6,
				"系统赠送", 0);

		listview_list.add(item8);
		HotItem item9 = new HotItem(7,
				"摇奖扣除", 0);

		listview_list.add(item9);

		// Copies the committed filter into the staged fields so the grid opens with the current
		// choice highlighted.
		temp_kind = kind;
		temp_source = source;
		temp_postion = postion;
		listview_adapter.setSelectItem(postion);
		listview_adapter.refresh(listview_list);
		listviw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				listview_adapter.refresh(position);
				HotItem item = listview_adapter.getItem(position);
				// A tap stages the item's getSource() as the type and its getId() as the source;
				// neither is sent until confirm.
				temp_kind = item.getSource();
				temp_source = item.getId();
				temp_postion = position;
			}
		});
	}

	private void initNavView() {

		RelativeLayout layout = (RelativeLayout) this
				.findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);
		nav_text.setText("明细");

		nav_hom.setVisibility(View.GONE);

		nav_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	/**
	 * what 0 restarts at page 1 and marks the result as a replacement; what 1 moves to the next
	 * page and marks it as an append; other values keep the current page and mode.
	 */
	private void loadData(int what) {
		switch (what) {
		// 刷新
		case 0:
			this.isLoadMore = 0;
			page_index = 1;
			break;
		// 加载更多
		case 1:
			page_index++;
			this.isLoadMore = 1;
			break;
		default:
			break;
		}
		initGet();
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
	 * 拼接接口参数并请求
	 * 
	 */
	private void initGet() {

		// Values are appended without encoding; an empty startTime or endTime sends an empty
		// startDate or endDate.
		String url = "https://www.shop.example/api/balance/voucherRecord/list";

		url += "?";
		// 登陆token
		url += "token=" + userinfo.getTokenXB();
		// 会员卡号
		url += "&cardNo=" + userinfo.getXBMemberCardNo();
		// 每页显示多少条数据
		url += "&pageSize=" + HttpUtils_2.getPagesize();
		// 页码
		url += "&page=" + page_index;
		// 类型
		url += "&type=" + kind;
		// 交易开始时间
		url += "&startDate=" + startTime;
		// 交易结束时间
		url += "&endDate=" + endTime;
		// 来源
		url += "&source=" + source;
		OkHttpClientManager
				.getAsyn(url,
						new OkHttpClientManager.ResultCallback<BaseRequest<List<XBVoucherItem>>>() {
					@Override
					public void onError(Request request, Exception e) {
						completeLoad(true);
						MyToast.show(getApplicationContext(),
								getString(R.string.net_time_out));
					}

					@Override
					public void onResponse(BaseRequest<List<XBVoucherItem>> response) {
						// The response can arrive after the screen has closed; these checks then
						// drop it before any view is touched.
						if (self == null) {
							return;
						}
						if (self.isFinishing()) {
							return;
						}
						try {
							// Error code 1 means success; a null data list is treated as an empty
							// page.
							if (response.getErrorCode() == 1) {
								List<XBVoucherItem> result = response.getData();
										if (result == null) {
											result = new ArrayList<XBVoucherItem>();
										}
										// A refresh replaces the shown rows and a load-more
										// appends them: with 20 rows shown, a next page of 15
										// gives 35.
										if (isLoadMore == 0) {
											lstv.onRefreshComplete();
											list.clear();
										} else {
											lstv.onLoadComplete();
										}
										list.addAll(result);
										// Only this page's row count is passed, not the running
										// total.
										lstv.setResultSize(result.size());
										adapter.notifyDataSetChanged();

							} else if (response.getErrorCode() == -512) {
								// Error code -512 is shown as a login from another device; rows
								// already shown are kept.
								completeLoad(true);
								MyToast.show(
										self,
												"你的账号可能在其他地方登陆了请从新登陆",
										Toast.LENGTH_SHORT);

							} else {
								completeLoad(true);
								MyToast.show(self, response.getMsg(), Toast.LENGTH_SHORT);

							}
						} catch (Exception e) {
							e.printStackTrace();
							MyToast.show(self, "网络链接超时", Toast.LENGTH_SHORT);
						}
					}
						});
	}

	/**
	 * Ends the refresh or load-more spinner. For a failed load-more it also undoes the page
	 * increment, so the next onLoad asks for the same page again: page 3 shown, onLoad makes it 4,
	 * failure returns it to 3.
	 */
	private void completeLoad(boolean failed) {
		if (isLoadMore == 0) {
			lstv.onRefreshComplete();
		} else {
			if (failed) {
				page_index--;
			}
			lstv.onLoadComplete();
		}
	}

	private class ButtonsOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			String t1;
			// Each date field opens a picker seeded with its own text, or with today's date when
			// empty, and the picker writes back into that same field.
			if (v.getId() == R.id.et_birth) {
				if (et_birth.getText().toString().equals("")) {
					t1 = getTime();
				} else {
					t1 = et_birth.getText().toString();
				}
				// 初始化自定义日期和时间选择器上选择器
				DateTimePickDialogUtil dialog1 = new DateTimePickDialogUtil(XiBiVoucherDetailActivity.this,
						t1);
				dialog1.dateTimePicKDialog(et_birth);
			}
			if (v.getId() == R.id.et_graduation) {
				if (et_graduation.getText().toString().equals("")) {
					t1 = getTime();
				} else {
					t1 = et_graduation.getText().toString();
				}
				DateTimePickDialogUtil dialog2 = new DateTimePickDialogUtil(XiBiVoucherDetailActivity.this,
						t1);
				dialog2.dateTimePicKDialog(et_graduation);
			}
		}

		/**
		 * Today's date in yyyy-MM-dd form, used as the picker's starting value when a date field
		 * is empty.
		 */
		public String getTime() {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			return df.format(new Date());
		}
	}

}
