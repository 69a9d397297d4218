/*
 * Binds a list of ShanYuanTuEntity members into rows showing name, card number, one money amount,
 * a phone number and a next-level marker, and opens a SelectPicPopupWindow when a row's l2 area is
 * tapped. getView stores the row's phone, card, client number and title on l2 as keyed tags, and
 * the single showMenuListener reads them back to build the popup. The popup's buttons report to
 * onClickListener, which uses the shared menuWindow created by that last tap and the service
 * value. The service value, set through setService, decides both whether phone numbers are masked
 * in rows and whether popup actions run, so it should be set before the list is shown.
 */
package com.melnetix.app.quanquanle.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnetix.app.R;
import com.melnetix.app.quanquanle.XXXActivity;
import com.melnetix.app.quanquanle.model.ShanYuanTuEntity;
import com.melnetix.app.quanquanle.view.SelectPicPopupWindow;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;

import java.util.List;

@SuppressWarnings("deprecation")
public class ListViewShanYuanTuAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Reused by every getView call: it is replaced by a new holder or by the recycled view's tag
	 * each time, so it only holds the row being bound.
	 */
	private ViewHolder holder;
	private List<ShanYuanTuEntity> list;
	/**
	 * Defaults to 0; any value above 0 shows full phone numbers and lets popup actions run, while
	 * 0 or less masks numbers and blocks actions with a toast.
	 */
	private float service;
	/**
	 * Created anew on each row tap and dismissed by the action listener, so it always refers to
	 * the most recently opened popup.
	 */
	private SelectPicPopupWindow menuWindow; 
	
	public ListViewShanYuanTuAdapter(Context context,List<ShanYuanTuEntity> list) {
		this.list = list;
		this.context = context;
	}
	
	public void setService(float service){
		this.service = service;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ShanYuanTuEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so the list cannot tell rows apart by id.
		return 0;
	}

	private static class ViewHolder{
		TextView name,card,qyj,money,phone;
		LinearLayout l1,l2;
		Button next,call;
		ImageView next_icon,call_icon;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A fresh row inflates the layout and caches its views in a holder on the view's tag; a
		// recycled row reuses that holder, so every field below must be set again for the new
		// entity.
		if(null==convertView){
			holder= new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.listview_item_shanyuantu, null);
			holder.name=(TextView)convertView.findViewById(R.id.listview_item_syt_name);
			holder.card=(TextView)convertView.findViewById(R.id.listview_item_syt_card);
			holder.phone=(TextView)convertView.findViewById(R.id.listview_item_syt_phone_);
			holder.qyj=(TextView)convertView.findViewById(R.id.qyj);
			holder.money=(TextView)convertView.findViewById(R.id.money);
			holder.next_icon=(ImageView)convertView.findViewById(R.id.next_icon);
			holder.call_icon=(ImageView)convertView.findViewById(R.id.call_icon);
			holder.next=(Button)convertView.findViewById(R.id.listview_item_syt_next);
			holder.call=(Button)convertView.findViewById(R.id.listview_item_syt_call);
			
			holder.l1=(LinearLayout)convertView.findViewById(R.id.l1);
			holder.l2=(LinearLayout)convertView.findViewById(R.id.l2);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		ShanYuanTuEntity gaoEntity=getItem(position);
		holder.name.setText(gaoEntity.getUser_name());
		holder.card.setText("卡号："+gaoEntity.getUser_cardnum());
		float money;
		// A positive pay amount wins; the bail amount is used only when pay is 0 or less and bail
		// is above 0. Example: pay 0, bail 50 gives 诚信金 50; pay 20, bail 50 gives 权益金 20; both 0
		// gives 权益金 0.
		if(gaoEntity.getPaymoney()>0||gaoEntity.getBailmoney()<=0){
			holder.qyj.setText("权益金");
			money = gaoEntity.getPaymoney();
		}else{
			holder.qyj.setText("诚信金");
			money = gaoEntity.getBailmoney();
		}
		holder.money.setText(HttpUtils_2.getStringflaot(money));
		
		final String phone = gaoEntity.getUser_mobile();
		
		// One shared listener serves all rows, so each row's data travels on l2's keyed tags and
		// is overwritten on every rebind.
		holder.l2.setOnClickListener(showMenuListener);
		holder.l2.setTag(R.id.tag_phone, phone);
		holder.l2.setTag(R.id.tag_card, gaoEntity.getUser_cardnum());
		holder.l2.setTag(R.id.tag_clinet_number, gaoEntity.getClientnumber());
		
		
		// A null or empty number is shown as 无 in both the masked and the full display.
		String temp = gaoEntity.getUser_mobile();
		if(temp == null || temp.equals("")) temp = "无";
		if(service>0) holder.phone.setText("电话："+temp);//显示号码
		else{
			try {
				// Only numbers longer than 6 characters are masked, which keeps the first 3 and
				// last 3 from overlapping; for example 13812345678 becomes 138*****678, while
				// 123456 is shown as is.
				if(gaoEntity.getUser_mobile() != null&&gaoEntity.getUser_mobile().length()>6){
					String temp1 = gaoEntity.getUser_mobile().substring(0,3);
					String temp2 = gaoEntity.getUser_mobile().substring(gaoEntity.getUser_mobile().length()-3,gaoEntity.getUser_mobile().length());
					temp = temp1+ "*****" +temp2;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			holder.phone.setText("电话："+temp);//不显示号码
		}
		// The popup title uses the same masked or full text as the row, so it never reveals more
		// than the row does.
		holder.l2.setTag(R.id.tag_name, gaoEntity.getUser_name()+"\t\t"+"电话："+temp);
		
		// Rows with a next level get the dark text and xiaji icon; the others get the muted colour
		// and wuxiaji icon.
		if(gaoEntity.hasNext()){
			holder.next.setTextColor(context.getResources().getColor(R.color.qql_black));
			holder.next_icon.setBackgroundResource(R.drawable.xiaji);
		}else{
			holder.next_icon.setBackgroundResource(R.drawable.wuxiaji);
			holder.next.setTextColor(context.getResources().getColor(R.color.qql_black_no));
		}
		return convertView;
	}
	
	//显示弹层
	private OnClickListener showMenuListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			Object phoneTag = view.getTag(R.id.tag_phone);
			// A missing phone tag becomes an empty string, which the call, message and sixin
			// actions treat as nothing to do.
			final String phone = phoneTag == null ? "" : phoneTag.toString();//号码
			String card = view.getTag(R.id.tag_card).toString();//卡号
			String clientnumber = view.getTag(R.id.tag_clinet_number).toString();//客户端号码
			menuWindow=new SelectPicPopupWindow(context, onClickListener, phone,card,clientnumber);
			menuWindow.setTitle(view.getTag(R.id.tag_name).toString());
			// The context is cast to Activity to find the app_bb view that anchors the popup at
			// the bottom centre, so this adapter must be built with an Activity context.
			menuWindow.showAtLocation((View) ((Activity)context).findViewById(R.id.app_bb),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}

	};

	// 为弹出窗口添加监听事件
	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The number comes from the tapped popup button's plain tag, not from the row tags.
			final String phone = v.getTag().toString();//号码
			// Without service the popup stays open and only a toast appears; with service it is
			// closed before any action starts.
			if(service<=0) MyToast.show(context, "你还未缴纳服务费,暂时无法使用该功能", 0);
			else{
				menuWindow.dismiss();//关闭弹出窗口
				switch (v.getId()) {
					// Opens the dialer with the number filled in, without placing the call.
					case R.id.call:
						if(!"".equals(phone)){
							Intent intent=new Intent();
							intent.setAction(Intent.ACTION_DIAL);
							intent.setData(Uri.parse("tel:"+phone));
							context.startActivity(intent);
						}
						break;
					case R.id.message:
						if(!"".equals(phone)){
							Uri uri = Uri.parse("smsto:"+phone);
							Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
							context.startActivity(intent);
						}
						break;
					// Opens XXXActivity in type 3 with the number passed under the card key.
					case R.id.sixin:
						if(!"".equals(phone)){
							Intent intent=new Intent(context,XXXActivity.class);
							intent.putExtra("card",phone);
							intent.putExtra("type", 3);
							context.startActivity(intent);
						}
						break;
					case R.id.yuyin:
						final String usercard = phone.split(",")[1];
						final String clientnumber = phone.split(",")[0];
						MyToast.show(context, "没开放");
						break;
					case R.id.video:
						final String usercard2 = phone.split(",")[1];
						final String clientnumber2 = phone.split(",")[0];
						MyToast.show(context, "没开放");
						break;
				}
			}
		}
	};
}
