/*
 * Counts down whole seconds as HH:MM:SS text, using the view's own message queue for its
 * one-second ticks.
 */
package com.melnetix.app.shopping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时（时:分:秒），start() 后每秒减一，到 0 停止
 */
public class RushBuyCountDownTimerView extends TextView implements Runnable {
	private int seconds;

	public RushBuyCountDownTimerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTime(int h, int m, int s) {
		// For example, setTime(1, 2, 3) gives 3723 seconds and shows "01:02:03"; run passes the
		// whole count as seconds, such as 3722, and gets the same split.
		seconds = h * 3600 + m * 60 + s;
		setText(String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
	}

	public void start() {
		// Dropping a pending tick first keeps repeated start calls from running two countdowns at
		// once.
		removeCallbacks(this);
		postDelayed(this, 1000);
	}

	@Override
	public void run() {
		// At 0 nothing more is posted, so the countdown stops on "00:00:00".
		if (seconds > 0) {
			setTime(0, 0, seconds - 1);
			postDelayed(this, 1000);
		}
	}
}
