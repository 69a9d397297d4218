/*
 * Lays out all of an adapter's item views left to right inside a horizontal scroll view.
 */
package com.melnetix.app.shopping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向滚动的列表：按适配器的项从左到右排列
 */
public class HorizontialListView extends HorizontalScrollView {
	private final LinearLayout row;

	public HorizontialListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A HorizontalScrollView takes one direct child, so every item goes into this one row.
		row = new LinearLayout(context);
		addView(row);
	}

	public void setAdapter(ListAdapter adapter) {
		// Each call rebuilds every item with no recycled view, so showing adapter changes takes
		// another setAdapter call.
		row.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			row.addView(adapter.getView(i, null, row));
		}
	}
}
