/*
 * Shows a list of OrderItem records, one row per item. getView inflates a new row only when the
 * list view offers no recycled one. It binds the row's three text views through a ViewHolder kept
 * as the row's tag, then fills them from the item at that position: goods name, formatted creation
 * time, and contact, phone and address joined by single spaces. The list passed in is read at each
 * call, so its size when getCount runs sets the row count.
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
import com.melnetix.app.financialservices.bean.OrderItem;
import com.melnetix.common.utils.DateUtils;

import java.util.List;

public class LotteryRecordAdapter extends BaseAdapter {

	private Context context;
	
	private List<OrderItem> list;

	/**
	 * Holds whichever row's holder getView handled last; each call reassigns it, so it carries
	 * nothing from one row to the next.
	 */
	private ViewHolder holder;

	public LotteryRecordAdapter(Context context, List<OrderItem> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public OrderItem getItem(int position) {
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
					R.layout.lottery_record_adapter_item, null);
			ViewUtils.inject(holder,convertView);
			// Set only at inflation; recycled rows keep this visibility because nothing else in
			// the adapter changes it.
			holder.info.setVisibility(View.VISIBLE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		OrderItem item = getItem(position);
		
			holder.name.setText(item.getGoodsName());
			holder.time.setText("" + DateUtils.getDateToString(item.getCreated()));
			holder.info.setText(	
				new StringBuilder().append(item.getContact())
				.append(" ").append(item.getPhone())
				.append(" ").append(item.getAddress())
				.toString()
			);
		
		return convertView;
	}

	private static class ViewHolder {

		@ViewInject(R.id.name)
		TextView name;
		
		@ViewInject(R.id.time)
		TextView time;
		
		@ViewInject(R.id.info)
		TextView info;

	}

}
