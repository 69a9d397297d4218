/*
 * Shows a paged list of InfoItem records from the profit list endpoint, refreshed by pull-down and
 * extended by scrolling through AutoListView. onResume and onRefresh call loadData(0), and onLoad
 * calls loadData(1). loadData updates page_index and the tt flag before initGet issues the
 * asynchronous request. The response callback clears or appends to the list the adapter holds and
 * then notifies it. Error paths inside the callback end the list's busy state and undo the page
 * increment.
 */
package com.melnetix.app.financialservices.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.okhttp.Request;
import com.melnetix.app.R;
import com.melnetix.app.financialservices.TransactionDetailsMainActivity;
import com.melnetix.app.financialservices.adapter.RetrunDetailAdapter;
import com.melnetix.app.financialservices.bean.InfoItem;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.quanquanle.view.AutoListView;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.return_detail_activity)
public class ReturnDetailActivity extends Activity implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener{
	RetrunDetailAdapter adapter;
	Activity self;
	int type=-1;
	@ViewInject(R.id.lstv)
	private AutoListView lstv;
	 /**
	  * 1-based page index. load-more increments it before the request, and every failure path in
	  * the callback decrements it again.
	  */
	 private int page_index = 1;
		/**
		 * 0 after a refresh and 1 after a load-more. It is shared by the request and its callback
		 * to pick the matching completion call and to decide whether old rows are cleared.
		 */
		int tt=0;
	/**
	 * Passed by reference to RetrunDetailAdapter in initLister. Only in-place clear and addAll
	 * keep the adapter and this field pointing at the same data.
	 */
	private List<InfoItem> list = new ArrayList<InfoItem>();
	LoadingDialog loading ;
	UserInfoSharedPreferences userinfo;
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        super.onCreate(savedInstanceState);
	        // Injects lstv and sets the @ContentView layout. Every later use of lstv in onCreate
	        // depends on this running first.
	        ViewUtils.inject(this); // 注入view和事件
	        self = this;
	        loading = new LoadingDialog(self);
	        loading.setIsclose(true);
	        userinfo=new UserInfoSharedPreferences(this);
	        initNavView();
	        initLister();
	        lstv.setOnRefreshListener(this);
			lstv.setOnLoadListener(this);
	 }
	 /**
	  * Refresh resets to page 1, and load-more moves forward one page. For example, page_index 1
	  * becomes 2 on the first onLoad. Other values re-request the current page as is.
	  */
	 private void loadData(int what) {
	        switch (what) {
	        case 0:// 下拉刷新
	        	tt=0;
	            page_index = 1;
	            break;
	        case 1:// 加载更多
	            page_index++;
	            tt=1;
	            break;
	        default:
	            break;
	        }
	        initGet();
	    }
	 public void initLister(){
		 adapter=new RetrunDetailAdapter(this, list,0);
		 lstv.setAdapter(adapter);
	}
	 
	 private void initNavView() {
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
			LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
			TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
			Button nav_hom = (Button) findViewById(R.id.btnnext);
			nav_text.setText("返还明细");
			Button detail=(Button) findViewById(R.id.btnquxiao);
			detail.setVisibility(View.GONE);
			
			detail.setText("返还明细");
			detail.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startActivity(new Intent(self,TransactionDetailsMainActivity.class));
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
			// Runs on every resume, so returning from another screen replaces the list with a
			// fresh first page.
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
			String path = "http://www.app-server.example/api/profit/query/list";
			path+="?token="+userinfo.getTokenXB()+"&cardNo="+userinfo.getXBMemberCardNo()+"&pageSize="+HttpUtils_2.getPagesize()+"&page="+page_index;
			// 数据请求

			OkHttpClientManager
					.getAsyn(path,
							new OkHttpClientManager.ResultCallback<BaseRequest<List<InfoItem>>>() {
								@Override
								public void onError(Request request, Exception e) {
									// On a network error, a refresh just stops the spinner. A
									// load-more also returns page_index to its last successful
									// page, so scrolling again retries it.
									if(tt==0){
										lstv.onRefreshComplete();
									}
									else{
										lstv.onLoadComplete();
										page_index--;
									}
									MyToast.show(getApplicationContext(), getString(R.string.net_time_out));
								}
								@Override
								public void onResponse(BaseRequest<List<InfoItem>> response) {
									// Skips the update when the activity is finishing, so no rows
									// are added to a closing screen.
									if (self == null || self.isFinishing()) {
										return;
									}
									try {
										 if(response.getErrorCode()==1){
											 List<InfoItem> result=	response.getData();
											 // A null data field becomes an empty list. On a
											 // refresh this still clears the old rows, and on a
											 // load-more it adds nothing.
											 if(result==null)
			        	    		    	   {
			        	    		    		   result=new ArrayList<InfoItem>();
			        	    		    	   }
											
			 					    	    if(tt==0){
			 					    	    	lstv.onRefreshComplete();
			 					    	    	list.clear();
			 					    	    }
			 					    	    else{
			 					    	    	lstv.onLoadComplete();
			 					    	    }
			 					    	   list.addAll(result);
			 					    	    lstv.setResultSize(result.size());
			 					    	    adapter.notifyDataSetChanged();
		        	    		    
			 				}
			 					else if(response.getErrorCode()==-512){
			 						MyToast.show(self, "你的账号可能在其他地方登陆了请从新登陆", 0);
			 						// Same rollback as onError, for example page 4 back to 3,
			 						// after the message for error code -512.
			 						if(tt==0) lstv.onRefreshComplete(); else { lstv.onLoadComplete(); page_index--; }
				        	     }
			 					else {
			 						MyToast.show(self, response.getMsg(), 0);
			 						if(tt==0) lstv.onRefreshComplete(); else { lstv.onLoadComplete(); page_index--; }
				        	    }
										
									} catch (Exception e) {
										e.printStackTrace();
										MyToast.show(self,"网络链接超时", 0);
									}	  
								}
							});
		}
		
		 @Override
			protected void onActivityResult(int requestCode, int resultCode,
					Intent data) {
				super.onActivityResult(requestCode, resultCode, data);
				// A result of RESULT_OK or 1 for request code 1 is forwarded to this activity's
				// caller, and the screen closes.
				if (resultCode == RESULT_OK || resultCode==1) {
					if (requestCode == 1) {
						setResult(resultCode);
						finish();
					}
				}
			}
}
