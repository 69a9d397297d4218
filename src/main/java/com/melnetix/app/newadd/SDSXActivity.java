/*
 * Mostly static screen that shows the sdsx layout with a header title and a background bitmap,
 * which is loaded in onCreate and recycled in onDestroy.
 */
package com.melnetix.app.newadd;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnetix.app.R;
import com.melnetix.app.quanquanle.util.Utils;

public class SDSXActivity extends Activity{
	Bitmap b1;
	LinearLayout bg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sdsx);
		initNavView();
		bg=(LinearLayout)findViewById(R.id.l_bg);
		// The bitmap is also kept in b1, not only in the drawable, so onDestroy can reach it and
		// recycle it.
		b1 = Utils.readBitMap(getApplicationContext(), R.drawable.qy_bg1);
		bg.setBackgroundDrawable(new BitmapDrawable(b1));
	}
private void initNavView() {
		
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);
		nav_text.setText("星河十大思想");
		nav_hom.setVisibility(View.GONE);
		nav_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
					finish();
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycling frees the pixel memory at once instead of waiting for garbage collection; the
		// isRecycled check and the null reset prevent recycling the same bitmap twice.
		if (b1 != null && !b1.isRecycled()){
			b1.recycle();
			b1 = null;
		}
	}
}
