/*
 * Shows a tip message in an AlertDialog and narrows its background to 70% of the screen's shorter
 * side, centred. geth finds that side through the context's window manager, so the context must be
 * an Activity.
 */
package com.melnetix.app.lottery.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnetix.app.R;

public class TipInfoDialog {
	public AlertDialog show;
	Context context;

	public TipInfoDialog(Context context, String msg) {

		this.context = context;
		show = new AlertDialog.Builder(context).create();
		Window window = show.getWindow();
		show.show();
		window.setContentView(R.layout.tip_info_dialog);
		TextView content = (TextView) window.findViewById(R.id.content);
		LinearLayout bg = (LinearLayout) window.findViewById(R.id.bg);
		if (!TextUtils.isEmpty(msg)) {
			content.setText(msg + "");
		}
		// When geth returns -1 (a square display), bg keeps the size its layout file gives it.
		if (geth() != -1) {
			// Example: a 1080x1920 portrait screen gives a 756 px wide background whose height
			// wraps its content. These are FrameLayout params, which fit bg only when its parent
			// is a FrameLayout.
			FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
					(int) (geth() * 0.7), FrameLayout.LayoutParams.WRAP_CONTENT);
			p.gravity = Gravity.CENTER;
			bg.setLayoutParams(p);
			bg.setGravity(Gravity.CENTER);
		}
	}

	/**
	 * Shorter screen side in pixels, or -1 when width equals height; the cast requires an Activity
	 * context.
	 */
	public int geth() {
		int resault = -1;
		WindowManager wm = ((Activity) context).getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		if (height > width) {// 竖屏
			resault = width;
		} else if (width > height) {// 横屏
			resault = height;
		}
		return resault;
	}
}
