/*
 * Lists the member's activation orders page by page from a remote service, and lets each order be
 * cancelled or opened for confirmation. The AutoListView's pull-to-refresh and load-more both go
 * through loadData, which sets tt and page_index before initGet requests one page and merges it
 * into list, the adapter's backing list. tt records whether the pending request is a refresh (0)
 * or an append (1), and it is read when the reply arrives. Cancelling an order, or an OK result
 * from the confirmation screen, reloads from page 1.
 */
package com.melnetix.app.sweep.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.okhttp.Request;
import com.melnetix.app.R;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.quanquanle.util.Utils;
import com.melnetix.app.quanquanle.view.AutoListView;
import com.melnetix.app.sweep.adapter.ActivationOrderAdapter;
import com.melnetix.app.sweep.bean.ActivationOrdeItem;
import com.melnetix.app.sweep.bean.BankItem;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activation_order_activity)
public class ActivationOrderActivity extends Activity implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	@ViewInject(R.id.lstv)
	private AutoListView lstv;
	ActivationOrderAdapter adapter;
	/**
	 * The same list object is handed to the adapter, so replies change it in place and then call
	 * notifyDataSetChanged.
	 */
	private List<ActivationOrdeItem> list = new ArrayList<ActivationOrdeItem>();
	/**
	 * The 1-based page number sent to the server. It is raised before a load-more request and
	 * lowered again if that request fails.
	 */
	private int page_index = 1;
	/**
	 * The mode of the request in flight: 0 means refresh and 1 means load more. Only loadData sets
	 * it.
	 */
	int tt = 0;
	UserInfoSharedPreferences userinfo;
	Activity self;
	LoadingDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate and before inject, since inject sets the content view
		// from @ContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		self = this;
		loading = new LoadingDialog(self);
		loading.setIsclose(true);
		userinfo = new UserInfoSharedPreferences(this);
		initNavView();
		initLister();
		initLister();
		lstv.setOnRefreshListener(this);
		lstv.setOnLoadListener(this);
		// The first page is fetched as a refresh, so the reply replaces the empty list.
		loadData(0);
	}

	/**
	 * A what of 0 resets to page 1, and a what of 1 advances one page; for example, page_index 2
	 * becomes 3. Any other value keeps both fields and re-requests the current page.
	 */
	private void loadData(int what) {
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
		initGet();
	}

	public void initLister() {
		adapter = new ActivationOrderAdapter(this, list);
		lstv.setAdapter(adapter);

	}

	/**
	 * Ends whichever spinner tt says is running. After a failed load-more it also rolls the page
	 * back: page 2 is loaded, onLoad raises it to 3, the request fails, and it returns to 2, so
	 * the next pull asks for page 3 again.
	 */
	private void completeList() {
		if (tt == 0) {
			lstv.onRefreshComplete();
		} else {
			lstv.onLoadComplete();
			page_index--;
		}
	}

	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);
		nav_text.setText("激活订单");
		nav_hom.setVisibility(View.GONE);
		nav_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	// -----------------下拉加载更多------------------//

	@Override
	public void onLoad() {
		// 获取更多。传入当前的页面
		loadData(1);
	}

	@Override
	public void onRefresh() {
		// 刷新
		loadData(0);
	}

	/**
	 * Builds a GET query made of a sign (the MD5 of a fixed prefix joined with the card number),
	 * the card number, the page size from HttpUtils_2, the current page, and state 1.
	 */
	private void initGet() {
		String url = "http://shop.example/api/share/transform/list";
		url += ("?sign=" + Utils.md5("SIGN_SALT_PLACEHOLDER" + userinfo.getXBMemberCardNo()));
		url += ("&cardNo=" + userinfo.getXBMemberCardNo());
		url += ("&pageSize=" + HttpUtils_2.getPagesize());
		url += ("&page=" + page_index);
		url += ("&state=" + 1);

		OkHttpClientManager
				.getAsyn(
						url,
						new OkHttpClientManager.ResultCallback<BaseRequest<List<ActivationOrdeItem>>>() {

							@Override
							public void onError(Request request, Exception e) {
								// A network error goes through completeList, so the spinner stops
								// and any load-more page increment is undone.
								completeList();
								MyToast.show(getApplicationContext(),
										getString(R.string.net_time_out));
							}

							@Override
							public void onResponse(
									BaseRequest<List<ActivationOrdeItem>> response) {
								// Drops the reply if the activity is finishing, so the views of a
								// closed screen are never touched.
								if (self == null || self.isFinishing()) {
									return;
								}
								List<ActivationOrdeItem> result = new ArrayList<ActivationOrdeItem>();
								try {
									// An errorCode of 1 means success, and null data is treated as
									// an empty page. A refresh clears the list before adding; a
									// load-more appends. setResultSize receives the size of this
									// page only.
									if (response.getErrorCode() == 1) {
										result = response.getData();
										if (result == null) {
											result = new ArrayList<ActivationOrdeItem>();
										}
										if (tt == 0) {
											lstv.onRefreshComplete();
											list.clear();
										} else {
											lstv.onLoadComplete();

										}
										list.addAll(result);
										lstv.setResultSize(result.size());
										adapter.notifyDataSetChanged();

									} else if (response.getErrorCode() == -512) {
										// An errorCode of -512 ends the spinner and asks the user
										// to log in again.
										completeList();
										MyToast.show(
												self,
												"你的账号可能在其他地方登陆了请从新登陆",
												Toast.LENGTH_SHORT);
									} else {
										completeList();
										MyToast.show(self, response.getMsg(),
												Toast.LENGTH_SHORT);

									}
								} catch (Exception e) {
									// Any exception while handling the reply, such as a null
									// response, is treated like a failed request.
									e.printStackTrace();
									completeList();
									MyToast.show(self, "网络链接超时",
											Toast.LENGTH_SHORT);
								}
							}
						});
	}

	/**
	 * Cancels the order with the given sn. The loading dialog is shown in onBefore and dismissed
	 * in onAfter. On success the list reloads from page 1 so it matches the server's current
	 * state.
	 */
	public void getDeleteBank(final String sno) {
		String url = "http://shop.example/api/share/transform/cancel";
		url += ("?sign=" + Utils.md5("SIGN_SALT_PLACEHOLDER" + userinfo.getXBMemberCardNo()));
		url += ("&cardNo=" + userinfo.getXBMemberCardNo());
		url += ("&sn=" + sno);
		OkHttpClientManager
				.getAsyn(
						url,
						new OkHttpClientManager.ResultCallback<BaseRequest<List<BankItem>>>() {

							@Override
							public void onError(Request request, Exception e) {
								MyToast.show(getApplicationContext(),
										getString(R.string.net_time_out));
							}

							@Override
							public void onResponse(
									BaseRequest<List<BankItem>> response) {
								Log.i("httpok", response.toString());
								if (response.getErrorCode() == 1) {
									loadData(0);
								} else {
									MyToast.show(getApplicationContext(),
											response.getMsg());
								}

							}

							@Override
							public void onAfter() {
								super.onAfter();
								if (loading != null && loading.isShowing()) {
									loading.dismiss();
								}

							}

							@Override
							public void onBefore() {
								super.onBefore();
								if (loading != null && !loading.isShowing()) {
									loading.show();
								}
							}
						});

	}

	/**
	 * Opens the confirmation screen with the bonus amount, pay amount and sn. It uses request code
	 * 1 so onActivityResult can recognise the reply.
	 */
	public void goIntent(ActivationOrdeItem item) {
		Intent intent = new Intent(this, UserActivationSureActivity.class);
		intent.putExtra("type", "红包" + "激活");
		intent.putExtra("money", item.getBonusAmount());
		intent.putExtra("sno", item.getSn());
		intent.putExtra("pay_money", item.getPayAmount());
		startActivityForResult(intent, 1);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is the value of Activity.RESULT_OK; only an OK reply to request 1 reloads the list.
		switch (resultCode) {
		case -1:
			if (requestCode == 1) {
				loadData(0);
			}
			break;

		default:
			break;
		}
	}
}
