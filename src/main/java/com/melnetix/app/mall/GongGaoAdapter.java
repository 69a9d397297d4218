/*
 * Binds notices to rows that show each title and its formatted creation time, with unread titles
 * in red and read ones in dark grey. It takes an Activity rather than any Context because it
 * inflates rows with that activity's LayoutInflater. Rows are recycled through a ViewHolder stored
 * in the view's tag.
 */
package com.melnetix.app.mall;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melnetix.app.R;
import com.melnetix.common.utils.DateUtils;

import java.util.List;

/**
 * The notice list: title and time, unread ones in red.
 */
public class GongGaoAdapter extends BaseAdapter {
	private Activity context;
	private List<GongGaoItem> list;

	public GongGaoAdapter(Activity context, List<GongGaoItem> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public GongGaoItem getItem(int position) {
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
			convertView = context.getLayoutInflater().inflate(R.layout.gonggao_item, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GongGaoItem item = getItem(position);
		holder.title.setText(item.getTitle());
		// The colour is set on every bind, for read and unread notices alike, so a recycled row
		// that last showed an unread notice turns grey again for a read one.
		holder.title.setTextColor(Color.parseColor(item.isRead ? "#323232" : "#da251d"));
		holder.time.setText(DateUtils.getDateToString(item.getCreated()));
		return convertView;
	}

	private static class ViewHolder {
		@ViewInject(R.id.title)
		TextView title;
		@ViewInject(R.id.time)
		TextView time;
	}
}
