/*
 * Shows the shared product-row adapter's rows for unpaid orders and adds one switch that shows or
 * hides each row's right arrow. The switch is a single flag for the whole list, so every row gets
 * the same arrow state.
 */
package com.melnetix.app.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.melnetix.app.R;

import java.util.List;

/**
 * 待付款订单：有效订单可点开详情（显示右箭头），无效订单不可
 */
public class ShopOrderDFKListView extends ShopHomeProductsListView {
	/**
	 * Defaults to false, so the arrows stay hidden until the setter is called.
	 */
	private boolean iseffectiveorder;

	public ShopOrderDFKListView(Context context, List<String> list) {
		super(context, list, 0);
	}

	/**
	 * Rows already on screen keep their old arrow state until the list draws them again.
	 */
	public void setIseffectiveorder(boolean iseffectiveorder) {
		this.iseffectiveorder = iseffectiveorder;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		v.findViewById(R.id.right).setVisibility(iseffectiveorder ? View.VISIBLE : View.GONE);
		return v;
	}
}
