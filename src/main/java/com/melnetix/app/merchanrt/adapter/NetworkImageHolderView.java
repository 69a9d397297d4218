/*
 * Supplies one banner page for ConvenientBanner. createView builds a stretched ImageView once per
 * holder, and UpdateUI loads that item's picture into it with Glide.
 */
package com.melnetix.app.merchanrt.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.melnetix.app.R;
import com.melnetix.app.merchanrt.bean.BarnerItem;

/**
 * A page of the merchant directory's banner: the banner picture from the server.
 */
public class NetworkImageHolderView implements Holder<BarnerItem> {
	private ImageView imageView;

	@Override
	public View createView(Context context) {
		// Kept in a field because UpdateUI, called after createView, draws into this same view.
		// FIT_XY stretches the picture to fill the page without keeping its aspect ratio.
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		return imageView;
	}

	@Override
	public void UpdateUI(Context context, int position, BarnerItem data) {
		// getImg() is appended straight to a fixed host prefix. The default picture shows while
		// the image loads and stays if the load fails.
		Glide.with(context).load("http://www.merchant.example" + data.getImg()).placeholder(R.drawable.default_merchart).error(R.drawable.default_merchart).into(imageView);
	}
}
