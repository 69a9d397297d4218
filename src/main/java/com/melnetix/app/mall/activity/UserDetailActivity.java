/*
 * Shows one member's downline list with pull-to-refresh, paging, a mobile-number search and
 * sorting by amount, and lets a row open the next level down. onCreate reads name, card, phone,
 * type and level from the Intent, wires the list, and calls loadData. loadData sets the paging
 * mode and page number, then hands off to initGet. initGet builds a GET request whose endpoint and
 * credentials depend on type, and feeds the reply into the list shared with UserDetailAdapter.
 * Tapping a row starts another instance of this activity one level deeper, bounded by the maxlev
 * the server returns.
 */
package com.melnetix.app.mall.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.squareup.okhttp.Request;
import com.melnetix.app.R;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.quanquanle.view.AutoListView;
import com.melnetix.app.shopping.adapter.GridViewAdapter;
import com.melnetix.app.sweep.activity.BankCardSelectActivity;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.user_detail_fragment)
public class UserDetailActivity extends Activity implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener{


	LinearLayout ll;
	 private AutoListView lstv;
	private UserDetailAdapter adapter;
	/**
	 * Backing list, shared by reference with the adapter; each reply clears or appends it, then
	 * the adapter is notified.
	 */
	private List<UserData.UserItem> list = new ArrayList<UserData.UserItem>();
	private boolean isloading;
	Activity self;
	/**
	 * Depth of this screen in the drill-down chain; 0 when the Intent carries no lev.
	 */
	int lev;
	/**
	 * Deepest level the server allows. It stays 0 until a successful reply with data, so before
	 * that no row can be opened: lev 0 < maxlev 0 is false.
	 */
	int maxlev;
	GridViewAdapter g_adapter;
	GridView gridView;
	UserInfoSharedPreferences userinfo;
	View mFragmentView;

	private boolean isPrepared;
	private boolean mHasLoadedOnce;
	// 加载进度对话框
	LoadingDialog loading;
	LinearLayout layout;
	TextView name;
	TextView card;
	int type;
	TextView et_birth;
	TextView et_graduation;
	
	EditText edit_search;
	Button search;
	TextView sort;
	View header;
	Drawable drawableup ;
	Drawable drawabledown ;
	Drawable drawablednormal ;
	/**
	 * Sort toggle: when true the next tap sorts ascending. It is reset to false whenever new data
	 * arrives.
	 */
	boolean isup = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature has to be requested before super.onCreate and the content injection
		// set up the window.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		self = this;
		loading =new LoadingDialog(self);
		initView();
		initLister();
		userinfo = new UserInfoSharedPreferences(this);
		lstv.setOnRefreshListener(this);
		lstv.setOnLoadListener(this);
		isPrepared = true;
		isloading = false;

		// The card number from the Intent is the fixed search key for every request on this
		// screen; only the mobile filter follows the search box.
		searchCardNo  = this.getIntent().getStringExtra("card");
		name.setText(this.getIntent().getStringExtra("name"));
		type = this.getIntent().getIntExtra("type", 1);
		card.setText(this.getIntent().getStringExtra("phone"));
		lev = this.getIntent().getIntExtra("lev", 0);
		initNavView();
		lstv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// Position 0 is skipped and the rest are shifted by one when reading the
					// adapter, so list entry n sits at position n+1. Deeper screens open only
					// while lev is below maxlev.
					if (position >= 1 && lev < maxlev){
						UserData.UserItem item = adapter.getItem(position-1);
						Intent i = new Intent(self,UserDetailActivity.class);
						i.putExtra("name",item.getRealName());
						i.putExtra("card", item.getCardNo());
						i.putExtra("phone", item.getMobile());
						// The child screen keeps the same type, so it queries the same endpoint,
						// with the level raised by one.
						int t = lev+1;
						i.putExtra("lev",t);
						i.putExtra("type", type);
						startActivity(i);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		lstv.setOnRefreshListener(this);
		lstv.setOnLoadListener(this);
		// The first load is a refresh of page 1 without the loading dialog.
		loadData(0,false);
	}

