/*
 * Stand-in for the PullToRefresh library (com.handmark.pulltorefresh, not on Maven Central), written
 * from the app's calls: a vertical layout around a scrollable view. Dragging down at its top or up at
 * its end shows a bar and calls the listener; onRefreshComplete() hides the bar.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Both directions always refresh here; the library reads ptrMode and by default refreshes only on
 * a pull from the start.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	final T mRefreshableView;
	final FrameLayout mFrame;
	private final TextView mHeader, mFooter;
	private final int mSlop;
	private OnRefreshListener2<T> mListener;
	private float mDownY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
		mHeader = bar(context, "正在刷新...");
		mFooter = bar(context, "正在加载...");
		mFrame = new FrameLayout(context);
		mRefreshableView = createRefreshableView(context, attrs);
		mFrame.addView(mRefreshableView, new FrameLayout.LayoutParams(-1, -1));
		addView(mHeader);
		addView(mFrame, new LayoutParams(-1, 0, 1));
		addView(mFooter);
	}

	private TextView bar(Context context, String text) {
		TextView t = new TextView(context);
		t.setText(text);
		t.setGravity(android.view.Gravity.CENTER);
		t.setPadding(0, mSlop / 2, 0, mSlop / 2);
		t.setVisibility(GONE);
		return t;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener = listener;
	}

	public final void onRefreshComplete() {
		mHeader.setVisibility(GONE);
		mFooter.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = e.getY();
		} else if (e.getAction() == MotionEvent.ACTION_MOVE) {
			float dy = e.getY() - mDownY;
			return dy > mSlop && isReadyForPullStart() || dy < -mSlop && isReadyForPullEnd();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Nothing moves during the pull here; the bar appears only on release, while the library
		// slides its header in as the finger drags.
		if (e.getAction() == MotionEvent.ACTION_UP && mListener != null) {
			float dy = e.getY() - mDownY;
			if (dy > mSlop) {
				mHeader.setVisibility(VISIBLE);
				mListener.onPullDownToRefresh(this);
			} else if (dy < -mSlop) {
				mFooter.setVisibility(VISIBLE);
				mListener.onPullUpToRefresh(this);
			}
		}
		return true;
	}
}
