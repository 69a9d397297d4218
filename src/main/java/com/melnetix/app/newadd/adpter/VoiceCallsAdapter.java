/*
 * Lists VoiceCallsItem contacts, showing the name and either the mobile or the card number. In
 * getView, each row's call view receives the contact's phone, card, client number and title as
 * view tags. Tapping that view opens a SelectPicPopupWindow built from those values. The popup's
 * buttons then go to onClickListener, which reads the clicked button's tag to dial, send a text or
 * open XXXActivity. The context must be a VoiceCallsActivity, and the menuWindow field always
 * refers to the most recently opened popup.
 */
package com.melnetix.app.newadd.adpter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melnetix.app.R;
import com.melnetix.app.newadd.VoiceCallsActivity;
import com.melnetix.app.newadd.entity.VoiceCallsItem;
import com.melnetix.app.quanquanle.XXXActivity;
import com.melnetix.app.quanquanle.view.SelectPicPopupWindow;
import com.melnetix.common.utils.MyToast;

import java.util.ArrayList;
import java.util.List;

public class VoiceCallsAdapter extends BaseAdapter {
	private Context context;
	private List<VoiceCallsItem> list;
	private ViewHolder holder;
	private String serach;

	public void setSerach(String serach) {
		this.serach = serach;
	}

	public VoiceCallsAdapter(Context context, List<VoiceCallsItem> list) {
		this.context = context;
		// A null list becomes an empty list, so getCount and getItem never see null.
		this.list = list = list == null ? new ArrayList<VoiceCallsItem>()
				: list;
		// serach starts as an empty string because getView calls serach.equals, so setSerach must
		// not be given null.
		this.serach = "";
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public VoiceCallsItem getItem(int position) {
		// There is no bounds check, so a position outside 0..getCount()-1 throws.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private SelectPicPopupWindow menuWindow;

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.voice_calls_adapter_item, null);
			// ViewUtils.inject fills the holder's @ViewInject fields from the inflated row, and
			// the holder is stored as the row's tag for reuse.
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		VoiceCallsItem item = getItem(position);

		// One listener serves every row, and the row data travels in the tags. The tags are set on
		// every bind so that a recycled view never keeps an earlier row's values.
		holder.call.setOnClickListener(showMenuListener);
		holder.call.setTag(R.id.tag_phone, item.getUser_mobile());
		holder.call.setTag(R.id.tag_card, item.getUser_cardnum());
		holder.call.setTag(R.id.tag_clinet_number, item.getUcpaas_clientnumber());
		// The popup title is the real name, two tabs, the phone label and then the mobile number.
		holder.call.setTag(
				R.id.tag_name,
				item.getUser_realname() + "\t\t电话：" + item.getUser_mobile());

		holder.name.setText(item.getUser_realname());
		// When the search text equals this row's mobile number, the second column shows the
		// mobile; otherwise it shows the card number, which is empty if missing.
		holder.card.setText(serach.equals(item.getUser_mobile()) ? item
				.getUser_mobile() : item.getUser_cardnum());

		return convertView;
	}

	// 为弹出窗口实现监听类
	private View.OnClickListener showMenuListener = new View.OnClickListener() {
		// First calls the hosting VoiceCallsActivity's Hide with the search field, so a context of
		// any other type makes this cast throw.
		@Override
		public void onClick(View v) {
			((VoiceCallsActivity) context).Hide(((Activity) context)
					.findViewById(R.id.search_edittexts));
			String phone = v.getTag(R.id.tag_phone).toString();
			String card = v.getTag(R.id.tag_card).toString();
			String clientnumber = v.getTag(R.id.tag_clinet_number).toString();
			
			// The popup receives all three values and reports its button clicks to onClickListener
			// below.
			menuWindow = new SelectPicPopupWindow(context, onClickListener,
					phone, card, clientnumber);
			menuWindow.setTitle(v.getTag(R.id.tag_name).toString());
			// The popup is anchored at the bottom center of the search list view.
			menuWindow.showAtLocation((View) ((Activity) context)
					.findViewById(R.id.listview_search), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		}
	};

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The clicked popup button's tag holds the value to act on.
			String phone = v.getTag().toString();

			// Dismisses the popup stored by showMenuListener before acting.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.call:
			    if(!"".equals(phone)){
		                Intent intent =new Intent();  
		                // The DIAL action opens the dialer with the number filled in but does not
		                // place the call.
		                intent.setAction("android.intent.action.DIAL");  
		                intent.setData(Uri.parse("tel:"+phone));  
		                 context.startActivity(intent);  
                    }
				break;
			case R.id.message:
			    if(!"".equals(phone)){
		                // ACTION_SENDTO with an smsto URI opens a messaging app addressed to the
		                // number.
		                Uri uri = Uri.parse("smsto:"+phone);  
		                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);  
		                context.startActivity(intent); 
                    }
				break;
			case R.id.sixin:
			    if(!"".equals(phone)){
			        // Opens XXXActivity with the value passed as the card extra and type 3.
			        Intent intent=new Intent(context,XXXActivity.class);
			        intent.putExtra("card", phone);
			        intent.putExtra("type", 3);
			        context.startActivity(intent);
                    
                }
				
				break;
			case R.id.yuyin:
			    
			    // The tag is expected in the form "pwd,clientnumber". A tag without a comma yields
			    // a one-element array, so index 1 throws. Either way only a notice toast is shown.
			    String clientnumber = phone.split(",")[1];
			    String clientpwd = phone.split(",")[0];
			    MyToast.show(context, "没开放");
			    
				break;
			case R.id.video:
			    String clientnumber1 = phone.split(",")[1];
                            String clientpwd1 = phone.split(",")[0];
			    MyToast.show(context, "没开放");
				break;

			default:
				break;
			}

		}
	};
	/**
	 * 刷新数据
	 * 
	 * @param list
	 */
	public void refershData(List<VoiceCallsItem> list) {
		// Replaces the data and redraws, turning null into an empty list just as the constructor
		// does.
		this.list = list == null ? new ArrayList<VoiceCallsItem>() : list;
		notifyDataSetChanged();
	}

	private static class ViewHolder {
		@ViewInject(R.id.name)
		TextView name;
		@ViewInject(R.id.card)
		TextView card;
		@ViewInject(R.id.call)
		TextView call;

	}
}
