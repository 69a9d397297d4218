/*
 * Shows a merchant home screen: a paged list of stores for the chosen city, topped by a header
 * with an image banner, a paged grid of store types and a radio group that sets the search type.
 * On create, if no city id is stored, it opens the city picker for a result and loads nothing
 * until that returns; otherwise it loads the first store page and the banner. Store pages go
 * through loadData, which sets the mode and page fields and then calls initGet. The asynchronous
 * callback of initGet either replaces or appends to list_listview, depending on the mode it
 * captured. A city picked in the picker is saved to addressinfo and triggers a reload of the list
 * and the banner, while banner auto-turning follows onResume and onPause.
 */
package com.melnetix.app.merchanrt;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.CBPageChangeListener;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.squareup.okhttp.Request;
import com.melnetix.app.BaseActivity;
import com.melnetix.app.R;
import com.melnetix.app.merchanrt.activity.MerchanrtSearchActivity;
import com.melnetix.app.merchanrt.activity.MerchanrtSelectCityActivity;
import com.melnetix.app.merchanrt.activity.MerchantDetialsActivity;
import com.melnetix.app.merchanrt.activity.MerchantTypeActivity;
import com.melnetix.app.merchanrt.adapter.MerchatDetailAdapter;
import com.melnetix.app.merchanrt.adapter.MyGridViewAdapter;
import com.melnetix.app.merchanrt.adapter.NetworkImageHolderView;
import com.melnetix.app.merchanrt.bean.BarnerItem;
import com.melnetix.app.merchanrt.bean.MerchanrtItem;
import com.melnetix.app.merchanrt.bean.RequestSearchParmars;
import com.melnetix.app.merchanrt.bean.StoreType;
import com.melnetix.app.merchanrt.utils.IBtnCallListener;
import com.melnetix.app.quanquanle.view.AutoListView;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.app.sweep.utils.AdressSharedPreferences;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.masonliu.gridviewpager.GridViewPager;
import net.masonliu.gridviewpager.GridViewPagerDataAdapter;

@ContentView(R.layout.union_merchant_main_activity)
public class UnionMerchantMainActivity extends BaseActivity implements OnItemClickListener, IBtnCallListener, AutoListView.OnRefreshListener,AutoListView.OnLoadListener {

	/**
	 * Request code used by both city-picker launches and checked in onActivityResult to recognise
	 * their result.
	 */
	private static final int request = 102;

	/**
	 * This activity; every network callback checks self.isFinishing before touching views or
	 * showing toasts.
	 */
	Activity self;

	MyGridViewAdapter adapter;

	MerchatDetailAdapter adapter_listview;

	AdressSharedPreferences addressinfo;

	private ConvenientBanner convenientBanner;

	private ViewGroup loPageTurningPoint;

	private GridViewPager mViewPager;

	RadioGroup radiogroup;
	
	ProgressDialog diloag;
	
	RelativeLayout loading_bar;

	@ViewInject(R.id.go)
	TextView go;

	private IBtnCallListener mBtnCallListener;

	@ViewInject(R.id.lstv)
	AutoListView lstv;

	/**
	 * Backing list shared with adapter_listview: a refresh clears it and a load-more appends to
	 * it, then the adapter is notified.
	 */
	List<MerchanrtItem> list_listview;
	
	/**
	 * Mode of the latest loadData call, 0 for refresh and 1 for load more; initGet copies it into
	 * a final local so each response uses the mode of its own request.
	 */
	int tt = 0;

	/**
	 * One-based page number sent to the server; it is incremented before a load-more request and
	 * decremented again when that request fails.
	 */
	private int page_index = 1;

	String cityId = ""; // 城市ID
	String cityName = ""; // 城市名字

	/**
	 * Sent as the searchType query parameter and replaced by the String tag of whichever radio
	 * button gets checked.
	 */
	String searchType = "2"; // 搜索类型

	/**
	 * Banner data; initLister binds this list to the banner, and initGetBanner swaps in a single
	 * placeholder and then the server's list.
	 */
	private List<BarnerItem> networkImages = new ArrayList<BarnerItem>(); // 轮播

