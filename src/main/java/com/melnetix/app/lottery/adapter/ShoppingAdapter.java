/*
 * Feeds the prize-shop grid: each cell shows the prize picture loaded by Picasso from the image
 * path, the prize name and the price in coins. The adapter reads the list it was given directly,
 * so the owner changes that list and notifies the adapter. Cells are recycled, with their views
 * found once through xUtils injection into a ViewHolder kept in the tag.
 */
package com.melnetix.app.lottery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melnetix.app.R;
import com.melnetix.app.lottery.entity.ShoppingItem;
import com.melnetix.common.utils.Path;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 奖品商城的奖品格子：图片、名称、金币
 */
public class ShoppingAdapter extends BaseAdapter {

	private Context context;
	private List<ShoppingItem> list;

	public ShoppingAdapter(Context context, List<ShoppingItem> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public ShoppingItem getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// Returns the position, so an id stays tied to an item only while the list order is
		// unchanged.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.shopping_adapter_item, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShoppingItem item = getItem(position);
		// fit() sizes the image to the ImageView once it is laid out. The placeholder also covers
		// a recycled cell's old picture while the new one loads, and the default picture remains
		// if the load fails.
		Picasso.with(context).load(Path.img_ernie + item.getProduct_pic()).fit().error(R.drawable.default_merchart)
				.placeholder(R.drawable.default_merchart).into(holder.img);
		holder.name.setText(item.getProduct_name());
		// The price is appended with Java's default number-to-text conversion, followed by the
		// coin unit.
		holder.money.setText(item.getProduct_price() + "金币");
		return convertView;
	}

	private static class ViewHolder {
		@ViewInject(R.id.img)
		ImageView img;
		@ViewInject(R.id.name)
		TextView name;
		@ViewInject(R.id.money)
		TextView money;
	}
}
