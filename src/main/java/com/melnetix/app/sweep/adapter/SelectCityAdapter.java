/*
 * Backs the city picker list: each row shows a city name and, outside search mode, an index-key
 * header above the first city of each key group. The adapter keeps two lists, the one currently
 * displayed and an accumulated full list. refershData replaces the displayed list, appends it to
 * the full one and redraws. Callers toggle isSearch and swap lists with setList or refershData to
 * move between filtered results and the full index.
 */
package com.melnetix.app.sweep.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Transformation;
import com.melnetix.app.R;
import com.melnetix.app.sweep.bean.CitiesData;
import com.melnetix.app.sweep.bean.CityItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * @说明：城市列表适配器
 */
public class SelectCityAdapter extends BaseAdapter {

	private List<CityItem> list;
	/**
	 * Grows with every list passed to refershData, which never clears it, so refreshing twice with
	 * the same cities stores them twice.
	 */
	private List<CityItem> alllist;
	private Context context;
	private ViewHolder holder;
	Transformation transformation;
	Pattern pattern = Pattern.compile("^[A-Za-z]");    //正则表达式
	/**
	 * 是否搜索状态
	 */
	public boolean isSearch;

	public SelectCityAdapter(Context context, List<CityItem> list) {
		if (list == null) {
			list = new ArrayList<CityItem>();
		}
		this.list = list;
		this.context = context;
		this.isSearch = false;
	}

	/**
	 * When nothing has been stored yet, this returns a fresh empty list that is not kept, so
	 * adding to it does not affect the adapter.
	 */
	public List<CityItem> getAlllist() {
		if (alllist == null) {
			return new ArrayList<CityItem>();
		}
		return alllist;
	}

	public void setAlllist(List<CityItem> alllist) {
		this.alllist = alllist;
	}

	/**
	 * Unlike refershData, this neither notifies the view nor touches the full list, so the caller
	 * must call notifyDataSetChanged afterwards.
	 */
	public void setList(List<CityItem> list) {
		if (list == null) {
			list = new ArrayList<CityItem>();
		}
		this.list = list;
	}

	public List<CityItem> getList() {
		if (list == null) {
			list = new ArrayList<CityItem>();
		}
		return list;
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public CityItem getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.sweep_select_city_adapter_item, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CityItem item = getItem(position);
		holder.tv_city_name.setText(item.getName());
		// Headers are hidden while searching. A row gets a header when it is the first row or its
		// key differs from the row above, so the list must be in key order.
		if ((position == 0 || !item.getKey().equals(getItem(position - 1).getKey())) && !isSearch) {
			holder.tv_sorft_key.setText(item.getKey());
			holder.tv_sorft_key.setVisibility(View.VISIBLE);
		} else {
			holder.tv_sorft_key.setVisibility(View.GONE);
		}

		return convertView;
	}

	public void refershData(List<CityItem> list) {
		if (list == null) {
			list = new ArrayList<CityItem>();
		}
		this.list = list;

		if (this.list != null && alllist == null) {
			alllist = new ArrayList<CityItem>();
		}
		alllist.addAll(this.list);
		notifyDataSetChanged();
	}

	/**
	 * Orders CitiesData by key with plain String comparison, so uppercase letters sort before
	 * lowercase ones and a null key throws.
	 */
	class CollatorComparator implements Comparator<CitiesData> {

		@Override
		public int compare(CitiesData cityModel1, CitiesData cityModel2) {
			String key1 = cityModel1.getKey();
			String key2 = cityModel2.getKey();
			return key1.compareTo(key2);

		}
	}

	private static class ViewHolder {
		@ViewInject(R.id.tv_city_name)
		TextView tv_city_name;
		@ViewInject(R.id.tv_sorft_key)
		TextView tv_sorft_key;
	}


}
