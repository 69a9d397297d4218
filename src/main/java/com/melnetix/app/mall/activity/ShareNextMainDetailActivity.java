/*
 * Shows a paged list of merchant detail records for the id passed in the intent, with an optional
 * date range filter. The intent's type picks one of two endpoints and one of two sets of token and
 * card number. onCreate wires the views and loads page 1; loadData resets or advances the page and
 * the refresh/append flag, then initGet fetches asynchronously. The callback either replaces or
 * appends to the shared list the adapter renders. Checking the checkbox opens a popup whose date
 * fields set startTime and endTime for the next search, and AutoListView's refresh and load-more
 * callbacks reuse loadData.
 */
package com.melnetix.app.mall.activity;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.okhttp.Request;
import com.melnetix.app.R;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.quanquanle.view.AutoListView;
import com.melnetix.app.sweep.bean.BaseRequest;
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
 * 商户明细列表
 */
public class ShareNextMainDetailActivity extends Activity implements AutoListView.OnRefreshListener,AutoListView.OnLoadListener {
	
	private AutoListView lstv;
	private ShareMainDetailAdapter adapter;//主记录界面表格积累
	StringRequest request;
	private RequestQueue mQueue;
	LoadingDialog loading;
	/**
	 * 搜索条件的界面实参
	 */
	private Button button;
	TextView et_birth;
	TextView et_graduation;
	private MyPopupWindow popupWindow;
	private View popupWindowView;
	private LayoutInflater inflater;
	CheckBox checkbox;
	LinearLayout layout;
	View view;
	/**
	 * startTime and endTime are sent as startDate and endDate on every request; they stay empty
	 * until a search is confirmed in the popup.
	 */
	private String startTime = "";
	private String endTime = "";
	/**记录搜索条件的形参*/
	private String chose_type = "";
	private String temp = "";
	String id;
	//用户类型，1与其他值使用不同的接口和账号信息
	int type;
	/**
	 * The adapter holds this same list instance, so responses change it in place and then notify
	 * the adapter rather than replacing it.
	 */
	private List<MercharDeatialData.MercharDeatialItem> list = new ArrayList<MercharDeatialData.MercharDeatialItem>();
	/**
	 * page_index starts at 1 and is sent as the page parameter.
	 */
	private int page_index=1;
	
