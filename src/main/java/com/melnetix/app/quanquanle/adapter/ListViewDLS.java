/*
 * Binds DLSNextEntity records to ListView rows. Each row shows the name, join date, card number,
 * area, grade text and an income amount. Rows reuse a ViewHolder cached in the view's tag, and
 * each getView call rewrites every field. The field left blank on purpose is cleared explicitly.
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
import com.melnetix.app.quanquanle.model.DLSNextEntity;
import com.melnetix.common.utils.DateUtils;

import java.util.List;

public class ListViewDLS extends BaseAdapter {
	private Context context;
	private List<DLSNextEntity> list;
	/**
	 * Reassigned on each getView call.
	 */
	private ViewHolder holder;

	public ListViewDLS(Context context, List<DLSNextEntity> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public DLSNextEntity getItem(int position) {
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
		// On first use the layout is inflated with no parent, and its seven text views are cached
		// in the holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.next_dls_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.card = (TextView) convertView.findViewById(R.id.card);
			holder.area = (TextView) convertView.findViewById(R.id.dlqy);
			holder.dj = (TextView) convertView.findViewById(R.id.dldj);
			holder.qyj = (TextView) convertView.findViewById(R.id.qyj);
			holder.dlsy = (TextView) convertView.findViewById(R.id.dlsl);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DLSNextEntity mDlsNextEntity = getItem(position);
		holder.name.setText(mDlsNextEntity.getAgents_name());
		holder.time.setText(DateUtils.getDateToString(mDlsNextEntity
				.getAgents_adddate()));
		holder.card.setText(mDlsNextEntity.getAgents_cardno());
		holder.area.setText(mDlsNextEntity.getAgents_areaname());
		// The grade text comes ready-made from getGradeString.
		holder.dj.setText(mDlsNextEntity.getGradeString());
		// Cleared on every bind so a recycled row never shows text left over from an earlier row.
		holder.qyj.setText("");
		// 代理收益
		holder.dlsy.setText("￥" + mDlsNextEntity.getDLSY());

		return convertView;
	}

	private static class ViewHolder {
		TextView name, time, card, area, dj, qyj, dlsy;
	}

}
