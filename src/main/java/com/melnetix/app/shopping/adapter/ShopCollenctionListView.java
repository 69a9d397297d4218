package com.melnetix.app.shopping.adapter;

import android.content.Context;

import java.util.List;

public class ShopCollenctionListView extends ShopHomeProductsListView {

	public ShopCollenctionListView(Context context, List<String> list, int type) {
		super(context, list, type);
	}
}
