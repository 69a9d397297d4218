/*
 * Menu screen with a plain nav bar whose two rows open MyMerchartMainActivity and
 * MyUserMainActivity; the back control only finishes it.
 */
package com.melnetix.app.merchanrt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnetix.app.R;
import com.melnetix.app.mall.activity.MyMerchartMainActivity;
import com.melnetix.app.mall.activity.MyUserMainActivity;

public class MyShareActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested after super.onCreate but still before setContentView, which is the order
		// Android requires for window features.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_share_activty);
		initNavView();
	}

	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);
		nav_text.setText("我分享的");

		final Button btn = (Button) findViewById(R.id.btnquxiao);
		btn.setVisibility(View.GONE);
		btn.setText("分享超返");

		nav_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyShareActivity.this.finish();
			}
		});

	}

	/**
	 * Click handler taking the tapped view; only ll_1 and ll_2 start a screen, and any other id is
	 * ignored.
	 */
	public void get(View view) {
		switch (view.getId()) {
		case R.id.ll_1:

			startActivity(new Intent(this, MyMerchartMainActivity.class));

			break;
		case R.id.ll_2:
			startActivity(new Intent(this, MyUserMainActivity.class));
			
			
			break;
		}
	}
}
