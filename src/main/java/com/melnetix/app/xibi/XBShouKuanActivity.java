/*
 * Lets a user enter an amount and create an order from it. The confirm button stays disabled while
 * the amount field is blank. Tapping it requires a value of at least 30, then initPost sends a
 * Volley GET to Path.getXBGenerateOrder. On success, the parsed XBGenerateOrder is passed to
 * XBShouKuanIngActivity, started with request code 1; when that returns RESULT_OK, this screen
 * also finishes with RESULT_OK. The class also holds a paged list driven by AutoListView's refresh
 * and load callbacks through loadData and initGet, sharing page_index and tt, plus a
 * thread-and-Handler POST in initDataFormNetWork.
 */
package com.melnetix.app.xibi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.melnetix.app.R;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.quanquanle.model.HttpRepCaiWuUpEntity;
import com.melnetix.app.quanquanle.view.AutoListView;
import com.melnetix.app.xibi.adapter.XBSJAdapter;
import com.melnetix.app.xibi.entity.XBAmountItem;
import com.melnetix.app.xibi.entity.XBAmountList;
import com.melnetix.app.xibi.entity.XBGenerateOrder;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.Path;
import com.melnetix.common.utils.StreamTools;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class XBShouKuanActivity extends Activity implements
        AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
    private AutoListView lstv;
    private XBSJAdapter adapter;
    /**
     * The XBSJAdapter holds this same list, which is cleared or appended in place before
     * notifyDataSetChanged.
     */
    private List<XBAmountItem> list = new ArrayList<XBAmountItem>();
    private int page_index = 1;

    /**
     * When true, the header back button returns an Intent with type 2 along with RESULT_OK.
     */
    boolean isrefresh = false;
    /**
     * 0 while a refresh is in flight, 1 during load-more; the Volley listeners read it to replace
     * or append.
     */
    int tt = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.xb_shoukuan);
        // Every Volley request here goes through this queue, which onDestroy stops.
        mQueue = Volley.newRequestQueue(this);
        self = this;
        userinfo = new UserInfoSharedPreferences(self);
        loading = new LoadingDialog(self);
        // initView must run before initData and initLister, which use the views it finds; onCreate
        // itself requests no list page.
        initNavView();
        initView();
        initData();
        initLister();
        lstv.setOnRefreshListener(this);
        lstv.setOnLoadListener(this);
    }

    Button xibi_sure;
    EditText money;
    TextView name;

    private void initLister() {

        // Stays disabled until the text watcher sees non-blank input.
        xibi_sure.setEnabled(false);
        xibi_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if (money.getText().toString().trim().length() <= 0) {

                    MyToast.show(XBShouKuanActivity.this, "请输入消费金额", 0);

                }
                // If parsing fails, a stays 0 and falls into the under-30 branch: "abc" gives 0
                // and a toast, "29.9" a toast, "30" calls initPost.
                float a = 0;
                try {
                    a = Float.parseFloat(money.getText().toString().trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //金额判断
                if (a < 30) {

                    MyToast.show(XBShouKuanActivity.this, "消费金额必须大于30", 0);

                } else {
                    initPost();
                }
            }

        });

        money.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            public void afterTextChanged(Editable arg0) {
                // Trimming keeps the button disabled for input made only of spaces.
                if (arg0.toString().trim().length() <= 0) {

                    xibi_sure.setEnabled(false);
                } else {

                    xibi_sure.setEnabled(true);
                }

            }
        });

    }

    private void initData() {

        adapter = new XBSJAdapter(this, list);
        lstv.setAdapter(adapter);
        // The store name comes from the saved user preferences.
        name.setText(userinfo.getStoreName());

    }

    private void initView() {
        lstv = (AutoListView) findViewById(R.id.lstv);
        xibi_sure = (Button) findViewById(R.id.xibi_sure);
        name = (TextView) findViewById(R.id.xibi_shangjia_name);
        money = (EditText) findViewById(R.id.xibi_money);

    }

    private void initNavView() {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
        LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
        TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);

        Button b = (Button) findViewById(R.id.btnnext);
        nav_text.setText(getResources().getString(R.string.xb_shoukuan));

        nav_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (isrefresh) {
                    Intent i = new Intent();
                    i.putExtra("type", 2);
                    setResult(RESULT_OK, i);
                }
                XBShouKuanActivity.this.finish();
            }

        });

    }

    private RequestQueue mQueue;

    StringRequest request;
    StringRequest request1;

    Activity self;
    LoadingDialog loading;
    UserInfoSharedPreferences userinfo;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the order screen started in initPost; its success is passed on to this
        // screen's caller.
        if (requestCode == 1 && resultCode == RESULT_OK) {

            setResult(RESULT_OK);
            finish();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue keeps queued requests from being dispatched after the activity is
        // destroyed.
        if (mQueue != null) {
            mQueue.stop();
        }
    }

    /**
     * 从服务端获取提交的结果
     */
    private void initDataFormNetWork() {
        // The blocking HTTP call runs off the main thread; results go to handler, created on the
        // main thread by the field initializer, as what 1 (res >= 1), 2 (otherwise) or -1 (non-200
        // or any exception).
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("token", userinfo.getTokenXB());
                    params.put("money", money.getText().toString());
                    HttpURLConnection conn = HttpUtils_2.sendPost(
                            Path.getXiBiJH(), params, "utf-8");
                    int code = conn.getResponseCode();
                    if (code == 200) {
                        byte[] data = StreamTools.read(conn.getInputStream());
                        Log.d("token", new String(data));
                        JSONObject json = new JSONObject(new String(data));
                        int res = json.getInt("res");
                        Message msg = handler.obtainMessage();
                        msg.obj = json.getString("msg");

                        // For example res 1 gives what 1 and res 0 gives what 2, each carrying the
                        // server's msg text.
                        if (res >= 1) {
                            msg.what = 1;
                        } else {

                            msg.what = 2;
                        }

                        handler.sendMessage(msg);

                    } else {

                        handler.sendEmptyMessage(-1);
                    }

                } catch (Exception e) {
                    handler.sendEmptyMessage(-1);
                    e.printStackTrace();

                }
            }
        }).start();

    }

    private void initDataf() {
        loadData(0);
    }

    @Override
    public void onRefresh() {
        loadData(0);
    }

    @Override
    public void onLoad() {
        loadData(1);
    }

    private void initGet() {
        // Cancels any earlier list request, so an older page cannot arrive after a newer one.
        if (request != null) {
            request.cancel();
        }
        String url = Path.getXBMX();
        Log.i("xibi", url);
        // Query holds token, card number, page size, page, memberType=7 and type=8, then goes
        // through HttpUtils_2.getUrl.
        url += "?token=" + userinfo.getTokenXB() + "&cardNo="
                + userinfo.getXBMemberCardNo() +
                "&pageSize=" + HttpUtils_2.getPagesize() + "&page=" + page_index
                + "&memberType=7" + "&type=8";
        url = HttpUtils_2.getUrl(url);
        request = new StringRequest(Method.GET, url, lister, errorLister);
        // 15-second timeout, zero retries, backoff multiplier 1.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0F));
        mQueue.add(request);
    }

    private Response.ErrorListener errorLister = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError arg0) {
            // Ends the spinner for the current mode; a failed load-more rolls page_index back so
            // the same page is asked for next time.
            if (tt == 0) {
                lstv.onRefreshComplete();
            } else {
                lstv.onLoadComplete();
                page_index--;
            }
            MyToast.show(XBShouKuanActivity.this, R.string.net_time_out, 0);
        }

    };
    private Response.Listener<String> lister = new Response.Listener<String>() {

        @Override
        public void onResponse(String arg0) {
            Log.i("xibi", arg0.toString());
            try {
                // Every occurrence of the fixed prefix sequence is removed from the body before
                // fastjson parses it.
                XBAmountList entity = JSON.parseObject(arg0.replace("ï»¿", "")
                        .toString(), XBAmountList.class);
                // errorCode 1 means success and -512 gets a fixed re-login message; any other code
                // shows the server's msg.
                if (entity.getErrorCode() == 1) {
                    // If data or its list is null, an exception is thrown inside the try, which
                    // ends in the timeout toast.
                    List<XBAmountItem> result = entity.getData().getList();
                    if (tt == 0) {
                        lstv.onRefreshComplete();
                        list.clear();
                    } else {
                        lstv.onLoadComplete();
                    }
                    list.addAll(result);
                    lstv.setResultSize(result.size());
                    adapter.notifyDataSetChanged();
                } else if (entity.getErrorCode() == -512) {
                    MyToast.show(XBShouKuanActivity.this, "你的账号可能在其他地方登陆了，请重新登陆", 0);
                } else {
                    MyToast.show(XBShouKuanActivity.this, "" + entity.getMsg(), 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyToast.show(XBShouKuanActivity.this, "网络链接超时", 0);
            }
        }
    };

    /* 处理信息 */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Only -1 is acted on; what 1 and 2 arrive with a message but nothing is shown.
            if (msg.what == -1) {
                MyToast.show(XBShouKuanActivity.this, R.string.net_time_out, 0);
            }
        }
    };

    HttpRepCaiWuUpEntity http_caiwuentity;

    private void initPost() {
        String url = Path.getXBGenerateOrder();
        // The amount is sent as the trimmed text, not the parsed float, so "30.50" goes out
        // exactly as typed.
        url += "?cardNo=" + userinfo.getXBMemberCardNo() + // 会员卡号
                "&amount=" + money.getText().toString().trim() +
                "&token=" + userinfo.getTokenXB();
        url = HttpUtils_2.getUrl(url);

        request1 = new StringRequest(Method.GET, url,

                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String arg0) {
                        // Dismissed before parsing, so the dialog closes on success, on server
                        // errors and on parse failures alike.
                        loading.dismiss();
                        try {
                            String s = arg0.replace("ï»¿", "");
                            Log.i("xibi", s.toString());
                            XBGenerateOrder entity = JSON.parseObject(
                                    s.toString(), XBGenerateOrder.class);
                            if (entity.getErrorCode() == 1) {
                                Intent i1 = new Intent();
                                Bundle bundle = new Bundle();
                                // The parsed order travels as a Serializable extra under the key
                                // "generateorder".
                                bundle.putSerializable("generateorder", entity);

                                i1.putExtras(bundle);
                                i1.setClass(XBShouKuanActivity.this,
                                        XBShouKuanIngActivity.class);

                                // Request code 1 is what onActivityResult checks.
                                startActivityForResult(i1, 1);

                            } else if (entity.getErrorCode() == -512) {
                                MyToast.show(XBShouKuanActivity.this,
                                        "你的账号在其它地方登陆，请重新登陆。", 0);

                            } else {

                                MyToast.show(XBShouKuanActivity.this,
                                        entity.getMsg(), 0);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            MyToast.show(XBShouKuanActivity.this, "网络链接超时", 0);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                loading.dismiss();
                MyToast.show(XBShouKuanActivity.this, R.string.net_time_out, 0);
            }
        });

        // The dialog is shown before the request is queued, so both listeners' dismiss calls
        // always follow a show.
        loading.show(request1);
        // Same policy as the list request: 15 seconds, no retries.
        request1.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0F));
        mQueue.add(request1);

    }

    /**
     * 0 resets to page 1 in refresh mode; 1 advances one page in load-more mode; other values
     * resend the current page.
     */
    private void loadData(int what) {
        switch (what) {
            case 0: // 下拉刷新
                tt = 0;
                page_index = 1;
                break;
            case 1:
                page_index++;
                tt = 1;
                break;
            default:
                break;
        }
        initGet();
    }
}
