/*
 * Working replacement for the hedgehog RatingBar (not served on Maven Central): a row of five stars
 * showing a score; when the view is android:clickable, tapping the n-th star sets the score to n
 * and reports it.
 */
package com.hedgehog.ratingbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RatingBar extends LinearLayout {

	public interface OnRatingChangeListener {
		void onRatingChange(int RatingCount);
	}

	private OnRatingChangeListener listener;

	public RatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		boolean tappable = attrs != null && attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "clickable", false);
		for (int i = 0; i < 5; i++) {
			TextView star = new TextView(context);
			star.setText("★");
			star.setTextSize(18);
			final int count = i + 1;
			if (tappable) {
				star.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						setStar(count);
						if (listener != null) {
							listener.onRatingChange(count);
						}
					}
				});
			}
			addView(star);
		}
		setStar(0);
	}

	/** Lights the first round(star) stars. */
	public void setStar(float star) {
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(i < Math.round(star) ? Color.rgb(255, 170, 0) : Color.LTGRAY);
		}
	}

	public void setOnRatingChangeListener(OnRatingChangeListener l) {
		listener = l;
	}
}
