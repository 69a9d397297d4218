/*
 * Shows a merchant's overall rating, passed as the "allmark" float extra, both on a star bar and
 * as text. It then forwards the "id" extra as typeId to a fragment that acts as IBtnCallListener.
 * That listener is captured in onAttachFragment, so a fragment implementing the interface has to
 * be attached before onCreate reaches the forwarding call. The activity's own IBtnCallListener
 * methods do nothing.
 */
package com.melnetix.app.merchanrt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hedgehog.ratingbar.RatingBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melnetix.app.BaseActivity;
import com.melnetix.app.R;
import com.melnetix.app.merchanrt.bean.RequestSearchParmars;
import com.melnetix.app.merchanrt.utils.IBtnCallListener;

@ContentView(R.layout.merchant_comment_activity)
public class MerchantCommentActivity extends BaseActivity implements IBtnCallListener {
	@ViewInject(R.id.star)
	RatingBar bar;
	@ViewInject(R.id.fen)
	TextView fen;
	float allmark;//获取传来的分数
	// UI事件监听类
	private IBtnCallListener mBtnCallListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		Intent intent=getIntent();
		// A missing extra defaults to 0. For a value of 4.5 the text below becomes "4.5分".
		allmark=intent.getFloatExtra("allmark", 0);
		bar.setStar(allmark);
		fen.setText(allmark+"分");
		initNavView();
		RequestSearchParmars par=new RequestSearchParmars();
		par.typeId=getIntent().getStringExtra("id");
		// Forwarding only reaches a fragment that onAttachFragment has already stored.
		mBtnCallListener.tranpostparms(par);
	}

	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);

		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);
		nav_text.setText("用户评价");
		nav_hom.setVisibility(View.GONE);
		nav_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});  
		
	}
	@Override
	public void onAttachFragment(Fragment fragment) {
		try {
			// The cast sits inside the try, so a fragment that does not implement the interface is
			// ignored and the previous listener is kept. Each implementing fragment that attaches
			// replaces the stored one.
			mBtnCallListener = (IBtnCallListener) fragment;

		} catch (Exception e) {

		}
		super.onAttachFragment(fragment);
	}
	@Override
	public void tranpostparms(RequestSearchParmars par) {
		
	}

	@Override
	public void transfermsg() {
		
	}

}
