/*
 * Lists the investor cards of the signed-in member as a paged list with pull-to-refresh and
 * load-more, filtered by activation status. Checking the checkbox opens a dropdown of three
 * filters (all, activated, not activated) that is built on first use and reused after that.
 * Picking a filter stores its id in type, closes the popup and reloads from page 1. Paging follows
 * the same pattern as the other list screens: loadData sets tt and page_index, initGet sends the
 * request, and the callback replaces or appends records, while finishLoading ends the indicator
 * and rolls back a failed load-more.
 */
package com.melnetix.app.sweep.activity;

import android.app.Activity;
import android.content.Context;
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
import com.melnetix.app.quanquanle.util.Utils;
import com.melnetix.app.quanquanle.view.AutoListView;
import com.melnetix.app.sweep.adapter.InvestmentDetailAdapter;
import com.melnetix.app.sweep.adapter.InvestmentPopAdapter;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.app.sweep.bean.HotItem;
import com.melnetix.app.sweep.bean.InvestorItem;
import com.melnetix.app.xibi.view.MyPopupWindow;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 投资详情
 * 
 */
@ContentView(R.layout.investment_detail_activity)
public class InvestmentDetailActivity extends Activity implements AutoListView.OnRefreshListener,
		AutoListView.OnLoadListener {
	Activity self;

	@ViewInject(R.id.lstv)
	private AutoListView lstv;

	InvestmentDetailAdapter adapter;
	UserInfoSharedPreferences userinfo;
	/**
	 * Record list that is changed in place by the response callback. The adapter built in
	 * initLister is then notified.
	 */
	private List<InvestorItem> list = new ArrayList<InvestorItem>();
	private int page_index = 1;

	/**
	 * Created lazily the first time the checkbox is checked, together with its view, list view and
	 * adapter, then reused.
	 */
	private MyPopupWindow popupWindow;

	private View popupWindowView;

	private LayoutInflater inflater;

	@ViewInject(R.id.layout)
	LinearLayout layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this); // 注入view和事件
		self = this;
		userinfo = new UserInfoSharedPreferences(this);
		initNavView();
		initLister();
		/** 注册下拉刷新监听器 */
		lstv.setOnRefreshListener(this);
		lstv.setOnLoadListener(this);
		loadData(0);
		// Only the checked state is handled here. Unchecking does nothing, and picking an item
		// unchecks the box itself.
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					if (popupWindow == null) {
						inflater = (LayoutInflater) self.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						popupWindowView = inflater.inflate(R.layout.listview, null);
						popupWindow = new MyPopupWindow(popupWindowView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						listView = (ListView) popupWindowView.findViewById(R.id.listview);
						popupWindow.setView(checkbox);
						popupWindow.setBackgroundDrawable(new BitmapDrawable());
						// This local list holds the three filter options. It is separate from the
						// field list of investor records.
						List<HotItem> list = new ArrayList<HotItem>();
						// The ids -1, 1 and 0 become the type query parameter; -1 matches the
						// field's default, the unfiltered "all" option.
						HotItem item = new HotItem(-1, "全部");
						list.add(item);
						HotItem item1 = new HotItem(1, "已激活");
						list.add(item1);
						HotItem item2 = new HotItem(0, "未激活");
						list.add(item2);
						c_adapter = new InvestmentPopAdapter(self, list);
						listView.setAdapter(c_adapter);

						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// Clicks count only while the popup is showing, so a stale click
								// cannot change the filter.
								if (popupWindow != null && popupWindow.isShowing()) {
									popupWindow.dismiss(); // 关闭popupWindow
									checkbox.setChecked(false);
									c_adapter.setSelectItem(position);
									checkbox.setText(c_adapter.getItem(position).getName());
									// For example, picking the second row sets type to 1, and
									// loadData(0) then requests page 1 with type=1 and replaces
									// the whole list.
									type = c_adapter.getItem(position).getId();

									loadData(0);
								}
							}
						});
						// Set once when the popup is built, so the popup takes focus while it is
						// shown.
						popupWindow.setFocusable(true);
					}
					// Refreshes the option rows so the selection set by setSelectItem appears each
					// time the popup opens.
					c_adapter.notifyDataSetChanged();
					popupWindow.showAsDropDown(checkbox);
					popupWindow.update();
				}
			}

		});
	}

	@ViewInject(R.id.checkbox)
	CheckBox checkbox;
	ListView listView;
	InvestmentPopAdapter c_adapter;

	/**
	 * what 0 refreshes from page 1 and what 1 asks for the next page, with tt recording which one
	 * is running. Any other value keeps both and asks for the current page again.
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
		adapter = new InvestmentDetailAdapter(this, list);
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
		nav_text.setText("投资详情");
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
	 * Filter sent as the type parameter. It starts at -1 (all) and changes only through the popup.
	 */
	int type = -1;

	private void initGet() {
		/** 下载数据 */
		String url = "http://www.app.example/api/share/query/investor/cards";
		// The sign is the MD5 of a fixed prefix joined with the member card number, worked out
		// again for each request. The card number is also sent in plain text.
		url += "?sign=" + Utils.md5("SIGN_SALT_PLACEHOLDER" + userinfo.getXBMemberCardNo());
		url += "&cardNo=" + userinfo.getXBMemberCardNo();
		url += "&pageSize=" + HttpUtils_2.getPagesize();
		url += "&page=" + page_index;
		url += "&type=" + type;
		/** 创建请求 */
		OkHttpClientManager.getAsyn(url,
				new OkHttpClientManager.ResultCallback<BaseRequest<List<InvestorItem>>>() {

					@Override
					public void onError(Request request, Exception e) {
						finishLoading();
						MyToast.show(getApplicationContext(),
								getString(R.string.net_time_out));
					}

					@Override
					public void onResponse(BaseRequest<List<InvestorItem>> response) {

						// Late responses for a finishing activity are ignored, so no views are
						// touched.
						if (self != null && !self.isFinishing()) {
							try {
								if (response.getErrorCode() == 1) {
									List<InvestorItem> result = response.getData();

									if (result == null) {
										result = new ArrayList<InvestorItem>();
									}
									// As tt decides, a refresh ends its indicator and clears the
									// list, while load-more ends its indicator and appends.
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
									finishLoading();
									MyToast.show(self, "你的账号可能在其他地方登陆了请从新登陆", Toast.LENGTH_SHORT);

								} else {
									finishLoading();
									MyToast.show(self, response.getMsg(), Toast.LENGTH_SHORT);
								}
							} catch (Exception e) {
								e.printStackTrace();
								finishLoading();
								MyToast.show(self, "网络链接超时", Toast.LENGTH_SHORT);
							}
						}
					}

				});
	}

	/**
	 * 0 for refresh and 1 for load-more. It is set by loadData and read by the callbacks.
	 */
	int tt = 0;

	/**
	 * Ends whichever indicator is running. For load-more it also subtracts one from page_index, so
	 * the next scroll asks for the same page again.
	 */
	private void finishLoading() {
		if (tt == 0) {
			lstv.onRefreshComplete();
		} else {
			lstv.onLoadComplete();
			page_index = page_index - 1;
		}
	}
}
