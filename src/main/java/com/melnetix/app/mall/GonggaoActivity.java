/*
 * Shows a paged list of notices loaded from a remote API in an AutoListView that supports
 * pull-to-refresh and load-more. loadData sets the mode flag tt and page_index, then initGet sends
 * an asynchronous GET whose callbacks either replace or append to the shared list and notify the
 * adapter. A failed load-more rolls page_index back. A popup menu switches state between 1 and 0
 * and reloads from page one. Tapping an unread item first calls a read endpoint, marks the item
 * read and then opens WebActivity; a read item opens WebActivity directly.
 */
package com.melnetix.app.mall;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.squareup.okhttp.Request;
import com.melnetix.app.BaseActivity;
import com.melnetix.app.R;
import com.melnetix.app.quanquanle.view.AutoListView;
import com.melnetix.app.quanquanle.view.AutoListView.OnLoadListener;
import com.melnetix.app.quanquanle.view.AutoListView.OnRefreshListener;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.OkHttpClientManager.ResultCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.gonggao_activity)
public class GonggaoActivity extends BaseActivity implements OnRefreshListener,OnLoadListener{
	private GongGaoAdapter adapter;
	@ViewInject(R.id.lstv)private AutoListView lstv;
	
	
	/**
	 * page_index is the 1-based page sent with the next list request.
	 */
	private int page_index=1;
	/**
	 * tt records whether the pending request is a refresh (0) or a load-more (1); the callbacks
	 * use it to choose between replacing and appending, and to decide whether page_index must be
	 * rolled back.
	 */
	int tt=0;
	/**
	 * Sent as the state query parameter; the wd menu entry sets it to 1 and the all entry sets it
	 * to 0.
	 */
	int state = 0;
	/**
	 * The adapter holds this same list, so it is changed in place and never reassigned.
	 */
	private List<GongGaoItem> list=new ArrayList<GongGaoItem>();
	private PopupWindow popupMenu;
	/**
	 * Screen width in pixels, set in onCreate and used to place the popup at the right edge.
	 */
	int width;
	TextView wd,all;

	
	private void initNavView() {
		final RelativeLayout nav_r = (RelativeLayout) findViewById(R.id.nav_r);
        LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
        TextView nav_text=(TextView) findViewById(R.id.qql_head_min_content);
        Button nav_hom = (Button)findViewById(R.id.btnnext);
        nav_text.setText("公告");
        nav_hom.setVisibility(View.GONE);
        Button set = (Button)findViewById(R.id.btnquxiao);
        set.setVisibility(View.VISIBLE);
        set.setText("");
        Drawable shangjia_shoukuan = getResources().getDrawable(R.drawable.biao);
        shangjia_shoukuan.setBounds(0, 0, shangjia_shoukuan.getMinimumWidth(), shangjia_shoukuan.getMinimumHeight());
        set.setCompoundDrawables(null, null, shangjia_shoukuan, null);
        nav_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
        set.setOnClickListener(new OnClickListener() {
			@Override
			@SuppressLint("NewApi")
			public void onClick(View v) {
				// The x offset of width minus the popup width pushes the dropdown toward the right
				// side of nav_r.
				if(popupMenu.isShowing())
					   popupMenu.dismiss();
				else
					   popupMenu.showAsDropDown(nav_r, width-popupMenu.getWidth(),0);
			}
		});
        // The first load starts here, before onCreate builds the popup, sets the adapter and
        // registers the list listeners.
        initData();
	}
	@OnItemClick(R.id.lstv)
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// List positions are one ahead of list indices: tapping position 3 maps to list.get(2) in
		// updateReadStete, and position 0 is ignored.
		if(position>=1){
				try {
					GongGaoItem item = (GongGaoItem) arg0.getAdapter().getItem(position);
					if(item!=null){
						if(item.isRead){
							Intent i = new Intent(self,WebActivity.class);
							i.putExtra("url", "http://www.mall-api.example/api/member/notice/view?artId="+item.getId());
							i.putExtra("type", "2");
							i.putExtra("title", "公告");
							startActivity(i);
						}else{
							updateReadStete(item,position);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(self);
		initNavView();
		initPopupMenu();
		
		DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels;
        adapter=new GongGaoAdapter(self,list);
		lstv.setAdapter(adapter);
		lstv.setOnRefreshListener(this);
		lstv.setOnLoadListener(this);
		

	}
	
	private void initData() {
		loadData(0,state);

	}
	
	/**
	 * A what of 0 resets to page 1 (refresh), and 1 advances one page (load-more); any other value
	 * leaves both page_index and tt unchanged.
	 */
	private void loadData(int what,int state) {
		switch(what){
			case 0:tt=0;page_index=1;break;
			case 1:page_index++;tt=1;break;
		}
		initGet(state);
		
	}
	
	//加载数据
	private void initGet(int state) {
		// For example, page_index 2 and state 1 end the URL with &page=2&state=1, with the page
		// size taken from HttpUtils_2.
		String url = "http://www.mall-api.example/api/member/notice/list?token="+userinfo.getTokenXB()+"&cardNo="+userinfo.getXBMemberCardNo()+"&pageSize="+HttpUtils_2.getPagesize()+"&page="+page_index+"&state="+state;
		OkHttpClientManager.getAsyn(url,new ResultCallback<BaseRequest<List<GongGaoItem>>>() {
			@Override
			public void onError(Request request, Exception e) {
				if(self==null||self.isFinishing())
					return;
				// A failed refresh only stops the spinner. A failed load-more also undoes the
				// increment, so if page 3 fails page_index goes back to 2 and the next onLoad asks
				// for page 3 again.
				if(tt ==0){
					lstv.onRefreshComplete();
				}else{
					page_index--;
					lstv.onLoadComplete();
				}
				// The timeout toast is skipped when the user cancelled the loading dialog.
				if(dilog ==null||!dilog.isIscacelbyUser()){
					MyToast.show(getApplicationContext(), getString(R.string.net_time_out));
				}
			}
			
			@Override
			public void onResponse(BaseRequest<List<GongGaoItem>> response) {
				if(self==null||self.isFinishing())
					return;
				try {
					if (response.getErrorCode()==1) {
						List<GongGaoItem> result = response.getData();
						// Null data is treated as an empty page so that addAll and
						// setResultSize(0) still run.
						result=result==null?new ArrayList<GongGaoItem>():result;
						if(tt ==0){
							lstv.onRefreshComplete();
							list.clear();
						}else{
							lstv.onLoadComplete();
						}
						list.addAll(result);
						// Receives the size of this page only, not the total number of loaded
						// rows.
						lstv.setResultSize(result.size());
						adapter.notifyDataSetChanged();
					}else if(response.getErrorCode() == -512){
						if(tt ==0) lstv.onRefreshComplete(); else {page_index--; lstv.onLoadComplete();}
						MyToast.show(self, "你的账号可能在其他地方登陆了请从新登陆",0);
					} else {
						if(tt ==0) lstv.onRefreshComplete(); else {page_index--; lstv.onLoadComplete();}
						MyToast.show(self, response.getMsg(), 0);
					}
				} catch (Exception e) {
					// Any exception while handling the response is reported to the user as a
					// network timeout.
					e.printStackTrace();
					MyToast.show(self, "网络链接超时", 0);
				}
			}
			@Override
			public void onBefore() {
				super.onBefore();
				// The dialog is shown only when it is not already visible, so overlapping requests
				// do not show it twice.
				if(dilog !=null&&!dilog.isShowing()){
					dilog.setIsclose(false);
					dilog.show(url);
				}
			}
			@Override
			public void onAfter() {
				super.onAfter();
				if(dilog !=null&&dilog.isShowing()){
					dilog.dismiss();
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		loadData(0,state);
	}

	@Override
	public void onLoad() {
		loadData(1,state);
	}
	 private void initPopupMenu(){
			 View view = getLayoutInflater().inflate(R.layout.home_nav_item, null);
			 popupMenu=new PopupWindow(view,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			 // A background drawable together with setFocusable(true) lets touches outside the
			 // PopupWindow and the back key dismiss it.
			 popupMenu.setBackgroundDrawable(new BitmapDrawable());
			 popupMenu.setFocusable(true);
			 wd = (TextView) view.findViewById(R.id.wd);
			 all = (TextView) view.findViewById(R.id.all);
			 wd.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The selected entry is coloured #da251d and the other is reset to #323232.
					all.setTextColor(Color.parseColor("#323232"));
					wd.setTextColor(Color.parseColor("#da251d"));
					popupMenu.dismiss();
					state = 1;
					// Changing state reloads from page 1, so tt is 0 and onResponse clears the old
					// rows before adding the new ones.
					loadData(0,state);
				}
			});
			 all.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					wd.setTextColor(Color.parseColor("#323232"));
					all.setTextColor(Color.parseColor("#da251d"));
					popupMenu.dismiss();
					state = 0;
					loadData(0,state);
				}
			});
	 }
	/**
	 * Marks a notice as read on the server, and on error code 1 flags the matching list row as
	 * read, refreshes the adapter and opens the notice view. Any other code only shows the server
	 * message.
	 */
	private void updateReadStete(final GongGaoItem item,final int position) throws IOException{

		String url = "http://www.mall-api.example/api/member/notice/read?cardNo="+userinfo.getXBMemberCardNo()+"&token="+userinfo.getTokenXB()+"&artId="+item.getId();
		OkHttpClientManager.getAsyn(url,new ResultCallback<BaseRequest<String>>() {
			@Override
			public void onError(Request request, Exception e) {
				MyToast.show(getApplicationContext(), getString(R.string.net_time_out));
			}
			@Override
			public void onResponse(BaseRequest<String> response) {
				Log.i("httpok", response.toString());
				if(response.getErrorCode()==1){
					// Converts the tapped list position back to a list index. An index out of
					// range is caught and logged, and the notice still opens.
					int psotion = position-1;
					try {
						if(list.get(psotion)!=null){
							list.get(psotion).setRead(true);
							adapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					Intent i = new Intent(self,WebActivity.class);
					i.putExtra("url", "http://www.mall-api.example/api/member/notice/view?artId="+item.getId());
					i.putExtra("type", "2");
					i.putExtra("title", "公告");
					startActivity(i);
				}else
					MyToast.show(getApplicationContext(), response.getMsg());
			}
			@Override
			public void onBefore() {
				super.onBefore();
				if(dilog !=null&&!dilog.isShowing()){ 
					dilog.setIsclose(true);
					dilog.show();
				}
			}
			@Override
			public void onAfter() {
				super.onAfter();
				if(dilog !=null&&dilog.isShowing()){
					dilog.dismiss();
				}
			}
		});
	}
}
