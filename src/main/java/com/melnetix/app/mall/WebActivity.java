package com.melnetix.app.mall;

import android.os.Bundle;
import android.widget.TextView;

import com.melnetix.app.R;

/**
 * The app's in-app web page (extras url, title, type, index): CopyOfWebActivity's page, with the
 * caller's title shown in its bar.
 */
public class WebActivity extends CopyOfWebActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.app_webview_title_text)).setText(getIntent().getStringExtra("title"));
	}
}
