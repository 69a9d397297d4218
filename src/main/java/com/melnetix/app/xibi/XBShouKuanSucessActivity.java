/*
 * Shows the receipt for a completed order from the XBQueryOrderStatus that the polling screen
 * passes as "queryorderstatus": order number, amounts, discount, payer card and merchant icon.
 * initData picks one of two layouts by the info flag and, when voucher data exists, splits it into
 * online and offline amounts. The confirm button, the navigation back button and the back key each
 * set RESULT_OK and finish. The polling screen takes that result as its cue to close as well.
 */
package com.melnetix.app.xibi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;
import com.melnetix.app.R;
import com.melnetix.app.xibi.entity.VoucherData;
import com.melnetix.app.xibi.entity.VoucherItem;
import com.melnetix.app.xibi.entity.XBQueryOrderStatus;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.util.List;

public class XBShouKuanSucessActivity extends Activity{
	Button xibi_sure;
	 TextView  name ;
	 TextView order_no;
	 TextView all_money;
	TextView zk;
	TextView xb;
	TextView user;
	UserInfoSharedPreferences userinfo;
	ImageView imageView;
	XBQueryOrderStatus queryorderstatus;
	LinearLayout l_old;
	LinearLayout l_new;
	TextView new_all_money;
	TextView get_money;
	TextView  online_money ;
	TextView onoff_money;
	float online,onoff;
	private RequestQueue mQueue;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xb_shoukuan_sucess);
		 mQueue =  Volley.newRequestQueue(this);
		 userinfo=new UserInfoSharedPreferences(getApplicationContext());
		 initNavView();
		 // initView must come before initData, because initData writes into the views that
		 // initView finds.
		 initView();
		 initData();
		 initLister();
	}
	private void initLister() {
		xibi_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				setResult(RESULT_OK);
				finish();
			}
		});
	}
	private void initData() {
		queryorderstatus=(XBQueryOrderStatus) getIntent().getSerializableExtra("queryorderstatus");
		// Nothing is filled unless the status, its data and its info are all present. Otherwise
		// the layout's defaults stay and the icon is not loaded.
		if(queryorderstatus!=null&&queryorderstatus.getData()!=null&&queryorderstatus.getData().getInfo()!=null){
			Log.i("xibi", queryorderstatus.getData().getInfo().getConsumeDiscount()*10+"");
			name.setText(userinfo.getStoreName());
			order_no.setText("订单号："+queryorderstatus.getData().getInfo().getOrderSn());
			all_money.setText("消费总额：￥"+queryorderstatus.getData().getInfo().getAmount());
			zk.setText("平台结算折扣："+queryorderstatus.getData().getInfo().getConsumeDiscount()+"折");
			xb.setText(""+queryorderstatus.getData().getInfo().getConsumeAmount());
			user.setText("来自用户："+queryorderstatus.getData().getCardNo());
			//商家图标
			String url = "http://www.merchant-app.example"
					+ userinfo.getIcon();
			new_all_money.setText("￥"+queryorderstatus.getData().getInfo().getAmount());
			// A true flag shows l_new and hides l_old, and false does the reverse, so exactly one
			// of the two sections is visible.
			if(queryorderstatus.getData().getInfo().isFlag()){
				l_new.setVisibility(View.VISIBLE);
				l_old.setVisibility(View.GONE);
			}else{
				l_old.setVisibility(View.VISIBLE);
				l_new.setVisibility(View.GONE);
			}
			//计算代金券的
			VoucherData data=queryorderstatus.getData().getInfo().getVoucher();
			if(data!=null){
				get_money.setText("￥"+HttpUtils_2.getStringfTwo(data.getTotal()));
				List<VoucherItem> list=data.getList();
			    // Both amounts are reset to 0, so a type that is missing from the list prints as
			    // zero rather than as a leftover value.
			    online=0;
			    onoff=0;
				if(list!=null){
					// Each item overwrites its type's amount, so the last item of each type wins.
					// For items (1, 5), (1, 3) and (2, 2), online is 3 and offline is 2. Types
					// other than 1 and 2 are ignored.
					for(VoucherItem item:list){
						//线上
					    if(item.getType()==1){
				           online=item.getAmount();
						}else if(item.getType()==2){
				        onoff=item.getAmount();
						}
					}
				}
				online_money.setText("线上抵用券  ￥"+HttpUtils_2.getStringfTwo(online));
				onoff_money.setText("线下抵用券  ￥"+HttpUtils_2.getStringfTwo(onoff));
			           
			}
			// The icon path comes from the stored merchant profile, not from the order. It is
			// loaded only inside the null check above.
			Picasso.with(getApplicationContext())//
			.load(url).fit()//
			.error(R.drawable.default_merchart)//
			.placeholder(R.drawable.default_merchart)
			.into(imageView);
		}
	}
	private void initView() {
		xibi_sure = (Button)findViewById(R.id.xb_sj_wc);
		name = (TextView)findViewById(R.id.xibi_shangjia_name);
		order_no = (TextView)findViewById(R.id.xibi_shangjia_ddno);
		all_money = (TextView)findViewById(R.id.xibi_shangjia_xfze);
		zk = (TextView)findViewById(R.id.xibi_sj_xbzfzk);
		xb = (TextView)findViewById(R.id.xibi_sj_ssxb);
		user = (TextView)findViewById(R.id.xibi_sj_lzyh);
		imageView = (ImageView)findViewById(R.id.xibi_sj_image);
		l_new = (LinearLayout)findViewById(R.id.l_new);
		l_old = (LinearLayout)findViewById(R.id.old);
		new_all_money = (TextView)findViewById(R.id.all_money);
		get_money = (TextView)findViewById(R.id.get_money);
		online_money = (TextView)findViewById(R.id.online_money);
		onoff_money= (TextView)findViewById(R.id.onoff_money);
	}
	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);
		nav_text.setText(getResources().getString(R.string.xb_shoukuan));
		Button nav_quxiao=(Button) findViewById(R.id.btnquxiao);
		nav_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				setResult(RESULT_OK);
				finish();
			}
		});
	}
	boolean isrefresh=false;
	@Override
	protected void onDestroy() {
		if (mQueue != null) {
			mQueue.stop();
		}
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets RESULT_OK like the confirm button, so pressing back here also closes the
		// polling screen. Returning false for every key leaves the key unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
		finish();
		}
		return false;
	}

}
