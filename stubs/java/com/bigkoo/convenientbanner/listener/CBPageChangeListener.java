/*
 * Working replacement for ConvenientBanner (not served on Maven Central): marks the dot of the
 * shown page with the focused image (ids[1]) and the others with ids[0].
 */
package com.bigkoo.convenientbanner.listener;

import java.util.ArrayList;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

public class CBPageChangeListener implements ViewPager.OnPageChangeListener {
	private final ArrayList<ImageView> points;
	private final int[] ids;

	public CBPageChangeListener(ArrayList<ImageView> points, int[] ids) {
		this.points = points;
		this.ids = ids;
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < points.size(); i++) {
			points.get(i).setImageResource(ids[i == position ? 1 : 0]);
		}
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
