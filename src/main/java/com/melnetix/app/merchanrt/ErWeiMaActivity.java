/*
 * Shows a list of QR code entries for a merchant identified by the "key" extra, and finishes at
 * once when that extra is absent. The get handler maps the tapped row to a dialog title and a QR
 * endpoint URL that carries the key. getStopInfo fetches the store info with the user's token and
 * card number and opens CreateShopBaseMainActivity with the result under request code 12; a
 * RESULT_OK from that screen is passed on and this activity closes. getLocationInfo reads location
 * from the shared MyLocationProvider.
 */
package com.melnetix.app.merchanrt;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.melnetix.app.BaseActivity;
import com.melnetix.app.R;
import com.melnetix.app.merchanrt.bean.StoreItem;
import com.melnetix.app.merchanrt.view.EWMDialog;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.common.location.MyLocationProvider;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;

public class ErWeiMaActivity extends BaseActivity {

    /**
     * Merchant key from the launching Intent, appended unencoded to each QR code URL.
     */
    String key;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.er_wei_ma_activity);
        initNavView();
        if (getIntent().hasExtra("key")) {
            key = getIntent().getStringExtra("key");
        } else {
            this.finish();
        }

    }

    private void initNavView() {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
        LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
        TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
        Button nav_hom = (Button) findViewById(R.id.btnnext);
        nav_text.setText("二维码");

        // The share button in the nav bar is hidden on this screen.
        final Button btn = (Button) findViewById(R.id.btnquxiao);
        btn.setVisibility(View.GONE);
        btn.setText("分享超返");

        nav_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ErWeiMaActivity.this.finish();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 12 matches the call in getStopInfo, so a RESULT_OK from the store screen is
        // passed on and this screen closes.
        if (requestCode == 12 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 点击
     *
     * @param view
     */
    public void get(View view) {
        // Each row id picks a different endpoint under the same qrcode path (wechat, order or
        // regist) with the same key; clicks from any other view id do nothing.
        switch (view.getId()) {
            case R.id.ll_1://微信
                new EWMDialog(self, "微信支付二维码", "http://www.merchant-shop.example/api/ex/merchant/qrcode/wechat?key=" + key, this);
                break;
            case R.id.ll_2:

                new EWMDialog(self, "APP支付二维码", "http://www.merchant-shop.example/api/ex/merchant/qrcode/order?key=" + key, this);
                break;
            case R.id.ll_3:
                new EWMDialog(self, "商家分享二维码", "http://www.merchant-shop.example/api/ex/merchant/qrcode/regist?key=" + key, this);
                break;
        }
    }

    /**
     * 查询店铺信息
     */
    private void getStopInfo() {

        final String url = "http://www.merchant-shop.example/api/app/upgrade/store/queryInfo" + "?token=" + userinfo.getTokenXB() + "&cardNo=" + userinfo.getXBMemberCardNo();
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseRequest<StoreItem>>() {

            @Override
            public void onError(Request request, Exception e) {
                // The timeout toast is skipped when the loading dialog reports that the user
                // cancelled the request.
                if (loading != null && !loading.isIscacelbyUser()) {
                    MyToast.show(getApplicationContext(), getString(R.string.net_time_out));
                }
            }

            @Override
            public void onResponse(BaseRequest<StoreItem> response) {

                Log.i("httpok", response.toString());
                if (response.getErrorCode() == 1) {
                    //主体信息
                    Intent i1 = new Intent(ErWeiMaActivity.this, CreateShopBaseMainActivity.class);
                    // On error code 1 the response data goes to the next screen as the "data"
                    // extra; otherwise only the server message is shown.
                    i1.putExtra("data", response.getData());
                    startActivityForResult(i1,12);

                } else {

                    MyToast.show(getApplicationContext(), response.getMsg());
                }
            }

            @Override
            public void onBefore() {
                super.onBefore();
                if (loading != null && !loading.isShowing()) {
                    loading.show(url);
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
            }

        });
    }

    private MyLocationProvider myLocationProvider;

    /**
     * 获取当地定位信息
     *
     * @return
     */
    private MyLocationProvider.MyLocationInfo getLocationInfo() {

        // The provider is looked up through getSingleLocationProvider with the application
        // context; the returned value comes from the getLocation call made after updateLocation.
        myLocationProvider = MyLocationProvider.getSingleLocationProvider(this.getApplicationContext());
        myLocationProvider.getLocation();
        myLocationProvider.updateLocation();
        return myLocationProvider.getLocation();
    }


}
