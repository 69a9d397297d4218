/*
 * Shows a success page built from intent extras: money and card_type fill the two value fields,
 * and days, when present, sets the expected arrival line. The type extra changes the page. Type 2
 * switches to a plain success message, shows the name extra in the card field and hides the time
 * line. Type 6 uses the financial-services background, as does an is_service extra of true. Both
 * the next button and the navigation back button set RESULT_OK and finish.
 */
package com.melnetix.app.xibi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnetix.app.R;

public class XBTXSucecssActivity extends Activity {
	Button next;
	LinearLayout bg;
	TextView tip;
	TextView time;
	String name;
	String money;
	String card_type;
	TextView tv_money;
	TextView tv_card;
	TextView name_tip;
	int type;//操作类型
	boolean is_service;//是否是金融服务的，金融服务就会有不同的背景颜色
	String days;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xb_tx_sucess_activity);
		initNavView();
		initView();
		initData();
		initLister();
		// This runs after initData, so it sets the time text even for type 2, where the line is
		// already invisible.
		if(getIntent().hasExtra("days")){
			days=getIntent().getStringExtra("days");
			time.setText("预计到账时间："+days+"个工作日");
		}else{
			time.setText(getResources().getString(R.string.qql_tixian_time_s));
		}
	}

	private void initLister() {
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setResult(RESULT_OK);
				finish();
			}
		});
		
	}
	private void initData() {
		// name stays null without the extra; it is displayed only for type 2.
		if(getIntent().hasExtra("name")){
			name=getIntent().getStringExtra("name");
		}
		// type defaults to 0, which keeps the default layout.
		type=getIntent().getIntExtra("type", 0);
	    money=getIntent().getStringExtra("money");
		card_type=getIntent().getStringExtra("card_type");
		tv_card.setText(card_type);
		tv_money.setText(money);
		// The background change comes from is_service alone, independent of type; type 6 applies
		// the same color to the same layout below.
		if(getIntent().getBooleanExtra("is_service", false)){
			bg.setBackgroundColor(getResources().getColor(R.color.financialservices_bg));
		} 
		if(type==2){
			tip.setText("操作成功");
			time.setVisibility(View.INVISIBLE);
			name_tip.setText("姓名");
			tv_card.setText(name);
		}
		if(type==6){
			LinearLayout l=(LinearLayout) findViewById(R.id.bg);
			l.setBackgroundColor(getResources().getColor(R.color.financialservices_bg));
		}
	}

	private void initView() {
		name_tip=(TextView) findViewById(R.id.name_tip);
		tip=(TextView) findViewById(R.id.tip);
		time=(TextView) findViewById(R.id.time);
		bg=(LinearLayout) findViewById(R.id.bg);
		next=(Button) findViewById(R.id.qql_caiwu_tixian_next);
		tv_card=(TextView) findViewById(R.id.qql_tixian_cardtype);
		tv_money=(TextView) findViewById(R.id.qql_tixian_money);
	}

	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button hom = (Button) findViewById(R.id.btnnext);
		nav_text.setText(getResources().getString(R.string.qql_tixian_title));
		nav_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setResult(RESULT_OK);
				finish();
			}
		});

	}
}
