/*
 * Shows a confirmation after an upgrade request is submitted, with the card text taken from the
 * "card" extra. Every exit sets RESULT_OK before finishing, so the screens that opened it can
 * close in turn through their onActivityResult: the next button, the navigation back button and
 * the hardware back key.
 */
package com.melnetix.app.merchanrt;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melnetix.app.R;
import com.zhy.autolayout.AutoLayoutActivity;

/**
 * 用户升级商家提交成功的时候显示
 * 
 * 
 */
@ContentView(R.layout.user_update_merchart_sucess_activity)
public class UserUpdateMerchartSucessActivity extends AutoLayoutActivity {

	@ViewInject(R.id.card)
	TextView card;
	@ViewInject(R.id.next)
	Button next;

	Activity self;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);

		self = this;

		initNavView();

		// Without the extra, the text is set to empty rather than left at the layout default.
		if (getIntent().hasExtra("card")) {
			card.setText(getIntent().getStringExtra("card"));
		} else {
			card.setText("");
		}

		next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});

	}

	/**
	 * 导航栏
	 */
	private void initNavView() {

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);

		nav_text.setText("提交成功");
		nav_hom.setVisibility(View.GONE);

		nav_back.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {

				setResult(RESULT_OK);
				finish();
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key finishes with RESULT_OK; the method returns false for every key, including
		// back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			setResult(RESULT_OK);
			finish();

		}
		return false;
	}

}
