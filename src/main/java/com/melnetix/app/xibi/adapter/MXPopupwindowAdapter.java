/*
 * Single-choice list adapter over HotItem names. The row at selectItem is drawn in qql_red and all
 * others in qql_text_black. refresh(int) moves the highlight and refresh(List) swaps the data,
 * each followed by notifyDataSetChanged. setSelectItem changes the index without redrawing, so it
 * takes effect on the next redraw. Rows reuse a holder stored in the view tag.
 */
package com.melnetix.app.xibi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnetix.app.R;
import com.melnetix.app.sweep.bean.HotItem;

import java.util.List;

/**
 * 筛选弹窗的单选列表，选中项红色显示；isweight 为 true 时每项占满格子宽度
 */
public class MXPopupwindowAdapter extends BaseAdapter {

	private List<HotItem> list;
	private Context context;
	/**
	 * Starts at 0, so the first row shows as selected until another index is set; an index outside
	 * the list highlights no row.
	 */
	private int selectItem;
	public boolean isweight;

	public MXPopupwindowAdapter(Context context, List<HotItem> list) {
		this.context = context;
		this.list = list;
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	public void refresh(List<HotItem> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public void refresh(int position) {
		selectItem = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public HotItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static class ViewHolder {
		TextView name;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.mx_popupwindow_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Layout params are replaced only when isweight is true; with it false, a recycled row
		// keeps whatever params it already had.
		if (isweight) {
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
		}
		holder.name.setText(getItem(position).getName());
		holder.name.setTextColor(context.getResources().getColor(
				position == selectItem ? R.color.qql_red : R.color.qql_text_black));
		return convertView;
	}
}
