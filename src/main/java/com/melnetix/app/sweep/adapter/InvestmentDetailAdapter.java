/*
 * Lists investor entries, labelling each row with the card number and then filling it one of two
 * ways depending on the item's state. State 0 shows only a not-activated tag. Any other state
 * hides the tag and shows the activation date, the merchant's shop name and how many red envelopes
 * it has sent out of its total. The adapter only displays data and wires no click handlers.
 */
package com.melnetix.app.sweep.adapter;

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
import com.melnetix.app.sweep.bean.InvestorItem;
import com.melnetix.app.sweep.view.BankDeleteDialog;
import com.melnetix.common.utils.DateUtils;

import java.util.List;

public class InvestmentDetailAdapter extends BaseAdapter {
	private Context context;
	private List<InvestorItem> list;

	private ViewHolder holder;
	BankDeleteDialog dialog;

	public InvestmentDetailAdapter(Context context, List<InvestorItem> data) {
		this.context = context;
		this.list = data;
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public InvestorItem getItem(int position) {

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
			convertView = LayoutInflater.from(context).inflate(
					R.layout.investment_detail_adapter_item, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final InvestorItem item = getItem(position);
		holder.card.setText("用户" + item.getCardNo());
		// Name is GONE but time and num are INVISIBLE, so those two keep their space in the row;
		// both branches set all four views because rows are recycled.
		if (item.getState() == 0) {
			holder.type.setVisibility(View.VISIBLE);
			holder.name.setVisibility(View.GONE);
			holder.time.setVisibility(View.INVISIBLE);
			holder.num.setVisibility(View.INVISIBLE);
			holder.type.setText("未激活");
		} else {
			holder.type.setVisibility(View.GONE);
			holder.name.setVisibility(View.VISIBLE);
			holder.time.setVisibility(View.VISIBLE);
			holder.num.setVisibility(View.VISIBLE);
			// Any nonzero state is treated as activated and needs getMerchant to return a
			// merchant; with used 3 and total 10 the count reads 已发红包 3/10.
			holder.time.setText("" + DateUtils.getDateToString(item.getActivateTime(), "yyyy-MM-dd"));
			holder.name.setText(item.getMerchant().getShopName());
			holder.num.setText("已发红包 " + item.getMerchant().getUsed() + "/" + item.getMerchant().getTotal());
		}
		return convertView;
	}

	private static class ViewHolder {
		@ViewInject(R.id.card)
		TextView card;
		@ViewInject(R.id.type)
		TextView type;
		@ViewInject(R.id.name)
		TextView name;
		@ViewInject(R.id.time)
		TextView time;
		@ViewInject(R.id.num)
		TextView num;
	}


}
