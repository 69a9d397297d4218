/*
 * Base activity that removes the title bar, shows the shared header layout, then calls three empty
 * hooks in a fixed order (views, listeners, data) for subclasses to override.
 */
package com.melnetix.app.quanquanle;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnetix.app.R;

public class BaseActity extends Activity {
	LinearLayout nav_back;
	TextView nav_text;
	Button nav_home;
	RelativeLayout nav_r;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Views are inflated here, so overrides of the hooks can already look them up.
		setContentView(R.layout.header);

		initView();

		initLister();

		initData();
	}

	protected void initView() {
		
	}

	protected void initLister() {
		
	}

	protected void initData() {
		
	}

}
