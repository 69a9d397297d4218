/*
 * Shows the result of a completed withdrawal. The card type and amount arrive as string extras
 * from the password screen and are displayed as given, and both the bottom button and the header
 * back control end the screen with RESULT_OK.
 */
package com.melnetix.app.quanquanle;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnetix.app.R;

public class QQLCaiWuTiXianSucecssActivity extends Activity {
	Button next;
	String   money;
	String card_type;
	TextView tv_card;
	TextView tv_money;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qql_caiwu_tixian_sucess);
		initNavView();
		initView();
		initData();
		initLister();
	}
	//初始化监听
	private void initLister() {
		next.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The password screen closes itself on any returned result, so this also takes the
				// user back past it.
				QQLCaiWuTiXianSucecssActivity.this.setResult(RESULT_OK);
				QQLCaiWuTiXianSucecssActivity.this.finish();
			}
		});
	}
	//初始数化数据
	private void initData() {
		money=getIntent().getStringExtra("money");
		card_type=getIntent().getStringExtra("card_type");
		tv_card.setText(card_type);
		tv_money.setText(money);
	}
	//初始化视图
	private void initView() {
		next= (Button) findViewById(R.id.qql_caiwu_tixian_next);
		tv_card= (TextView) findViewById(R.id.qql_tixian_cardtype);
		tv_money= (TextView) findViewById(R.id.qql_tixian_money);
	}
	
	//初始化导航条
		private void initNavView() {
			RelativeLayout layout= (RelativeLayout) findViewById(R.id.nav_r);
			LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
			TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
			Button button = (Button) findViewById(R.id.btnnext);
			// The header always shows the withdrawal title; this screen has no activation variant.
			nav_text.setText(getResources().getString(R.string.qql_tixian_title));
			nav_back.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Same effect as the button. Only the system back key, which is not overridden
					// here, leaves the default RESULT_CANCELED.
					QQLCaiWuTiXianSucecssActivity.this.setResult(RESULT_OK);
					QQLCaiWuTiXianSucecssActivity.this.finish();
				}
			});
		}
}
