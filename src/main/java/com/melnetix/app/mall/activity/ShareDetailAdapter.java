/*
 * Binds each MercharItem to a row holding a store name, a total-earnings line and a card number.
 * The holder is kept in the row's tag, so a recycled row skips inflation and injection. The public
 * isshowcard flag hides the card view and stops it from being filled.
 */
package com.melnetix.app.mall.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melnetix.app.R;
import com.melnetix.app.sweep.view.BankDeleteDialog;
import com.melnetix.common.utils.HttpUtils_2;

import java.util.List;

public class ShareDetailAdapter extends BaseAdapter {
	private Context context;
	private List<MercharItem> list;
	/**
	 * Shared across calls and reassigned on every getView, so it only refers to the row currently
	 * being bound.
	 */
	private ViewHolder holder;
	BankDeleteDialog dialog;
	/**
	 * Read in two places: when a row is first inflated, where it hides the card view, and on every
	 * bind, where it skips the card text. Rows inflated before it is set to true keep their card
	 * view visible.
	 */
	public boolean isshowcard=false;
	public ShareDetailAdapter(Context context, List<MercharItem> list) {
		this.context = context;
		this.list = list;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MercharItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so the id passed to item click listeners does not tell rows
		// apart.
		return 0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.share_detail_adapter_item, null);
			ViewUtils.inject(holder, convertView);
			if(isshowcard){
				holder.card.setVisibility(View.GONE);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MercharItem item=getItem(position);
		holder.name.setText(item.getStoreName());
		// The amount is formatted by HttpUtils_2.getStringfTwo and put after a fixed label with a
		// currency sign.
		holder.money.setText("获得总收益：￥"+HttpUtils_2.getStringfTwo(item.getTotalAmount()));
		if(!isshowcard){
			holder.card.setText(item.getCardNo());
		}
		return convertView;
	}
	private static class ViewHolder {
		@ViewInject(R.id.name)  TextView name;
		@ViewInject(R.id.money)  TextView money;
		@ViewInject(R.id.card)  TextView card;
	}
}
