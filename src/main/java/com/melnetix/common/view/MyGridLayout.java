/*
 * Lays out an adapter's views in rows of three. setGridAdapter replaces all children and routes
 * each tap to the listener. onMeasure sums the tallest child of each row into the height, and
 * onLayout places the cells left to right using the same row heights.
 */
package com.melnetix.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Grid of the views that a GridAdatper gives, three to a row, each cell a third of the width.
 * A tap on a cell calls OnItemClickListener.onItemClick with that cell's view and index.
 */
public class MyGridLayout extends ViewGroup {

	private static final int COLUMNS = 3;

	private OnItemClickListener onItemClickListener;

	public MyGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGridAdapter(GridAdatper adapter) {
		// Removes earlier children, so calling it again rebuilds the grid instead of appending to
		// it.
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			// The click listener field is read at click time, so it may be set before or after the
			// adapter.
			final int index = i;
			View child = adapter.getView(i);
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(v, index);
					}
				}
			});
			addView(child);
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Every child is forced to exactly a third of the width: 1000 px gives 333 px cells, with
		// 1 px left unused.
		int cell = MeasureSpec.makeMeasureSpec(width / COLUMNS, MeasureSpec.EXACTLY);
		int height = 0, rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(cell, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
			// A row closes at every third child or at the last one, so 7 children give rows 0-2,
			// 3-5 and 6.
			if (i % COLUMNS == COLUMNS - 1 || i == getChildCount() - 1) {
				height += rowHeight;
				rowHeight = 0;
			}
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cellWidth = (r - l) / COLUMNS, top = 0, rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int left = (i % COLUMNS) * cellWidth;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
			// Only completed rows move top down. A final partial row needs no move, since nothing
			// follows it.
			if (i % COLUMNS == COLUMNS - 1) {
				top += rowHeight;
				rowHeight = 0;
			}
		}
	}

	public interface GridAdatper {
		View getView(int index);

		int getCount();
	}

	public interface OnItemClickListener {
		void onItemClick(View v, int index);
	}
}
