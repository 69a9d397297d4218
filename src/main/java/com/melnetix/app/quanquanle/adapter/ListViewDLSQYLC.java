/*
 * Binds DLSQYLCEntity records to ListView rows. Each row shows a name, date, card number, two ￥
 * amounts, a percentage and an area. The area is not taken from each record: it comes from one
 * adapter-level ssqy value set through setSsqy, and every row shows the same value. Rows reuse a
 * ViewHolder cached in the view's tag.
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
import com.melnetix.app.quanquanle.model.DLSQYLCEntity;
import com.melnetix.common.utils.DateUtils;
import com.melnetix.common.utils.HttpUtils_2;

import java.util.List;

public class ListViewDLSQYLC extends BaseAdapter {
	private Context context;
	private List<DLSQYLCEntity> list;
	/**
	 * Reassigned on each getView call.
	 */
	private ViewHolder holder;

	/**
	 * Holds one value for the whole list. getView reads it each time a row is bound.
	 */
	private String ssqy;// 所属区域

	public String getSsqy() {
		return ssqy;
	}

	/**
	 * Rows already on screen keep the old area until they are bound again.
	 */
	public void setSsqy(String ssqy) {
		this.ssqy = ssqy;
	}

	public ListViewDLSQYLC(Context context, List<DLSQYLCEntity> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public DLSQYLCEntity getItem(int position) {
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
					R.layout.dls_qylc_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.card = (TextView) convertView.findViewById(R.id.card);
			holder.jnje = (TextView) convertView.findViewById(R.id.jnje);
			holder.zybl = (TextView) convertView.findViewById(R.id.zybl);
			holder.ssqy = (TextView) convertView.findViewById(R.id.ssqy);
			holder.sdje = (TextView) convertView.findViewById(R.id.sdje);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DLSQYLCEntity mDlsqylcEntity = getItem(position);
		holder.name.setText(mDlsqylcEntity.getUser_realname());
		holder.time.setText(DateUtils.getDateToString(mDlsqylcEntity
				.getVipbail_adddate()));
		holder.card.setText(mDlsqylcEntity.getUser_cardnum());
		// Prefixed with ￥. The paid amount goes through getStringfTwo, and the account total below
		// is handled the same way.
		holder.jnje.setText("￥"
				+ HttpUtils_2.getStringfTwo(mDlsqylcEntity
						.getVipbail_paymoney()));
		// The percentage is shown as the entity returns it, with no added symbol.
		holder.zybl.setText(mDlsqylcEntity.getVipbail_percentage());
		holder.ssqy.setText(ssqy);
		holder.sdje.setText("￥"
				+ HttpUtils_2.getStringfTwo(mDlsqylcEntity.getAccount_allmoney()));

		return convertView;
	}

	private static class ViewHolder {
		TextView name, time, card, jnje, zybl, ssqy, sdje;
	}

}
