/*
 * Builds list rows for collection records, with each row recycled through a ViewHolder kept in the
 * view's tag. Every row's title is the fixed user prefix plus the card number, followed by the
 * creation date and a signed raw amount. A tip's text and colour follow whether the item is an
 * increment.
 */
package com.melnetix.app.xibi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnetix.app.R;
import com.melnetix.app.xibi.entity.XBAmountItem;
import com.melnetix.common.utils.DateUtils;

import java.util.List;

public class XBSJAdapter extends BaseAdapter{
	private List<XBAmountItem>list;
	
	private Context context;

	private ViewHolder holder;
	
	final String[] fundflowtype = {"诚信金","服务费","提现","用户补贴","引荐补贴","权益金","充值","股东大善使者收入"};
	
	public XBSJAdapter(Context context,List<XBAmountItem>list){
		this.list=list;
		this.context=context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public XBAmountItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
 
	private static class ViewHolder{
		TextView title;
		TextView time;
		TextView money;
		TextView monty_tip;
		ImageView right_img;
	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only new rows inflate the layout and look up their children; recycled rows reuse the
		// holder stored in their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.xb_shoukuanmingxi_item, null);
			holder.title=(TextView) convertView.findViewById(R.id.listview_item_gonggao_title);
			holder.time=(TextView) convertView.findViewById(R.id.listview_item_gonggao_time);
			holder.money=(TextView) convertView.findViewById(R.id.listview_item_gonggao_title12);
			holder.monty_tip=(TextView) convertView.findViewById(R.id.listview_item_gonggao_title1);
			holder.right_img=(ImageView) convertView.findViewById(R.id.right_imag);
			
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		XBAmountItem item=getItem(position);
		holder.title.setText("用户："+item.getCardNo());
		holder.time.setText(""+DateUtils.getDateToString(item.getCreatedTime()));
		// Both branches set the amount text and colour and the tip text and colour, so a recycled
		// row never keeps the previous item's styling. Increments show black with the success tip,
		// and others show red with the failure tip.
		if (item.isIncrement()) {
			// The amount is concatenated as is, without the HttpUtils_2 formatting used by the
			// other adapters here.
			holder.money.setText("+ "+item.getAmount());
			holder.money.setTextColor(context.getResources().getColor(R.color.qql_text_black));
			holder.monty_tip.setTextColor(context.getResources().getColor(R.color.qql_text_black));
			holder.monty_tip.setText("收款成功");
		} else {
			holder.monty_tip.setText("收款未成功");
			holder.money.setText("- "+item.getAmount());
			holder.money.setTextColor(context.getResources().getColor(R.color.qql_red));
			holder.monty_tip.setTextColor(context.getResources().getColor(R.color.qql_red));
		}
		
		// INVISIBLE, unlike GONE, keeps the marker's space, so rows keep the same layout whether
		// or not action is needed.
		if(item.isNeedAction()){
			holder.right_img.setVisibility(View.VISIBLE);
		}else{
			holder.right_img.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}

}
