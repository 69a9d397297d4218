package com.melnetix.app.shopping.adapter;

import android.content.Context;

import java.util.List;

/**
 * 限时抢购横向列表的商品（无数据时显示占位商品）
 */
public class HoriAdapter extends ShopHomeProductsListView {

	public HoriAdapter(Context context, List<?> list) {
		super(context, null, 0);
	}
}
