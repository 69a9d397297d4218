package com.melnetix.app.mall.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.melnetix.app.mall.view.EWMDialog;
import com.melnetix.common.utils.Path;

/**
 * Handles the invite actions of the marketing and account tabs (com.action.fenxiang1 for
 * merchants, com.action.fenxiang2 for users): shows the invite QR of the share key in "entity".
 */
public class ShareQRCodeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareData data = (ShareData) getIntent().getSerializableExtra("entity");
		String url = ("com.action.fenxiang1".equals(getIntent().getAction()) ? Path.shere_img_merchant : Path.shere_img)
				+ data.getKey();
		new EWMDialog(this, url, this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
