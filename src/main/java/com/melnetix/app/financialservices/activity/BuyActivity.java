/*
 * Shows a pageable list of vouchers for sale, filtered by a sort order, a voucher type, a min and
 * max bound and a keyword. It also lets the user start buying one. loadData sets the page number
 * and request kind, initGet builds the query from the committed filter fields and user info, and
 * its callback fills the shared list behind the adapter. The filter popup opened by the checkbox
 * edits only temp_ fields, and its confirm button copies them into the committed fields and
 * reloads from page one. Tapping a row asks for confirmation, then getSno requests an order and
 * opens the confirmation screen.
 */
package com.melnetix.app.financialservices.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.squareup.okhttp.Request;
import com.melnetix.app.BaseActivity;
import com.melnetix.app.R;
import com.melnetix.app.financialservices.TransactionDetailsMainActivity;
import com.melnetix.app.financialservices.adapter.BuyAdapter;
import com.melnetix.app.financialservices.bean.OrderData;
import com.melnetix.app.financialservices.bean.VoucherItem;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.quanquanle.view.AutoListView;
import com.melnetix.app.sweep.adapter.InvestmentPopAdapter;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.app.sweep.bean.HotItem;
import com.melnetix.app.sweep.view.BankDeleteDialog;
import com.melnetix.app.xibi.adapter.MXPopupwindowAdapter;
import com.melnetix.app.xibi.view.MyPopupWindow;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.buy_activity)
public class BuyActivity  extends BaseActivity implements AutoListView.OnRefreshListener,
	AutoListView.OnLoadListener{
	
	private LayoutInflater inflater;
	private MyPopupWindow popupWindow;
	private View popupWindowView;
    
	@ViewInject(R.id.lstv)   
	private AutoListView lstv;
	BuyAdapter adapter;
	Activity self;
	
	@ViewInject(R.id.search_edittexts)
	EditText search_edt;
	
	@ViewInject(R.id.search_btn)
	Button search_btn;

	 @ViewInject(R.id.checkbox)
	CheckBox checkbox;
	 
	 @ViewInject(R.id.layout)
	 LinearLayout layout;
	 
	
	
	Button button;
	ListView listView;
	BankDeleteDialog dialog;
	
	/**
	 * g_temp_type and g_temp_position hold the grid choice while the popup is open; g_position and
	 * type are the committed values used in requests.
	 */
	int g_temp_type=0;
	int g_temp_position=0;
	int g_position=0;
	List<HotItem> gridview_list=new ArrayList<HotItem>();
	InvestmentPopAdapter c_adapter;
	MXPopupwindowAdapter gridview_adapter;
	GridView gridview;
	
	LoadingDialog loading;

	 TextView et_birth;
	 TextView et_graduation;
	 

/**
 * Committed bounds, empty by default, sent URL-encoded as the min and max query parameters.
 */
private String min="";
private String max ="";

/**
 * positon is the committed index in the sort list; temp_positon is the pending one edited in the
 * popup.
 */
private int positon = 0;

int temp_positon = 0;
/**
 * Committed sort code sent to the server: "", "h2l" or "l2h", as set by initData.
 */
private String sort = "";
private String temp_sort = "";
com.melnetix.app.sweep.adapter.MXPopupwindowAdapter listview_adapter;
List<HotItem> listview_list=new ArrayList<HotItem>();
ListView listviw;
	
	
	UserInfoSharedPreferences userinfo;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must come first, because initNavView, initLister and the listener setup below
		// use injected views.
		ViewUtils.inject(this);
		self=this;
		// This dialog is shown and dismissed only around the order request in getSno.
		loading=new LoadingDialog(self);
		loading.setIsclose(true);
		userinfo=new UserInfoSharedPreferences(this);
		initNavView();
		initLister();
		lstv.setOnRefreshListener(BuyActivity.this);
		lstv.setOnLoadListener(BuyActivity.this);

		// 勾选时弹出筛选弹窗
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { 
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { 
                // Only checking the box builds and shows the popup; unchecking does nothing in
                // this listener.
                if (isChecked) { 
                    inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE); 
                    popupWindowView = inflater.inflate(R.layout.order_mx_popupwindow, null); 
                    popupWindow = new MyPopupWindow(popupWindowView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT); 
                    popupWindow.setView(checkbox);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable()); 

                    popupWindow.showAsDropDown(layout); 
                    popupWindow.setFocusable(true); 
                    popupWindow.update(); 
                    
                    
                    button = (Button) popupWindowView.findViewById(R.id.queding); 
                    listviw = (ListView)popupWindowView.findViewById(R.id.listview);
    				gridview = (GridView)popupWindowView.findViewById(R.id.gridview);
    				
    				// Both adapters are created on the first opening and reused later; initData
    				// and initGridData refill their lists on each opening.
    				if (listview_adapter==null) {
    					listview_adapter=new com.melnetix.app.sweep.adapter.MXPopupwindowAdapter(self,listview_list);
					}
    				listviw.setAdapter(listview_adapter);
    				
    				if (gridview_adapter==null) {
    					gridview_adapter=new MXPopupwindowAdapter(self, gridview_list);
    				}
    				gridview_adapter.isweight =true;
    				gridview.setAdapter(gridview_adapter);
                    
    				// Confirm commits the pending choices and the typed bounds, then reloads from
    				// page 1; et_birth and et_graduation are looked up further down, but this code
    				// only reads them when clicked, after that lookup.
    				button.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							min = et_birth.getText().toString();
							max = et_graduation.getText().toString();
							popupWindow.dismiss();
							positon = temp_positon;
							sort = temp_sort;
							type=g_temp_type;
							g_position=g_temp_position;
							loadData(0);
						}
					});
    				// These calls need listview_adapter, gridview_adapter, listviw and gridview,
    				// so they must stay after the assignments above.
    				initData();
    				initGridData();
                    et_birth = (TextView) popupWindowView.findViewById(R.id.et_birth);
                    et_birth.setText(min);
                    et_graduation = (TextView) popupWindowView.findViewById(R.id.et_graduation);
                    et_graduation.setText(max);
                   
                } 
            } 
        }); 

	}
	
	/**
	 * tt records the request kind, 0 for a refresh and 1 for load-more; initGet captures it per
	 * request.
	 */
	int tt=0;
	String search="";
	private List<VoucherItem> list=new ArrayList<VoucherItem>();
	
	@OnClick(R.id.search_btn)
	public void onclick(View view){
		loadData(0);
	}
	
	/**
	 * Rebuilds the three sort options and resets the pending choice to the committed one, so
	 * closing the popup without confirming discards any taps.
	 */
	public void initData() {
		if (listview_list == null) {
			listview_list = new ArrayList<HotItem>();
		} else {
			listview_list.clear();
		}
		HotItem hotItem1 = new HotItem("最新发布", "");
		listview_list.add(hotItem1);
		
		HotItem hotItem2 = new HotItem("折扣比由高到低", "h2l");
		listview_list.add(hotItem2);
		
		HotItem hotItem3 = new HotItem("折扣比由低到高返现", "l2h");
		listview_list.add(hotItem3);
		
		temp_positon = positon;
		temp_sort = sort;
		listview_adapter.setSelectItem(positon);
		 listview_adapter.refresh(listview_list);
		 listviw.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				 // A tap only moves the highlight and the pending choice; nothing is sent until
				 // confirm.
				 listview_adapter.refresh(arg2);
				  HotItem item=listview_adapter.getItem(arg2);
				temp_positon = arg2;
				temp_sort = item.getInfo();
			}
		});
	}
	

	
	/**
	 * Rebuilds the three type options and resets the pending type and position to the committed
	 * ones, in the same way initData does for sorting.
	 */
	public void initGridData() {
		if (gridview_list == null) {
			gridview_list = new ArrayList<HotItem>();
		} else {
			gridview_list.clear();
		}

		HotItem hotItem = new HotItem(0, "全部", 0);
		gridview_list.add(hotItem);
		
		HotItem xianshangItem = new HotItem(5, "线上抵用券", 1);
		gridview_list.add(xianshangItem);
		
		HotItem xianxiaItem = new HotItem(5, "线下抵用券", 2);
		gridview_list.add(xianxiaItem);
		
		g_temp_type = type;
		g_temp_position = g_position;
		gridview_adapter.setSelectItem(g_position);
		gridview_adapter.refresh(gridview_list);
		
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				gridview_adapter.refresh(arg2);
				HotItem item=gridview_adapter.getItem(arg2);
				// The type later sent to the server is whatever getSource returns for the tapped
				// item.
				g_temp_type=item.getSource();
				g_temp_position=arg2;
			}
		});
		
	}
	int type=0;

	@OnItemClick(R.id.lstv)
	public void onItemClick(AdapterView<?> parent, View view,
			final int position, long id) {
		try {
			// Position 0 is ignored; other rows are read through the parent's adapter, so its
			// indexing decides which item is shown.
			if(position>=1)
			{				
				final VoucherItem item=(VoucherItem) parent.getAdapter().getItem(position);
				// Builds the prompt from amount and type, where type 1 gives 上 and any other gives
				// 下; for example amount 50 and type 1 gives "确定购买￥50元线上囍币抵用券？". Confirming closes
				// the dialog and orders by the item's id.
				dialog=new BankDeleteDialog(self, "确定购买￥"+item.getVoucherAmount()+"元线"+(item.getType()==1?"上":"下")+"囍币抵用券？", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.show.cancel();
						getSno(item.getId());
					}
				});
			}
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * page_index starts at 1; request_seq increases with every list request so that late responses
	 * can be recognised.
	 */
	private int page_index=1;
	private int request_seq=0;
	/**
	 * 0 restarts at page 1 as a refresh, 1 advances one page as load-more, and any other value
	 * leaves both unchanged before fetching.
	 */
	private void loadData(int what)
	{
		switch (what) {
		case 0:
			tt=0;
			page_index=1;
			break;
		case 1:
			page_index++;
			tt=1;
			break;
		}
		initGet();
	}
	
	public void initLister()
	{
		// The adapter holds the same list that initGet clears and appends to, so a
		// notifyDataSetChanged call is enough to show new rows.
		adapter=new BuyAdapter(BuyActivity.this,list);
		lstv.setAdapter(adapter);
	}
	
	private void initNavView( ) {
		RelativeLayout layout=(RelativeLayout)findViewById(R.id.nav_r) ;
		LinearLayout nav_back=(LinearLayout)findViewById(R.id.btnback);
        TextView nav_text=(TextView)findViewById(R.id.qql_head_min_content);
        Button nav_hom=(Button)findViewById(R.id.btnnext);
        nav_text.setText("购买抵用券");
        Button  detail=(Button) findViewById(R.id.btnquxiao);
        detail.setVisibility(View.VISIBLE);
        detail.setText("交易明细");
        detail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(self, TransactionDetailsMainActivity.class));
				
			}
		});
      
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
		// Each return to this screen, including after the confirmation screen, reloads the first
		// page.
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
	 * 
	 *抵用券列表 
	 * 
	 * 
	 */
	
	private void initGet() {
		search=search_edt.getText().toString();
		// Capturing the kind and sequence lets the callback tell which spinner to stop and whether
		// a newer request has been made since. Example: load-more for page 2 gets seq 3, then a
		// refresh gets seq 4; when seq 3 answers, its data is dropped and the page is not rolled
		// back.
		final int reqTt = tt;
		final int seq = ++request_seq;
		String url="https://www.shop.example/api/trade/voucher/list";
		url+="?token="+userinfo.getTokenXB()+"&cardNo="+userinfo.getXBMemberCardNo()
				+"&pageSize="+com.melnetix.common.utils.HttpUtils_2.getPagesize()+"&page="+page_index+"&type="+type
				+"&sort="+sort+"&min="+Uri.encode(min)+"&max="+Uri.encode(max)+"&keyword="+Uri.encode(search);
		
		com.melnetix.common.utils.OkHttpClientManager.getAsyn(url,
				new com.melnetix.common.utils.OkHttpClientManager.ResultCallback<BaseRequest<List<VoucherItem>>>() {

					@Override
					public void onError(Request request, Exception e) {
						if (reqTt == 0) {
							lstv.onRefreshComplete();
						} else {
							lstv.onLoadComplete();
							// A failed load-more rolls page_index back only if it is still the
							// latest request, so the next load-more asks for the same page again;
							// for example page 3 fails, page_index goes back to 2, and the next
							// onLoad retries 3.
							if (seq == request_seq) page_index--;
						}
						MyToast.show(getApplicationContext(),
								getString(R.string.net_time_out));
					}

					@Override
					public void onResponse(BaseRequest<List<VoucherItem>> response) {
						// Responses that arrive after the screen started finishing are ignored.
						if(self!=null){
							if(!self.isFinishing()){
								try {
									if (reqTt == 0) {
										lstv.onRefreshComplete();
									} else {
										lstv.onLoadComplete();
										// A load-more that returns any code other than 1 is rolled
										// back just like a network error.
										if (response.getErrorCode() != 1 && seq == request_seq) page_index--;
									}
									switch (response.getErrorCode()) {
									case 1:
										// Stale successful responses still stop the spinner above
										// but do not touch the list.
										if (seq != request_seq) break;
										List<VoucherItem> result=response.getData();
										// Null data counts as an empty page; a refresh clears the
										// list first, while load-more appends, and the page's item
										// count is passed to the list view.
										if(result==null) result=new ArrayList<VoucherItem>();
										if (reqTt == 0) {
											list.clear();
										}
										list.addAll(result);
										lstv.setResultSize(result.size());
										adapter.notifyDataSetChanged();									
										break;
									// -512 gets a fixed re-login message; any other non-success
									// code shows the server's own message.
									case -512:
										MyToast.show(self, "你的账号可能在其他地方登陆了请从新登陆",0);
										break;
									default:
										MyToast.show(self, response.getMsg(),0);
										break;
									}
								} catch (Exception e) {
									// Any failure while handling the response falls back to a
									// timeout message.
									e.printStackTrace();
									MyToast.show(self, "网络链接超时",0);
								}
							}
						}
					}
					
				});
		
	}
	
	/**
	 * Asks the server to generate an order for the voucher id. On code 1 it sends the returned
	 * OrderData as the "entity" extra to the confirmation screen with request code 1; otherwise it
	 * shows the server's message.
	 */
	public void getSno(Integer id) {
		String url = "https://www.shop.example/api/trade/voucher/order/generate?token=" + userinfo.getTokenXB()
				+"&cardNo="+userinfo.getXBMemberCardNo()+"&id=" + id;

		OkHttpClientManager.getAsyn(url,new OkHttpClientManager.ResultCallback<BaseRequest<OrderData>>() {
			
			@Override
			public void onError(Request request, Exception e) {
				MyToast.show(getApplicationContext(), getString(R.string.net_time_out));
			}

			@Override
			public void onResponse(BaseRequest<OrderData> response) {
				Log.i("httpok", response.toString());
				if (response.getErrorCode()==1) {
					Intent intent =new Intent(self, BuyConfirmationOfOrderActivity.class);
					intent.putExtra("entity",response.getData());
					
					startActivityForResult(intent, 1);
					
				} else {
					MyToast.show(getApplicationContext(), response.getMsg());
				}
			}

			@Override
			public void onAfter() {
				super.onAfter();
				// The isShowing checks keep onBefore and onAfter from showing or dismissing the
				// loading dialog twice.
				if ((loading != null)&&(loading.isShowing())) {
					loading.dismiss();
				}
			}

			@Override
			public void onBefore() {
				super.onBefore();
				if (loading != null&&!loading.isShowing()) {
					loading.show();
				}
			}
		});

	}
}
