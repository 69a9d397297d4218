/*
 * Binds a list of MXEntity income records into rows showing the remark, the formatted add date and
 * the amount. Rows are recycled through a ViewHolder kept on each view's tag, and each bind
 * rewrites all three text fields.
 */
package com.melnetix.app.quanquanle.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnetix.app.R;
import com.melnetix.app.quanquanle.model.MXEntity;
import com.melnetix.common.utils.DateUtils;

import java.util.List;

public class MLAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Reused by every getView call and replaced each time, so it only holds the row currently
	 * being bound.
	 */
	private ViewHolder holder;
	final String[] fundflowtype = {"诚信金","服务费","提现","用户补贴","引荐补贴","权益金","充值","股东大善使者收入"};
	private List<MXEntity> list;
	
	public MLAdapter(Context context,List<MXEntity> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MXEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	private static class ViewHolder{
		TextView bz,money,time;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A fresh row inflates mx_item and caches its three text views; a recycled row takes the
		// cached holder from its tag.
		if(null==convertView){
			holder= new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.mx_item, null);
			holder.bz=(TextView)convertView.findViewById(R.id.qql_cw_szmx_listview_item_name);
			holder.time=(TextView)convertView.findViewById(R.id.qql_cw_szmx_listview_item_time);
			holder.money=(TextView)convertView.findViewById(R.id.qql_cw_szmx_listview_item_money);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		MXEntity gaoEntity=getItem(position);
		holder.bz.setText(gaoEntity.getIncome_remark());
		holder.time.setText(DateUtils.getDateToString(gaoEntity.getIncome_adddate()));
		// The amount is turned into text by string concatenation, so no fixed number of decimals
		// is applied here.
		holder.money.setText(gaoEntity.getIncome_money()+"");
		return convertView;
	}
	
	
	
}
