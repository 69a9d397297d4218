/*
 * Stand-in for the PullToRefresh library's grid (com.handmark.pulltorefresh, not on Maven Central): a
 * GridView, given the layout's attributes and the id gridview as the library does, inside
 * PullToRefreshBase.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * Puts a GridView in PullToRefreshBase; pulls start or end only when the grid has no children or
 * that edge's item is fully shown.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		GridView g = new GridView(context, attrs);
		g.setId(com.melnetix.app.R.id.gridview);
		g.setBackground(null);
		return g;
	}

	@Override
	protected boolean isReadyForPullStart() {
		GridView g = mRefreshableView;
		return g.getChildCount() == 0 || g.getFirstVisiblePosition() == 0 && g.getChildAt(0).getTop() >= g.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		GridView g = mRefreshableView;
		int n = g.getChildCount();
		return n == 0 || g.getLastVisiblePosition() == g.getCount() - 1
				&& g.getChildAt(n - 1).getBottom() <= g.getHeight() - g.getPaddingBottom();
	}

	public void setEmptyView(View emptyView) {
		mFrame.addView(emptyView, 0);
		mRefreshableView.setEmptyView(emptyView);
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}
}
