/*
 * Working replacement for GridViewPager (not served on Maven Central): splits a list into pages of
 * rows x columns items; the subclass gives each page's grid adapter and handles taps.
 */
package net.masonliu.gridviewpager;

import java.util.List;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

public abstract class GridViewPagerDataAdapter<T> {
	final List<T> list;
	final int rows;
	final int columns;

	public GridViewPagerDataAdapter(List<T> list, int rowInOnePage, int columnInOnePage) {
		this.list = list;
		this.rows = rowInOnePage;
		this.columns = columnInOnePage;
	}

	public abstract BaseAdapter getGridViewAdapter(List<T> currentList, int pageIndex);

	public abstract void onItemClick(AdapterView<?> parent, View view, int position, long id, int pageIndex);
}
