/*
 * Adapter for order lists whose layout mode `type`, 1 to 5, is fixed at construction. Button,
 * state and time visibility is set once per inflated row because every row in one adapter shares a
 * mode, while item text is rebound on every getView. The action button opens a confirm dialog
 * whose listener calls a method on the fragment given to setFragment, cast to the class that
 * matches the mode. start and stop drive a one-second loop on a Handler that re-binds all rows,
 * which keeps the mode 5 countdown current.
 */
package com.melnetix.app.financialservices.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melnetix.app.R;
import com.melnetix.app.financialservices.bean.QueryItem;
import com.melnetix.app.financialservices.fragment.BuyNotCompletedFragment;
import com.melnetix.app.financialservices.fragment.IReleasedNotCompletedFragment;
import com.melnetix.app.financialservices.fragment.IReleasedRevokedFragment;
import com.melnetix.app.quanquanle.view.BaseFragment;
import com.melnetix.app.sweep.view.BankDeleteDialog;
import com.melnetix.common.utils.DateUtils;
import com.melnetix.common.utils.HttpUtils_2;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IReleasedAdapter extends BaseAdapter{
	
	private  ViewHolder holder;
	private Context context;
	private List<QueryItem> list;
	private Map<Integer, String> state;
	private SimpleDateFormat simpleDateFormat;
	/**
	 * Chosen by the caller; it picks the row layout, the text shown and which fragment method the
	 * action button calls.
	 */
	int type = 0;
	BankDeleteDialog dialog;
	BaseFragment fragment;
	
	
	/**
	 * The fragment must match the mode: IReleasedNotCompletedFragment for 2,
	 * IReleasedRevokedFragment for 3 and BuyNotCompletedFragment for 5, or the cast on confirm
	 * fails. With no fragment set, confirming only closes the dialog.
	 */
	public void setFragment(BaseFragment fragment) {
		this.fragment = fragment;
	}

	//控制列表是否每秒刷新一次（倒计时）
	private boolean isPlay;
	/**
	 * Schedules its next run before refreshing. Once stop clears isPlay, the pending run does
	 * nothing and does not reschedule, so the loop ends.
	 */
	private Runnable runnable = new Runnable(){
		@Override
		public void run() {
			if (isPlay) {
				handler.postDelayed(this, 1 * 1000);
				notifyDataSetChanged();
			}
		}
	};

	/**
	 * Bound to the looper of the thread that builds the adapter, so refreshes run there. runnable
	 * refers to it only when it runs, so declaring it later is fine.
	 */
	private Handler handler = new Handler();
	
	public IReleasedAdapter(Context context, List<QueryItem> list,int type) {
		super();
		this.context = context;
		this.list = list;
		state=new HashMap<Integer, String>();
		state.put(0, "不限");
		state.put(1, "申请状态");//申请
		state.put(2, "审核通过");//已经审核
		state.put(4, "拒绝申请");//拒绝申请
		state.put(8, "完成");//完成
		state.put(256, "已取消");//取消
		simpleDateFormat=new SimpleDateFormat("HH:mm:ss");
		this.type=type;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public QueryItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.i_released_adapter_item, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
			
			// Setup that depends only on the mode runs at inflation time, and recycled rows keep
			// it because the mode never changes.
			if(type==1){
				holder.state.setText("已完成");
				holder.btn.setVisibility(View.GONE);
				holder.time.setVisibility(View.VISIBLE);
				
			} else if(type==2){
				holder.state.setText("未完成");	
				holder.time.setVisibility(View.VISIBLE);
				holder.btn.setVisibility(View.VISIBLE);
				holder.delete.setVisibility(View.INVISIBLE);
				holder.reased.setText("撤销发布");
			} else if(type==3){
				holder.state.setText("已撤销");
				holder.reased.setText("重新发布");
				holder.btn.setVisibility(View.VISIBLE);
				holder.delete.setVisibility(View.INVISIBLE);
				holder.time.setVisibility(View.GONE);
			} else if(type == 4) {
				holder.l_state.setVisibility(View.GONE);
				holder.time.setVisibility(View.VISIBLE);
				holder.delete.setVisibility(View.INVISIBLE);
				holder.reased.setText("删除记录");
				holder.q_money.setVisibility(View.GONE);
				holder.t_money.setText("金额");
				holder.line.setVisibility(View.VISIBLE);
				holder.btn.setVisibility(View.GONE);
			} else if(type ==5){
				holder.l_state.setVisibility(View.GONE);
				holder.time.setVisibility(View.GONE);
				holder.delete.setText("取消订单");
				holder.reased.setText("去支付");
				holder.q_money.setVisibility(View.GONE);
				holder.t_money.setText("金额");
				holder.btn.setVisibility(View.VISIBLE);
				holder.delete.setVisibility(View.INVISIBLE);
				holder.surplus_time.setVisibility(View.VISIBLE);
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final QueryItem item = getItem(position);
		
		holder.sno.setText("订单号  "+item.getSn());
		holder.q_money.setText("￥"+HttpUtils_2.getStringfTwo(item.getVoucherAmount()));
		holder.sell_money.setText("￥"+HttpUtils_2.getStringfTwo(item.getSalePrice()));
		
		if(type == 5){
			holder.type.setText("囯币抵用券￥"+HttpUtils_2.getStringfTwo(item.getVoucherAmount()));
			// The expiry is compared in seconds with the current epoch time; zero or less leaves
			// "00:00:00".
			int time = (int) (item.getExpired()-System.currentTimeMillis()/1000);
			String time1 = "00:00:00";
			if(time > 0){
				// The remaining seconds are split into two-digit fields: 3725 gives hour 1, min 2,
				// sec 5 and displays "01:02:05". At 100 hours or more, hour1 exceeds 9 and the
				// hour field grows to three digits.
				int hour = time/3600;
				int min = (time-hour*3600)/60;
				int sec = (time-hour*3600)%60;
				
				int hour1 = hour/10;
				int hour2 = hour-hour1*10;
				
				int min1 = min/10;
				int min2 = min-min1*10;
				
				int sec1 = sec/10;
				int sec2 = sec-sec1*10;
				
				time1 = hour1 + "" +hour2 + ":" + min1 + "" + min2 + ":" + sec1 + "" + sec2;
			}
			
			holder.surplus_time.setText("剩余时间：" + time1);
		} else if(type ==4){
			holder.type.setText("囯币抵用券￥"+HttpUtils_2.getStringfTwo(item.getVoucherAmount()));
			holder.time.setText(is(item.getSeller()) + "  " + DateUtils.getDateToString(item.getDoneTime()));
		} else if(type == 2){
			// Only state 1 keeps the action button; other states show "交易中" and hide it.
			// Visibility is reset on every bind because recycled rows may come from an item in a
			// different state.
			if(item.getState() == 1){
				holder.state.setText("未完成");	
				holder.btn.setVisibility(View.VISIBLE);
			} else {
				holder.state.setText("交易中");	
				holder.btn.setVisibility(View.GONE);
			}
			holder.time.setText(DateUtils.getDateToString(item.getCreated()));
		}else{
			// Modes 1 and 3 show the buyer and the completion time.
			holder.time.setText(item.getBuyer()+"  "+DateUtils.getDateToString(item.getDoneTime()));
		}
		
		// The listener is replaced on every bind so that it captures the item now in this row.
		holder.reased.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String msg ="";
				// Modes other than 2, 3 and 5 leave the message empty.
				if(type==2){
					msg = "确定撤销发布？";
				} else if(type==3){
					msg = "确定重新发布？";
				} else  if(type == 5){
					msg = "确定重新支付吗?";
				}
				
				dialog = new BankDeleteDialog(context, msg, new View.OnClickListener() {
				
					@Override
					public void onClick(View arg0) {
						dialog.show.cancel();
						if(fragment!=null){
							if(type==2){
								((IReleasedNotCompletedFragment) fragment).getVoucherCancel(item.getSn());
							} else if(type==3){
								((IReleasedRevokedFragment) fragment).fushAgin(item);
							} else if(type ==5){
								((BuyNotCompletedFragment) fragment).orderExpired(item);
							}
							
						}
					}
				});
			}
		});
		return convertView;
	}
	
	/**
	 * Maps null, the empty string and the literal text "null" to an empty string; any other value
	 * is returned unchanged.
	 */
	public String is(String str){
		if(str==null||str.equals("")||str.equals("null")){
			return "";
		}else 
			return str;
	}
	
	/**
	 * Runs one refresh right away; runnable then repeats every second while isPlay stays true.
	 */
	public void start() {
		isPlay = true;
		runnable.run();
	}
	/**
	 * Only clears the flag; a callback already posted runs once more and then stops without
	 * rescheduling.
	 */
	public void stop() {
		isPlay = false;
		
	}
	private static class ViewHolder{
		
		@ViewInject(R.id.sno)
		TextView sno;
		
		@ViewInject(R.id.q_money)
		TextView q_money;
		
		@ViewInject(R.id.sell_money)
		TextView sell_money;
		
		@ViewInject(R.id.state)
		TextView state;
		
		@ViewInject(R.id.reased)
		Button reased;
		
		@ViewInject(R.id.time)
		TextView time;
		
		@ViewInject(R.id.l_btn)
		LinearLayout btn;
		
		@ViewInject(R.id.delete)
		Button delete;
		
		@ViewInject(R.id.l_state)
		LinearLayout l_state;
		
		@ViewInject(R.id.line)
		View line;
		
		@ViewInject(R.id.surplus_time)
		TextView surplus_time;
		
		@ViewInject(R.id.t_money)
		TextView t_money;
		
		@ViewInject(R.id.type)
		TextView type;
	}
	
	
}
