/*
 * Binds DLSYEntity income records to ListView rows. Each row shows a name, date, card number, a
 * remark and three ￥ amounts: the income money, the commission, and their sum. The sum is computed
 * here and never read from the record. Rows reuse a ViewHolder cached in the view's tag.
 */
package com.melnetix.app.quanquanle.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnetix.app.R;
import com.melnetix.app.quanquanle.model.DLSYEntity;
import com.melnetix.common.utils.DateUtils;
import com.melnetix.common.utils.HttpUtils_2;

import java.util.List;

public class ListViewDLSSY extends BaseAdapter {
	private Context context;
	private List<DLSYEntity> list;
	/**
	 * Reassigned on each getView call.
	 */
	private ViewHolder holder;

	public ListViewDLSSY(Context context, List<DLSYEntity> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public DLSYEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every position reports id 0.
		return 0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.dlsy_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.card = (TextView) convertView.findViewById(R.id.card);
			holder.jjje = (TextView) convertView.findViewById(R.id.jjje);
			holder.dsjj = (TextView) convertView.findViewById(R.id.dsjj);
			holder.sdjj = (TextView) convertView.findViewById(R.id.sdjj);
			holder.jjly = (TextView) convertView.findViewById(R.id.jjly);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DLSYEntity mDlsyEntity = getItem(position);
		holder.name.setText(mDlsyEntity.getUser_name());
		holder.time.setText(DateUtils.getDateToString(mDlsyEntity
				.getIncome_adddate()));
		holder.card.setText(mDlsyEntity.getUser_cardnum());
		// The total is income money plus commission, passed through floatTo and then
		// getStringfTwo. For example, money 10 and commission 2.5 add to 12.5 before formatting.
		holder.jjje.setText("￥"
				+ HttpUtils_2.getStringfTwo(HttpUtils_2
						.floatTo(mDlsyEntity.getIncome_money()
								+ mDlsyEntity.getIncome_commission())));
		// The commission and the money below are each formatted on their own, so the three amounts
		// always relate as total = money + commission before formatting.
		holder.dsjj.setText("￥"
				+ HttpUtils_2
						.getStringfTwo(mDlsyEntity.getIncome_commission()));
		holder.sdjj.setText("￥"
				+ HttpUtils_2.getStringfTwo(mDlsyEntity.getIncome_money()));
		holder.jjly.setText(mDlsyEntity.getIncome_remark());

		return convertView;
	}

	private static class ViewHolder {
		TextView name, time, card, jjje, dsjj, sdjj, jjly;
	}

}
