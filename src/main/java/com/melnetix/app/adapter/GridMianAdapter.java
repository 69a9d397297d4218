/*
 * Supplies a fixed list of nine home-screen grid entries to an Android AdapterView. The
 * constructor fills the list through initData, and getCount, getItem and getView then read from
 * it. Each entry carries a label, an icon, an open type and a target, which is either a web URL
 * built by setWebUrl or an intent action string. getView reuses recycled cells through a
 * ViewHolder kept in the view's tag.
 */
package com.melnetix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnetix.app.R;

import java.util.ArrayList;
import java.util.List;

public class GridMianAdapter extends BaseAdapter {
	/**
	 * The constructor needs this to inflate item layouts in getView.
	 */
	Context context;
	/**
	 * Rebuilt by initData. The constructor calls initData so that getCount and getItem never see
	 * null. The list order is the on-screen grid order.
	 */
	List<HomeGridItemData> list;
	/**
	 * Path segment that setWebUrl inserts between the host and each page path.
	 */
	private String basePath = "/m";
	public GridMianAdapter(Context context) {
		this.context = context;
		initData();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public HomeGridItemData getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so callers cannot tell rows apart by id and must use the
		// position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means nothing can be recycled, so the layout is inflated and its two
		// child views are looked up once and kept in a holder in the view's tag. Recycled views
		// take the holder back from the tag, which skips the findViewById calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.home_item, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.home_icon);
			holder.text = (TextView) convertView.findViewById(R.id.home_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HomeGridItemData item = getItem(position);
		// The icon is set as the background drawable, not the image source.
		holder.img.setBackgroundResource(item.homeicon);
		holder.text.setText(item.hometext);
		return convertView;
	}

	public class ViewHolder {
		ImageView img;
		TextView text;
	}

	/**
	 * Clears and refills the list in place, so calling it again yields the same nine entries in
	 * the same order instead of duplicates. Entries with openType 1 get a full web URL. Entries
	 * with openType 2 get an intent action string. Only the second entry sets islogin.
	 */
	public void initData() {
		String url = "";
		if (list == null) {
			list = new ArrayList<HomeGridItemData>();
		} else {
			list.clear();
		}

		HomeGridItemData item0 = new HomeGridItemData();
		item0.hometext = "联盟商家";
		item0.homeicon = R.drawable.main_1;
		item0.openType = 1;
		url = setWebUrl("/store/list");
		item0.url = url;
		list.add(item0);

		HomeGridItemData item2 = new HomeGridItemData();
		item2.hometext = "人脉工具";
		item2.homeicon = R.drawable.main_2;
		item2.openType = 2;
		item2.url = "com.melnetix.intent.action.qqlbeforlogin";
		item2.islogin = true;
		list.add(item2);

		HomeGridItemData item3 = new HomeGridItemData();
		item3.hometext = "囍币现金券";
		item3.homeicon = R.drawable.main_3;
		item3.openType = 2;
		item3.url = "com.melnetix.intent.action.XIBI";
		list.add(item3);

		HomeGridItemData item4 = new HomeGridItemData();
		item4.hometext = "钜惠精品";
		item4.homeicon = R.drawable.main_4;
		item4.openType = 1;
		item4.url = setWebUrl("/goods/list");
		list.add(item4);

		HomeGridItemData item6 = new HomeGridItemData();
		item6.hometext = "自助洗衣";
		item6.homeicon = R.drawable.main_5;
		item6.openType = 2;
		item6.url = "com.melnetix.intent.action.BUILDING";
		list.add(item6);

		HomeGridItemData item7 = new HomeGridItemData();
		item7.hometext = "红包传媒";
		item7.homeicon = R.drawable.main_6;
		item7.openType = 2;
		item7.url = "com.melnetix.intent.action.red";
		list.add(item7);

		HomeGridItemData item8 = new HomeGridItemData();
		item8.hometext = "金融服务";
		item8.homeicon = R.drawable.main_7;
		item8.openType = 2;
		item8.url = "com.melnetix.intent.action.BUILDING";
		list.add(item8);

		HomeGridItemData item9 = new HomeGridItemData();
		item9.hometext = "签到摇奖";
		item9.homeicon = R.drawable.main_8;
		item9.openType = 2;
		item9.url = "com.melnetix.intent.action.BUILDING";
		list.add(item9);

		HomeGridItemData item10 = new HomeGridItemData();
		item10.hometext = "事业合作";
		item10.homeicon = R.drawable.main_9;
		item10.openType = 2;
		item10.url = "com.melnetix.intent.action.syhz";
		list.add(item10);

	}
	/**
	 * Builds a web address by concatenating the host, basePath and the given path. For example,
	 * "/goods/list" becomes the host followed by "/m/goods/list".
	 */
	private String setWebUrl(String url) {
		return "http://www.mall.example" + basePath + url;
	}
}
