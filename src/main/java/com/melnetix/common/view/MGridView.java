/*
 * A GridView that, while hasScrollBar is true, measures itself with an effectively unbounded
 * height limit, so it takes the full height of all its rows instead of scrolling internally.
 */
package com.melnetix.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MGridView extends GridView {
	
	/**
	 * Public and true by default. Set it to false before layout to get normal GridView measuring.
	 */
	public boolean  hasScrollBar=true;

	public MGridView(Context context)
	{
		this(context, null);
	}
	
	public MGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		if(hasScrollBar)
		{
			// MeasureSpec keeps the mode in the top two bits, so the size is shifted right by 2 to
			// fit the remaining bits. AT_MOST with this size lets the grid report the height of
			// every row.
			int height = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, height);
		}
		else   
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
		
	}
}
