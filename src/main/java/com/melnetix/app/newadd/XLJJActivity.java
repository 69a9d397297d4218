/*
 * Shows a full-screen company profile page with a custom navigation bar over a background bitmap
 * decoded from a drawable. onCreate sets the layout, configures the bar, then applies the
 * background. The bitmap is kept in a field so that onDestroy can recycle it.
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

public class XLJJActivity extends Activity {
    LinearLayout bg;
    Bitmap bitmap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because requesting a window feature after the
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.xljj);
        initNavView();
        bg=(LinearLayout) findViewById(R.id.l_bg);
        bitmap = Utils.readBitMap(getApplicationContext(), R.drawable.qy_bg);
        // The decoded bitmap stays in the field rather than only inside the drawable, so onDestroy
        // can recycle it.
        bg.setBackgroundDrawable(new BitmapDrawable(bitmap));
    }
    
    private final void initNavView() {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
        LinearLayout nav_back = (LinearLayout)findViewById(R.id.btnback);
        TextView nav_text = (TextView)findViewById(R.id.qql_head_min_content);
        Button nav_hom = (Button)findViewById(R.id.btnnext);
        nav_text.setText("示例公司简介");
        // The right-hand bar button is hidden, and tapping the back area simply finishes the
        // activity.
        nav_hom.setVisibility(View.GONE);
        nav_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });  
    }

    @Override
	protected void onDestroy() {
		super.onDestroy();
		// The bitmap is recycled only if it exists and is not already recycled, and the field is
		// then cleared so it cannot be recycled twice.
		if (bitmap != null) {
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
			}
		}
	}
}
