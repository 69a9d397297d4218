/*
 * Full-screen guide that pages through five bitmaps in a ViewPager, with a row of dot indicators.
 * onCreate loads the bitmaps into galleryImageIds, then InitViewPager builds one dot and one
 * ImageView per bitmap, so points, imageViews and the adapter count all share that array's length.
 * The page listener moves the focused dot as pages change. On the last page it swaps the dots for
 * the go button, which opens SYHZActivity and closes this guide.
 */
package com.melnetix.app.newadd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melnetix.app.R;
import com.melnetix.app.quanquanle.util.Utils;

@ContentView(R.layout.business_cooperation_guide)
public class BusinessCooperationGuide extends FragmentActivity {
	Activity self;
	@ViewInject(R.id.guide_viewpager)
	ViewPager guide_viewpager;
	MyPageAdapter adapter;
	@ViewInject(R.id.galleryPoints)
	ViewGroup pointsGroup;
	private Bitmap[] galleryImageIds;
	private ImageView[] imageViews;
	private ImageView[] points;
	private int oldPosition = 0;
	private int current;
	@ViewInject(R.id.go)
	Button go;
	public Bitmap b_1, b_2, b_3, b_4, b_5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// This must come before InitViewPager, which uses the injected guide_viewpager,
		// pointsGroup and go.
		ViewUtils.inject(this);
		self = this;
		b_1 = Utils.readBitMap(getApplicationContext(),
				R.drawable.business_cooperation1);
		b_2 = Utils.readBitMap(getApplicationContext(),
				R.drawable.business_cooperation2);
		b_3 = Utils.readBitMap(getApplicationContext(),
				R.drawable.business_cooperation3);
		b_4 = Utils.readBitMap(getApplicationContext(),
				R.drawable.business_cooperation4);
		b_5 = Utils.readBitMap(getApplicationContext(),
				R.drawable.business_cooperation5);
		// This order fixes the page order; adding a bitmap here adds a page and a dot with no
		// other change.
		galleryImageIds = new Bitmap[] { b_1,
				b_2, b_3, b_4, b_5 };
		InitViewPager();
	}

	/**
	 * xUtils binds this to the go button; finish removes the guide, so going back from the next
	 * screen does not return here.
	 */
	@OnClick(R.id.go)
	public void onclick(View v) {
		Intent i = new Intent(this, SYHZActivity.class);
		startActivity(i);
		finish();
	}

	/**
	 * 初始化多个点。五个点。
	 */
	private void initGalleryIndicator() {
		// One dot per image. Only the first starts focused, matching setCurrentItem(0).
		points = new ImageView[galleryImageIds.length];

		for (int i = 0; i < points.length; i++) {
			ImageView imageView = new ImageView(this);
			// These 10x10 params are replaced by the wrap-content LinearLayout params passed to
			// addView below.
			imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
			points[i] = imageView;

			// 默认选中的是第一张图片，此时第一个小圆点是选中状态，其他不是
			if (i == 0) {
				points[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				points[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			// Margins of 5 pixels on each side leave 10 pixels between adjacent dots.
			layoutParams.leftMargin = 5;
			layoutParams.rightMargin = 5;
			pointsGroup.addView(imageView, layoutParams);
		}
	}

	/**
	 * 初始化要显示的数据,将imageIds对象转换成imageViews数组。
	 */
	private void initData() {
		// 实例化ImageView对象
		imageViews = new ImageView[galleryImageIds.length];

		// 初始化imageViews数组，根据imageIds数组的长度来
		for (int i = 0; i < imageViews.length; i++) {
			ImageView imageView = new ImageView(this);
			// 设置图片拉伸或为缩放方式
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// Each view is created once; the adapter adds and removes these same instances instead
			// of building new ones.
			imageViews[i] = imageView;
			// 为imageView设置图片资源
			imageView.setBackgroundDrawable(new BitmapDrawable(
					galleryImageIds[i]));
		}
	}

	/**
	 * Dots and image views must exist before the adapter is set, because getCount reads
	 * imageViews.length and the listener indexes points.
	 */
	private void InitViewPager() {
		initGalleryIndicator();
		initData();
		adapter = new MyPageAdapter(this);
		guide_viewpager.setAdapter(adapter);
		guide_viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
		guide_viewpager.setCurrentItem(0);
	}

	/**
	 * 自定义PagerAdapter
	 */
	private class MyPageAdapter extends PagerAdapter {

		Context context;

		public MyPageAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return imageViews.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as its key, so identity comparison is
			// enough.
			return arg0 == arg1;
		}

		/**
		 * PagerAdapter只缓存三张要显示的图片，如果滑动的图片超出了缓存的范围就会调用这个方法，将图片销毁
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is detached only from the container; it stays in imageViews for reuse when
			// its page comes back.
			container.removeView((View) object);
		}

		/**
		 * 当要显示的图片可以进行缓存的时候，会调用这个方法进行显示图片的初始化， 我们将要显示的ImageView加入到ViewGroup中
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = imageViews[position];
			// addView throws if the view already has a parent, so this relies on destroyItem
			// having detached it before the page is rebuilt.
			container.addView(view);
			return view;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
		Log.e("wifi", "msg");
	}

	/**
	 * 设置选中的点
	 */
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			Log.i("data", position + "滑动啦");
			// On the last index (4 with five images), go shows and the dot row hides, and the dots
			// are left untouched. oldPosition still marks the last focused dot, e.g. 3, so
			// returning to page 3 refocuses it correctly.
			if (position == points.length - 1) {
				go.setVisibility(View.VISIBLE);
				pointsGroup.setVisibility(View.GONE);

			} else {
				go.setVisibility(View.GONE);
				pointsGroup.setVisibility(View.VISIBLE);

				// 把选中的点设置成其他未选中的点的样式
				points[oldPosition]
						.setBackgroundResource(R.drawable.page_indicator_unfocused);
				// 把选中的点设置成选中的点的样式
				points[position]
						.setBackgroundResource(R.drawable.page_indicator_focused);
				// Tracks the focused dot so the next page change can clear it.
				oldPosition = position;
				current = position;
			}
			 
		}
	}
}
