/*
 * Lets the user pick a store type from a paged, hierarchical list fetched over HTTP. Each screen
 * lists the children of pid. Tapping a non-leaf opens another instance of this activity for that
 * id. Choosing a leaf returns the item with RESULT_OK, and each parent passes that result up and
 * finishes, so the whole chain closes. Refresh and load-more both go through loadData, which sets
 * page_index and isLoadMore before initGet sends the request. The callback uses the captured mode
 * to choose between replacing and appending list, and to roll back page_index on failure.
 */
package com.melnetix.app.merchanrt;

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

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.okhttp.Request;
import com.melnetix.app.BaseActivity;
import com.melnetix.app.R;
import com.melnetix.app.merchanrt.adapter.ChooseTypeAdapter;
import com.melnetix.app.merchanrt.bean.TypeItem;
import com.melnetix.app.quanquanle.view.AutoListView;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.choose_type_activity)
public class ChooseTypeActivity extends BaseActivity implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

	@ViewInject(R.id.lstv)
	private AutoListView lstv;

	/**
	 * Page number sent to the server; starts at 1, is raised by load-more and lowered again when
	 * that load fails, so the next attempt asks for the same page.
	 */
	private int page_index = 1;
	Activity self;
	UserInfoSharedPreferences userinfo;

	// 判断判断当前列表是属于刷新还是加载的逻辑
	int isLoadMore = 0;
	ChooseTypeAdapter adapter;
	/**
	 * Shared with the adapter, so it is mutated in place and the adapter is notified rather than
	 * replaced.
	 */
	private List<TypeItem> list = new ArrayList<TypeItem>();
	/**
	 * Parent type id for the query; stays 0 when the intent carries no "pid" extra.
	 */
	int pid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate and view injection, because a window feature must be
		// requested before any content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);		
		ViewUtils.inject(this);
		self=this;
		userinfo =new UserInfoSharedPreferences(self);
		if(getIntent().hasExtra("pid")){
			pid= getIntent().getIntExtra("pid", 0);
		}
		initNavView();
		initLister();
		lstv.setOnRefreshListener(this);
		lstv.setOnLoadListener(this);
		// The first load runs as a refresh, so it starts at page 1 with an empty list.
		loadData(0);
	}

	 
	public void initLister() {
		adapter=new ChooseTypeAdapter(this, list);
		 lstv.setAdapter(adapter);
		 lstv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// position 0 is the list header
					if(position>=1){
						TypeItem item=adapter.getItem(position-1);
						if(item.isLeaf()){
							Intent intent=new Intent();
							intent.putExtra("data", item);
							setResult(RESULT_OK, intent);
							finish();
						}else{
							Intent intent=new Intent(ChooseTypeActivity.this,ChooseTypeActivity.class);
							intent.putExtra("pid", item.getId());
							// The request code is not checked in onActivityResult; any RESULT_OK
							// child ends this level.
							startActivityForResult(intent, 1);
							
						}
					}
				} catch (Exception e) {

				}
			}
		});
	}
	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);
		nav_text.setText("经营种类");
		nav_hom.setVisibility(View.GONE);
		nav_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
			}

	private void loadData(int action) {
		switch (action) {
		case 0:
			isLoadMore = 0;
			this.page_index = 1;
			break;
		case 1:
			page_index++;
			isLoadMore = 1;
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

	private void initGet() {
		// Captured so the callback acts on the mode of this request even if a later refresh or
		// load changes isLoadMore.
		final int mode = isLoadMore;
		String url = "http://www.shop.example/api/app/upgrade/query/storeTypeList";
		// For example pid 5 and page 2 give "?pid=5&page=2".
		url +="?pid="+pid+"&page="+page_index;
		OkHttpClientManager.getAsyn(url,
				new OkHttpClientManager.ResultCallback<BaseRequest<List<TypeItem>>>() {
					@Override
					public void onError(Request request, Exception e) {
						if (mode == 0) {
							lstv.onRefreshComplete();
						} else {
							lstv.onLoadComplete();
							// Undoes the increment made by loadData(1).
							page_index--;
						}
						MyToast.show(getApplicationContext(),
								getString(R.string.net_time_out));
					}

					@Override
					public void onResponse(BaseRequest<List<TypeItem>> response) {
						// Stops the response from touching views of an activity that is closing.
						if (self == null || self.isFinishing()) {
							return;
						}
						try {
							if (response.getErrorCode() ==1) {
								List<TypeItem> result= response.getData();
								// A null data field is treated as an empty page, so setResultSize
								// receives 0.
								if (result == null)
									result = new ArrayList<TypeItem>();
									  
								if (mode == 0) {
									lstv.onRefreshComplete();
									list.clear();
								} else {
									lstv.onLoadComplete();
								} 
								list.addAll(result);
								lstv.setResultSize(result.size());
								adapter.notifyDataSetChanged();
							} else if(response.getErrorCode()  == -512){
								if (mode == 0) lstv.onRefreshComplete(); else { lstv.onLoadComplete(); page_index--; }
								MyToast.show(self, "你的账号可能在其他地方登陆了请从新登陆", 0);
							}else {
								if (mode == 0) lstv.onRefreshComplete(); else { lstv.onLoadComplete(); page_index--; }
								MyToast.show(self, response.getMsg(), 0);
							}
						} catch (Exception e) {
							e.printStackTrace();
							MyToast.show(self, "网络链接超时", 0);
						}
					}

				});
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK forwards the chosen item and finishes; backing out of a child leaves this
		// level open.
		if (resultCode == Activity.RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

}
