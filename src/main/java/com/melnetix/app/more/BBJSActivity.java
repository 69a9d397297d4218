package com.melnetix.app.more;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnetix.app.R;

public class BBJSActivity extends Activity {
	TextView bbh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bbjs);
		initNavView();
		bbh = (TextView) findViewById(R.id.bbh);
		bbh.setText("Copyright ©示例科技 版本号V" + getAppVersion());
	}

	private String getAppVersion() {
		PackageManager packageManager = this.getPackageManager();
		// This fallback is returned only when the package lookup throws NameNotFoundException;
		// otherwise the manifest's versionName is used, e.g. "2.1" yields "…V2.1".
		String version = "3.00";
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(
					this.getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version;
	}

	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);
		nav_text.setText("版本介绍");

		// Hides the header's right-hand button, so only the back area and the title remain.
		nav_hom.setVisibility(View.GONE);

		nav_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
