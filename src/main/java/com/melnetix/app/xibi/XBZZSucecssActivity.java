/*
 * Shows the "name" and "money" string extras as passed, with a button that closes the screen.
 * initView must run before initData and initLister, because both use the views it looks up. The
 * button and the back control both finish with RESULT_OK.
 */
package com.melnetix.app.xibi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnetix.app.R;

public class XBZZSucecssActivity extends Activity {

    Button next;
    TextView tv_name, tv_money;

    String money, name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.xb_zz_sucess_activity);
	initNavView();
	initView();
	initData();
	initLister();
    }

    private void initLister() {
	next.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View arg0) {
		setResult(RESULT_OK);
		finish();
	    }
	});
    }

    private void initData() {
	// A missing extra gives null, which setText shows as empty text.
	money = getIntent().getStringExtra("money");
	name = getIntent().getStringExtra("name");
	tv_name.setText(name);
	tv_money.setText(money);
    }

    private void initView() {
	// These ids are looked up by hand because this class has no @ContentView injection.
	next = (Button) findViewById(R.id.qql_caiwu_tixian_next);
	tv_name = (TextView) findViewById(R.id.qql_tixian_cardtype);
	tv_money = (TextView) findViewById(R.id.qql_tixian_money);
    }

    private void initNavView() {
	RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
	LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
	TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
	Button nav_hom = (Button) findViewById(R.id.btnnext);
	nav_text.setText("支付");

	nav_back.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View view) {
		setResult(RESULT_OK);
		finish();
	    }
	});
    }
}
