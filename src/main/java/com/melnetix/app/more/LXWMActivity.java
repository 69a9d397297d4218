/*
 * Shows a web page in a window without a title bar. The heading is set to a fixed text, the next
 * button is hidden and the back button closes the screen. A WebView then loads the address from
 * Path.getAboutUsPath().
 */
package com.melnetix.app.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.melnetix.app.R;
import com.melnetix.common.utils.Path;

/** 联系我们：显示网站的关于我们页面 */
public class LXWMActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because requesting a window feature after the content is
		// set throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lxwm);
		((TextView) findViewById(R.id.qql_head_min_content)).setText("联系我们");
		findViewById(R.id.btnnext).setVisibility(View.GONE);
		findViewById(R.id.btnback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.webview);
		// Setting a WebViewClient keeps links opening inside this WebView instead of handing them
		// to an outside browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(Path.getAboutUsPath());
	}
}
