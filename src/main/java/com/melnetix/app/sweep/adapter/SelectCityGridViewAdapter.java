/*
 * Fills a grid of hot cities and highlights the cell at a single selected index. One refershData
 * overload puts an extra entry, built from an id and a name, at the front and selects it; the
 * other only swaps the data. setSelectItem just records the index, so callers redraw afterwards.
 */
package com.melnetix.app.sweep.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnetix.app.R;
import com.melnetix.app.sweep.bean.HotItem;

import java.util.ArrayList;
import java.util.List;

public class SelectCityGridViewAdapter extends BaseAdapter {
	Context context;
	List<HotItem> list;
	ViewHolder holder;
	/**
	 * Starts at 0, so the first cell is highlighted until another index is set.
	 */
	private int select_index = 0;

	public SelectCityGridViewAdapter(Context context, List<HotItem> list) {
		if (list == null) {
			list = new ArrayList<HotItem>();
		}
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public HotItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.sweep_select_city_gridview_item, null);
			holder.type = (TextView) convertView.findViewById(R.id.gridview_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HotItem item = getItem(position);
		holder.type.setText(item.getName());
		holder.type.setTag(item.getCode());
		// The default colour is applied first so that a recycled cell which was highlighted loses
		// the highlight.
		holder.type.setTextColor(Color.parseColor("#656565"));
		if (select_index == position) {
			holder.type.setTextColor(Color.parseColor("#db241c"));
		}
		return convertView;
	}

	/**
	 * The new entry goes into the caller's own list at index 0 and shifts every other item down by
	 * one; with a null list nothing is added and the selection stays as it was.
	 */
	public void refershData(List<HotItem> list, String id, String name) {
		if (list == null) {
			list = new ArrayList<HotItem>();
		} else {
			HotItem item = new HotItem();
			item.setCode(id);
			item.setName(name);
			list.add(0, item);
			setSelectItem(0);
		}
		this.list = list;
		notifyDataSetChanged();
	}

	public void refershData(List<HotItem> list) {
		if (list == null) {
			list = new ArrayList<HotItem>();
		}
		this.list = list;
		notifyDataSetChanged();
	}

	public void setSelectItem(int index) {
		this.select_index = index;
	}

	class ViewHolder {
		TextView type;
	}
}
