/*
 * Shows a page bundled in the app's assets in a WebView under a fixed header text. It uses the
 * same layout as SYHZWeb but applies no WebView settings or clients. The back area closes the
 * activity, and a row opens the dialer with a fixed number.
 */
package com.melnetix.app.newadd;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnetix.app.R;

public class SYHZ_WebViewActivity extends Activity {
	 LinearLayout ll_phone;
	 WebView webView1;
	 
	// 电话号码
    final String phone = "4000000000";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because a window feature cannot be requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.syhz_web_view_activity);
		initNavView();
		
		ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
		webView1 = (WebView) findViewById(R.id.webView1);

		webView1.loadUrl("file:///android_asset/dls.html");
		

		ll_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				// ACTION_DIAL only fills in the number in the dialer; the user still places the
				// call.
				intent.setAction(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + phone));
				startActivity(intent);
			}
		});
	}

	/**
	 * Sets a fixed header text and makes the back area close the activity.
	 */
	private void initNavView() {
		RelativeLayout nav_r = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);

		nav_text.setText("代理商");
		nav_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}

		});

	}

}
