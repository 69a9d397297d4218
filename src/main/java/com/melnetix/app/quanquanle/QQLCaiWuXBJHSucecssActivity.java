/*
 * Shows a confirmation screen with the amount from the "money" extra in two text views. Each way
 * out, whether the bottom button, the header back view or the hardware back key, sets RESULT_OK
 * before closing, so a caller that started it for a result receives OK.
 */
package com.melnetix.app.quanquanle;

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

import com.melnetix.app.R;

public class QQLCaiWuXBJHSucecssActivity extends Activity {

	TextView t1,t2,tv_card;
	Button next;
	String money;
	String card_type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qql_cw_jh_sucess);
		initNavView();
		initView();
		initData();
		initLister();
	}	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key still goes through default handling, which closes the activity; setting the
		// result first makes OK reach the caller.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
	private void initLister() {
		next.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
		
	}

	private void initData() {
		money=getIntent().getStringExtra("money");
		// The same amount fills both views; if the extra is missing, string concatenation displays
		// "￥null".
		t1.setText("￥"+money);
		t2.setText("￥"+money);
	}

	private void initView() {
		next = (Button) findViewById(R.id.qql_caiwu_tixian_next);
		t1 = (TextView) findViewById(R.id.text_1);
		t2 = (TextView) findViewById(R.id.text_2);
	}
	

	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) this
				.findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) this
				.findViewById(R.id.btnback);
		TextView nav_text = (TextView) this.findViewById(R.id.qql_head_min_content);
		Button button = (Button) this.findViewById(R.id.btnnext);
		nav_text.setText(getResources().getString(R.string.qql_jh_xb_title));
		nav_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Like the bottom button, the header back view reports RESULT_OK rather than a
				// cancel.
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
