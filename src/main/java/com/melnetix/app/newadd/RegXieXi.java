/*
 * Activity that shows the reg_xiexi layout with no title bar; the registration fragment's
 * agreement text opens it, and its header's back area closes it.
 */
package com.melnetix.app.newadd;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnetix.app.R;

public class RegXieXi extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reg_xiexi);
		initNavView();
	}
/**
 * Fills the shared header by setting a fixed title and making the back area finish this activity.
 */
private void initNavView() {
		
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button button = (Button) findViewById(R.id.btnnext);
		nav_text.setText("星河");
		nav_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
					finish();
			}
		});
	}
}
