/*
 * Shows a help screen with five clickable rows, each opening WebActivity on a different page.
 * Every row passes the address as the "url" extra and the same "type" value of "2". Three of the
 * rows also pass a "title" extra. onCreate inflates the layout, sets up the top bar through
 * initNavView, then looks up the rows and attaches one click listener to each. The activity keeps
 * no state beyond these view references, and the back area in the top bar closes the screen.
 */
package com.melnetix.app.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnetix.app.R;
import com.melnetix.common.utils.Path;

public class UseHelpActivity extends Activity {

	/**
	 * Row views assigned in onCreate after setContentView; l1 to l5 are looked up from ll_1 to
	 * ll_5.
	 */
	LinearLayout l1;
	LinearLayout l2;
	LinearLayout l3;
	LinearLayout l4;
	LinearLayout l5;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, since Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.use_help);
		 // This runs after setContentView because its findViewById lookups search the layout just
		 // inflated.
		 initNavView();
		
		l1 = (LinearLayout) findViewById(R.id.ll_1);
		l2 = (LinearLayout) findViewById(R.id.ll_2);
		l3 = (LinearLayout) findViewById(R.id.ll_3);
		l4 = (LinearLayout) findViewById(R.id.ll_4);
		l5 = (LinearLayout) findViewById(R.id.ll_5);
		
		l1.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UseHelpActivity.this,
						WebActivity.class);
				intent.putExtra("url", Path.getFlash());
				intent.putExtra("title","线下支付操作指南");
				intent.putExtra("type", "2");
				startActivity(intent);
			}
			
		});
		
		l4.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UseHelpActivity.this,
						WebActivity.class);
				// The same base address as the first row is used here, differing only by the
				// appended type=1 query parameter.
				intent.putExtra("url", Path.getFlash()+"?type=1");
				intent.putExtra("title","囍币抵用券使用指南"); 
				intent.putExtra("type", "2");
				startActivity(intent);
			}
			
		});
		
		l2.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UseHelpActivity.this,
						WebActivity.class);
				// No title extra is passed here or for the third row, so WebActivity receives none
				// for these two.
				intent.putExtra("url", Path.getCardUseVedio());
				intent.putExtra("type", "2");
				startActivity(intent);
			}
		});
		
		l3.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UseHelpActivity.this,
						WebActivity.class);
				// A fixed external address is used here rather than one built through Path.
				intent.putExtra("url", "http://mp.weixin.qq.com/s?__biz=MzA5MDc4MDUwMA==&mid=213813616&idx=1&sn=d28ad2fc3ec5201a135d6bce9a96b28b&scene=1&srcid=0923DaXXp5EIbIrNKqwFAiSp&from=groupmessage&isappinstalled=0#rd");
				intent.putExtra("type", "2"); 
				startActivity(intent);
			}
		});
		
		l5.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UseHelpActivity.this,
						WebActivity.class);
				intent.putExtra("url", "http://mp.weixin.qq.com/s?__biz=MzA5MDc4MDUwMA==&mid=405625915&idx=1&sn=ab015533c996f7ff1c3318f3354d6416&scene=18&scene=23&srcid=0104iScszhKZRFTS6ifVoMc3#rd");
				intent.putExtra("type", "2");
				intent.putExtra("title", "常见问题");
				startActivity(intent);
			}
		});
		
	}
	
	/**
	 * Sets the header text, hides the next button and makes the back area finish the activity.
	 */
	private void initNavView() {
		 RelativeLayout nav_r = (RelativeLayout) findViewById(R.id.nav_r);
		 LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		 TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		 Button nav_hom = (Button) findViewById(R.id.btnnext);
		 nav_text.setText("使用指南");
		 nav_hom.setVisibility(View.GONE);
		 nav_back.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					UseHelpActivity.this.finish();
				}});
	 }
}
