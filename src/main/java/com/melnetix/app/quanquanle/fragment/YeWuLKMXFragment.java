/*
 * Shows a paged list from the server in an AutoListView with pull-to-refresh and load-more, and
 * separately fetches one order summary into four text fields. All requests are Volley GETs that
 * carry the stored token and go through one queue created in onCreateView. lazyLoad starts each of
 * the two loads until its own mHasLoadedOnce flag is set by a response. isloading keeps list
 * requests from overlapping. tt records whether the request in flight is a refresh (0) or a
 * load-more (1), so the response knows whether to replace or append. go runs a server version
 * check before opening the registration detail screen with the given card and password.
 */
package com.melnetix.app.quanquanle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.melnetix.app.R;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.quanquanle.RegDetialActivity;
import com.melnetix.app.quanquanle.adapter.ListViewLXMX;
import com.melnetix.app.quanquanle.model.LKMX;
import com.melnetix.app.quanquanle.model.LKMXEntity;
import com.melnetix.app.quanquanle.view.AutoListView;
import com.melnetix.app.quanquanle.view.BaseFragment;
import com.melnetix.common.utils.DateUtils;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.Path;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YeWuLKMXFragment extends BaseFragment implements AutoListView.OnRefreshListener,
        AutoListView.OnLoadListener {

    View mFragmentView;
    /**
     * Set to true only after the views, adapter and listeners exist. lazyLoad will not send
     * anything before then.
     */
    private boolean isPrepared;
    /**
     * Set once a list response reaches the parse step, whatever its res value. mHasLoadedOnce1
     * does the same job for the order summary response.
     */
    private boolean mHasLoadedOnce;
    private boolean mHasLoadedOnce1;
    YeWuFragment pFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mFragmentView == null) {
            mFragmentView = inflater.inflate(R.layout.qql_yewu_lkmx, container, false);
            // The queue and the loading dialog must exist before any request is built, because
            // initGet and initGetCheck use both.
            mQueue = Volley.newRequestQueue(getActivity());
            loading = new LoadingDialog(getActivity());
            initView(mFragmentView);
            // The adapter shares the same list object that lister_list clears and fills before
            // calling notifyDataSetChanged.
            adapter = new ListViewLXMX(getActivity(), list, this);
            lstv.setAdapter(adapter);
            initDataf();
            userinfo = new UserInfoSharedPreferences(getActivity());
            lstv.setOnRefreshListener(this);
            lstv.setOnLoadListener(this);
            isPrepared = true;
            // Resetting the flag lets the initDataf call inside lazyLoad pass the guard in
            // loadData, even though initDataf above already started a request. initGetList cancels
            // that earlier request1 before sending the new one.
            isloading = false;
            lazyLoad();
        }
        // 缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) mFragmentView.getParent();
        if (parent != null) {
            parent.removeView(mFragmentView);
        }
        return mFragmentView;
    }

    UserInfoSharedPreferences userinfo;
    private RequestQueue mQueue;

    private List<LKMXEntity> list = new ArrayList<LKMXEntity>();

    private AutoListView lstv;

    /**
     * The page number is 1-based and is sent as p. A refresh resets it to 1, a load-more adds 1,
     * and a failed load-more subtracts 1 again.
     */
    private int page_index = 1;

    private ListViewLXMX adapter;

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

    private void initView(View view) {
        lstv = (AutoListView) view.findViewById(R.id.lstv);
        card = (TextView) view.findViewById(R.id.qql_yewu_lkmx_card);
        count = (TextView) view.findViewById(R.id.qql_yewu_lkmx_count);
        time = (TextView) view.findViewById(R.id.qql_yewu_lkmx_time);
        no = (TextView) view.findViewById(R.id.qql_yewu_lkmx_no);
    }

    /**
     * 0 means the current list request replaces the rows, and 1 means it appends them.
     */
    int tt = 0;

    /**
     * Calls are dropped completely while isloading is true, so a rejected load-more never moves
     * page_index. For example, with page_index 2, onLoad sends p=3, and an error brings the value
     * back to 2. A value other than 0 or 1 keeps the current page and tt but still sends a
     * request.
     */
    private void loadData(int what) {
        if (!isloading) {
            isloading = true;
            switch (what) {
                case 0:
                    tt = 0;
                    page_index = 1;
                    break;
                case 1:
                    this.page_index++;
                    tt = 1;
                    break;
            }
            initGetList();
        }
    }

    StringRequest request1;
    private boolean isloading = false;// 正在加载
    private Response.Listener<String> lister_list = new Response.Listener<String>() {
        @Override
        public void onResponse(String msg) {
            Log.i("xibi", msg.toString());
            // The activity is checked before touching any views, because the response can arrive
            // after the screen has gone away.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            try {
                mHasLoadedOnce = true;
                isloading = false;
                // The same character sequence is removed from every response body in this class
                // before parsing.
                String s = msg.replace("\u00ef\u00bb\u00bf", "");
                // 请求服务器完毕
                lstv.onRefreshComplete();
                // Both indicators are stopped before parsing, so they end even if parsing throws
                // into the catch below.
                lstv.onLoadComplete();

                // 解析数据
                LKMX entity = JSON.parseObject(s.toString(), LKMX.class);
                switch (entity.getRes()) {
                    case 1:
                        // 如果正常解析到了数据
                        List<LKMXEntity> result = entity.getData();
                        // A null data field is treated as an empty page. A refresh then still
                        // clears the rows and reports a size of 0.
                        if (result == null) {
                            result = new ArrayList<LKMXEntity>();
                        }
                        // A refresh clears the old rows first so that they are replaced. A
                        // load-more keeps them and appends the new page.
                        if (tt == 0) {
                            // 下拉刷新
                            lstv.onRefreshComplete();
                            list.clear();
                        } else {
                            // 上拉加载
                            lstv.onLoadComplete();
                        }
                        list.addAll(result);
                        // Reports only the size of this page, not the total held in list.
                        lstv.setResultSize(result.size());
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                        // Adding "" turns a null message into the text "null" instead of passing
                        // null. After a failed load-more, page_index is stepped back so that the
                        // next onLoad asks for the same page again.
                        MyToast.show(getActivity(), entity.getMsg() + "", Toast.LENGTH_SHORT);
                        if (tt == 1) {
                            page_index--;
                        }
                        lstv.onRefreshComplete();
                        lstv.onLoadComplete();
                        break;
                }
            } catch (Exception E) {
                E.printStackTrace();
            }
        }
    };

    /**
     * Shared by initGet and initGetCheck, and called through the list request's own error
     * listener. It clears isloading, closes the loading dialog and shows the timeout message.
     */
    private Response.ErrorListener errorLister = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError arg0) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            isloading = false;
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
            // 显示错误提示
            try {
                MyToast.show(getActivity(), R.string.net_time_out, Toast.LENGTH_SHORT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    private void initGetList() {
        // Cancelling the previous request means at most one list request from this fragment is
        // waiting. Volley delivers no callback for a cancelled request.
        if (request1 != null) {
            request1.cancel();
        }
        String url = Path.getLKMX_Detail();
        url += "?token=" + new UserInfoSharedPreferences(getActivity()).getToken() + "&pageSize=" + HttpUtils_2.getPagesize() + "&p=" + page_index;

        // This wrapper does the work specific to the list, rolling back page_index and stopping
        // the indicators, before the shared handling runs.
        request1 = new StringRequest(Request.Method.GET, url, lister_list, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                if (tt == 1) {
                    page_index--;
                }
                lstv.onRefreshComplete();
                lstv.onLoadComplete();
                errorLister.onErrorResponse(arg0);
            }
        });
        Log.i("xibi", url);
        // The timeout is 15000 ms with 0 retries, so each request is tried once only.
        request1.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
        mQueue.add(request1);
    }

    StringRequest request;

    /**
     * Fetches the order summary shown above the list. The loading dialog is tied to this request
     * until lister or errorLister dismisses it.
     */
    private void initGet() {
        if (request != null) {
            request.cancel();
        }
        String url = Path.getCard_Order();
        url += "?token=" + new UserInfoSharedPreferences(getActivity()).getToken();

        Log.i("xibi", url);
        request = new StringRequest(Request.Method.GET, url, lister, errorLister);
        Log.i("test", request.getUrl());
        loading.show(request);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
        mQueue.add(request);
    }

    LoadingDialog loading;

    private Response.Listener<String> lister = new Response.Listener<String>() {
        @Override
        public void onResponse(String data) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
            try {
                // 成功加载过一次
                mHasLoadedOnce1 = true;
                Log.i("test", data);
                String s = data.replace("\u00ef\u00bb\u00bf", "");
                JSONObject obj = new JSONObject(s);
                int res = obj.getInt("res");
                String msg = obj.getString("msg");
                switch (res) {
                    case 1:
                        // 如果正常解析到了数据
                        if (!obj.has("data") || obj.getString("data") == null || obj.getString("data").equals("null")) {
                            return;
                        }
                        JSONObject ja = new JSONObject(obj.getString("data"));
                        // The fields are only filled when order is present and not empty or
                        // "null". Any missing key inside it throws and ends in the timeout message
                        // below.
                        if (ja.has("order") && ja.getString("order") != null && !ja.getString("order").equals("") && !ja.getString("order").equals("null")) {
                            JSONObject ja1 = new JSONObject(ja.getString("order"));
                            String s_card = ja1.getString("sendcard_cardno");
                            int sendcard_num = ja1.getInt("sendcard_num");
                            // sendcard_adddate is read as a long and formatted by DateUtils before
                            // it is shown.
                            long s_time = ja1.getLong("sendcard_adddate");
                            String s1 = DateUtils.getDateToString(s_time);
                            String s_no = ja1.getString("sendcard_orderid");
                            card.setText(s_card);
                            count.setText(sendcard_num + "");
                            time.setText(s1);
                            no.setText(s_no);
                        }
                        break;
                    default:
                        MyToast.show(getActivity(), msg,Toast.LENGTH_SHORT);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                showMsg(R.string.net_time_out);
            }
        }
    };

    private void showMsg(int resId) {
        MyToast.show(getActivity(), getResources().getString(resId), Toast.LENGTH_SHORT);
    }

    StringRequest request_check;

    private Response.Listener<String> lister_check = new Response.Listener<String>() {
        @Override
        public void onResponse(String data) {
            // The dialog is closed first, so it is gone whatever the result. When success is
            // false, nothing else happens.
            loading.dismiss();
            try {
                String s = data.replace("\u00ef\u00bb\u00bf", "");
                JSONObject obect = new JSONObject(s);
                Boolean success = obect.getBoolean("success");
                if (success) {
                    JSONObject obect1 = new JSONObject(obect.getString("append"));
                    int newVersion = obect1.getInt("version");
                    // If the server's version number is greater than the installed one, the user
                    // is only warned. Otherwise the detail screen opens with request code 1086.
                    if (newVersion > HttpUtils_2.getAppVersion(getActivity())) {
                        MyToast.show(getActivity(), "版本过低，请更新版本后再进行注册激活。", Toast.LENGTH_SHORT);
                    } else {
                        Intent i = new Intent();
                        i.setClass(getActivity(), RegDetialActivity.class);
                        i.putExtra("card", card_p);
                        i.putExtra("pwd", pwd_p);
                        startActivityForResult(i, 1086);
                    }
                }
            } catch (JSONException e) {
                MyToast.show(getActivity(), "网络链接超时", Toast.LENGTH_SHORT);
                e.printStackTrace();
            }
        }
    };

    String card_p, pwd_p;
    TextView card, count, time, no;

    /**
     * Stores the card and password for lister_check to send on. This relies on onCreateView having
     * created mQueue and loading.
     */
    public void go(String card, String pwd) {
        this.card_p = card;
        this.pwd_p = pwd;
        initGetCheck();
    }

    private void initGetCheck() {
        if (request_check != null) {
            request_check.cancel();
        }
        String url = Path.getAndroidVersionPath();
        Log.i("xibi", url);
        request_check = new StringRequest(Request.Method.GET, url,
                lister_check, errorLister);
        Log.i("test", request_check.getUrl());
        loading.show(request_check);
        request_check.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
        mQueue.add(request_check);
    }

    /**
     * This flag is static, so all instances share it. It is only set to false here. When it is
     * true at onResume, the first page is reloaded, and onStop clears it so that a later reload
     * needs it set again.
     */
    public static boolean issuecc = false;

    @Override
    public void onStop() {
        super.onStop();
        issuecc = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (issuecc) {
            initDataf();
        }
    }

    @Override
    protected void lazyLoad() {
        // Each load needs isPrepared and isVisible to be true, and runs again only until its own
        // flag has been set by a response.
        if (isPrepared && isVisible && !mHasLoadedOnce1) {
            initGet();
        }
        if (isPrepared && isVisible && !mHasLoadedOnce) {
            initDataf();
        }
    }
}
