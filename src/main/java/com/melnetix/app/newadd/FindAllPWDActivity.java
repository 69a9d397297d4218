/*
 * Forgot-password host screen. xUtils sets the layout from @ContentView, then the header gets a
 * title, its right and cancel buttons are hidden and its back area closes the screen. The screen
 * also closes itself when a child started with request code 1 returns RESULT_OK.
 */
package com.melnetix.app.newadd;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.melnetix.app.R;

@ContentView(R.layout.find_all_pwd_activity)
public class FindAllPWDActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// inject sets the content view, so it must run before initNavView's findViewById calls.
		ViewUtils.inject(this);
		initNavView();
	}

	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);
		nav_text.setText("忘记密码");

		nav_hom.setVisibility(View.GONE);
		Button set=(Button)findViewById(R.id.btnquxiao);
		set.setVisibility(View.GONE);
		nav_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 equals Activity.RESULT_OK, so a cancelled child leaves this screen open.
		if (requestCode == 1 && resultCode == -1) {
			finish();
		}
	}
}
