/*
 * An EditText that treats a finger lifted over its right compound drawable as a tap on that icon.
 * It reports the tap to the listener and consumes the event; other touches go to EditText as
 * usual.
 */
package com.melnetix.app.sweep.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 可点击右侧图标的输入框
 */
public class XEditText extends EditText {

	public interface DrawableRightListener {
		void onDrawableRightClick(android.view.View view);
	}

	private DrawableRightListener mRightListener;

	public XEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDrawableRightListener(DrawableRightListener listener) {
		this.mRightListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Drawable right = getCompoundDrawables()[2];
		if (event.getAction() == MotionEvent.ACTION_UP && right != null && mRightListener != null
				&& event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
			mRightListener.onDrawableRightClick(this);
			return true;
		}
		return super.onTouchEvent(event);
	}
}
