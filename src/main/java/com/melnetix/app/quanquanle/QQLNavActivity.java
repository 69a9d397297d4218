/*
 * Shows six image buttons over a background image, and each one opens QQLMainActivity on one page
 * by passing that page's index as the "type" extra. The images are decoded through
 * Utils.readBitMap in initView, set as view backgrounds, and recycled in onDestroy. The launch
 * uses request code 10; when that screen returns RESULT_OK, this activity calls
 * HttpUtils_2.Cancellation() and closes as well. Opening the screen also sets the stored
 * has-message flag to false.
 */
package com.melnetix.app.quanquanle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnetix.app.R;
import com.melnetix.app.quanquanle.util.Utils;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.UserInfoSharedPreferences;

public class QQLNavActivity extends Activity implements View.OnClickListener {
    private String currentSelectClient = "";
    private long mTime = 0;
    ImageView qql_nav_caiwu, qql_nav_gonggao, qql_nav_huiyuan, qql_nav_syt, qql_nav_xinxi, qql_nav_yewu;
    LinearLayout ll_bg;
    /**
     * Decoded images kept in fields so onDestroy can recycle the same instances the views display.
     */
    Bitmap bgBitmap, gonggaoBitmap, huiyuanBitmap, caiwuBitmap, xinxiBitmap, shanyuantuBitmap, yewuBitmap;
    UserInfoSharedPreferences userinfo;


    /**
     * Views are found and given their images before listeners attach; the preferences object is
     * built afterwards from the application context.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_circle);
        initNavView();
        initView();
        initLister();
        userinfo = new UserInfoSharedPreferences(getApplicationContext());
        userinfo.setIsHasMsg(false);
    }

    private void login() {
    }

    private void initNavView() {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
        LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
        TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
        Button nav_hom = (Button) findViewById(R.id.btnnext);
        // Title text and right button are hidden; only the back area stays active, and it just
        // closes the screen.
        nav_text.setVisibility(View.GONE);
        nav_hom.setVisibility(View.GONE);

        nav_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        qql_nav_gonggao = (ImageView) findViewById(R.id.qql_nav_gonggao);
        qql_nav_huiyuan = (ImageView) findViewById(R.id.qql_nav_huiyuan);
        qql_nav_caiwu = (ImageView) findViewById(R.id.qql_nav_caiwu);
        qql_nav_xinxi = (ImageView) findViewById(R.id.qql_nav_xinxi);
        qql_nav_syt = (ImageView) findViewById(R.id.qql_nav_shanyuantu);
        qql_nav_yewu = (ImageView) findViewById(R.id.qql_nav_yewu);
        ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
        bgBitmap = Utils.readBitMap(getApplicationContext(), R.drawable.qql_nav_bg);
        gonggaoBitmap = Utils.readBitMap(getApplicationContext(), R.drawable.qql_nav_gonggao);
        huiyuanBitmap = Utils.readBitMap(getApplicationContext(), R.drawable.qql_nav_huiyuan);
        caiwuBitmap = Utils.readBitMap(getApplicationContext(), R.drawable.qql_nav_caiwu);
        xinxiBitmap = Utils.readBitMap(getApplicationContext(), R.drawable.qql_nav_xinxi);
        shanyuantuBitmap = Utils.readBitMap(getApplicationContext(), R.drawable.qql_nav_shanyuantu);
        yewuBitmap = Utils.readBitMap(getApplicationContext(), R.drawable.qql_nav_yewu);

        ll_bg.setBackgroundDrawable(new BitmapDrawable(bgBitmap));
        qql_nav_gonggao.setBackgroundDrawable(new BitmapDrawable(gonggaoBitmap));
        qql_nav_huiyuan.setBackgroundDrawable(new BitmapDrawable(huiyuanBitmap));
        qql_nav_caiwu.setBackgroundDrawable(new BitmapDrawable(caiwuBitmap));
        qql_nav_xinxi.setBackgroundDrawable(new BitmapDrawable(xinxiBitmap));
        qql_nav_syt.setBackgroundDrawable(new BitmapDrawable(shanyuantuBitmap));
        qql_nav_yewu.setBackgroundDrawable(new BitmapDrawable(yewuBitmap));

    }

    private void initLister() {
        qql_nav_gonggao.setOnClickListener(this);
        qql_nav_huiyuan.setOnClickListener(this);
        qql_nav_caiwu.setOnClickListener(this);
        qql_nav_xinxi.setOnClickListener(this);
        qql_nav_syt.setOnClickListener(this);
        qql_nav_yewu.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        // Case values are page indices in QQLMainActivity's fragment order: 0 system
        // announcements, 1 information, 2 members, 3 business, 4 finance, 5 the 善缘图 page.
        switch (view.getId()) {
            case R.id.qql_nav_huiyuan:
                //会员
                toIntent(2);
                break;
            case R.id.qql_nav_caiwu:
                // 财务
                toIntent(4);
                break;
            case R.id.qql_nav_shanyuantu:
                // 善缘图
                toIntent(5);
                break;
            case R.id.qql_nav_gonggao:
                // 系统公告
                toIntent(0);
                break;
            case R.id.qql_nav_xinxi:
                // 信息
                toIntent(1);
                break;
            case R.id.qql_nav_yewu:
                //业务
                toIntent(3);
                break;

            default:
                break;
        }
    }

    private void toIntent(int type) {

        Intent i = new Intent();
        i.setClass(this, QQLMainActivity.class);
        i.putExtra("type", type);
        // Request code 10 is the value both onActivityResult methods check, and QQLMainActivity
        // relays RESULT_OK under the same code.
        startActivityForResult(i, 10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && resultCode == RESULT_OK) {
            // Runs only after QQLMainActivity reported RESULT_OK; this screen then closes too, so
            // the whole chain unwinds.
            HttpUtils_2.Cancellation();
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycled after super.onDestroy; recycleBitmap skips null or already recycled images, so
        // a repeated call is harmless.
        recycleBitmap(bgBitmap);
        recycleBitmap(gonggaoBitmap);
        recycleBitmap(huiyuanBitmap);
        recycleBitmap(caiwuBitmap);
        recycleBitmap(xinxiBitmap);
        recycleBitmap(shanyuantuBitmap);
        recycleBitmap(yewuBitmap);
        // Only a hint to the VM; it does not force a collection.
        System.gc();
    }

    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
