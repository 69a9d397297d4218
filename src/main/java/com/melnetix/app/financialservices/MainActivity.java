/*
 * Financial services menu: shows the member card number, a three-entry list and three buttons. The
 * jiaoyi and xitong buttons open other activities directly. The jiang button fetches data
 * asynchronously; on success it stores two voucher values in the user preferences and opens
 * CircleActivity with that data. In the list, only the item with id 0 opens a screen; the other
 * ids show a toast. onCreate builds the list in initData before initLister gives it to
 * MainAdapter.
 */
package com.melnetix.app.financialservices;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.melnetix.app.R;
import com.melnetix.app.financialservices.activity.ReturnSystemActivity;
import com.melnetix.app.financialservices.adapter.MainAdapter;
import com.melnetix.app.financialservices.bean.CircleData;
import com.melnetix.app.financialservices.bean.MainItem;
import com.melnetix.app.financialservices.cricle.CircleActivity;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 金融服务
 */
@ContentView(R.layout.main_activity)
public class MainActivity extends Activity {

	Activity self;
	@ViewInject(R.id.listview)
	ListView listview;
	@ViewInject(R.id.card)TextView card;

	MainAdapter adapter;
	List<MainItem> list;
	UserInfoSharedPreferences userinfo;
	LoadingDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate and inject, because inject sets the content view.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		self=this;
		// Shared by getInfo's callbacks, which show it before the request and dismiss it
		// afterwards.
		loading = new LoadingDialog(self);
		userinfo=new UserInfoSharedPreferences(self);
		initNavView();

		initData();
		initLister();

	}

	@OnClick({R.id.jiaoyi,R.id.jiang,R.id.xitong})
	public void onclick(View view){
		Intent intent;
		switch (view.getId()) {
		case R.id.jiaoyi:
			intent=new Intent(self, FinancialServicesMainActivity.class);
			startActivity(intent);
			break;
		case R.id.jiang:
			getInfo();
			break;
		case R.id.xitong:
			intent=new Intent(self, ReturnSystemActivity.class);
			startActivity(intent);
			break;
		// Reached only if a view id other than the three bound above is routed here.
		default:
			MyToast.show(self, "开发中");
			break;
		}
	}
	
	public void getInfo(){
		// The query carries the token and member card number read from the stored user info.
		String url = "http://www.app-service.example/api/lottery/index?token="+userinfo.getTokenXB()+"&cardNo="+userinfo.getXBMemberCardNo();
		OkHttpClientManager.getAsyn(url,
				new OkHttpClientManager.ResultCallback<BaseRequest<CircleData>>() {

					@Override
					public void onError(Request request, Exception e) {
						// The response may arrive after the activity has begun finishing; in that
						// case no UI work is done.
						if (self != null && !self.isFinishing()) {
							// No timeout toast when the user has cancelled the loading dialog.
							if (loading != null&& !loading.isIscacelbyUser()) {
								MyToast.show(getApplicationContext(),
										getString(R.string.net_time_out));
							}
						}

					}

					@Override
					public void onResponse(BaseRequest<CircleData> response) {
						Log.i("httpok", response.toString());
						if (self != null && !self.isFinishing()) {
							// Only errorCode 1 is handled as success; any other code shows the
							// server's message.
							if (response.getErrorCode() == 1) {
								CircleData entity = response.getData();
								// The vouchers are saved before CircleActivity starts, and the
								// data also travels under the "entity" extra.
								userinfo.setXBOnlineVoucher(entity.getMallVoucher());
								userinfo.setXBOnoffVoucher(entity.getMerchantVoucher());
								Intent intent = new Intent(self,
										CircleActivity.class);
								intent.putExtra("entity", entity);
								startActivity(intent);
							} else {
								MyToast.show(getApplicationContext(),
										response.getMsg());
							}

						}
					}

					@Override
					public void onBefore() {
						super.onBefore();
						// The dialog is not shown a second time when it is already visible, so
						// repeated taps don't stack dialogs.
						if (loading != null && !loading.isShowing()) {
							loading.show(url);
						}
					}

					@Override
					public void onAfter() {
						super.onAfter();
						if (loading != null && loading.isShowing()) {
							loading.dismiss();
						}
					}
				});
	}

	@OnItemClick(R.id.listview)
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The switch uses the item's own id, not its row position; here the two happen to match, 0
		// to 2.
		MainItem menuInfo = adapter.getItem(arg2);
		switch (menuInfo.getId()) {
		case 0:
			Intent intent = new Intent(self, FinancialServicesMainActivity.class);
			startActivity(intent);
			break;
		default:
			MyToast.show(self, "开发中");
			break;
		}
	}

	private void initData() {
		// Displays, for example, "NO.12345" for card number 12345.
		card.setText("NO."+new UserInfoSharedPreferences(self).getXBMemberCardNo());
		list = new ArrayList<MainItem>();
		// Ids 0, 1 and 2; onItemClick handles only id 0.
		MainItem item = new MainItem(0, "交易平台", "囍币抵用券买卖交易平台");
		list.add(item);
		MainItem item1 = new MainItem(1, "囍联理财", "囍币余额财富投资管理系统");
		list.add(item1);
		MainItem item2 = new MainItem(2, "欢乐转盘", "转一转，奖品来");
		list.add(item2);
	}

	private void initLister() {
		// Must follow initData, which creates the list this adapter shows.
		adapter = new MainAdapter(this, list);
		listview.setAdapter(adapter);
	}

	/**
	 * 补充导航菜单
	 */
	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);
		// This header button only shows a toast.
		Button detail=(Button) findViewById(R.id.btnquxiao);
		detail.setText("交易明细");
		detail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyToast.show(self,"你点击了交易明细");
			}
		});

		nav_text.setText("金融服务");
		nav_hom.setVisibility(View.GONE);

		nav_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				self.finish();
			}
		});

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
