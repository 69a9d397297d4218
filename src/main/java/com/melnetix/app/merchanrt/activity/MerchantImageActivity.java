/*
 * Shows a merchant's intro text and its images, both taken from the ImageList passed under the
 * "list" extra; without that extra the screen closes at once. The images go straight to
 * MerchanrtImgAdapter for the list view. The fragment listener hooks work the same way as on the
 * detail screen.
 */
package com.melnetix.app.merchanrt.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melnetix.app.BaseActivity;
import com.melnetix.app.R;
import com.melnetix.app.merchanrt.adapter.MerchanrtImgAdapter;
import com.melnetix.app.merchanrt.bean.ImageList;
import com.melnetix.app.merchanrt.bean.RequestSearchParmars;
import com.melnetix.app.merchanrt.utils.IBtnCallListener;

//商家图文详情
@ContentView(R.layout.merchant_image_activity)
public class MerchantImageActivity extends BaseActivity implements IBtnCallListener {

	@ViewInject(R.id.listview)
	ListView listview;

	MerchanrtImgAdapter adapter;
	@ViewInject(R.id.info)
	TextView info;
	// Fragment的通知操作
	private IBtnCallListener mBtnCallListener;
	ImageList list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// The detail screen puts the ImageList in as a Serializable; a null result means it was
		// not passed, and the views are then left untouched.
		list = (ImageList) getIntent().getSerializableExtra("list");
		if (list == null) {
			finish();
		} else {
			Log.i("xibi", list.toString());
			info.setText(list.getIntro() + "");
			initNavView();
			// The adapter gets the image list from the ImageList as it is.
			adapter = new MerchanrtImgAdapter(self, list.getImages());
			listview.setAdapter(adapter);
		}
	}

	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) this.findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) this.findViewById(R.id.btnback);
		TextView nav_text = (TextView) this.findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) this.findViewById(R.id.btnnext);
		nav_text.setText("商家图文详情");
		nav_hom.setVisibility(RelativeLayout.GONE);
		nav_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MerchantImageActivity.this.finish();
			}
		});

	}

	/**
	 * A fragment that does not implement IBtnCallListener makes the cast fail; that failure is
	 * ignored, and the previous listener is kept.
	 */
	@Override
	public void onAttachFragment(Fragment fragment) {
		try {
			mBtnCallListener = (IBtnCallListener) fragment;
		} catch (Exception e) {
		}
		super.onAttachFragment(fragment);
	}

	@Override
	public void transfermsg() {

	}

	@Override
	public void tranpostparms(RequestSearchParmars par) {

	}
}
