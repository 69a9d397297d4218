/*
 * Lists the earnings records of one shared merchant. Each row shows the store name, the amount
 * with a plus sign prepended to HttpUtils_2.getStringfTwo's text, and the paying card followed by
 * the record's time. The store name is not part of the records; the owner sets the public
 * stor_name field, and every row reads it when bound.
 */
package com.melnetix.app.mall.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melnetix.app.R;
import com.melnetix.common.utils.DateUtils;
import com.melnetix.common.utils.HttpUtils_2;

import java.util.List;

/**
 * The earnings records of one shared merchant (stor_name), each with the paying card and time.
 */
public class ShareMainDetailAdapter extends BaseAdapter {
	private Context context;
	private List<MercharDeatialData.MercharDeatialItem> list;
	int type;
	/**
	 * Read on every bind, so the owner must set it before rows are drawn, or refresh the list
	 * afterwards, for the name to appear.
	 */
	public String stor_name;

	public ShareMainDetailAdapter(Context context, List<MercharDeatialData.MercharDeatialItem> list, int type) {
		this.context = context;
		this.list = list;
		this.type = type;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MercharDeatialData.MercharDeatialItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.share_detail_adapter_item, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MercharDeatialData.MercharDeatialItem item = getItem(position);
		holder.name.setText(stor_name);
		// The plus sign is added here and put in front of whatever getStringfTwo returns for the
		// amount.
		holder.money.setText("+" + HttpUtils_2.getStringfTwo(item.getAmount()));
		// The card number and the formatted date share one TextView, separated by two spaces.
		holder.card.setText(item.getCardNo() + "  " + DateUtils.getDateToString(item.getCreated()));
		return convertView;
	}

	private static class ViewHolder {
		@ViewInject(R.id.name)
		TextView name;
		@ViewInject(R.id.money)
		TextView money;
		@ViewInject(R.id.card)
		TextView card;
	}
}