	/**
	 * tt tells onResponse whether to clear the list (0, refresh) or append (1, load-more); it is
	 * read when the response arrives, so a newer loadData call changes how an earlier pending
	 * response is applied.
	 */
	int tt = 0;
	LinearLayout ll;
	//用户信息
	UserInfoSharedPreferences userinfo;
	Activity self;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.share_next_detail_activity);
		userinfo=new UserInfoSharedPreferences(getApplicationContext());
		self=this;
		loading=new LoadingDialog(this);
		mQueue = Volley.newRequestQueue(this);
		id=getIntent().getStringExtra("id");
		view=findViewById(R.id.header);
		view.setVisibility(View.VISIBLE);
		// A missing extra gives 1, which selects the first endpoint and the XB token and member
		// card number.
		type=getIntent().getIntExtra("type",1);
		initNavView();
		startTime = "";
		endTime = "";
		initView();
		initLister();
		// The checkbox listener only acts when checked becomes true, so unchecking here opens no
		// popup.
		checkbox.setChecked(false);
		// The first load passes issearch false, so no loading dialog is shown.
		loadData(0,false);
		lstv.setOnRefreshListener(this);
		lstv.setOnLoadListener(this);

	}

	//适配器
	private void initLister() {
		adapter = new ShareMainDetailAdapter(this, list,type);
		lstv.setAdapter(adapter);
	}

	//刷新
	private void error() {
		// Ends both the refresh and the load-more indicators and reports zero results, whichever
		// kind of request failed.
		if (lstv != null) {
			lstv.onRefreshComplete();
			lstv.onLoadComplete();
			lstv.setResultSize(0);
		}
	}

	private void initView() {
		lstv = (AutoListView) findViewById(R.id.lstv);
		layout = (LinearLayout) findViewById(R.id.bb);
		checkbox = (CheckBox) findViewById(R.id.mingxi_checkbox);
		checkbox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton arg0,boolean arg1) {
						// Each check inflates a new popup and reassigns et_birth and et_graduation
						// to its fields; until the first check these fields are null.
						if(arg1){
							inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE); 
							popupWindowView = inflater.inflate(
									R.layout.popupwindow, null);
							popupWindow = new MyPopupWindow(popupWindowView,
									LayoutParams.MATCH_PARENT,
									LayoutParams.WRAP_CONTENT);
							popupWindow.setView(checkbox);
							popupWindow
									.setBackgroundDrawable(new BitmapDrawable());
							popupWindow.showAsDropDown(layout);
							popupWindow.setFocusable(true);
							popupWindow.update();
							ll = (LinearLayout) popupWindowView
									.findViewById(R.id.ll);
							temp = "";
							button = (Button) popupWindowView
									.findViewById(R.id.queding);
							button.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									// Confirming copies the chosen dates, then reloads from page 1
									// as a refresh with issearch true so the loading dialog shows.
									startTime=et_birth.getText().toString();
									endTime=et_graduation.getText().toString();
									popupWindow.dismiss();
									tt = 0;
									chose_type = temp;
									loadData(0,true);
								}
							});
							ll.setVisibility(View.GONE);
							et_birth = (TextView) popupWindowView
									.findViewById(R.id.et_birth);
							// Prefilling with the current range keeps a previous search visible
							// when the popup is reopened.
							et_birth.setText(startTime);
							et_graduation = (TextView) popupWindowView
									.findViewById(R.id.et_graduation);
							et_graduation.setText(endTime);
							et_birth.setOnClickListener(new ButtonsOnClickListener());
							et_graduation.setOnClickListener(new ButtonsOnClickListener());
						}
					}
				});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes an open popup and unchecks the box; only when no popup shows does
			// it finish the activity.
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
				checkbox.setChecked(false);
			} else {
				this.finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private class ButtonsOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Each date picker starts from the field's text, or from today in yyyy-MM-dd form when
			// the field is empty, and writes its result back into that field.
			if (v.getId() == R.id.et_birth) {
				String t1;
				if(et_birth.getText().toString().equals("")){
					t1=getTime();
				}else{
					t1=et_birth.getText().toString();
				}
				DateTimePickDialogUtil dialog1 = new DateTimePickDialogUtil(ShareNextMainDetailActivity.this,t1);
				dialog1.dateTimePicKDialog(et_birth);
			}
			if (v.getId() == R.id.et_graduation) {
				String t2;
				if(et_graduation.getText().toString().equals("")){
					t2=getTime();
				}else{
					t2=et_graduation.getText().toString();
				}
				DateTimePickDialogUtil dialog2 = new DateTimePickDialogUtil(ShareNextMainDetailActivity.this,t2);
				dialog2.dateTimePicKDialog(et_graduation);
			}
		}
	}

	/**
	 * what 0 means refresh (page 1, tt 0); what 1 means load-more, for example page 2 becomes 3
	 * with tt 1; any other value keeps both and refetches the current page.
	 */
	private void loadData(int what,final boolean issearch) {
		switch (what) {
		case 0:
			tt = 0;
			page_index = 1;
			break;
		case 1:
			page_index++;
			tt = 1;
			break;
		}
		initGet(issearch);
	}
	private void initGet(final boolean issearch) {
		// For type 1 the XB token and member card number are used, otherwise the general token and
		// card number; the page size comes from HttpUtils_2.
		final String url=(type==1?"http://www.mall-api.example/api/statistics/my/merchant/list":
					"http://www.card-api.example/User/AppInterface/app_getnextcardxbmoneyforlist")
                +"?token="+(type==1?userinfo.getTokenXB():userinfo.getToken())+"&cardNo="+(type==1?userinfo.getXBMemberCardNo():userinfo.getCardnum())+"&pageSize="
				+HttpUtils_2.getPagesize()
				+"&page="+page_index
				+"&id="+id
				+"&startDate="+startTime
				+"&endDate="+endTime;
		OkHttpClientManager.getAsyn(url,new OkHttpClientManager.ResultCallback<BaseRequest<MercharDeatialData>>(){

			@Override
			public void onError(Request request, Exception e) {
				error();
				// The timeout toast is skipped when the user cancelled the loading dialog.
				if(loading!=null && !loading.isIscacelbyUser()){
					MyToast.show(self, getString(R.string.net_time_out));
				}
			}

			@Override
			public void onBefore() {
				super.onBefore();
				// The loading dialog appears only for searches started from the popup, not for the
				// first load, pull-to-refresh or load-more.
				if(loading!=null && !loading.isShowing() && issearch){
					loading.show(url);
				}
			}

			@Override
			public void onAfter() {
				super.onAfter();
				if(loading!=null && loading.isShowing()){
					loading.dismiss();
				}
			}

			@Override
			public void onResponse(BaseRequest<MercharDeatialData> response) {
				// Responses that arrive after the activity starts finishing are ignored.
				if(self!=null && !self.isFinishing()) {
					try {
						// Error code 1 is success; null data or a null list counts as an empty
						// page, so a refresh still clears old rows.
						if (response.getErrorCode()==1) {
							List<MercharDeatialData.MercharDeatialItem> result = null;
							String storename = "";
							if(response.getData()!=null){
								storename = response.getData().getStoreName();
								result = response.getData().getList();
							}
							if (result == null) {
								result = new ArrayList<MercharDeatialData.MercharDeatialItem>();
							}
							if (tt == 0) {
								lstv.onRefreshComplete();
								list.clear();
							} else {
								lstv.onLoadComplete();
							}
							// The store name from each response overwrites the adapter's
							// stor_name.
							adapter.stor_name=storename;
							list.addAll(result);
							lstv.setResultSize(result.size());
							adapter.notifyDataSetChanged();
						} else if(response.getErrorCode()==-512){
							MyToast.show(self, "你的账号可能在其他地方登陆了请从新登陆", 0);
							error();
						}else {
							error();
							MyToast.show(self, response.getMsg(), 0);
						}
					} catch (Exception e) {
						e.printStackTrace();
						error();
						MyToast.show(self, "网络链接超时", 0);
					}
				}
			}

		});
	}
	
	private void initNavView(){
		 RelativeLayout layout=(RelativeLayout) findViewById(R.id.nav_r);
		 LinearLayout nav_back=(LinearLayout) findViewById(R.id.btnback);
		 TextView nav_text=(TextView) findViewById(R.id.qql_head_min_content);
		 Button nav_hom=(Button) findViewById(R.id.btnnext);
		 nav_text.setText("商家明细");
		 nav_hom.setVisibility(View.GONE);
		 nav_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onRefresh() {
		loadData(0, false);
	}

	@Override
	public void onLoad() {
		loadData(1, false);
	}

	@Override
	protected void onDestroy() {
		if (mQueue != null) {
			mQueue.stop();
		}
		super.onDestroy();
	}

	public String getTime() {

		// Formats as year-month-day with dashes, which is what the date pickers receive when a
		// field is empty.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式

		return df.format(new Date());

	}
}
