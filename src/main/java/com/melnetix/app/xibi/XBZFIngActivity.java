/*
 * Shows a pending order from the "scanqr" extra and lets the user choose how much voucher balance
 * to deduct before going on to password entry. onCreate attaches the text watcher in initLister
 * before initData writes the prefilled amount, so that write already runs the watcher and fills
 * pay_money. The watcher clamps typed amounts and recomputes the amount due. The pay button sends
 * the due amount, order number and deduction to XiBiJXPWDActivity. A RESULT_OK from that screen,
 * or the back control, closes this one with RESULT_OK.
 */
package com.melnetix.app.xibi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;
import com.melnetix.app.R;
import com.melnetix.app.xibi.entity.XBScanQR;
import com.melnetix.common.utils.HttpUtils_2;

@ContentView(R.layout.xb_zhifu_ing_activity)
public class XBZFIngActivity extends Activity {

    @ViewInject(R.id.img)
    ImageView img;
    @ViewInject(R.id.xibi_shangjia_name)
    TextView name;
    @ViewInject(R.id.xibi_shangjia_ddno)
    TextView ddno;
    @ViewInject(R.id.all_money)
    TextView all_money;
    @ViewInject(R.id.old_zk)
    TextView old_zk;
    @ViewInject(R.id.tip)
    TextView tip;
    @ViewInject(R.id.old_pay_money)
    TextView old_pay_money;
    @ViewInject(R.id.has_money)
    TextView has_money;
    @ViewInject(R.id.max_money)
    TextView max_money;
    /**
     * Declared as TextView, but the watcher casts the same view id to EditText when it rewrites
     * the amount.
     */
    @ViewInject(R.id.edit_money)
    TextView edit_money;
    @ViewInject(R.id.pay_money)
    TextView pay_money;
    @ViewInject(R.id.xb_zhifu)
    Button next;
    @ViewInject(R.id.old_l1)
    LinearLayout old_l1;
    @ViewInject(R.id.new_l0)
    LinearLayout new_l0;
    @ViewInject(R.id.new_l2)
    LinearLayout new_l2;
    @ViewInject(R.id.new_l3)
    LinearLayout new_l3;
    @ViewInject(R.id.old_all_money)
    TextView old_all_money;
    ImageView imageView;
    /**
     * Set in initData; the watcher and the pay button both read it without a null check, so they
     * rely on the extra and its data being present.
     */
    XBScanQR scanqr;

    private RequestQueue mQueue;
    float dedAmount;

    /**
     * XBZFIngMerchantActivity passes true; when the extra is absent it is false. It picks the
     * visible panels, whether the deduction is editable, and whether the base amount is getAmount
     * or getConAmount.
     */
    boolean isbyuser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before ViewUtils.inject, because Android rejects window features requested
        // after the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mQueue = Volley.newRequestQueue(this);
        ViewUtils.inject(this);
        isbyuser = getIntent().getBooleanExtra("isbyuser", false);
        initNavView();
        initView();
        initLister();
        initData();

        next.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if (!TextUtils.isEmpty(edit_money.getText())) {
                    // The button is only enabled after initData has filled the screen, so the
                    // field holds the prefilled or clamped amount, or typed text that is not a
                    // number (such as "."), which like an empty field means no deduction.
                    try {
                        dedAmount = Float.parseFloat(edit_money.getText()
                                .toString());
                    } catch (NumberFormatException e) {
                        dedAmount = 0;
                    }
                } else {
                    dedAmount = 0;
                }

