package com.melnetix.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Holds its children as screens of its own size, one below the other, and shows one at a time;
 * snapToScreen(i) slides to screen i (the first one shows at the start).
 */
public class NoteScroll extends ViewGroup {

	private final Scroller scroller;

	public NoteScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
	}

	public void snapToScreen(int screen) {
		int index = Math.max(0, Math.min(screen, getChildCount() - 1));
		int dy = index * getHeight() - getScrollY();
		scroller.startScroll(0, getScrollY(), 0, dy, Math.abs(dy));
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(w, h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(0, i * (b - t), r - l, (i + 1) * (b - t));
		}
	}
}
