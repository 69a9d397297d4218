/*
 * Shows product images for a list of ShoppingItem and highlights one position with a red
 * background. Picasso loads each image from a fixed base URL plus product_pic, using the same
 * drawable as placeholder and error image. refersh(index) stores the position and asks the list to
 * rebind. When the selected row is then bound, its product_id and product_price are copied into
 * the public fields, so they hold that product only after its row has been drawn.
 */
package com.melnetix.app.lottery.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;
import com.melnetix.app.R;
import com.melnetix.app.lottery.entity.ShoppingItem;

import java.util.List;

public class MyProgressiveAdapter extends BaseAdapter {
	private Context context;
	private List<ShoppingItem> list;
	private ViewHolder holder;
	/**
	 * Selected position; -1 matches no row, so nothing is highlighted.
	 */
	private int index;
	/**
	 * Keeps the last selected product's values; setting the index to -1 does not clear them.
	 */
	public int product_id;
	public float product_price;

	public int getIndex() {
		return index;
	}

	public MyProgressiveAdapter(Context context, List<ShoppingItem> list) {
		this.context = context;
		this.list = list;
		index = -1;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ShoppingItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.my_progressive_adapter_item, null);
			ViewUtils.inject(holder, convertView);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ShoppingItem item = getItem(position);
		// fit() resizes the image to the ImageView's measured size.
		Picasso.with(context).load("http://images.example/files/" + item.getProduct_pic()).fit().error(R.drawable.default_merchart).placeholder(R.drawable.default_merchart).into(holder.img);

		if (index == position) {
			product_id = item.getProduct_id();
			product_price = item.getProduct_price();
			holder.bg.setBackgroundColor(Color.parseColor("#da251d"));
		} else {
			holder.bg.setBackgroundColor(Color.parseColor("#ffffff"));
		}

		return convertView;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void refersh(int index) {
		setIndex(index);
		this.notifyDataSetChanged();
	}

	private static class ViewHolder {
		@ViewInject(R.id.img)
		ImageView img;
		@ViewInject(R.id.bg)
		LinearLayout bg;
	}

}
