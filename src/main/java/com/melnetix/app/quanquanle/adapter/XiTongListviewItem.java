/*
 * Feeds a list view with XiTongGongGaoItem rows showing a title and a date. It uses a shared row
 * layout and hides that layout's content text and read marker when a row is first inflated, so
 * only title and time remain. Rows are then reused through the ViewHolder tag.
 */
package com.melnetix.app.quanquanle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnetix.app.R;
import com.melnetix.app.quanquanle.model.XiTongGongGaoItem;
import com.melnetix.common.utils.DateUtils;

import java.util.List;

/**
 * 系统公告列表：标题与日期
 */
public class XiTongListviewItem extends BaseAdapter {
	private Context context;
	private List<XiTongGongGaoItem> list;
	private ViewHolder holder;

	public XiTongListviewItem(Context context, List<XiTongGongGaoItem> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The list must be non-null, since its size is read with no check.
		return list.size();
	}

	@Override
	public XiTongGongGaoItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so take the item from getItem instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.listview_item_gonggao_title);
			holder.time = (TextView) convertView.findViewById(R.id.listview_item_gonggao_time);
			// Hidden only when the row is created, and nothing here shows it again, so reused rows
			// keep this state. GONE frees the content's space, while INVISIBLE keeps the read
			// marker's slot so the title row doesn't shift.
			convertView.findViewById(R.id.listview_item_gonggao_content).setVisibility(View.GONE);
			convertView.findViewById(R.id.listview_item_gonggao_isread).setVisibility(View.INVISIBLE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		XiTongGongGaoItem item = getItem(position);
		holder.title.setText(item.getNews_title());
		// A date of 0 means no date and shows an empty string; any other value goes through
		// DateUtils.getDateToString.
		holder.time.setText(item.getNews_adddate() == 0 ? "" : DateUtils.getDateToString(item.getNews_adddate()));
		return convertView;
	}

	private static class ViewHolder {
		TextView title, time;
	}
}
