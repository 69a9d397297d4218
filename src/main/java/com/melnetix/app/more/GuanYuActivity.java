/*
 * About screen with a titled header whose back area closes it, and two rows that open BBJSActivity
 * (the version screen) and LXWMActivity. Each tap starts a new activity on top of this one, which
 * stays beneath it.
 */
package com.melnetix.app.more;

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

public class GuanYuActivity extends Activity {

	LinearLayout l1;
	LinearLayout l2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guanyu);
		// initNavView looks views up in the inflated content, so it must follow setContentView.
		initNavView();
		
		l1 = (LinearLayout) findViewById(R.id.ll_1);
		l2 = (LinearLayout) findViewById(R.id.ll_2);
		// No intent flags are set, so repeated taps each start another instance of the version
		// screen.
		l1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(GuanYuActivity.this, BBJSActivity.class);
				startActivity(i);
			}
		});
		l2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(GuanYuActivity.this, LXWMActivity.class);
				startActivity(i);
			}
		});
	}

	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);
		nav_text.setText("关于");
		// The right button is hidden and the back area finishes this screen, the same header setup
		// as the version screen.
		nav_hom.setVisibility(View.GONE);
		nav_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
