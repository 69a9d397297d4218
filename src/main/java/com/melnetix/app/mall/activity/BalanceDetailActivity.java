/*
 * Shows the member's current balance and a paged, filterable list of balance records. onCreate
 * injects views, sets up the navigation bar and adapter, and requests page 1. Pull-to-refresh and
 * the filter popup call loadData(0), which restarts at page 1; reaching the list bottom calls
 * loadData(1), which moves to the next page. initGet sends the stored token, card number, page
 * size, page and the shared type filter. Its callback either replaces or extends the list behind
 * BalanceAdapter, and on failure it steps the page counter back so the same page is asked for
 * again.
 */
package com.melnetix.app.mall.activity;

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

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.okhttp.Request;
import com.melnetix.app.R;
import com.melnetix.app.quanquanle.view.AutoListView;
import com.melnetix.app.sweep.activity.BankCardSelectActivity;
import com.melnetix.app.sweep.adapter.InvestmentPopAdapter;
import com.melnetix.app.sweep.adapter.MXPopupwindowAdapter;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.app.sweep.bean.HotItem;
import com.melnetix.app.xibi.view.DateTimePickDialogUtil;
import com.melnetix.app.xibi.view.MyPopupWindow;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 余额明细
 */
@ContentView(R.layout.balance_detail_activity)
public class BalanceDetailActivity extends Activity implements  AutoListView.OnRefreshListener,
AutoListView.OnLoadListener {
	TextView et_birth;
	TextView et_graduation;
	private String startTime = "";
	private String endTime = "";
	BalanceAdapter adapter;
	Button button;
	boolean isFirst;
	MXPopupwindowAdapter listview_adapter;
	ListView listviw;
	InvestmentPopAdapter c_adapter;
	@ViewInject(R.id. mingxi_checkbox)
	CheckBox mingxi_checkbox;
	List<HotItem> listview_list = new ArrayList<HotItem>();
	Activity self;
	@ViewInject(R.id.money)
	TextView money;
	 private MyPopupWindow popupWindow;
	 private View popupWindowView;
	 private LayoutInflater inflater;
	@ViewInject(R.id.lstv)
	private AutoListView lstv;
	/**
	 * Page number sent with the next request, starting at 1: a refresh resets it to 1, and each
	 * load-more adds one before sending.
	 */
	private int page_index = 1;
	@ViewInject(R.id.layout)
	LinearLayout layout;
	int tt = 0; // tt=0代表刷新、 1代表加载数据
	/**
	 * The same list object is held by BalanceAdapter. It changes only in the response callback,
	 * which then calls notifyDataSetChanged.
	 */
	private List<QueryItem> list = new ArrayList<QueryItem>();
	UserInfoSharedPreferences userinfo;
	/**
	 * 点击事件控制
	 */
	private class ButtonsOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			String t2;
			if (v.getId() == R.id.et_birth) {
				// An empty field opens the picker at today's date in yyyy-MM-dd form; otherwise
				// the picker starts at the date already shown.
				if (et_birth.getText().toString().equals("")) {
					t2 = getTime();
				} else {
					t2 = et_birth.getText().toString();
				}
				DateTimePickDialogUtil dialog1 = new DateTimePickDialogUtil(
						BalanceDetailActivity.this, t2);
				dialog1.dateTimePicKDialog(et_birth);
			}
			if (v.getId() == R.id.et_graduation) {
				if (et_graduation.getText().toString().equals("")) {
					t2 = getTime();
				} else {
					t2 = et_graduation.getText().toString();
				}
				DateTimePickDialogUtil dialog2 = new DateTimePickDialogUtil(
						BalanceDetailActivity.this, t2);
				dialog2.dateTimePicKDialog(et_graduation);
			}

		}

		public String getTime() {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			return df.format(new Date());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, and ViewUtils.inject sets the
		// content from @ContentView, so this call must come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		self = this;
		isFirst=false;
		userinfo = new UserInfoSharedPreferences(self);
		initNavView();
		// Type 0 is the "all" entry in the filter popup, so the first request is unfiltered.
		type = 0;
		initLister();
		// The adapter is attached in initLister before these listeners, so a refresh or load can
		// never reach a list with no adapter.
		lstv.setOnRefreshListener(this);
		lstv.setOnLoadListener(this);
		loadData(0);
	}

	// 设置listview点击事件
	public void initLister() {
		adapter = new BalanceAdapter(this, list);
		lstv.setAdapter(adapter);
		mingxi_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only the checked state opens the popup. Unchecking, including the
				// setChecked(false) after a pick, does nothing here.
				if(isChecked){
					  // The popup and its entries are built on the first check and reused after
					  // that. Entry ids match the type codes BalanceAdapter labels, with 0 meaning
					  // all.
					  if(popupWindow == null){
						  inflater = (LayoutInflater)self.getSystemService(LAYOUT_INFLATER_SERVICE);
						  popupWindowView=inflater.inflate(R.layout.balance_listview, null);
						  popupWindow = new MyPopupWindow(popupWindowView,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
					 	  listView = (ListView) popupWindowView.findViewById(R.id.listview);
				 		  popupWindow.setView(mingxi_checkbox);
			 			  //允许点击外部收起
			 			  popupWindow.setBackgroundDrawable(new BitmapDrawable());
			 			  //添加数据
			 			  List<HotItem> list = new ArrayList<>();
						  HotItem item = new HotItem(0,"全部");
			 			  list.add(item);
			 			  HotItem item11 = new HotItem(4,"提现");
			 			  list.add(item11);
			 			  HotItem item12 = new HotItem(1,"抵用券出售");
			 			  list.add(item12);
			 			  HotItem item13 = new HotItem(2,"他人消费返现");
			 			  list.add(item13);
			 			  HotItem item15 = new HotItem(3,"每日返还收益");
			 			  list.add(item15);
			 			  
			 			  HotItem item17 = new HotItem(5,"资金转换");
			 			  list.add(item17);
			 			  HotItem item18 = new HotItem(6,"管理员调整");
			 			  list.add(item18);
			 			  HotItem item19 = new HotItem(7,"分红收入");
			 			  list.add(item19);
			 			  c_adapter = new InvestmentPopAdapter(self, list);
						  listView.setAdapter(c_adapter);
						  listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
										  // A pick closes the popup, unchecks the box, shows the
										  // chosen name, stores its id in type, and reloads from
										  // page 1 with that filter.
										  if (popupWindow!= null&&popupWindow.isShowing()) {
											  popupWindow.dismiss();
											  mingxi_checkbox.setChecked(false);
											  c_adapter.setSelectItem(position);
											  mingxi_checkbox.setText(c_adapter.getItem(position).getName());
											  type=c_adapter.getItem(position).getId();
											  loadData(0);
									 }
								}
						 });
						 popupWindow.setFocusable(true);
					}
				  // On every check the popup is shown again below the layout, with the last
				  // selection still marked.
				  c_adapter.notifyDataSetChanged();
				  popupWindow.showAsDropDown(layout);
					  popupWindow.update();
				}
			}
		});
	}

	// 记录到底部时加载内容
	@Override
	public void onLoad() {
		loadData(1);
	}
	// 到顶部刷新加载内容
	@Override
	public void onRefresh() {
		loadData(0);
	}
	/**
	 * 列表数据
	 */
	ListView listView;
	public void initData() {
		
		if (listview_list == null) {
			listview_list = new ArrayList<HotItem>();
		} else {
			listview_list.clear();
		}
		HotItem item = new HotItem(0, "全部");
		listview_list.add(item);
		HotItem item1 = new HotItem(1, "红包分享");
		listview_list.add(item1);
		HotItem item2 = new HotItem(2, "消费返现");
		listview_list.add(item2);
		HotItem item21 = new HotItem(4, "线上激活");
		listview_list.add(item21);
		HotItem item3 = new HotItem(8, "线下激活");
		listview_list.add(item3);
		
		listview_adapter.setSelectItem(type);
		listview_adapter.refresh(listview_list);
		listviw.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				listview_adapter.refresh(position);
				 HotItem item = listview_adapter.getItem(position);
				 type=item.getId();
			}
		});
	}

	/**
	 * 初始化导航
	 */
	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);
		Button tx = (Button) findViewById(R.id.btnquxiao);
		// The right-hand nav button becomes the withdrawal entry. It opens BankCardSelectActivity
		// with sweep_type 3 and the stored voucher amount as has_money.
		tx.setText("提现");
		tx.setVisibility(View.VISIBLE);
		tx.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(self, BankCardSelectActivity.class);
				i.putExtra("sweep_type", 3);
				i.putExtra("has_money", userinfo.getXBVoucherAmount());
				startActivity(i);
			}
		});
		nav_text.setText("账户余额");
		nav_hom.setVisibility(View.GONE);
		nav_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	/**
	 * 加载请求数据
	 * @param what
	 */
	private void loadData(int what) {
		// For example, after page 3 has loaded, loadData(1) sets page_index to 4 and tt to 1,
		// while loadData(0) sets both back to 1 and 0. Any other value changes neither and
		// re-requests the current page.
		switch (what) {
		// 刷新
		case 0:
			tt = 0;
			page_index = 1;
			break;
		// 记载
		case 1:
			page_index++;
			tt = 1;
			break;
		}
		initGet();
	} 
	/**
	 * 明细筛选类型
	 */
	int type;
	private void initGet() {
		String url = "https://www.shop.example/api/member/query";
		url = url + "?token=" + userinfo.getTokenXB()+"&cardNo="+userinfo.getXBMemberCardNo() + "&pageSize="
		+ HttpUtils_2.getPagesize() + "&page=" + page_index + "&type=" + type;
		// Mode and page are captured when the request is sent. A response that arrives after a
		// later loadData call still uses its own values, not the current tt and page_index.
		final int mode = tt;
		final int page = page_index;
		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseRequest<List<QueryItem>>>() {

			@Override
			public void onError(Request request, Exception e) {
				if (mode == 0) lstv.onRefreshComplete(); else lstv.onLoadComplete();
				rollbackPage(mode, page);
				MyToast.show(getApplicationContext(),getString(R.string.net_time_out));
			}

			@Override
			public void onResponse(BaseRequest<List<QueryItem>> response) {
				// Responses are dropped once the activity is finishing, so no views are touched
				// after it closes.
				if (self != null && (!self.isFinishing())) {
					try {
						// Error code 1 means success; null data is treated as an empty page.
						if (response.getErrorCode()==1) {
							List<QueryItem> result = response.getData();
							if (result == null) {
								result = new ArrayList<QueryItem>();
							}
							// The mode is taken from tt when the request was sent.
							// It decides whether this page replaces the list or is appended to it.
							if (mode == 0) { // 刷新 加载
								lstv.onRefreshComplete();
								list.clear();
							} else { // 记载更多
								lstv.onLoadComplete();
							}
							// On refresh the list was just cleared, so this replaces it; on
							// load-more it appends the new page.
							list.addAll(result);
							// 计算是否有下一页 根据返回的数量来判断
							lstv.setResultSize(result.size());
							adapter.notifyDataSetChanged();
						}else if(response.getErrorCode()==-512){
							if (mode == 0) lstv.onRefreshComplete(); else lstv.onLoadComplete();
							rollbackPage(mode, page);
							MyToast.show(self, "你的账号可能在其他地方登陆了请从新登陆", 0);
						} else {
							if (mode == 0) lstv.onRefreshComplete(); else lstv.onLoadComplete();
							rollbackPage(mode, page);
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
	 * Undoes a load-more increment only if no later loadData has changed page_index since. For
	 * example, a failed request for page 4 while page_index is still 4 sets it to 3, so the next
	 * scroll asks for page 4 again. A failed refresh (mode 0) leaves the page at 1.
	 */
	private void rollbackPage(int mode, int page) {
		if (mode == 1 && page_index == page) {
			page_index = page - 1;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The balance is read from preferences on every resume, so returning from another screen
		// shows the value stored at that moment.
		money.setText(userinfo.getXBVoucherAmount()+"");
	}
}
