/*
 * Shows the receipt for a voucher just put up for sale, read from the "entity" extra: serial
 * number, voucher amount, sale price, real amount and creation time. The OK button, the navigation
 * back view and the hardware back key each set RESULT_OK before finishing, so ShellActivity closes
 * as well.
 */
package com.melnetix.app.financialservices.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melnetix.app.R;
import com.melnetix.app.financialservices.bean.PushVoucherData;
import com.melnetix.common.utils.DateUtils;
import com.melnetix.common.utils.HttpUtils_2;

@ContentView(R.layout.sell_sucess_activity)
public class ShellSucessActivity extends Activity {
	
	
	@ViewInject(R.id.sell_money)
	TextView sell_money;
	
	@ViewInject(R.id.q_money)
	TextView q_money;
	
	@ViewInject(R.id.real_money)
	TextView real_money;
	
	@ViewInject(R.id.sno)
	TextView sno;
	
	@ViewInject(R.id.time)
	TextView time;
	
	
	PushVoucherData entity;
	float counterFee;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called after super.onCreate but still before ViewUtils.inject adds the content view,
		// which is when the window feature must be requested.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
		initNavView();
		
		initData();
	}
	
	@OnClick(R.id.ok)
	public void onclick(View v){
		setResult(RESULT_OK);
		finish();
	}
	
	private void initData(){
		entity = (PushVoucherData)getIntent().getSerializableExtra("entity");
		// Without the extra, the text views keep whatever the layout defines.
		if(entity!=null){
			// Read and stored here; nothing else in this screen uses it.
			counterFee=getIntent().getFloatExtra("counterFee", 0);
			sno.setText(entity.getSn());
			q_money.setText("￥" + HttpUtils_2.getStringfTwo(entity.getVoucherAmount()));
			sell_money.setText("￥" + HttpUtils_2.getStringfTwo(entity.getSalePrice()));
			real_money.setText("￥"+HttpUtils_2.getStringfTwo(entity.getRealAmount()));
			time.setText(DateUtils.getDateToString(entity.getCreated()));
		}
	}
	
	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom= (Button) findViewById(R.id.btnnext);
		nav_text.setText("提交成功");
		nav_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes with RESULT_OK instead of the default cancel. The method returns
		// false for every key, including ones it does not handle.
		if(keyCode == android.view.KeyEvent.KEYCODE_BACK){
			setResult(RESULT_OK);
			finish();
		}
		
		return false;
	}
}
