/*
 * Hosts four child pages in a NoScrollViewPager and switches between them only when one of four
 * tab labels is tapped or setReg is called. Each switch also recolors the labels so that the
 * chosen one uses the red selected color and the others use black. The root view is inflated once
 * and cached in mFragmentView. Every later onCreateView call detaches that cached tree from its
 * old parent and returns it, so the tabs, listeners and pager adapter are set up a single time.
 */
package com.melnetix.app.quanquanle.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnetix.app.R;
import com.melnetix.app.quanquanle.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class YeWuFragment extends Fragment {

    private NoScrollViewPager viewPager;
    private List<Fragment> fragments;
    private static final int pageSize = 3;
    private TextView tab1, tab2, tab3, tab4;
    /**
     * Both colors are read from resources in initView. Until then they are 0, which is a fully
     * transparent text color.
     */
    private int selectedColor, unSelectedColor;
    private ImageView imageView;
    private int bmpW;
    private int offset = 0;
    private int currIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mFragmentView is null only on the first call. Later calls reuse the existing tree
        // instead of re-running initView.
        if (mFragmentView == null) {
            mFragmentView = inflater.inflate(R.layout.qql_yewu_tabwidget, container, false);
            initView(mFragmentView);
        }
        // 缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) mFragmentView.getParent();
        if (parent != null) {
            parent.removeView(mFragmentView);
        }
        return mFragmentView;
    }

    private void initView(View view) {
        // The colors must be loaded before InitTextView runs, because it paints the tabs with them
        // straight away.
        selectedColor = getResources().getColor(R.color.qql_red);
        unSelectedColor = getResources().getColor(R.color.qql_text_black);
        InitTextView(view);
        InitViewPager(view);
    }

    private void InitViewPager(View view) {
        viewPager = (NoScrollViewPager) view.findViewById(R.id.vPager);
        viewPager.setOffscreenPageLimit(0);
        viewPager.setNoScroll(true);
        // The order of this list fixes the page index. Index 0 is YeWuReginFragment and index 3 is
        // YeWuLKMXFragment, which matches the listener indices 0 to 3 given to tab_1 through
        // tab_4.
        fragments = new ArrayList<Fragment>();
        fragments.add(new YeWuReginFragment());
        fragments.add(new YeWuUpdateFragment());
        fragments.add(new YeWuJYZDFragment());
        fragments.add(new YeWuLKMXFragment());
        // The child fragment manager nests the pages under this fragment's lifecycle instead of
        // the activity's.
        FragmentManager fm = getChildFragmentManager();
        viewPager.setAdapter(new myPagerAdapter(fm, fragments));
        // Passing false jumps straight to the page without a smooth-scroll animation.
        viewPager.setCurrentItem(0, false);
    }

    /**
     * Gives outside code the same result as tapping tab_1. tab1 and viewPager are only assigned in
     * onCreateView, so this must not be called before that.
     */
    public void setReg() {
        tab1.setTextColor(selectedColor);
        tab2.setTextColor(unSelectedColor);
        tab3.setTextColor(unSelectedColor);
        tab4.setTextColor(unSelectedColor);
        viewPager.setCurrentItem(0, false);
    }

    private void InitTextView(View view) {
        tab1 = (TextView) view.findViewById(R.id.tab_1);
        tab2 = (TextView) view.findViewById(R.id.tab_2);
        tab3 = (TextView) view.findViewById(R.id.tab_3);
        tab4 = (TextView) view.findViewById(R.id.tab_4);
        tab1.setTextColor(selectedColor);
        tab2.setTextColor(unSelectedColor);
        tab3.setTextColor(unSelectedColor);
        tab4.setTextColor(unSelectedColor);
        // Each listener keeps its own fixed index, so one listener class serves all four tabs.
        tab1.setOnClickListener(new MyOnClickListener(0));
        tab2.setOnClickListener(new MyOnClickListener(1));
        tab3.setOnClickListener(new MyOnClickListener(2));
        tab4.setOnClickListener(new MyOnClickListener(3));
    }

    /**
     * 头标点击监听
     */
    private class MyOnClickListener implements View.OnClickListener {
        /**
         * Holds a value from 0 to 3. For any other value, onClick skips the recoloring but still
         * calls setCurrentItem with it.
         */
        private int index = 0;

        public MyOnClickListener(int tabIndex) {
            index = tabIndex;
        }

        @Override
        public void onClick(View v) {
            switch (index) {
                case 0:
                    tab1.setTextColor(selectedColor);
                    tab2.setTextColor(unSelectedColor);
                    tab3.setTextColor(unSelectedColor);
                    tab4.setTextColor(unSelectedColor);
                    break;
                case 1:
                    tab1.setTextColor(unSelectedColor);
                    tab2.setTextColor(selectedColor);
                    tab3.setTextColor(unSelectedColor);
                    tab4.setTextColor(unSelectedColor);
                    break;
                case 2:
                    tab1.setTextColor(unSelectedColor);
                    tab2.setTextColor(unSelectedColor);
                    tab3.setTextColor(selectedColor);
                    tab4.setTextColor(unSelectedColor);
                    break;
                case 3:
                    tab1.setTextColor(unSelectedColor);
                    tab2.setTextColor(unSelectedColor);
                    tab3.setTextColor(unSelectedColor);
                    tab4.setTextColor(selectedColor);
                    break;
                default:
                    break;
            }
            // The page changes only after the colors are updated, so the highlighted label always
            // matches the index being shown.
            viewPager.setCurrentItem(index, false);
        }
    }

    /**
     * 适配器
     */
    class myPagerAdapter extends FragmentPagerAdapter {

        /**
         * This is the same list object built in InitViewPager, not a copy.
         */
        private List<Fragment> fragmentList;

        public myPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null for a null or empty list. In that case getCount reports 0, so no
            // position is requested. Otherwise, position 3 returns the YeWuLKMXFragment added
            // last.
            return fragmentList == null || fragmentList.size() == 0  ? null : fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tabs are separate TextViews, so the pages supply no titles.
            return null;
        }

        @Override
        public int getCount() {
            return fragmentList == null ? 0 : fragmentList.size();// 返回页面数目
        }
    }

    /**
     * The cached root view, shared by onCreateView and onDestroyView.
     */
    View mFragmentView;

    @Override
    public void onDestroyView() {
        // The cached view is removed from its container but not cleared, so the next onCreateView
        // can hand the same tree to a new parent.
        super.onDestroyView();
        if (mFragmentView != null) {
            ((ViewGroup) mFragmentView.getParent()).removeView(mFragmentView);
        }
    }
}
