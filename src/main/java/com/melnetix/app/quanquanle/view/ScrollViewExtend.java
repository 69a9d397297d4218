package com.melnetix.app.quanquanle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class ScrollViewExtend extends ScrollView {
	/**
	 * A gesture listener which extends GestureDetector.SimpleOnGestureListener
	 * and overrides the onScroll methods by detecting whether it is scrolling
	 * in a more horizontal or a more vertical direction
	 */
	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if(canScroll){
				if (Math.abs(distanceY) >= Math.abs(distanceX)) {
					//垂直滑动
					canScroll = true;
				}else{
					canScroll = false;
				}
			}
			Log.e("test", "msg"+canScroll);
			return canScroll;
		}
	}

	View.OnTouchListener mGestureListener;

	private GestureDetector mGestureDetector;
	private boolean canScroll = true;

	public ScrollViewExtend(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Create a GestureDetector to handle onTouch messages
		mGestureDetector = new GestureDetector(new YScrollDetector());
	}

	// Return false if we're scrolling in the x direction
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(ev.getAction()==MotionEvent.ACTION_UP){
			canScroll = true;
		}
		Log.e("test", "msg"+canScroll);

		if (super.onInterceptTouchEvent(ev)
				&& mGestureDetector.onTouchEvent(ev)) {
			return true;
		}
		return false;
	}
}
