/*
 * Working replacement for GridViewPager (not served on Maven Central): a ViewPager whose pages are
 * GridViews over consecutive slices of the data; pageCount is the number of pages. While it is
 * dragged, the nested parent given by setNestedpParent does not take the touch over.
 */
package net.masonliu.gridviewpager;

import java.util.List;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

public class GridViewPager extends ViewPager {
	public int pageCount;
	private ViewGroup nestedParent;

	public GridViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNestedpParent(ViewGroup parent) {
		nestedParent = parent;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (nestedParent != null) {
			nestedParent.requestDisallowInterceptTouchEvent(true);
		}
		return super.dispatchTouchEvent(ev);
	}

	public <T> void setGridViewPagerDataAdapter(final GridViewPagerDataAdapter<T> data) {
		final int size = data.rows * data.columns;
		pageCount = (data.list.size() + size - 1) / size;
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pageCount;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int page) {
				List<T> slice = data.list.subList(page * size, Math.min(data.list.size(), (page + 1) * size));
				GridView grid = new GridView(getContext());
				grid.setNumColumns(data.columns);
				grid.setAdapter(data.getGridViewAdapter(slice, page));
				grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						data.onItemClick(parent, view, position, id, page);
					}
				});
				container.addView(grid);
				return grid;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}
}
