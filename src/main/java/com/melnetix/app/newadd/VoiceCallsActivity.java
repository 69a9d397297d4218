/*
 * Searches a remote service for the typed text and lists the matches. The search button hides the
 * keyboard, rejects empty input with a toast and calls startSearch. startSearch clears the
 * adapter, gives it the search text and requests results through OkHttpClientManager. A result
 * code of 1 fills the adapter, and any other code shows the server's message. A text watcher shows
 * the clear button only while the field has text, and a loading dialog is shown during the
 * request.
 */
package com.melnetix.app.newadd;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.Request;
import com.melnetix.app.R;
import com.melnetix.app.newadd.adpter.VoiceCallsAdapter;
import com.melnetix.app.newadd.entity.VoiceCallsData;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;

@ContentView(R.layout.voice_calls_activity)
public class VoiceCallsActivity extends Activity {

	@ViewInject(R.id.listview_search)
	ListView listview_search;
	@ViewInject(R.id.empty)
	TextView empty;
	@ViewInject(R.id.search_edittexts)
	EditText search_edittexts;
	@ViewInject(R.id.button_search)
	Button button_search;
	@ViewInject(R.id.button_search_clear)
	ImageButton button_search_clear;
	Activity self;
	LoadingDialog loading;
	VoiceCallsAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before ViewUtils.inject, since inject sets the content view from @ContentView
		// and no window feature can be requested after that.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
		self = this;
		initNavView();
		loading = new LoadingDialog(self);
		// The field starts empty, so only the search button is visible at first.
		button_search.setVisibility(View.VISIBLE);
		button_search_clear.setVisibility(View.GONE);
		search_edittexts.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows the clear button whenever the field holds any text, including spaces, and
				// hides it when the field is empty.
				if (s.toString().equals(""))
					button_search_clear.setVisibility(View.GONE);
				else
					button_search_clear.setVisibility(View.VISIBLE);
			}
		});
		// The adapter starts with no data; rows arrive later through refershData.
		adapter = new VoiceCallsAdapter(this, null);
		// The ListView shows the empty view whenever the adapter has no rows, which includes the
		// time while a search is running.
		listview_search.setEmptyView(empty);
		listview_search.setAdapter(adapter);

		// 列表滑动
		listview_search.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
	}

	// 启动搜索
	private void startSearch(String search) {

		// OnClick only rejects truly empty input, so text such as "  " passes there (length 2) but
		// trims to length 0 here, and nothing happens.
		if (search != null && search.trim().length() > 0) {

			// Uri.encode keeps spaces and symbols in the search text from breaking the query
			// string.
			final String url = "http://www.voice-host.example/User/AppInterface/app_Ucpaassearch?searchinfo="+Uri.encode(search);
			// Old results are cleared before the request, so a failed search leaves an empty list
			// rather than stale rows.
			adapter.refershData(null);
			adapter.setSerach(search);
			OkHttpClientManager.getAsyn(url,
					new OkHttpClientManager.ResultCallback<VoiceCallsData>() {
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
							if (loading != null && !loading.isShowing())
								loading.show(url);
						}

						@Override
						public void onError(Request request, Exception e) {
							// The timeout toast appears only when loading.isIscacelbyUser()
							// returns false.
							if (loading != null && !loading.isIscacelbyUser())
								MyToast.show(getApplicationContext(),
										getString(R.string.net_time_out));
						}

						@Override
						public void onResponse(VoiceCallsData response) {
							// A response that arrives after the activity started finishing is
							// dropped.
							if (self != null && !self.isFinishing()) {
								// Any exception thrown while applying the response is printed and
								// reported with the same timeout text as a network error.
								try {
									if (response.getRes() == 1) {
										adapter.refershData(response
												.getData());
									} else {
										MyToast.show(self,
												response.getMsg(), 0);
									}
								} catch (Exception e) {
									e.printStackTrace();
									MyToast.show(getApplicationContext(),
											getString(R.string.net_time_out));
								}
							}
						}
					});

		}
	}

	private void initNavView() {
		RelativeLayout nav_r = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);
		nav_text.setText("免费语音通话");
		// The header's right button has no use on this screen, so it is hidden.
		nav_hom.setVisibility(View.GONE);
		nav_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}

		});

	}
	
	// 搜索或搜索清除按钮
		@OnClick({ R.id.button_search, R.id.button_search_clear })
		public void OnClick(View v) {
			// The @OnClick annotation sends clicks from both buttons here, and the view id picks
			// the action.
			switch (v.getId()) {
			case R.id.button_search_clear:
				// Emptying the field fires afterTextChanged, which hides the clear button again.
				search_edittexts.setText("");
				break;
			case R.id.button_search:
				// The keyboard is hidden before the empty check, so it also closes when empty
				// input is rejected.
				Hide(search_edittexts);
				// 搜索按钮
				if (TextUtils.isEmpty(search_edittexts.getText())) {
					MyToast.show(getApplicationContext(), "请先输入搜索的内容。");
					return;
				}
				//启动加载数据
				startSearch(search_edittexts.getText().toString());
				
				
				break;
			default:
				break;
			}
		}
		
		
		// 隐藏软键盘
		public void Hide(final View view) {
			// A zero delay still posts the hide to the view's message queue, so it runs after the
			// current click handling finishes.
			view.postDelayed(new Runnable() {
				@Override
				public void run() {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}, 0);

		}

}
