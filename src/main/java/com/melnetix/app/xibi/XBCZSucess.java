/*
 * Shows a recharge-success page whose layout depends on the "type" extra: 1 selects one layout,
 * any other value (default 0) selects the other. Both layouts must hold the same view ids, because
 * one set of findViewById calls fills the card type and amount from the "card_type" and "money"
 * extras. The next button, the header back button and the hardware back key each set RESULT_OK, so
 * the caller sees success whichever way the user leaves.
 */
package com.melnetix.app.xibi;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnetix.app.R;

/**
 * 充值成功页面
 *
 */
public class XBCZSucess extends Activity {
    Button next;
    TextView tv_card, tv_money;
    String card_type, money;
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate but before setContentView, which the window feature
        // requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            setContentView(R.layout.qql_cz_sucess);
        } else {
            setContentView(R.layout.xb_cz_sucess);
        }
        // The views only exist once setContentView above has run, so these steps must come after
        // it.
        initNavView();
        initView();
        initData();
        initLister();

    }

    private void initLister() {

        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // RESULT_OK tells the starting activity the flow is complete.
                XBCZSucess.this.setResult(RESULT_OK);
                XBCZSucess.this.finish();

            }
        });

    }

    private void initData() {
        money = getIntent().getStringExtra("money");
        card_type = getIntent().getStringExtra("card_type");
        tv_card.setText(card_type);
        tv_money.setText(money);
    }

    private void initView() {
        next = (Button) findViewById(R.id.qql_caiwu_tixian_next);
        tv_card = (TextView) findViewById(R.id.qql_tixian_cardtype);
        tv_money = (TextView) findViewById(R.id.qql_tixian_money);
    }

    /**
     * Sets the result and then lets the default back handling finish the activity.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 监控返回键

            this.setResult(RESULT_OK);

        }
        return super.onKeyDown(keyCode, event);
    }

    private void initNavView() {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
        LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
        TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
        Button b = (Button) findViewById(R.id.btnnext);
        nav_text.setText("充值");
        nav_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                XBCZSucess.this.setResult(RESULT_OK);
                XBCZSucess.this.finish();
            }
        });
    }
}
