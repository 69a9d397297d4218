/*
 * Withdrawal entry screen: shows the bound bank's name, type and last four card digits, with the
 * balance as the amount hint. The next button checks the amount and opens the password screen as
 * request 1. Tapping the bank row opens BindBankActivity with the current entity as request 3; its
 * result replaces the entity and the display and sets isrefresh. Request 1 success, and the nav
 * button or back key while isrefresh is set, return RESULT_OK with type=1. The extra nav button
 * opens the withdrawal record list.
 */
package com.melnetix.app.quanquanle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnetix.app.R;
import com.melnetix.app.quanquanle.model.HttpRepCaiWuUpEntity;
import com.melnetix.common.utils.MyToast;

public class QQLCaiWuTiXianActivity extends Activity {
	TextView name,bank_type,je;
	Button next;
	
	HttpRepCaiWuUpEntity http_caiwuentity;
	LinearLayout bankLayout;
	/**
	 * Set after a bank change; it makes the back paths report RESULT_OK so the caller reloads.
	 */
	boolean isrefresh = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qql_caiwu_tixian);
		initNavView();
		initView();
		initData();
		initLister();
	}
	
	private void initLister() {
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String str = je.getText().toString();
				// a stays 0 if the text does not parse, so "abc" gets the under-10 message; empty
				// text is checked first.
				float a = 0;
				try {
					a = Float.parseFloat(str);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				if(je.getText().toString().length()<=0)
				{
					MyToast.show(QQLCaiWuTiXianActivity.this, "请输入提现金额", 0);
				}else if(a < 10)
				{
					MyToast.show(QQLCaiWuTiXianActivity.this, "提现金额必须大于10元", 0);
				}else{
					Intent i = new Intent();
					i.setClass(QQLCaiWuTiXianActivity.this, QQLCaiWuTiXianPWDActivity.class);
					// Sends the raw amount text and the displayed bank line, not a parsed number.
					i.putExtra("money", je.getText().toString());
					i.putExtra("card_type", bank_type.getText().toString());
					i.putExtra("type",1);
					startActivityForResult(i, 1);
				}
			}
		});
		
		bankLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				Bundle b = new Bundle();
				b.putSerializable("http_caiwuentity", http_caiwuentity);
				i.putExtras(b);
				i.putExtra("type",1);
				i.setClass(QQLCaiWuTiXianActivity.this, BindBankActivity.class);
				startActivityForResult(i,3);
			}
		});
	}

	private void initData()
	{
		http_caiwuentity = (HttpRepCaiWuUpEntity) getIntent().getSerializableExtra("http_caiwuentity");
		// Without a bound bank the name, type and hint keep their layout defaults.
		if(http_caiwuentity != null && http_caiwuentity.getData().hasBank())
		{
			name.setText(http_caiwuentity.getData().getBank().getBank_bankname());
			String b = http_caiwuentity.getData().getBank().getBank_card();
			// Keeps only the last four characters, so "1234567890" becomes "7890"; four or fewer
			// are shown whole.
			if(b.length()>4)
			{
				b = b.substring(b.length()-4, b.length());
			}
			bank_type.setText(http_caiwuentity.getData().getBank().getBank_type()+" 尾号"+ b );
			je.setHint("当前财务余额"+http_caiwuentity.getData().getAccount().getAllmoney());
		}
	}

	private void initView() {
		bankLayout = (LinearLayout) findViewById(R.id.l_tonext);
		next = (Button) findViewById(R.id.qql_caiwu_tixian_next);
		je = (TextView) findViewById(R.id.qql_tixian_je);
		name = (TextView) findViewById(R.id.qql_tx_name);
		bank_type = (TextView) findViewById(R.id.qql_t_bank_type);
	}
	
	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);

		nav_text.setText(getResources().getString(R.string.qql_tixian_title));
		
		// The spare nav button becomes the record-list link, and the right-hand button is hidden.
		Button mx = (Button) findViewById(R.id.btnquxiao);
		mx.setText("提现明细");
		nav_hom.setVisibility(View.GONE);
		mx.setVisibility(View.VISIBLE);
		mx.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent();
				i.setClass(QQLCaiWuTiXianActivity.this, QQLCWTXDetailActivity.class);
				startActivity(i);
			}
		});

		nav_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(isrefresh)
				{
					Intent i = new Intent();
					i.putExtra("type",1);
					setResult(RESULT_OK, i);
				}
				finish();
			}
		});

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled entirely here with setResult and finish; the method returns false
		// without calling super for any key.
		if(keyCode == KeyEvent.KEYCODE_BACK )
		{
			if(isrefresh)
			{
				Intent i = new Intent();
				i.putExtra("type",1);
				setResult(RESULT_OK, i);
			}
			finish();
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A completed withdrawal always reports RESULT_OK with type=1 and closes, whether or not
		// isrefresh is set.
		if(requestCode == 1 && resultCode == RESULT_OK)
		{
			Intent i = new Intent();
			i.putExtra("type",1);
			setResult(RESULT_OK, i);
			finish();
		}
		else if(requestCode == 3 && resultCode == RESULT_OK)
		{
			// Shows the same last-four-digit trimming as initData, using the entity returned by
			// the bank screen.
			http_caiwuentity = (HttpRepCaiWuUpEntity) data.getSerializableExtra("http_caiwuentity");
			if(http_caiwuentity != null)
			{
				name.setText(http_caiwuentity.getData().getBank().getBank_bankname());
				String b = http_caiwuentity.getData().getBank().getBank_card();
				if(b.length()>4)
				{
					b = b.substring(b.length()-4, b.length());
				}
				bank_type.setText(http_caiwuentity.getData().getBank().getBank_type()+" 尾号"+b);
				je.setHint("当前囍币金额"+http_caiwuentity.getData().getAccount().getAllmoney());
				isrefresh = true;
			}
		}
	}
}