                // The amount due is taken from the shown text rather than recomputed; "￥80.00" is
                // sent as "80.00".
                intent.putExtra("money",
                        pay_money.getText().toString().replace("￥", ""));
                intent.putExtra("orderno", scanqr.getData().getOrderSn());
                intent.putExtra("type", 2);
                intent.putExtra("dedAmount", dedAmount);
                intent.setClass(XBZFIngActivity.this, XiBiJXPWDActivity.class);
                // onActivityResult checks request code 1 to close this screen once that screen
                // returns RESULT_OK.
                startActivityForResult(intent, 1);

            }
        });
    }

    /**
     * A true argument shows old_l1 and hides the new_ panels, and false does the reverse. initView
     * passes !isbyuser, so the new panels show only when isbyuser is true.
     */
    public void hideView(boolean isbyuser) {
        if (isbyuser) {
            old_l1.setVisibility(View.VISIBLE);
            new_l0.setVisibility(View.GONE);
            new_l2.setVisibility(View.GONE);
            new_l3.setVisibility(View.GONE);
        } else {
            old_l1.setVisibility(View.GONE);
            new_l0.setVisibility(View.VISIBLE);
            new_l2.setVisibility(View.VISIBLE);
            new_l3.setVisibility(View.VISIBLE);
        }

    }

    public void initLister() {
        edit_money.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            // A clamping setText re-enters this method with the new text. Example with cashVoucher
            // 30, dedAmount 20 and amount 100: typing 50 rewrites the field to dedAmount, and the
            // rerun shows 100 − 20 = 80. Typing 10 shows 90 directly.
            @Override
            public void afterTextChanged(Editable s) {
                // An empty field means no deduction, so the base amount is shown.
                if (TextUtils.isEmpty(s)) {
                    pay_money.setText("￥"
                            + HttpUtils_2
                                    .getStringfTwo(isbyuser ? scanqr.getData()
                                            .getAmount() : scanqr.getData()
                                            .getConAmount()));
                } else {
                    float money;
                    try {
                        money = Float.parseFloat(s.toString());
                    } catch (NumberFormatException e) {
                        money = 0;
                    }
                    // Unparsable text counts as 0. When isbyuser is false the field is fixed at
                    // "0", so such orders only reach this branch or the empty one, which is why
                    // only those two use getConAmount.
                    if (money == 0) {
                        pay_money.setText("￥"
                                + HttpUtils_2.getStringfTwo(isbyuser ? scanqr
                                        .getData().getAmount() : scanqr
                                        .getData().getConAmount()));
                    } else if (money > scanqr.getData().getCashVoucher()) {
                        if (money > scanqr.getData().getDedAmount()) {
                            ((EditText) findViewById(R.id.edit_money))
                                    .setText(HttpUtils_2.getStringfTwo(scanqr
                                            .getData().getDedAmount()));
                        } else {
                            ((EditText) findViewById(R.id.edit_money))
                                    .setText(HttpUtils_2.getStringfTwo(scanqr
                                            .getData().getCashVoucher()));
                        }

                    } else {
                        // Within the balance but above the cap, the field is clamped to dedAmount;
                        // otherwise the amount due is getAmount minus the input.
                        if (money > scanqr.getData().getDedAmount()) {
                            ((EditText) findViewById(R.id.edit_money))
                                    .setText(HttpUtils_2.getStringfTwo(scanqr
                                            .getData().getDedAmount()));
                        } else {
                            pay_money.setText("￥"
                                    + HttpUtils_2.getStringfTwo(scanqr.getData()
                                            .getAmount()
                                            - money));
                        }
                    }
                }

            }
        });
    }

    @SuppressWarnings("deprecation")
    private void initData() {
        // A missing extra or missing data leaves the views blank, and the pay button stays
        // disabled from initView.
        scanqr = (XBScanQR) getIntent().getSerializableExtra("scanqr");
        if (scanqr != null) {
            if (scanqr.getData() == null) {

            } else {
                name.setText(scanqr.getData().getMerchantName());
                ddno.setText("订单号：" + scanqr.getData().getOrderSn());
                all_money.setText("￥"
                        + HttpUtils_2.getStringfTwo(scanqr.getData().getAmount()));
                old_zk.setText("囍币支付折扣：" + scanqr.getData().getConDiscount()
                        + "折");
                old_pay_money.setText(HttpUtils_2.getStringfTwo(scanqr.getData()
                        .getConAmount()));
                old_all_money.setText("消费总额：￥"
                        + HttpUtils_2.getStringfTwo(scanqr.getData().getAmount()));
                has_money.setText("￥"
                        + HttpUtils_2.getStringfTwo(scanqr.getData()
                                .getCashVoucher()));
                max_money.setText("（注：当前最高可抵用金额为"
                        + HttpUtils_2.getStringfTwo(scanqr.getData()
                                .getDedAmount()) + "元）");

                next.setEnabled(true);

                // The deduction is locked at "0" and its hints greyed out when there is no balance
                // or isbyuser is false. That setText also runs the watcher, which shows
                // getConAmount.
                if (scanqr.getData().getCashVoucher() <= 0
                        || (!isbyuser)) {
                    edit_money.setEnabled(false);
                    edit_money.setText("0");
                    max_money.setTextColor(Color.parseColor("#dddddd"));
                    tip.setTextColor(Color.parseColor("#dddddd"));
                } else {
                    // The field is prefilled with the smaller of the balance and the cap as a
                    // float string. For example, a balance of 30 and a cap of 20 give "20.0".
                    if (scanqr.getData().getCashVoucher() >= scanqr.getData()
                            .getDedAmount()) {
                        edit_money.setText(scanqr.getData().getDedAmount() + "");
                    } else {
                        edit_money.setText(scanqr.getData().getCashVoucher()
                                + "");
                    }

                }
                // The icon path is appended to the fixed host. default_merchart shows while the
                // image loads and if loading fails.
                String url = "http://www.shop.example"
                        + scanqr.getData().getMerchantIconSrc();
                Picasso.with(getApplicationContext()).load(url).fit()
                        .error(R.drawable.default_merchart)
                        .placeholder(R.drawable.default_merchart).into(img);
            }

        }
    }

    private void initView() {
        hideView(!isbyuser);
        next.setEnabled(false);
    }

    private void initNavView() {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
        LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
        TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
        Button nav_hom = (Button) findViewById(R.id.btnnext);
        nav_text.setText(getResources().getString(R.string.xb_zhifu));
        nav_hom.setVisibility(View.GONE);
        nav_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Back gives the same RESULT_OK as a returned payment, so the caller closes too.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        mQueue.stop();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes RESULT_OK up the chain; any other result leaves this screen open.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

}