	private String[] images = { "http://img2.3lian.com/2014/f2/37/d/40.jpg", "http://d.3987.com/sqmy_131219/001.jpg", "http://img2.3lian.com/2014/f2/37/d/39.jpg", "http://www.8kmm.com/UploadFiles/2012/8/201208140920132659.jpg", "http://f.hiphotos.baidu.com/image/h%3D200/sign=1478eb74d5a20cf45990f9df460b4b0c/d058ccbf6c81800a5422e5fdb43533fa838b4779.jpg",
			"http://f.hiphotos.baidu.com/image/pic/item/09fa513d269759ee50f1971ab6fb43166c22dfba.jpg" };

	private String[] mStrs = { "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11" };

	/**
	 * Store types from the last successful type query; the whole list is cast to Serializable and
	 * passed to MerchantTypeActivity, so a non-serializable list would throw ClassCastException
	 * there.
	 */
	List<StoreType> list_store = new ArrayList<StoreType>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self = UnionMerchantMainActivity.this;
		// Injection must come before initView and initLister, which use the injected go and lstv
		// fields.
		ViewUtils.inject(this);
		// initView reads the city id and name from addressinfo, so it must exist before the init
		// calls.
		addressinfo=new AdressSharedPreferences(self);
		initNavView();
		initView();
		initLister();
		// With no stored city the picker opens first, and onActivityResult closes this screen if
		// the user leaves it without choosing.
		if(TextUtils.isEmpty(addressinfo.getId())){
			 Intent i=new Intent(self, MerchanrtSelectCityActivity.class);
			 startActivityForResult(i,request);
         }else{
        	 loadData(0);
        	 initGetBanner(); 
         }
		
	}

	@OnClick({ R.id.go, R.id.search_edittexts })
	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.go:
			Intent i=new Intent(self, MerchanrtSelectCityActivity.class);
			startActivityForResult(i,request);
			break;
		case R.id.search_edittexts:
			Intent ii=new Intent(self,MerchanrtSearchActivity.class);
			startActivity(ii);
			break;
		default:
			break;
		}
	}

	private void initView() {
		// The header is inflated without a parent and added at the end of initView as a
		// non-selectable list header, which shifts every list position by one.
		View headerView = LayoutInflater.from(self).inflate(R.layout.union_merchant_main_top, null);
		loPageTurningPoint = (ViewGroup) headerView.findViewById(R.id.loPageTurningPoint1);
		mViewPager = (GridViewPager) headerView.findViewById(R.id.myviewpager);
		convenientBanner = (ConvenientBanner) headerView.findViewById(R.id.convenientBanner);
		mViewPager.setNestedpParent((ViewGroup) mViewPager.getParent());
		loading_bar=(RelativeLayout) headerView.findViewById(R.id.loading_bar);
		radiogroup = (RadioGroup) headerView.findViewById(R.id.radiogroup);

		RadioButton r1 = (RadioButton) headerView.findViewById(R.id.r1);
		RadioButton r2 = (RadioButton) headerView.findViewById(R.id.r2);
		RadioButton r3 = (RadioButton) headerView.findViewById(R.id.r3);
		
		AutoUtils.apply(r1);
		AutoUtils.apply(r2);
		AutoUtils.apply(r3);
		
		// The city is copied into fields here because initGet and initGetBanner build their URLs
		// from cityId.
		cityId=addressinfo.getId();
		cityName=addressinfo.getName();
		go.setText(cityName);
		
		// Checked before the listener is attached, so this initial selection does not trigger a
		// load.
		radiogroup.check(R.id.r2);
		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton ra = (RadioButton) group.findViewById(checkedId);
				// The tag is cast to String; a radio button without a String tag would throw
				// ClassCastException.
				searchType = (String) ra.getTag();
				loadData(0);
			}
		});
		lstv.addHeaderView(headerView, null, false);

	}

	@OnItemClick({ R.id.lstv })
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header view, so only positions from 1 on can be store rows; the
		// wrapped adapter's getItem maps the position past the header, and the null check skips
		// positions with no item.
		if (position >=1) {
			try {
				
				MerchanrtItem item = (MerchanrtItem) parent.getAdapter().getItem(position);
				if (item != null) {
					Intent i = new Intent(self, MerchantDetialsActivity.class);
					// The id is turned into a String by concatenation, so the details screen
					// receives it as a String extra.
					i.putExtra("id", item.getId() + "");
					startActivity(i);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	private void initLister() {
		// The banner starts bound to networkImages, which is empty at this point; clicks on its
		// pages reach onItemClick(int).
		convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {

			@Override
			public NetworkImageHolderView createHolder() {
				return new NetworkImageHolderView();
			}
		}, networkImages).setPageIndicator(new int[] { R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused }).setOnItemClickListener(this);

		// Store types are always requested with pid 0, once per create.
		initGetStoreType(0);

		list_listview = new ArrayList<MerchanrtItem>();
		adapter_listview = new MerchatDetailAdapter(self, list_listview);
		lstv.setAdapter(adapter_listview);
		lstv.setOnRefreshListener(this);
		lstv.setOnLoadListener(this);

	}

	private ArrayList<ImageView> mPointViews = new ArrayList<ImageView>();

	/**
	 * Builds one indicator dot per grid-pager page and marks the first one as focused; old dots
	 * are removed first, so calling it again after a reload does not duplicate them.
	 */
	private void initPoint() {
		int[] page_indicatorId = { R.drawable.ic_page_indicator_type, R.drawable.ic_page_indicator_focused_type };
		loPageTurningPoint.removeAllViews();
		mPointViews.clear();
		for (int count = 0; count < mViewPager.pageCount; count++) {
			ImageView pointView = new ImageView(this);
			pointView.setPadding(5, 0, 5, 0);
			// The list is empty only on the first pass, so only dot 0 gets the focused drawable.
			if (mPointViews.isEmpty()) {
				pointView.setImageResource(page_indicatorId[1]);
			} else {
				pointView.setImageResource(page_indicatorId[0]);
			}
			mPointViews.add(pointView);
			loPageTurningPoint.addView(pointView);
		}
		CBPageChangeListener pageChangeListener = new CBPageChangeListener(mPointViews, page_indicatorId);
		mViewPager.setOnPageChangeListener(pageChangeListener);
	}

	private void initNavView() {
		// Sets the title, hides the right-hand button and makes the back area finish this
		// activity.
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);
		nav_text.setText("超返商家");
		nav_hom.setVisibility(View.GONE);
		nav_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pages turn every 5000 ms while the screen is visible; onPause stops it.
		convenientBanner.startTurning(5000);
	}

	@Override
	protected void onPause() {
		super.onPause();
		convenientBanner.stopTurning();
	}
	
	@Override
	public void onItemClick(int position) {
		// Banner items whose id is 0 open nothing; the others open that merchant's details.
		if (networkImages.get(position).getId() != 0) {
			Intent i = new Intent(self, MerchantDetialsActivity.class);
			i.putExtra("id", networkImages.get(position).getId() + "");
			startActivity(i);
		}
	}

	@Override
	public void transfermsg() {

	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		try {
			// A fragment that is not an IBtnCallListener throws ClassCastException, which is
			// swallowed, so mBtnCallListener keeps its previous value.
			mBtnCallListener = (IBtnCallListener) fragment;
		} catch (Exception e) {

		}
		super.onAttachFragment(fragment);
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
	 * 
	 * @param what
	 *            what==0为刷新 what==1加载更多
	 */
	private void loadData(int what) {
		// Case 0 resets to page 1 and case 1 moves to the next page; any other value keeps both
		// fields and re-queries with the previous mode.
		switch (what) {
		case 0:
			tt=0;
			page_index = 1;
			break;
		case 1:
			page_index++;
			tt=1;
			break;
		default:
			break;
		}

		initGet();
	}

	private void initGet() {
		// When location has failed, both list spinners are stopped and a load-more undoes its
		// increment, so a retry asks for the same page; for example, page 3 becomes 4 and then
		// goes back to 3.
		if(!proider.getLocation().islocationsucess)
		{
			MyToast.show(self,"定位失败");
			lstv.onRefreshComplete();
			lstv.onLoadComplete();
			if(tt==1)
			{page_index--;}
		}
		else
		{
			// Final copies let the callback know the mode and page of this request even if another
			// loadData call changes the fields before it returns.
			final int mode=tt;
			final int requestPage=page_index;
			final String url="http://www.merchant-app.example/api/app/store/list/queryForIndex"
					+"?pageSize="+ HttpUtils_2.getPagesize()+"&page="+page_index+""
					+"&cityId="+cityId+"&lng="+proider.getLocation().longitude+"&lat="+proider.getLocation().latitude+"&searchType="+searchType;
			
			OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseRequest<List<MerchanrtItem>>>() {

				@Override
				public void onError(Request arg0, Exception arg1) {
					if(self!=null&&!self.isFinishing())
					{
						lstv.onRefreshComplete();
						lstv.onLoadComplete();
						// The rollback happens only if no later request has moved the page; for
						// example, a failed page-4 load arriving after a refresh reset it to 1
						// leaves page 1 alone.
						if(mode==1&&page_index==requestPage)
						{page_index--;}
						// The timeout toast shows only when dilog exists and its isIscacelbyUser
						// returns false.
						if(dilog!=null&&!dilog.isIscacelbyUser())
						{
							MyToast.show(getApplicationContext(), getString(R.string.net_time_out));
						}
					}
					
				}

				public void onBefore() {
					super.onBefore();
					// The dialog is shown once per request and dismissed in onAfter.
					if(dilog!=null&&!dilog.isShowing())
					{dilog.show(url);}
				}

				public void onAfter(){
					super.onAfter();
					if(dilog!=null&&dilog.isShowing())
					{dilog.dismiss();}
				}
				@Override
				public void onResponse(BaseRequest<List<MerchanrtItem>> response) {
					if(self!=null&&!self.isFinishing())
					{
						try {
							if(response.getErrorCode()!=null&&response.getErrorCode()==1)
							{
								List<MerchanrtItem> result=response.getData();
								// A null payload is treated as an empty page, so setResultSize
								// receives 0.
								if(result==null)
								{
										result=new ArrayList<MerchanrtItem>();
								}
								// A refresh clears the old rows before adding; a load-more keeps
								// them and appends.
								if(mode==0)
								{lstv.onRefreshComplete();                //当为刷新或者选择条件的时候 是刷新状态
								list_listview.clear();}
								else
								{lstv.onLoadComplete();}				//如果是加载就是加载状态
								
								list_listview.addAll(result);
								// Reports how many rows this page returned to the list view.
								lstv.setResultSize(result.size());
								adapter_listview.notifyDataSetChanged();
								
								// After a refresh the list jumps back to the top.
								if(mode==0)
								{lstv.setSelection(0);}
								
							}
							else if(response.getErrorCode()==-512)
							{
								// Error code -512 gets its own fixed message; any other code shows
								// the server's message, and both paths end both spinners and undo
								// a load-more increment.
								MyToast.show(self, "你的账号可能在其他地方登陆了请从新登陆", Toast.LENGTH_SHORT);
								lstv.onRefreshComplete();
								lstv.onLoadComplete();
								if(mode==1&&page_index==requestPage)
								{page_index--;}
							}
							else
							{
								MyToast.show(self, response.getMsg(), Toast.LENGTH_SHORT);
								lstv.onRefreshComplete();
								lstv.onLoadComplete();
								if(mode==1&&page_index==requestPage)
								{page_index--;}
							}
							
						} catch (Exception e) {
							e.printStackTrace();
							MyToast.show(self, "网络链接超时", Toast.LENGTH_SHORT);
							lstv.onRefreshComplete();
							lstv.onLoadComplete();
						}
					}
				}
			});
		}
	}
	private void initGetStoreType(int pid){
		String url="http://www.merchant-app.example/api/app/store/type/query";
		url=url+"?pid="+pid+"";
		
		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseRequest<List<StoreType>>>() {

			@Override
			public void onError(Request arg0, Exception arg1) {
				if(self!=null&&!self.isFinishing())
				{
					lstv.onRefreshComplete();
					MyToast.show(getApplicationContext(), getString(R.string.net_time_out));
				}
				
			}
			public void onBefore() {
				super.onBefore();
				// The loading bar is hidden only on a successful response with data; on error or a
				// non-1 code it stays visible.
				loading_bar.setVisibility(View.VISIBLE);
			}

			
			
			@Override
			public void onResponse(BaseRequest<List<StoreType>> response) {
				if(self!=null&&!self.isFinishing())
				{
					try {
						if(response.getErrorCode()!=null&&response.getErrorCode()==1)
						{
							
							if(response.getData()!=null)
							{
								list_store=response.getData();
								// Each page of the grid pager gets a MyGridViewAdapter over that
								// page's slice of list_store.
								GridViewPagerDataAdapter<StoreType> adpter1=new GridViewPagerDataAdapter<StoreType>(list_store,2,5){

									@Override
									public BaseAdapter getGridViewAdapter(List<StoreType> currentList, int pageIndex) {
										return new MyGridViewAdapter(getApplicationContext(), currentList);
									}

									@Override
									public void onItemClick(AdapterView<?> parent, View view, int position,
											long id, int pageIndex) {
										TextView name=(TextView) view.findViewById(R.id.name);
										// The type id comes from the tag on the cell's name view,
										// cast to String.
										String type_id=(String) name.getTag();

										Intent intent=new Intent(self,MerchantTypeActivity.class);
										intent.putExtra("type_id", type_id);
										intent.putExtra("list",(Serializable) list_store);
										startActivity(intent);
									}};
									mViewPager.setGridViewPagerDataAdapter(adpter1);
									loading_bar.setVisibility(View.GONE);
									// initPoint reads mViewPager.pageCount, so it runs only after
									// the adapter has been set.
									initPoint();
							}
						}
						else
						{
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
	private void initGetBanner(){
		String url="http://www.merchant-app.example/api/app/store/ad/query";
		// The banner query sends cityId as its code parameter, so it must run after cityId is set.
		url=url+"?code="+cityId+"";
		
		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseRequest<List<BarnerItem>>>() {

			@Override
			public void onError(Request arg0, Exception arg1) {
				if(self!=null&&!self.isFinishing())
				{
					lstv.onRefreshComplete();
					MyToast.show(getApplicationContext(), getString(R.string.net_time_out));
				}
				
			}
			public void onBefore() {
				super.onBefore();
				// While loading, the banner shows a single empty placeholder item in place of the
				// old images.
				networkImages.clear();
				BarnerItem i=new BarnerItem();
				networkImages.add(i);
				convenientBanner.notifyDataSetChanged(networkImages);
			}

			
			
			@Override
			public void onResponse(BaseRequest<List<BarnerItem>> response) {
				if(self!=null&&!self.isFinishing())
				{
					try {
						if(response.getErrorCode()!=null&&response.getErrorCode()==1)
						{
							if(response.getData()!=null)
							{
								// On success the field is replaced by the server's list and the
								// banner is rebound to it with setPages.
								networkImages=response.getData();
								if(networkImages==null)
				    			{	networkImages=new ArrayList<BarnerItem>();}
				    	
				    			convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {

				    				@Override
				    				public NetworkImageHolderView createHolder() {
				    					return new NetworkImageHolderView();
				    				}
				    			}, networkImages);
							}
						}
						else
						{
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode==request) {
			if (resultCode==Activity.RESULT_OK) {
				// The displayed name updates on every OK result, but the stored city and the
				// reloads change only when the id differs.
				cityName=data.getStringExtra("name");
				go.setText(cityName);
				
				// Choosing the city already in use reloads nothing.
				if (!data.getStringExtra("id").equals(cityId)) {
					cityId =data.getStringExtra("id");        
					addressinfo.putId(cityId);
					addressinfo.putName(cityName);
					loadData(0);
					initGetBanner();
				}
			}else {
				// Cancelling the picker closes the screen only when no city has ever been saved.
				if(TextUtils.isEmpty(addressinfo.getId())){
					finish();
				}
			}
		}
	}

	@Override
	public void tranpostparms(RequestSearchParmars par) {
		
	}

	
}
