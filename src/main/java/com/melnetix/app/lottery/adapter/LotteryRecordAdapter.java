/*
 * Binds each won prize to a row that shows its name, the formatted win date, and either the
 * recorded delivery contact, phone and address or a prompt to fill them in. The adapter reads the
 * list it was given directly, so the owner changes that list and notifies the adapter to update
 * rows. Rows are recycled, with their views found once through xUtils injection into a ViewHolder
 * kept in the view's tag.
 */
package com.melnetix.app.lottery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melnetix.app.R;
import com.melnetix.app.lottery.entity.ShoppingItem;
import com.melnetix.common.utils.DateUtils;

import java.util.List;

/**
 * 中奖记录：奖品、中奖日期与收货信息（未填写时提示去填写）
 */
public class LotteryRecordAdapter extends BaseAdapter {

	private Context context;
	private List<ShoppingItem> list;

	public LotteryRecordAdapter(Context context, List<ShoppingItem> list) {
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
		// Always 0, so rows have no distinct ids and callers must find the record by position.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.lottery_record_adapter_item, null);
			ViewUtils.inject(holder, convertView);
			// Set only once, when the row is inflated, because every record fills this text with
			// either the delivery details or the prompt.
			holder.info.setVisibility(View.VISIBLE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShoppingItem item = getItem(position);
		holder.name.setText(item.getProduct_name());
		holder.time.setText(DateUtils.getDateToString(item.getPrizerecord_adddate()));
		// isaddinfo picks the branch. A record with name, phone and address filled shows the three
		// joined by single spaces; any other record shows the tap-to-fill prompt.
		holder.info.setText(item.isaddinfo() ? item.getOrder_username() + " " + item.getOrder_phone() + " "
				+ item.getOrder_expaddress() : "点击填写收货信息");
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
