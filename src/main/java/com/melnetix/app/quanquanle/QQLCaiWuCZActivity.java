/*
 * Lets the user set an amount in steps of 1000 with plus and minus buttons over an editable field
 * that starts at 1000. A text watcher hides minus whenever the amount is at or below one step, so
 * minus shows only when subtracting leaves more than zero. The next button shows the entered text
 * in a toast. Leaving by the nav back button or the back key returns RESULT_OK when isrefresh is
 * set, which happens after a request-code-3 result delivers a new entity.
 */
package com.melnetix.app.quanquanle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnetix.app.R;
import com.melnetix.app.quanquanle.model.HttpRepCaiWuUpEntity;
import com.melnetix.common.utils.MyToast;

public class QQLCaiWuCZActivity extends Activity implements View.OnClickListener
{

	ImageButton qql_je_add;
	ImageButton qql_je_jian;
	Button qql_je_next;
	EditText qql_je;
	LinearLayout bankLayout;
	HttpRepCaiWuUpEntity http_caiwuentity;
	TextView name,bank_type,je;
	Button next;
	/**
	 * Once true, every way back tells the caller to reload.
	 */
	boolean isrefresh = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qql_je);
		initNavView();
		initView();
		initLister();
	}
	
	private void initData()
	{
		http_caiwuentity = (HttpRepCaiWuUpEntity) getIntent().getSerializableExtra("http_caiwuentity");
		if(http_caiwuentity != null)
		{
			name.setText(http_caiwuentity.getData().getBank().getBank_bankname());
			bank_type.setText(http_caiwuentity.getData().getBank().getBank_type()+" 尾号"+http_caiwuentity.getData().getBank().getBank_no());
			je.setHint("当前囍币金额"+http_caiwuentity.getData().getAccount().getAllmoney());
		}
	}

	private void initView() {
		qql_je = (EditText) findViewById(R.id.qql_je);
		qql_je_add = (ImageButton) findViewById(R.id.qql_je_add);
		qql_je_jian = (ImageButton) findViewById(R.id.qql_je_jian);
		qql_je_next = (Button) findViewById(R.id.qql_je_next);

		// The initial text is set before initLister attaches the watcher, so the watcher does not
		// run for 1000; the matching visibility is set here by hand.
		qql_je_jian.setVisibility(View.GONE);
		qql_je_add.setVisibility(View.VISIBLE);
		qql_je.setText(add_je+"");
		
	}
	
	/**
	 * Both the step size and the starting amount.
	 */
	private static final int add_je = 1000; 
	
	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button button = (Button) findViewById(R.id.btnnext);

		nav_text.setText(getResources().getString(R.string.qql_cw_cz));

		nav_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(isrefresh)
				{
					setResult(RESULT_OK);
				}
				finish();
			}
		});

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The result is set before super handles the key, so it is already in place when the
		// activity finishes.
		if(keyCode == KeyEvent.KEYCODE_BACK && this.isrefresh)
		{
			setResult(RESULT_OK);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 success passes RESULT_OK up and closes; request 3 success replaces the entity,
		// refreshes the texts and marks isrefresh.
		if(requestCode == 1 && resultCode == RESULT_OK)
		{
			setResult(RESULT_OK);
			finish();
		}
		else if(requestCode == 3 && resultCode == RESULT_OK)
		{
			http_caiwuentity = (HttpRepCaiWuUpEntity) data.getSerializableExtra("http_caiwuentity");
			if(http_caiwuentity != null)
			{
				name.setText(http_caiwuentity.getData().getBank().getBank_bankname());
				bank_type.setText(http_caiwuentity.getData().getBank().getBank_type()+" 尾号"+http_caiwuentity.getData().getBank().getBank_no());
				je.setHint("当前囍币金额"+http_caiwuentity.getData().getAccount().getAllmoney());
				isrefresh = true;
			}
		}
	}
	
	private void initLister() {
		qql_je.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Empty text counts as zero, other text must parse as an int. At or below one step,
				// minus is hidden: 1000 hides it and 2000 shows it.
				int init_je = s.length() == 0 ? 0 : Integer.valueOf(s.toString());
				if (init_je <= add_je ) {
					qql_je_jian.setVisibility(View.GONE);
					qql_je_add.setVisibility(View.VISIBLE);
				} else {
					qql_je_jian.setVisibility(View.VISIBLE);
					qql_je_add.setVisibility(View.VISIBLE);
				}
			}
		});
		qql_je_add.setOnClickListener(this);
		qql_je_jian.setOnClickListener(this);
		qql_je_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int new_j =0;
		switch (v.getId()) {
		case R.id.qql_je_jian:
			// Minus is shown only above 1000, so with 1500 it gives 500 and the watcher then hides
			// minus again.
			new_j = Integer.parseInt(qql_je.getText().toString()) - add_je;
			qql_je.setText(new_j+"");
			break;
		case R.id.qql_je_add:
			// Empty text counts as 0, so pressing plus on an empty field gives 1000.
			new_j = (qql_je.getText().length() == 0 ? 0 : Integer.parseInt(qql_je.getText().toString())) + add_je;
			qql_je.setText(new_j+"");
			break;
		case R.id.qql_je_next:
			MyToast.show(QQLCaiWuCZActivity.this, qql_je.getText().toString(), 0);
			break;
		default:
			break;
		}
	}

}
