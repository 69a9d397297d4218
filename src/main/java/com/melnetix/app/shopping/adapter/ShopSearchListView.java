/*
 * Lists search-history entries as plain one-line text rows, showing each entry's text. Callers
 * swap in a new list with refresh, which also redraws the list.
 */
package com.melnetix.app.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnetix.app.shopping.entities.SearchEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史列表
 */
public class ShopSearchListView extends BaseAdapter {
	private Context context;
	private List<SearchEntity> list;

	public ShopSearchListView(Context context, List<SearchEntity> list) {
		this.context = context;
		this.list = list;
	}

	public void refresh(List<SearchEntity> list) {
		// A null list becomes an empty one, so getCount returns 0 instead of failing.
		this.list = list == null ? new ArrayList<SearchEntity>() : list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public SearchEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Rows have no ids of their own, so the position is used as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Reuses a recycled row when there is one and inflates the platform's one-line layout
			// only when there is none; that layout holds the text1 view used below.
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, null);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getText());
		return convertView;
	}
}
