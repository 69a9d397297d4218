/*
 * Logs the user in with two chained POSTs through OkHttpClientManager: a first login with username
 * and password, then a second login whose form depends on the first result. A successful first
 * login stores the profile and the typed credentials and calls initXBLLogin(1), which signs the
 * stored card number. A first-login reply saying the user does not exist calls initXBLLogin(2)
 * instead, sending the typed username as card number with the password. dilog stays open across
 * both calls. The login_type intent extra picks the layout and its images.
 */
package com.melnetix.app.newadd;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.melnetix.app.BaseActivity;
import com.melnetix.app.R;
import com.melnetix.app.quanquanle.model.UserEntity;
import com.melnetix.app.quanquanle.util.Utils;
import com.melnetix.app.xibi.entity.XBLoginEntity;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.Path;
import com.melnetix.common.utils.SharedPreUtil;
import com.melnetix.common.utils.User;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity extends BaseActivity {
    public static List<String> list_news = new ArrayList();
    LinearLayout l1_reg;
    LinearLayout pwdLayout;
    LinearLayout nav_back;
    Button nav_home;
    RelativeLayout nav_r;
    TextView nav_text;
    private Bitmap bar;
    private EditText login_username;
    private EditText login_userpassword;
    private Button btn_login;
    private boolean registerPending;
    private ImageView reg;
    private ImageView middleImage;
    private ImageView find;
    ImageView imag;
    private int login_type;

    private RelativeLayout topLayout;
    private ScrollView loginScroll;
    private Bitmap topBitmap;
    private Bitmap middleBitmap;
    private Bitmap bottomBitmap;



    private void reset() {
        login_username.setText("");
        login_userpassword.setText("");
    }


    private void initNavView() {
        // These locals have the same names as fields, so the fields nav_r, nav_back, nav_text and
        // nav_home stay unassigned.
        RelativeLayout nav_r = (RelativeLayout) findViewById(R.id.nav_r);
        LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
        TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
        Button nav_hom = (Button) findViewById(R.id.btnnext);
        nav_text.setVisibility(View.GONE);
        nav_hom.setVisibility(View.GONE);
        // Color value 0 is fully transparent, so the header shows the page background through it.
        nav_r.setBackgroundColor(0);
        nav_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to -1 when the extra is absent, which falls to the plain login layout with the
        // default banner.
        login_type = getIntent().getIntExtra("login_type", -1);
        registerPending = true;
        dilog.setMessage("登录中...");
        userinfo = new UserInfoSharedPreferences(this);
        // Types 1, 10 and 11 use the xb layout with three background bitmaps; type 10 only swaps
        // the top image.
        if (login_type == 1 || login_type == 11 || login_type == 10) {
            setContentView(R.layout.xb_login_activity);
            l1_reg = (LinearLayout) findViewById(R.id.xibi_reg);
            pwdLayout = (LinearLayout) findViewById(R.id.xb_pwd);
            topLayout = (RelativeLayout)findViewById(R.id.ll_dt);

            loginScroll = (ScrollView)findViewById(R.id.l1);
            middleImage = (ImageView) findViewById(R.id.img_1);

            if (login_type == 10) {
                topBitmap = Utils.readBitMap(getApplicationContext(), R.drawable.red_top);
            }else{
                topBitmap = Utils.readBitMap(getApplicationContext(), R.drawable.xb_login);
            }

            middleBitmap = Utils.readBitMap(getApplicationContext(), R.drawable.xibi_bg_mind);
            bottomBitmap=Utils.readBitMap(getApplicationContext(), R.drawable.xibi_bg_buttom);
            topLayout.setBackgroundDrawable(new BitmapDrawable(topBitmap));
            middleImage.setBackgroundDrawable(new BitmapDrawable(middleBitmap));
            loginScroll.setBackgroundDrawable(new BitmapDrawable(bottomBitmap));

            l1_reg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    registerPending = false;
                    Intent i = new Intent();
                    i.setClass(LoginActivity.this, RegF.class);
                    i.putExtra("type", 1);
                    startActivityForResult(i, 101);
                }
            });

            pwdLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent();
                    i.setClass(LoginActivity.this, FindAllPWDActivity.class);
                    startActivity(i);
                }
            });


        } else {
            setContentView(R.layout.login);
            // Banner choice: types 2, 4 and 5 share one image, 7 has its own, and any other value,
            // including -1, gets the default.
            if (login_type == 2 || login_type == 4 || login_type == 5) {
                bar = Utils.readBitMap(getApplicationContext(), R.drawable.service_bg);
            } else if (login_type == 7) {
                bar = Utils.readBitMap(getApplicationContext(), R.drawable.qiandao_banner);
            } else {
                bar = Utils.readBitMap(getApplicationContext(), R.drawable.banner);
            }
            imag = (ImageView) findViewById(R.id.banner);
            imag.setBackgroundDrawable(new BitmapDrawable(bar));

        }
        initNavView();
        SharedPreUtil.initSharedPreference(getApplicationContext());
        // Looked up after either branch, so both layouts must contain these ids or the listener
        // calls below throw.
        reg = (ImageView) findViewById(R.id.login_zhucejihuo);
        find = (ImageView) findViewById(R.id.login_wangjimima);
        login_username = (EditText) findViewById(R.id.login_username);
        login_userpassword = (EditText) findViewById(R.id.login_password);
        btn_login = (Button) findViewById(R.id.login_submit);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = login_username.getText().toString();
                String pwd = login_userpassword.getText().toString();
                // Only the name is trimmed for this check; the password must simply be non-empty,
                // and both go to submitForm untrimmed.
                if ("".equals(name.trim())) {
                    showMsg(R.string.username_tip);
                } else if ("".equals(pwd)) {
                    showMsg(R.string.pwd_tip);
                } else {
                    submitForm(name, pwd);
                }
            }
        });
        User user = SharedPreUtil.getInstance().getUser();
        // The saved login fills the fields only when both name and password are non-empty.
        if (!TextUtils.isEmpty(user.getPwd()) && !TextUtils.isEmpty(user.getName())) {
            login_username.setText(user.getName());
            login_userpassword.setText(user.getPwd());
        }
        reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                registerPending = false;
                Intent i = new Intent();
                i.setClass(LoginActivity.this, RegF.class);
                i.putExtra("type", 1);
                startActivityForResult(i, 101);
            }
        });
        find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent();
                i.setClass(LoginActivity.this, FindAllPWDActivity.class);
                startActivity(i);
            }
        });
    }


    /**
     * isnew and shell are fixed values sent with every first-login request.
     */
    public void submitForm(String name, String pwd) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", name);
        params.put("password", pwd);
        params.put("isnew", "1");
        params.put("shell", "4");
        initQQLLogin(params);
    }

    private void showMsg(int resId) {
        MyToast.show(this, getResources().getString(resId), 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Bitmaps were decoded by this activity and set as view backgrounds, so they are recycled
        // here once the views go away.
        if (bar != null && !bar.isRecycled()) {
            bar.recycle();
            bar = null;
        }
        recycleBitmap(topBitmap);
        recycleBitmap(middleBitmap);
        recycleBitmap(bottomBitmap);
        System.gc();
    }
    private void recycleBitmap(Bitmap bitmap){
        if (bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the registration request; the screen closes only when both login flags were set
        // while registering.
        if (requestCode == 101) {
            if (userinfo.getIsXBLogin() && userinfo.getIsXLogin()) {
                finish();
            }
        }
    }

    private void initQQLLogin(Map<String, String> params) {
        String url = Path.getLoginPath();
        OkHttpClientManager.postAsyn(url, params, new OkHttpClientManager.ResultCallback<UserEntity>() {
            @Override
            public void onError(Request request, Exception e) {
                // Callbacks may arrive after the activity has started finishing, so UI work is
                // skipped then.
                if (self != null && !self.isFinishing()) {
                    MyToast.show(LoginActivity.this, getString(R.string.net_time_out));
                    if (dilog != null && dilog.isShowing()) {
                        dilog.dismiss();
                    }
                }
            }

            @Override
            public void onResponse(UserEntity response) {
                if (self != null && !self.isFinishing()) {
                    if (response.isLoginSucess()) {
                        if (response != null && response.getData() != null) {
                            // The typed password is put into the response data before saving, so
                            // the stored profile and the saved User share it.
                            response.getData().setPwd(login_userpassword.getText().toString());
                        }
                        userinfo.saveQQLInfo(response, true);
                        SharedPreUtil.getInstance().putUser(new User(login_username.getText().toString(),
                                response.getData().getPwd()));

                        // dilog is not closed here or in this call's onAfter; it stays open until
                        // the second login's onAfter.
                        initXBLLogin(1);
                    } else {
                        // Only this exact server message switches to the card login with the typed
                        // username and password.
                        if (response.getMsg().equals("用户不存在")) {
                            initXBLLogin(2);
                        } else {
                            if (dilog != null && dilog.isShowing()) {
                                dilog.dismiss();
                            }
                            MyToast.show(LoginActivity.this, response.getMsg(),0);
                            userinfo.saveQQLInfo(response, false);
                            // Any other failure drops the saved credentials so the fields are not
                            // filled in on the next launch.
                            SharedPreUtil.getInstance().DeleteUser();
                            if (dilog != null && dilog.isShowing()) {
                                dilog.dismiss();
                            }
                        }
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onBefore() {
                super.onBefore();
                // Shown once for the whole chain; the second call's onBefore sees it already
                // showing and does nothing.
                if (dilog != null && !dilog.isShowing()) {
                    dilog.show();
                }
            }
        });
    }
    private void initXBLLogin(int type) {

        Map<String, String> params = new HashMap<String, String>();
        String url;

        if (type == 1) {
            // The signature is an MD5 of a fixed prefix joined with the card number, which is also
            // sent unhashed as cardNo.
            params.put("sign", Utils.md5("YOUR_SIGN_SALT" + userinfo.getCardnum()));
            params.put("cardNo", userinfo.getCardnum() + "");
            url = Path.getXBLogin();
        } else {
            // Type 2 sends the typed username as the card number and goes to a different endpoint.
            params.put("password", login_userpassword.getText().toString());
            params.put("cardNo", login_username.getText().toString());
            url = Path.getDoLogin();
        }


        OkHttpClientManager.postAsyn(url, params, new OkHttpClientManager.ResultCallback<XBLoginEntity>() {
            @Override
            public void onError(Request request, Exception e) {
                // Only a toast here; closing dilog is left to onAfter.
                if (self != null && !self.isFinishing()) {
                    MyToast.show(LoginActivity.this, getString(R.string.net_time_out));

                }
            }

            @Override
            public void onResponse(XBLoginEntity response) {
                if (self != null && !self.isFinishing()) {
                    if (response.isLogin()) {
                        userinfo.saveXBInfo(response, true);
                        // Only the card-number login sets this extra flag; both types save the XB
                        // info and the typed credentials, then close the screen.
                        if (type == 2) {
                            userinfo.setIsXLogin(true);
                            Log.i("xibi", "囍联卡登录啦");
                        }
                        SharedPreUtil.getInstance().putUser(new User(login_username.getText().toString(),
                                login_userpassword.getText().toString()));
                        finish();
                    } else {
                        MyToast.show(LoginActivity.this, response.getMsg(),0);
                        userinfo.saveXBInfo(response, false);
                        // On failure the screen stays open unless it was opened with login_type 1
                        // and the first login already succeeded.
                        if (login_type == 1 && userinfo.isLoginQQL()) {
                            finish();
                        }


                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The single place the chained login closes dilog on success or on a failed second
                // step.
                if (dilog != null && dilog.isShowing()) {
                    dilog.dismiss();
                }
            }

            @Override
            public void onBefore() {
                super.onBefore();
                if (dilog != null && !dilog.isShowing()) {
                    dilog.show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
