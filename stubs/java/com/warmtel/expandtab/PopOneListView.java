/*
 * Working replacement for the expandtab library (no published library): a single list of choices
 * for an ExpandPopTabView tab; the chosen key/value goes to the listener.
 */
package com.warmtel.expandtab;

import java.util.List;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * One ListView of key/value choices whose row matching the selected key is drawn red; a tap stores
 * that key, sets the tab title through ExpandPopTabView, then calls the listener with the key and
 * value.
 */
public class PopOneListView extends LinearLayout {

	public interface OnSelectListener {
		void getValue(String key, String value);
	}

	private final ListView list;
	private List<KeyValueBean> data;
	private String selectedKey;
	private BaseAdapter adapter;

	public PopOneListView(Context context) {
		super(context);
		list = new ListView(context);
		addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setDefaultSelectByKey(String key) {
		selectedKey = key;
	}

	public void setCallBackAndData(List<KeyValueBean> lists, final ExpandPopTabView tabView, final OnSelectListener l) {
		data = lists;
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return data.size();
			}

			@Override
			public KeyValueBean getItem(int position) {
				return data.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView t = convertView == null ? new TextView(getContext()) : (TextView) convertView;
				t.setPadding(30, 24, 30, 24);
				t.setText(getItem(position).getValue());
				t.setTextColor(getItem(position).getKey().equals(selectedKey) ? Color.RED : Color.DKGRAY);
				return t;
			}
		};
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				KeyValueBean b = data.get(position);
				selectedKey = b.getKey();
				tabView.onChosen(PopOneListView.this, b.getValue());
				l.getValue(b.getKey(), b.getValue());
			}
		});
	}

	public BaseAdapter getmAdapter() {
		return adapter;
	}
}
