/*
 * Binds a list of XinXiEntity messages into rows showing sender and receiver card numbers, a
 * formatted time, the message title as content, and an unread marker. Rows are recycled through a
 * ViewHolder kept on each view's tag, so every field is rewritten on each bind.
 */
package com.melnetix.app.quanquanle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnetix.app.R;
import com.melnetix.app.quanquanle.model.XinXiEntity;
import com.melnetix.common.utils.DateUtils;

import java.util.List;

public class ListViewXinXiAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Reused by every getView call and replaced each time, so it only holds the row currently
	 * being bound.
	 */
	private ViewHolder holder;
	private List<XinXiEntity> list;
	
	public ListViewXinXiAdapter(Context context,List<XinXiEntity> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public XinXiEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	private static class ViewHolder{
		TextView title,time,content;
		ImageView isread;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(null==convertView){
			holder= new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.listview_item, null);
			holder.title=(TextView)convertView.findViewById(R.id.listview_item_gonggao_title);
			holder.time=(TextView)convertView.findViewById(R.id.listview_item_gonggao_time);
			holder.content=(TextView)convertView.findViewById(R.id.listview_item_gonggao_content);
			holder.isread=(ImageView)convertView.findViewById(R.id.listview_item_gonggao_isread);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		XinXiEntity gaoEntity=getItem(position);
		// The title line joins the sender card, 发送给 and the receiving card, for example A 发送给 B.
		holder.title.setText(gaoEntity.getUserinfo_cardno()+" 发送给 "+gaoEntity.getUserinfo_acceptcardno());
		holder.time.setText(DateUtils.getDateToString(gaoEntity.getTime()));
		holder.content.setText(gaoEntity.getTitle());
		// The marker is hidden with INVISIBLE rather than GONE, so read and unread rows keep the
		// same layout width.
		if(gaoEntity.isIsread()){
			holder.isread.setVisibility(View.INVISIBLE);
		}else{
			holder.isread.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
