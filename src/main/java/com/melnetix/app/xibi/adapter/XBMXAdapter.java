/*
 * Builds list rows for amount records. getView inflates a row or reuses a recycled one, and fills
 * a ViewHolder once for each new row. It then writes a title chosen from the adapter's mode and
 * the item's type codes, a date, a signed amount coloured by direction, and an action marker.
 * getCount and getItem read the constructor's list directly.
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
import com.melnetix.common.utils.HttpUtils_2;

import java.util.List;

public class XBMXAdapter extends BaseAdapter{
	private List<XBAmountItem>list;
	
	private Context context;
	
	/**
	 * Set once in the constructor; only the value 7 makes isUser false and switches every row to
	 * the card-consumer title.
	 */
	private int type;
	
	private ViewHolder holder;
	
	final String[] fundflowtype = {"诚信金","服务费","提现","用户补贴","引荐补贴","权益金","充值","股东大善使者收入"};
	
	public XBMXAdapter(Context context,List<XBAmountItem>list,int type){
		this.list=list;
		this.context=context;
		this.type=type;
	}
	
	private boolean isUser(){
		return type != 7;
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
		// A null convertView means there is no recycled row, so the layout is inflated, its
		// children are looked up once and the holder is stored in the tag; recycled rows read the
		// holder back from the tag.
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
		// In mode 7 the title shows the target card number; in every other mode the item's type
		// code picks the label.
		if(!isUser()){
			holder.title.setText("用户："+item.getTargetCardNo()+"消费");
		}else{
			if(item.getType()==0x100){
				holder.title.setText("在："+item.getTargetName()+"消费");
			}else if(item.getType()==0x01){
				// remarkType 1 and 2 select the two bracketed variants and any other value selects
				// the plain label; for example type 0x01 with remarkType 2 gets the second
				// recharge label.
				if(item.getRemarkType()==1){
					holder.title.setText("充值【线上囍币】");	
				}else if(item.getRemarkType()==2)
					holder.title.setText("充值【线下囍币】");
				else
					holder.title.setText("充值");
			}else if(item.getType()==0x02){
				if(item.getRemarkType()==1){
					holder.title.setText("激活【线上囍币】");
				}else if(item.getRemarkType()==2)
					holder.title.setText("激活【线下囍币】");
				else
					holder.title.setText("激活");
			}else if(item.getType()==0x00){
				if(item.getRemarkType()==1){
					holder.title.setText("管理调整【线上囍币】");
				}else if(item.getRemarkType()==2)
					holder.title.setText("管理调整【线下囍币】");		
					else
						holder.title.setText("管理调整");		
			}else if(item.getType()==4){
				holder.title.setText("商城购物");
			}else if(item.getType()==0x8000){
				if(item.getRemarkType()==1){
					holder.title.setText("资金转换【线上囍币】");
				}else if(item.getRemarkType()==2)
					holder.title.setText("资金转换【线下囍币】");
				else
					holder.title.setText("资金转换");		
			}else if(item.getType()==0x10000)
				holder.title.setText("现金券返还");		
			else
				holder.title.setText(item.getCardNo());
		}
		holder.time.setText(""+DateUtils.getDateToString(item.getCreatedTime()));
		
		// The tip is cleared and then hidden on every call, so a recycled row never keeps text
		// from an earlier item.
		holder.monty_tip.setText("");
		
		// Increments get a "+ " prefix in red and all other items get "- " in green.
		if (item.isIncrement()) {
			holder.money.setText("+ "+HttpUtils_2.getStringfTwo(item.getAmount()));
			holder.money.setTextColor(context.getResources().getColor(R.color.qql_red));
		} else {
			holder.money.setText("- "+HttpUtils_2.getStringfTwo(item.getAmount()));
			holder.money.setTextColor(context.getResources().getColor(R.color.qql_caiwu_green));
		}
		holder.monty_tip.setVisibility(View.GONE);
		
		// GONE removes the marker's space when no action is needed.
		if(item.isNeedAction()){
			holder.right_img.setVisibility(View.VISIBLE);
		}else{
			holder.right_img.setVisibility(View.GONE);
		}
		
		return convertView;
	}

}
