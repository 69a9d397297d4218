/*
 * Builds list rows for voucher ledger entries, with getCount and getItem reading the constructor's
 * list directly. getView reuses rows through a ViewHolder whose fields xUtils fills from their
 * @ViewInject ids. It then sets a signed, coloured amount, a pair of labels chosen by the entry's
 * source and type, the order number and the creation date.
 */
package com.melnetix.app.xibi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melnetix.app.R;
import com.melnetix.app.xibi.entity.XBVoucherItem;
import com.melnetix.common.utils.DateUtils;
import com.melnetix.common.utils.HttpUtils_2;

import java.util.List;

public class XBVoucherDetailAdapter extends BaseAdapter{
	
	private List<XBVoucherItem> list;
	
	private Context context;

	private ViewHolder holder;
	
	public XBVoucherDetailAdapter(Context context,List<XBVoucherItem>list){
		this.list=list;
		this.context=context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public XBVoucherItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
 
	/**
	 * ViewUtils.inject binds each field to the view whose id is in its annotation, so every id
	 * must exist in the row layout.
	 */
	private static class ViewHolder{
		@ViewInject(R.id.type) TextView type;
		@ViewInject(R.id.time) TextView time;
		@ViewInject(R.id.money) TextView money;
		@ViewInject(R.id.sno) TextView sno;
		@ViewInject(R.id.info) TextView info;
	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// New rows are inflated and injected once and the holder is kept in the tag; recycled rows
		// read it back instead of injecting again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.xb_voucher_detail_adapter_item, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		XBVoucherItem item = getItem(position);
		// Only action 1 shows a plus sign in green; every other action value shows a minus sign in
		// near-black.
		if(item.getAction() == 1){
			holder.money.setText("+ "+HttpUtils_2.getStringfTwo(item.getAmount()));
			holder.money.setTextColor(Color.parseColor("#24a63a"));
		}else{
			holder.money.setText("- "+HttpUtils_2.getStringfTwo(item.getAmount()));
			holder.money.setTextColor(Color.parseColor("#010101"));
		}
		// A null source is mapped to 0 before the switch, which avoids unboxing null and routes
		// the entry to the default unknown labels.
		switch(item.getSource() ==null? 0 : item.getSource()){
		// Within each source, type 1 selects the 【线上】 labels, type 2 the 【线下】 labels and any other
		// value the plain ones; for example source 3 with type 2 gets the 【线下】 purchase labels.
		case 1://返利
			if(item.getType() == 1){
				holder.type.setText("返利【线上】");
				holder.info.setText("消费返利【线上】");
			}else if(item.getType() == 2){
				holder.type.setText("返利【线下】");
				holder.info.setText("消费返利【线下】");
			}else{
				holder.type.setText("返利");
				holder.info.setText("消费返利");
			}
			break;
		case 2://卖出抵用券
			if(item.getType() == 1){
				holder.type.setText("卖出抵用券【线上】");
				holder.info.setText("卖出抵用券【线上】");
			}else if(item.getType() == 2){
				holder.type.setText("卖出抵用券【线下】");
				holder.info.setText("卖出抵用券【线下】");
			}else{
				holder.type.setText("卖出抵用券");
				holder.info.setText("卖出抵用券");
			}
			break;
		case 3://买入抵用券
			if(item.getType() == 1){
				holder.type.setText("买入抵用券【线上】");
				holder.info.setText("买入抵用券【线上】");
			}else if(item.getType() == 2){
				holder.type.setText("买入抵用券【线下】");
				holder.info.setText("买入抵用券【线下】");
			}else{
				holder.type.setText("买入抵用券");
				holder.info.setText("买入抵用券");
			}
			break;
		case 4://取消返还
			if(item.getType() == 1){
				holder.type.setText("取消返还【线上】");
				holder.info.setText("取消返还【线上】");
			}else if(item.getType() == 2){
				holder.type.setText("取消返还【线下】");
				holder.info.setText("取消返还【线下】");
			}else{
				holder.type.setText("取消返还");
				holder.info.setText("取消返还");
			}
			break;
		// For this source the type and info labels differ from each other and carry no bracketed
		// suffix, unlike the other sources.
		case 5://订单消费
			if(item.getType() == 1){
				holder.type.setText("线上购物");
				holder.info.setText("线上购物抵用券");
			}else if(item.getType() == 2){
				holder.type.setText("线下消费");
				holder.info.setText("线下商家消费抵用");
			}else{
				holder.type.setText("使用抵用券");
				holder.info.setText("使用抵用券");
			}
			break;
		case 6:
			if(item.getType() == 1){
				holder.type.setText("系统赠送抵用券【线上】");
				holder.info.setText("系统赠送抵用券【线上】");
			}else if(item.getType() == 2){
				holder.type.setText("系统赠送抵用券【线下】");
				holder.info.setText("系统赠送抵用券【线下】");
			}else{
				holder.type.setText("系统赠送抵用券");
				holder.info.setText("系统赠送抵用券");
			}
			break;
		case 7:
			if(item.getType() == 1){
				holder.type.setText("摇奖扣除抵用券【线上】");
				holder.info.setText("摇奖扣除抵用券【线上】");
			}else if(item.getType() == 2){
				holder.type.setText("摇奖扣除抵用券【线下】");
				holder.info.setText("摇奖扣除抵用券【线下】");
			}else{
				holder.type.setText("摇奖扣除抵用券");
				holder.info.setText("摇奖扣除抵用券");
			}
			break;
		// Every case sets both type and info, so a recycled row never keeps labels from a previous
		// entry.
		default:
			holder.type.setText("未知");
			holder.info.setText("未知");
			break;
		}
		
		// The order number and date are set for every entry, whatever its source.
		holder.sno.setText("订单号 "+item.getOrderSn());
		holder.time.setText(""+DateUtils.getDateToString(item.getCreated()));
		return convertView;
	}

}
