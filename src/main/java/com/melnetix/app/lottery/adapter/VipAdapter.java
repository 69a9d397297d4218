/*
 * Lists level tiers with a disabled radio button and keeps one chosen position in temp. A row's
 * show area is visible only when its tier code is above code, and the first such row bound after
 * construction becomes the default choice. Binding the chosen row copies it into item and
 * userlevelid, which getItem() and getUserlevelid() then return. getView reads code and money on
 * every bind, so changes to them appear on the next redraw.
 */
package com.melnetix.app.lottery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melnetix.app.R;
import com.melnetix.app.lottery.entity.LevelItem;
import com.melnetix.common.utils.HttpUtils_2;

import java.util.ArrayList;
import java.util.List;

public class VipAdapter extends BaseAdapter {
	Context context;
	List<LevelItem> list;
	ViewHolder holder;
	/**
	 * Chosen position; starts at 0 until the first eligible row replaces it.
	 */
	private int temp = 0;
	LevelItem item;
	int code;
	/**
	 * Subtracted from each tier's recharge price; e.g. recharge 30 and money 10 pass 20 to
	 * getStringfTwo.
	 */
	float money;
	/**
	 * Stays -1 until the chosen row has been bound at least once.
	 */
	int userlevelid;
	
	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	/**
	 * 充值的金币数
	 */
	public float getMoney() {
		return money;
	}

	public void setMoney(float money) {
		this.money = money;
	}
	
	public int getUserlevelid(){
		return userlevelid;
	}
	
	/**当前所选择的LevelItem*/
	public LevelItem getItem(){
		return item;
	}

	
	/**
	 * Cleared once and never set again, so refresh keeps the existing temp.
	 */
	boolean isfirst;
	public VipAdapter(Context context,List<LevelItem> list){
		this.context = context;
		this.list = list;
		userlevelid = -1;
		isfirst = true;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public LevelItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.vip_adapter_item,null);
			ViewUtils.inject(holder, convertView);
			
			// Disabled so tapping the button cannot toggle it; its check follows temp alone.
			holder.radioButton.setEnabled(false);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		LevelItem item = getItem(position);
		holder.dj.setText(""+item.getUserlevel_code()+"星: "+item.getUserlevel_money()+"金币/次");
		holder.money.setText("￥"+HttpUtils_2.getStringfTwo(item.getUserlevel_recharge()-money)+"/月");
		// E.g. with code 2, tiers with code 1 or 2 hide their show area and a code-3 tier shows
		// it.
		if(code<item.getUserlevel_code()){//有资格被选择,否则隐藏
			if(isfirst){
				isfirst = false;
				temp = position;
			}
			holder.show.setVisibility(View.VISIBLE);
		}else{
			holder.show.setVisibility(View.GONE);
		}
		
		if(position==temp){
			this.item = item;
			userlevelid = item.getUserlevel_id();
			holder.radioButton.setChecked(true);
		}else{
			holder.radioButton.setChecked(false);
		}
		
		return convertView;
	}
	
	/**
	 * @param index
	 *            当前选择的position
	 */
	public void refresh(int index) {
		setSelectItem(index);
		this.notifyDataSetChanged();
	}

	public void refresh(List<LevelItem> list) {
		// A null list becomes an empty one so getCount still works; the current temp is kept.
		this.list = (list == null) ? new ArrayList<LevelItem>() : list;
		refresh(temp);
	}

	public void setSelectItem(int i) {
		temp = i;
	}
	
	class ViewHolder{
		@ViewInject(R.id.show)
		LinearLayout show;
		@ViewInject(R.id.ckbox)
		RadioButton radioButton;
		@ViewInject(R.id.dj)
		TextView dj;
		@ViewInject(R.id.money)
		TextView money;
	}
}
