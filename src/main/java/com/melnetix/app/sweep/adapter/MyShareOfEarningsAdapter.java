/*
 * Adds no behavior; it forwards the context and string list to ShopHomeProductsListView with a
 * fixed third argument of 0.
 */
package com.melnetix.app.sweep.adapter;

import android.content.Context;

import com.melnetix.app.shopping.adapter.ShopHomeProductsListView;

import java.util.List;

/**
 * 我的分享收益列表（订单行）
 */
public class MyShareOfEarningsAdapter extends ShopHomeProductsListView {

	public MyShareOfEarningsAdapter(Context context, List<String> list) {
		super(context, list, 0);
	}
}
