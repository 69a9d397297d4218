/*
 * Runs the screen that shows search results for one keyword. It reads the "search" extra from the
 * launching intent, shows it in the header text view and passes it as the keyword of a
 * RequestSearchParmars to mBtnCallListener. That listener is whichever attached fragment
 * implements IBtnCallListener, captured in onAttachFragment. The search button forwards
 * transfermsg to the same listener. Tapping the keyword text or the back area closes the screen.
 */
package com.melnetix.app.merchanrt.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melnetix.app.BaseActivity;
import com.melnetix.app.R;
import com.melnetix.app.merchanrt.bean.RequestSearchParmars;
import com.melnetix.app.merchanrt.utils.IBtnCallListener;
import com.melnetix.common.utils.MyToast;

/**
 * 搜索 结果页面 搜搜关键字查询数据
 */
@ContentView(R.layout.merchant_search_info_activity)
public class MerchantSearchInfoActivity extends BaseActivity implements
		OnItemClickListener, IBtnCallListener {
	@ViewInject(R.id.search_edittexts)
	private TextView search_edittexts;
	/**
	 * Set only in onAttachFragment. It stays null unless an attached fragment implements
	 * IBtnCallListener, and both onCreate and the search button call through it.
	 */
	private IBtnCallListener mBtnCallListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// Without the extra, search keeps its field initialiser and that value is both shown and
		// sent as the keyword.
		if (getIntent().hasExtra("search")) {
			search = getIntent().getStringExtra("search");
		}
		search_edittexts.setText(search);
		initNavView();
		RequestSearchParmars par = new RequestSearchParmars();
		par.keyword = search;
		// Requires a listener fragment to have been attached before this point in onCreate, or
		// this call has no target.
		mBtnCallListener.tranpostparms(par);
	}

	String search = "";

	@OnClick({ R.id.search_edittexts, R.id.button_search })
	public void onclick(View view) {
		switch (view.getId()) {
		// The keyword display is not editable here; tapping it closes this screen.
		case R.id.search_edittexts:
			finish();
			break;
		case R.id.button_search:
			mBtnCallListener.transfermsg();
			break;
		default:
			break;
		}
	}

	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);
		nav_text.setText("搜索");
		nav_hom.setVisibility(View.GONE);

		nav_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	@Override
	public void onItemClick(int position) {
		MyToast.show(self, "点击了第" + position + "个");
	}

	@Override
	public void transfermsg() {

	}

	@Override
	public void tranpostparms(RequestSearchParmars par) {

	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		try {
			// A fragment that is not an IBtnCallListener throws ClassCastException here. The
			// exception is swallowed, so an earlier stored listener stays in place.
			mBtnCallListener = (IBtnCallListener) fragment;
		} catch (Exception e) {

		}
		super.onAttachFragment(fragment);
	}
}
