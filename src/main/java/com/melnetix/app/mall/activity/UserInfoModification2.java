/*
 * Shows a titled page with a back button and opens UpdatePwd when update_pwd is tapped. The click
 * is bound by xUtils injection, and the page loads no data.
 */
package com.melnetix.app.mall.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melnetix.app.R;

@ContentView(R.layout.user_info_modification2)
public class UserInfoModification2 extends FragmentActivity {

	
	Activity self;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		self = this;
		initNavView();
	}

	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);
		nav_text.setText("资料修改");
		Button nav_quxiao = (Button) findViewById(R.id.btnquxiao);
		// The cancel button in the shared header is hidden on this page.
		nav_quxiao.setVisibility(View.GONE);
		nav_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			finish();
			}
		});

	}
	/**
	 * Only update_pwd is bound here; any other id falls through to the empty default branch.
	 */
	@OnClick(R.id.update_pwd)
	public void onclick(View view) {
		switch (view.getId()) {
		case R.id.update_pwd:
			Intent i = new Intent(this, UpdatePwd.class);
			startActivity(i);
			break;
		
		default:
			break;
		}
	}
	
}
