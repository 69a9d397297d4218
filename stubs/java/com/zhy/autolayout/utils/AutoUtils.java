// Replacement for the autolayout helpers the app calls (com.zhy, a modified copy; not on Maven Central).
// Design pixels are screen pixels here (see AutoLayoutConifg), so scaling a view's sizes, paddings,
// margins or text leaves them as they are; the autoSize forms that return a size report the view's
// size in pixels: its layout width/height when fixed, else its laid-out or measured size.
package com.zhy.autolayout.utils;

import android.view.View;
import android.view.ViewGroup;

public class AutoUtils {

	/** Scales size, padding, margin and text size (no change at this design size). */
	public static void auto(View view) {
	}

	/** Scales the view's values (no change at this design size). */
	public static void apply(View view) {
	}

	/** Scales the view's width and height (no change at this design size). */
	public static void autoSize(View view) {
	}

	/** The view's width in pixels, e.g. for a square image of that side. */
	public static int autoSize(View view, boolean square) {
		return size(view)[0];
	}

	/** The view's width and height in pixels. */
	public static int[] autoSize(View view, int base) {
		return size(view);
	}

	private static int[] size(View v) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		int w = lp != null && lp.width > 0 ? lp.width : v.getWidth();
		int h = lp != null && lp.height > 0 ? lp.height : v.getHeight();
		if (w <= 0 || h <= 0) {
			v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			w = w > 0 ? w : v.getMeasuredWidth();
			h = h > 0 ? h : v.getMeasuredHeight();
		}
		return new int[] { w, h };
	}
}
