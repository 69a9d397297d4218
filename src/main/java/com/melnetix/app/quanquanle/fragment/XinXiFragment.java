/*
 * Shows three tabs over a pager holding three child fragments, with swiping turned off. The view
 * and pager are built once and kept in mFragmentView, and later onCreateView calls hand back that
 * same view. select colours the chosen label and moves the pager to the same index, so tab order
 * and fragment order must match.
 */
package com.melnetix.app.quanquanle.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnetix.app.R;
import com.melnetix.app.quanquanle.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息：收件箱、已发送、写信息三个页签
 */
public class XinXiFragment extends Fragment {

	private NoScrollViewPager viewPager;
	private List<Fragment> fragments;
	private TextView[] tabs;
	private int selectedColor, unSelectedColor;
	View mFragmentView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Building only once keeps the pager and its child fragments alive when the view is asked
		// for again, for example on return from the back stack.
		if (mFragmentView == null) {
			mFragmentView = inflater.inflate(R.layout.qql_xinxi_tabwidget, container, false);
			selectedColor = getResources().getColor(R.color.qql_red);
			unSelectedColor = getResources().getColor(R.color.qql_text_black);
			tabs = new TextView[] { (TextView) mFragmentView.findViewById(R.id.tab_1),
					(TextView) mFragmentView.findViewById(R.id.tab_2),
					(TextView) mFragmentView.findViewById(R.id.tab_3) };
			for (int i = 0; i < tabs.length; i++) {
				// Copied into a final local so each anonymous listener captures its own index: 0,
				// 1 or 2.
				final int index = i;
				tabs[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						select(index);
					}
				});
			}
			viewPager = (NoScrollViewPager) mFragmentView.findViewById(R.id.vPager);
			// With swiping off, the tab labels are the only way to change page.
			viewPager.setNoScroll(true);
			fragments = new ArrayList<Fragment>();
			fragments.add(new XinXiFJXFragment());
			fragments.add(new XinXiYFSFragment());
			fragments.add(new XinXiXXXFragment());
			// The child fragment manager is used because these pages live inside this fragment.
			viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
				@Override
				public Fragment getItem(int position) {
					return fragments.get(position);
				}

				@Override
				public int getCount() {
					return fragments.size();
				}
			});
			// Opens on the first tab with its label already coloured.
			select(0);
		}
		// A kept view may still be attached to its old container. Removing it first avoids the
		// exception thrown when adding a view that already has a parent.
		ViewGroup parent = (ViewGroup) mFragmentView.getParent();
		if (parent != null) {
			parent.removeView(mFragmentView);
		}
		return mFragmentView;
	}

	private void select(int index) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(i == index ? selectedColor : unSelectedColor);
		}
		// false skips the page-change animation.
		viewPager.setCurrentItem(index, false);
	}

}
