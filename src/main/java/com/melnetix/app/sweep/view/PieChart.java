/*
 * Returns an anonymous View that paints a circle centered in the view and sized to its smaller
 * side. The circle is split into a red wedge for b's share and a grey wedge for the rest.
 */
package com.melnetix.app.sweep.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * 两块的饼图：a（灰）与 b（红）所占比例
 */
public class PieChart {

	public View execute(Context context, final int a, final int b) {
		return new View(context) {
			private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

			@Override
			protected void onDraw(Canvas canvas) {
				float r = Math.min(getWidth(), getHeight()) / 2f;
				RectF oval = new RectF(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
				// Worked case: a=1, b=3 gives 270 degrees. Red sweeps clockwise from twelve
				// o'clock through 270 degrees, and grey covers the remaining 90 from 180. When a+b
				// is 0 the sweep is 0 and the whole circle is grey.
				float sweep = a + b == 0 ? 0 : 360f * b / (a + b);
				paint.setColor(0xffcccccc);
				canvas.drawArc(oval, -90 + sweep, 360 - sweep, true, paint);
				paint.setColor(0xffda251d);
				canvas.drawArc(oval, -90, sweep, true, paint);
			}
		};
	}
}
