/*
 * Shows a list of InfoItem entries as rows of the user income layout, reusing recycled rows
 * through a ViewHolder stored in each row's tag. Each row shows the item's date string in name,
 * its returned amount in coupon_money and its coupon returned amount in money. Both amounts are
 * formatted by HttpUtils_2.getStringfTwo and prefixed with "+ ". The type passed to the
 * constructor is stored, but getView does not read it.
 */
package com.melnetix.app.financialservices.adapter;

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
import com.melnetix.app.financialservices.bean.InfoItem;
import com.melnetix.app.sweep.view.BankDeleteDialog;
import com.melnetix.common.utils.HttpUtils_2;

import java.util.List;

public class RetrunDetailAdapter extends BaseAdapter {

	private Context context;

	private List<InfoItem> list;

	private ViewHolder holder;

	BankDeleteDialog dialog;
	int type;

	public RetrunDetailAdapter(Context context, List<InfoItem> list, int type) {
		this.context = context;
		this.list = list;
		this.type = type;
	}

	public int getCount() {
		return list.size();
	}

	public InfoItem getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ResourceAsColor")
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.user_income_adapter_item, null);
			ViewUtils.inject(holder, convertView);
			// On first inflation the time field is hidden and coupon_money is shown; recycled rows
			// keep these settings because they are never reset.
			holder.time.setVisibility(View.GONE);
			holder.coupon_money.setVisibility(View.VISIBLE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		InfoItem item = getItem(position);
		// Appending through StringBuilder turns a null date string into the text "null" instead of
		// handing null to setText.
		holder.name.setText(new StringBuilder().append(item.getDateStr()).toString());
		holder.coupon_money.setText("+ "+ HttpUtils_2.getStringfTwo(item.getReturnedAmount()));
		holder.money.setText("+ "+ HttpUtils_2.getStringfTwo(item.getCouponReturnedAmount()));
		return convertView;
	}

	private static class ViewHolder {

		@ViewInject(R.id.name)
		TextView name;

		@ViewInject(R.id.type)
		TextView type;
		@ViewInject(R.id.time)
		TextView time;
		@ViewInject(R.id.money)
		TextView money;
		@ViewInject(R.id.coupon_money)
		TextView coupon_money;

	}

}
