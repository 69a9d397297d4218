package com.melnetix.app.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melnetix.app.R;

import java.util.List;

/**
 * 商品列表：尚无商品数据，固定显示 20 行占位商品（同购物车）
 */
public class ShopHomeProductsListView extends BaseAdapter {
	protected Context context;
	protected List<String> list;
	protected int type;

	public ShopHomeProductsListView(Context context, List<String> list, int type) {
		this.context = context;
		this.list = list;
		this.type = type;
	}

	@Override
	public int getCount() {
		return 20;
	}

	@Override
	public String getItem(int position) {
		return list == null || position >= list.size() ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.shop_order_dfh_content_listview_item, null);
		}
		return convertView;
	}
}
