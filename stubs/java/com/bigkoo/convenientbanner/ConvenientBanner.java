/*
 * Working replacement for ConvenientBanner (not served on Maven Central): a ViewPager of pages made
 * by Holders, a row of page dots, taps reported by position, and turning to the next page on a timer.
 */
package com.bigkoo.convenientbanner;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.CBPageChangeListener;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

/**
 * Pages do not loop here: a swipe stops at the last page, while ConvenientBanner by default wraps
 * around endlessly; only the timer here goes from the last page back to the first.
 */
public class ConvenientBanner<T> extends FrameLayout {
	private final ViewPager pager;
	private final LinearLayout dots;
	private final ArrayList<ImageView> points = new ArrayList<ImageView>();
	private CBViewHolderCreator creator;
	private List<T> datas = new ArrayList<T>();
	private int[] indicator;
	private OnItemClickListener listener;
	private long interval;
	private boolean turning;

	private final Runnable turn = new Runnable() {
		@Override
		public void run() {
			if (turning && datas.size() > 1) {
				pager.setCurrentItem((pager.getCurrentItem() + 1) % datas.size());
				postDelayed(this, interval);
			}
		}
	};

	public ConvenientBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		dots = new LinearLayout(context);
		addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return creator == null ? 0 : datas.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getItemPosition(Object object) {
				return POSITION_NONE;
			}

			@SuppressWarnings("unchecked")
			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				Holder<T> h = (Holder<T>) creator.createHolder();
				View v = h.createView(getContext());
				h.UpdateUI(getContext(), position, datas.get(position));
				v.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						if (listener != null) {
							listener.onItemClick(position);
						}
					}
				});
				container.addView(v);
				return v;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
		creator = holderCreator;
		notifyDataSetChanged(datas);
		return this;
	}

	public void notifyDataSetChanged(List<T> datas) {
		this.datas = datas == null ? new ArrayList<T>() : datas;
		pager.getAdapter().notifyDataSetChanged();
		if (indicator != null) {
			setPageIndicator(indicator);
		}
	}

	public ConvenientBanner setPageIndicator(int[] ids) {
		indicator = ids;
		dots.removeAllViews();
		points.clear();
		for (int i = 0; i < datas.size(); i++) {
			ImageView p = new ImageView(getContext());
			p.setPadding(5, 0, 5, 0);
			p.setImageResource(ids[i == pager.getCurrentItem() ? 1 : 0]);
			points.add(p);
			dots.addView(p);
		}
		pager.setOnPageChangeListener(new CBPageChangeListener(points, ids));
		return this;
	}

	public ConvenientBanner setOnItemClickListener(OnItemClickListener l) {
		listener = l;
		return this;
	}

	/**
	 * Returns nothing here, while the library returns the banner for chaining, and a touch on the
	 * pages does not pause turning as it does in the library.
	 */
	public void startTurning(long interval) {
		stopTurning();
		this.interval = interval;
		turning = true;
		postDelayed(turn, interval);
	}

	public void stopTurning() {
		turning = false;
		removeCallbacks(turn);
	}
}
