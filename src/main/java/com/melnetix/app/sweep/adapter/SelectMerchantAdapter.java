/*
 * Shows merchants in a list with an icon, a name, an address, and counts of red envelopes received
 * and remaining. Each row's ViewHolder loads the two follow-state icons once, when the row is
 * first inflated, and later binds reuse them. Picasso loads the row image. It uses a bundled
 * default drawable when the item has no icon path, and otherwise a fixed host prefix joined with
 * that path.
 */
package com.melnetix.app.sweep.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.utils.Log;
import com.melnetix.app.R;
import com.melnetix.app.sweep.bean.MerchantItem;

import java.util.List;

/**
 * @说明：商家列表
 */
public class SelectMerchantAdapter extends BaseAdapter {
	private Context context;
	private ViewHolder holder;
	private List<MerchantItem> list;

	public SelectMerchantAdapter(Context context, List<MerchantItem> data) {
		this.context = context;
		this.list = data;
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public MerchantItem getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder(context);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.sweep_select_merchant_adapter_item, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MerchantItem item = getItem(position);
		if (item == null) {
			return null;
		}
		// The received count is wrapped in an HTML font tag, so only the number is coloured while
		// the trailing 个 keeps the default style.
		holder.tv_has_received_a_red_envelope
				.setText(Html
						.fromHtml("<font color='#da251d'>"
								+ item.getUsed()
								+ "</font>个"));
		holder.tv_residual_red_envelope.setText(item.getRemain()
				+ "个");
		holder.tv_name.setText(item.getName());
		holder.tv_address.setText(item.getAddress());
		// For an empty or null icon path the default image is loaded directly; otherwise the same
		// image serves as the placeholder while loading and as the fallback if loading fails.
		if (TextUtils.isEmpty(item.getIcon())) {
			Picasso.with(context).load(R.drawable.default_merchart).fit()
					.error(R.drawable.default_merchart).into(holder.img);
		} else {
			Log.i("data","http://www.shop-images.example" +  item.getIcon());
			Picasso.with(context)
					.load("http://www.shop-images.example" +  item.getIcon())
					.fit().error(R.drawable.default_merchart)
					.placeholder(R.drawable.default_merchart)
					.into(holder.img);
		}

		// 关注  test
		if(position%2==0){
			holder.tv_pay_attention_to.setText("关注它");
			// setCompoundDrawables draws with the bounds already set on each drawable, which is
			// why the holder sizes both icons when it is built.
			holder.tv_pay_attention_to.setCompoundDrawables(holder.drawabloff, null, null, null);
		}else{
			holder.tv_pay_attention_to.setText("已关注");
			holder.tv_pay_attention_to.setCompoundDrawables(holder.drawablon, null, null, null);
		}
		holder.tv_pay_attention_to
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
		return convertView;
	}

	private static class ViewHolder {
		@ViewInject(R.id.img)
		ImageView img;
		@ViewInject(R.id.tv_name)
		TextView tv_name;
		@ViewInject(R.id.tv_address)
		TextView tv_address;
		@ViewInject(R.id.tv_has_received_a_red_envelope)
		TextView tv_has_received_a_red_envelope;

		@ViewInject(R.id.tv_residual_red_envelope)
		TextView tv_residual_red_envelope;

		@ViewInject(R.id.tv_pay_attention_to)
		TextView tv_pay_attention_to;

		Context context;
		Drawable drawabloff;
		Drawable drawablon;

		/**
		 * Loads both icons from resources and gives each one bounds of its minimum size; a 40 by
		 * 40 icon, for example, gets the rectangle from 0,0 to 40,40.
		 */
		public ViewHolder(Context context) {
			this.context = context;
			drawablon = context.getResources().getDrawable(R.drawable.sweep_gz_icon);
			drawabloff = context.getResources().getDrawable(R.drawable.sweep_no_gz_icon);
			// 这一步必须要做,否则不会显示.
			drawablon.setBounds(0, 0, drawablon.getMinimumWidth(),drawablon.getMinimumHeight());
			drawabloff.setBounds(0, 0, drawabloff.getMinimumWidth(),drawabloff.getMinimumHeight());
		}

		/**
		 * This form leaves the context and both icons null, so a holder built this way cannot
		 * supply the follow icons.
		 */
		public ViewHolder() {
		}

	}


}