	private void initLister() {
		adapter = new UserDetailAdapter(self, list);
		lstv.setAdapter(adapter);
	}
	private void initView() {
		// Bounds are set from each icon's minimum size because setCompoundDrawables draws nothing
		// for a drawable without bounds.
		drawablednormal= getResources().getDrawable(R.drawable.jt);  
		drawableup= getResources().getDrawable(R.drawable.jt_up);  
		drawabledown= getResources().getDrawable(R.drawable.jt_down);
		drawableup.setBounds(0, 0, drawableup.getMinimumWidth(), drawableup.getMinimumHeight());  
		drawabledown.setBounds(0, 0, drawabledown.getMinimumWidth(), drawabledown.getMinimumHeight());  
		drawablednormal.setBounds(0, 0, drawablednormal.getMinimumWidth(), drawablednormal.getMinimumHeight()); 
		sort = (TextView) findViewById(R.id.sort);
		header = findViewById(R.id.header);
		header.setVisibility(View.VISIBLE);
		lstv = (AutoListView) findViewById(R.id.lstv);
		layout = (LinearLayout) findViewById(R.id.bb);
		name = (TextView) findViewById(R.id.name);
		card = (TextView) findViewById(R.id.card);
		edit_search = (EditText) findViewById(R.id.edit_search);
		search = (Button) findViewById(R.id.search);
		search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A search restarts at page 1 and, unlike refresh or paging, shows the loading
				// dialog.
				loadData(0,true);
			}
		});
		sort.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap flips direction: with isup true the list sorts ascending under the up
				// arrow, otherwise descending under the down arrow.
				if (isup) {
					sort.setCompoundDrawables(null, null, drawableup, null);
					adapter.sort(true);
					isup = false;
				}else {
					isup = true;
					sort.setCompoundDrawables(null, null, drawabledown, null);
					adapter.sort(false);
				}
			}
		});
	}
	/**
	 * Fills the header from a top-level record, or blanks both fields when given null.
	 */
	private void bandData(UserData.Top item) {
		if (item != null) {
			name.setText(item.getRealName());
			card.setText(item.getCardNo());
		}else {
			name.setText("");
			card.setText("");
		}
	}


	private void initGet(String cardNo,String phone,boolean issearcg) {
		// Type 1 selects the first endpoint with getTokenXB and getXBMemberCardNo; any other type
		// uses the second with getToken and getCardnum. Both search values are URL-encoded.
		String url = (type == 1?"http://www.mall.example/api/statistics/my/member/list":"http://www.pay.example/User/AppInterface/app_getnextcardmoneyfor")+"?token="+(type == 1?userinfo.getTokenXB():userinfo.getToken()) 
				+ "&cardNo=" + (type == 1?userinfo.getXBMemberCardNo():userinfo.getCardnum()) + "&pageSize=" + HttpUtils_2.getPagesize() + "&page="+page_index+"&searchCardNo="+Uri.encode(cardNo)+"&searchMobile="+Uri.encode(phone);
		OkHttpClientManager.getAsyn(url,
				new OkHttpClientManager.ResultCallback<BaseRequest<UserData>>() {


					@Override
					public void onError(Request request, Exception e) {
						lstv.onRefreshComplete();
						lstv.onLoadComplete();
						// A failed next-page load undoes the increment from loadData, so the next
						// pull asks for the same page. For example, page 3 fails and page_index
						// returns to 2.
						if (tt == 1 && page_index > 1) {
							page_index--;
						}
						if (loading != null) {
							// No timeout toast is shown when the user cancelled the loading
							// dialog.
							if( !loading.isIscacelbyUser())
							MyToast.show(self,getString(R.string.net_time_out));			
						}

					}

					@Override
					public void onBefore() {
						super.onBefore();
						// The dialog appears only for searches; refresh and paging rely on the
						// list's own indicators.
						if (loading != null&&!loading.isShowing()&&issearcg) {
							loading.show(url);			
						}

					}
					@Override
					public void onAfter() {
						super.onAfter();
						if (loading != null&& loading.isShowing()) {
							loading.dismiss();			
						}

					}
					@Override
					public void onResponse(BaseRequest<UserData> response) {
						if (self != null && !self.isFinishing()) {
							try {

								// Error code 1 means success; a missing data block or list is
								// treated as an empty page.
								if (response.getErrorCode() == 1) {
									List<UserData.UserItem> result = null;
									if (response.getData()!= null) {
										result = response.getData().getList();
										maxlev = response.getData().getMaxLevel();
									}
									if (result == null) {
										result = new ArrayList<UserData.UserItem>();
									}
									// tt 0 replaces the list (refresh or search); tt 1 appends a
									// page.
									if (tt == 0) {
										lstv.onRefreshComplete();
										list.clear();
									}else {
										lstv.onLoadComplete();
									}
									// New data drops any sort order, so the header goes back to
									// the neutral arrow and the next tap sorts descending.
									isup = false;
									sort.setCompoundDrawables(null, null, drawablednormal, null);
									list.addAll(result);
									// The result size tells the list view whether more pages may
									// follow.
									lstv.setResultSize(result.size());
									adapter.notifyDataSetChanged();
									} else if (response.getErrorCode() == -512) {
										lstv.onLoadComplete();
										lstv.onRefreshComplete();
										lstv.setResultSize(0);
										MyToast.show(self,"你的账号可能在其他地方登陆了请从新登陆",0);
									} else {
										lstv.onLoadComplete();
										lstv.onRefreshComplete();
										lstv.setResultSize(0);
										MyToast.show(self,response.getMsg(),0);
									}


							} catch (Exception e) {
								e.printStackTrace();
								lstv.onLoadComplete();
								lstv.onRefreshComplete();
								lstv.setResultSize(0);
								MyToast.show(self,"网络链接超时",0);
							}
						}

					}
				});
	}

	/**
	 * Mode of the pending request: 0 replaces the list, 1 appends a page. The callbacks read it
	 * when the reply arrives.
	 */
	int tt = 0;
	/**
	 * 1-based page number sent to the server.
	 */
	private int page_index = 1;
	String searchCardNo,searchMobile;
	/**
	 * 上拉下拉的数据加载
	 * 
	 * @param i
	 *            0是下拉数据，1是上拉加载数据
	 */
	private void loadData(int i,boolean issearch) {
		// Only 0 and 1 are handled; any other value leaves page and mode unchanged.
		switch (i) {
		case 0:// 下拉刷新，直接覆盖
			tt = 0;
			page_index = 1;
			break;
		case 1:// 上拉加载 需要累加
			page_index++;
			tt = 1;
			break;
		}
		// The mobile filter is reread from the search box on every load, so paging uses whatever
		// text is currently entered.
		searchMobile = edit_search.getText().toString();
		initGet(searchCardNo,searchMobile,issearch);
	}
	@Override
	public void onRefresh() {
		loadData(0,false);
	}

	@Override
	public void onLoad() {
		loadData(1,false);

	}
	
	
	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);

		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);
		Button tx = (Button) findViewById(R.id.btnquxiao);
		// The withdraw button gets a label and handler but is hidden.
		tx.setText("提现");
		tx.setVisibility(View.GONE);
		tx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(self, BankCardSelectActivity.class);
				i.putExtra("sweep_type", 3);
				i.putExtra("has_money", userinfo.getXBVoucherAmount());
				startActivity(i);
			}
		});

		nav_text.setText("我的用户");
		nav_hom.setVisibility(View.GONE);
		
		nav_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			finish();
			}
		});

	}
	
}
