/*
 * Letter index drawn as evenly spaced rows over the view's height, using the shared
 * SelectCityActivity.sideBar array. A touch's y position picks a row, and that row's letter goes
 * to the registered listener only when the row changes.
 */
package com.melnetix.app.sweep.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melnetix.app.sweep.SelectCityActivity;

/**
 * 城市列表右侧的字母索引条：按下或滑过某个字母时回调该字母
 */
public class SideBar extends View {

	public interface onTouchingLetterChangedLister {
		void onTouchingLetterChanged(String s);
	}

	private onTouchingLetterChangedLister lister;
	private final String[] letters = SelectCityActivity.sideBar;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int choose = -1;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(0xff666666);
	}

	public void setOnTouchingLetterChangedLister(onTouchingLetterChangedLister lister) {
		this.lister = lister;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = (float) getHeight() / letters.length;
		paint.setTextSize(Math.min(h, getWidth()) * 0.8f);
		for (int i = 0; i < letters.length; i++) {
			canvas.drawText(letters[i], getWidth() / 2f, h * (i + 1) - h * 0.2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The row is the touch's fraction of the height times the count: with 20 entries over 400
		// px, y=130 gives 6. A y at or past the bottom gives length or more and is ignored.
		int i = (int) (event.getY() / getHeight() * letters.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			// Clearing choose on up or cancel lets the next touch on the same letter fire again.
			choose = -1;
		} else if (i != choose && i >= 0 && i < letters.length) {
			choose = i;
			if (lister != null) {
				lister.onTouchingLetterChanged(letters[i]);
			}
		}
		// Returning true for every event keeps move events arriving after the first down.
		return true;
	}
}
