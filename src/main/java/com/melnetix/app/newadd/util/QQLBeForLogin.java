/*
 * Starts the login flow and handles its server response. login only opens LoginActivity through
 * the parent activity, using login_type as both an extra and the request code. The response
 * listener dismisses the loading dialog, re-enables MainActivity clicks and parses the JSON. When
 * res is 1 and data holds a non-empty lastnews array, it fills the shared news list and opens
 * WebQuanQuanLeActivity; otherwise it opens LoginActivity. The context must be an Activity that
 * has a parent activity.
 */
package com.melnetix.app.newadd.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.melnetix.app.MainActivity;
import com.melnetix.app.R;
import com.melnetix.app.mall.WebQuanQuanLeActivity;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.newadd.LoginActivity;
import com.melnetix.common.utils.MyToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QQLBeForLogin {
    LoadingDialog loading;
    Context context;
    StringRequest request;
    private RequestQueue mQueue;
    /**
     * Static, so all instances share one Volley queue created on first construction.
     */
    private static RequestQueue sQueue;
    /**
     * Static and shared by every instance. Each constructor call swaps in a new list, so
     * references taken earlier do not see later updates.
     */
    public static List<String> list_news = new ArrayList<String>();// 最新消息列表
    int login_type;
    MainActivity mainActivity;

    public QQLBeForLogin(Context context, LoadingDialog loading) {
        this.context = context;
        this.loading = loading;
        // All instances share one request queue bound to the application context.
        if (sQueue == null) {
            sQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        mQueue = sQueue;
        list_news = new ArrayList<String>();
    }

    public void setMainActivity(MainActivity mainActivity){
        this.mainActivity=mainActivity;
    }

    /**
     * login_type doubles as the request code, and Activity.startActivityForResult delivers no
     * result for a negative code.
     */
    public void login(int login_type) {
        initBeforLoginGet(login_type);
    }

    private void initBeforLoginGet(final int login_type) {
        // Stored so the response listener can forward the same type and request code.
        this.login_type = login_type;
        Intent i = new Intent();
        i.setClass(context, LoginActivity.class);
        i.putExtra("login_type", login_type);
        ((Activity) (context)).getParent().startActivityForResult(i, login_type);
    }
    private Response.Listener<String> lister = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            // The dialog is dismissed and clicks are re-enabled before parsing, so both happen
            // even if parsing fails.
            loading.dismiss();
            if(mainActivity!=null){
                mainActivity.isclick=true;
            }
            try {
                Log.i("qql_log", response);
                // 去掉按 Latin-1 读出的 UTF-8 BOM
                String newJsonString=response.replace("\u00ef\u00bb\u00bf", "");
                JSONObject p = new JSONObject(newJsonString);
                // A missing res or msg throws JSONException, which is caught below and reported as
                // a network timeout.
                int res = p.getInt("res");
                String msg = p.getString("msg");
                if (res == 1) {
                    // data must be present and non-empty text holding JSON of its own, which is
                    // parsed again.
                    if (p.has("data") && p.getString("data") != null
                            && !p.getString("data").equals("")) {
                        JSONObject data = new JSONObject(p.getString("data"));
                        JSONArray ja = new JSONArray(data.getString("lastnews"));
                        if (null == list_news) {
                            list_news = new ArrayList<String>();
                        } else {
                            // The list is cleared in place, so holders of the current static list
                            // see the new news.
                            list_news.clear();
                        }
                        for (int i = 0; i < ja.length(); i++) {
                            String temp = ja.getString(i);
                            list_news.add(temp);
                        }
                        // Non-empty news opens the web page with type 1; empty news falls back to
                        // LoginActivity.
                        if (list_news != null && list_news.size() > 0) {
                            Intent i = new Intent();
                            i.setClass(context, WebQuanQuanLeActivity.class);
                            i.putExtra("type", 1);
                            i.putExtra("login_type", login_type);
                            ((Activity) (context))
                                    .getParent()
                                    .startActivityForResult(i, login_type);

                        } else {
                            Intent i = new Intent();
                            i.setClass(context, LoginActivity.class);
                            i.putExtra("login_type", login_type);
                            ((Activity) (context))
                                    .getParent()
                                    .startActivityForResult(i, login_type);

                        }

                    } else {
                        Intent i = new Intent();
                        i.setClass(context, LoginActivity.class);
                        i.putExtra("login_type", login_type);
                        ((Activity) (context)).getParent().startActivityForResult(i,
                                login_type);

                    }

                } else {
                    // A res other than 1 shows the server's msg text.
                    MyToast.show(context, msg, 0);
                }

            } catch (Exception e) {
                // Any failure, including malformed JSON or a context that is not an Activity with
                // a parent, ends in the timeout toast.
                e.printStackTrace();
                MyToast.show(context, "网络链接超时", 0);
            }

        }
    };

    private Response.ErrorListener errorLister = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Mirrors the success path's cleanup so the UI is not left blocked after a failed
            // request.
            loading.dismiss();
            if(mainActivity!=null){
                mainActivity.isclick=true;
            }
            MyToast.show(context, R.string.net_time_out, 0);
        }
    };
}
