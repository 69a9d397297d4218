/*
 * Shows a static page with no title bar, headed 示例企业. Its background is a bitmap decoded in
 * onCreate and recycled in onDestroy. The header's back area finishes the activity, and its right
 * button is hidden.
 */
package com.melnetix.app.newadd;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnetix.app.R;
import com.melnetix.app.quanquanle.util.Utils;

public class QYWHActivity extends Activity {

	Bitmap bgBitmap;
	LinearLayout bg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qywh);
		initNavView();
		bg=(LinearLayout)findViewById(R.id.l_bg);
		// Keeping the bitmap in a field lets onDestroy recycle it; the BitmapDrawable wraps this
		// same bitmap.
		bgBitmap = Utils.readBitMap(getApplicationContext(), R.drawable.qy_bg1);
		bg.setBackgroundDrawable(new BitmapDrawable(bgBitmap));
	}

	private void initNavView() {

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);
		nav_text.setText("示例企业");
		nav_hom.setVisibility(View.GONE);

		nav_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}

		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The isRecycled check and nulling the field stop a second pass from recycling the bitmap
		// twice.
		if (bgBitmap != null && !bgBitmap.isRecycled()) {
			bgBitmap.recycle();
			bgBitmap = null;
		}
	}
}
