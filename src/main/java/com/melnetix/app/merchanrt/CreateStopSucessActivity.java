/*
 * Confirmation screen opened by CreateShopThirdActivity with request code 1. The next button, the
 * nav back control and the hardware back key all set RESULT_OK and finish, and that result makes
 * the form screen finish too, so the user cannot go back into the submitted form.
 */
package com.melnetix.app.merchanrt;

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
import com.melnetix.app.BaseActivity;
import com.melnetix.app.R;
import com.melnetix.common.utils.UserInfoSharedPreferences;

@ContentView(R.layout.create_stop_sucess_activity)
public class CreateStopSucessActivity extends BaseActivity {
    @ViewInject(R.id.next)
    Button next;
    Activity self;
    UserInfoSharedPreferences userinfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before any content is set, so this call comes
        // ahead of super.onCreate and the annotation-driven layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        self = this;
        userinfo = new UserInfoSharedPreferences(self);
        initNavView();
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });

    }

    private void initNavView() {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
        LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
        TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
        Button nav_hom = (Button) findViewById(R.id.btnnext);
        nav_text.setText("注册完成");
        nav_hom.setVisibility(View.GONE);

        nav_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key reports the same RESULT_OK as the buttons, so every way out closes
        // the form screen as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
        }
        return false;
    }
}
