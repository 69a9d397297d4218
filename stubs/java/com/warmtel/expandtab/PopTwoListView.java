/*
 * Working replacement for the expandtab library (no published library): a parent list and the
 * children of the chosen parent side by side; choosing a child reports its text, the parent key
 * and the child key.
 */
package com.warmtel.expandtab;

import java.util.ArrayList;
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
 * Two ListViews side by side: a parent tap shows that parent's children on the right, and a child
 * tap stores both keys, retitles the tab, calls the listener and redraws both lists. Parents are
 * marked red by position, children by key. setDefaultSelectByKey must come before
 * setCallBackAndData, which reads the parent key to pick the children shown first.
 */
public class PopTwoListView extends LinearLayout {

	public interface OnSelectListener {
		void getValue(String showText, String key1, String key2);
	}

	private final ListView left;
	private final ListView right;
	private String parentKey;
	private String childKey;
	private int shown;

	public PopTwoListView(Context context) {
		super(context);
		left = new ListView(context);
		right = new ListView(context);
		addView(left, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(right, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	public void setDefaultSelectByKey(String parentKey, String childKey) {
		this.parentKey = parentKey;
		this.childKey = childKey;
	}

	public void setCallBackAndData(final ExpandPopTabView tabView, final List<KeyValueBean> parents,
			final List<ArrayList<KeyValueBean>> children, final OnSelectListener l) {
		for (int i = 0; i < parents.size(); i++) {
			if (parents.get(i).getKey().equals(parentKey)) {
				shown = i;
			}
		}
		final Adapter childAdapter = new Adapter(null, true);
		final Adapter parentAdapter = new Adapter(parents, false);
		childAdapter.data = children.isEmpty() ? new ArrayList<KeyValueBean>() : children.get(shown);
		left.setAdapter(parentAdapter);
		right.setAdapter(childAdapter);
		left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				shown = position;
				childAdapter.data = children.get(position);
				parentAdapter.notifyDataSetChanged();
				childAdapter.notifyDataSetChanged();
			}
		});
		right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				KeyValueBean c = childAdapter.data.get(position);
				parentKey = parents.get(shown).getKey();
				childKey = c.getKey();
				tabView.onChosen(PopTwoListView.this, c.getValue());
				l.getValue(c.getValue(), parentKey, childKey);
				parentAdapter.notifyDataSetChanged();
				childAdapter.notifyDataSetChanged();
			}
		});
	}

	private class Adapter extends BaseAdapter {
		List<KeyValueBean> data;
		final boolean child;

		Adapter(List<KeyValueBean> data, boolean child) {
			this.data = data;
			this.child = child;
		}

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
			boolean on = child ? getItem(position).getKey().equals(childKey) : position == shown;
			t.setTextColor(on ? Color.RED : Color.DKGRAY);
			return t;
		}
	}
}
