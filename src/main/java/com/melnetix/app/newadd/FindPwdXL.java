/*
 * Runs the first step of password recovery by phone: the user asks for an SMS code, then submits
 * phone and code for checking, and on success UpdatePwdSecond opens with the key the server
 * returns. Both steps are Volley GET requests on one queue built in onCreateView. lister1 handles
 * the send-code reply, lister handles the verify reply, and errorLister serves both. The get-code
 * button is disabled while a send is in flight and during the TimeCount countdown. A reply, an
 * error or the end of the countdown enables it again. The loading dialog covers only the verify
 * request.
 */
package com.melnetix.app.newadd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.melnetix.app.R;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.Path;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPwdXL  extends Fragment{
    EditText et_phone;
    Button reg;
    EditText et_yzm;
    String data;
    Button btn_getyam;
    Activity self;
    StringRequest request;
    StringRequest request1;
    LoadingDialog loading;
    private TimeCount time;
    private RequestQueue mQueue;
    View mFragmentView;
    /**
     * Last raw send-code reply, kept only so the hidden icon tap sequence can show it.
     */
    String respons;
    private Response.Listener<String> lister1 = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.i("xibi", response.toString());
            try {
                respons=response.toString();
                // Enabled again on any reply, even one that fails to parse; on success
                // time.start() disables it again through onTick.
                btn_getyam.setEnabled(true);
                // Removes a fixed character sequence that can come before the JSON body, so the
                // text parses as a JSON object.
                String s = response.replace("ï»¿", "");
                JSONObject j = new JSONObject(s);
                Integer res = (Integer) j.get("errorCode");
                String msg = j.getString("msg");
                // errorCode 1 means the code was sent, which starts the 90-second countdown; any
                // other code only shows the server's msg.
                if (res == 1) {
                    time.start();
                    MyToast.show(getActivity(), "验证码发送成功",0);
                } else {

                    MyToast.show(getActivity(), msg,0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    private Response.Listener<String> lister = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.i("xibi", response.toString());
            // Closes the dialog that initGet opened before the body is parsed, so it closes even
            // when parsing throws.
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
            try {
                String s = response.replace("ï»¿", "");
                JSONObject j = new JSONObject(s);
                Integer result = (Integer) j.get("errorCode");
                String msg = j.getString("msg");
                if (result != null && result == 1) {
                    // data holds a JSON object encoded as a string, so it is parsed a second time
                    // to reach key.
                    String key = new JSONObject(j.getString("data")).getString("key");
                    Intent i1 = new Intent(self, UpdatePwdSecond.class);
                    i1.putExtra("key", key);
                    if (getActivity() != null) {
                        // Started through the host activity, so the result with request code 1
                        // goes to the activity's onActivityResult, not this fragment's; skipped
                        // when the fragment is detached.
                        getActivity().startActivityForResult(i1, 1);
                    }
                } else{
                    MyToast.show(self, msg,0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    private Response.ErrorListener errorLister = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Shared by both requests, so it undoes both kinds of waiting state: the disabled
            // get-code button and the loading dialog.
            MyToast.show(self, R.string.net_time_out,0);
            btn_getyam.setEnabled(true);
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
        }
    };
    ImageView icon;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and everything built with it (queue, timer, dialog, listeners) is created once
        // per fragment instance and reused on later calls.
        if (mFragmentView == null) {//如果没有视图
            mFragmentView = inflater.inflate(R.layout.find_xl_pwd, container, false);
            self = getActivity(); //当前页面
            mQueue = Volley.newRequestQueue(self);
            time = new TimeCount(90000, 1000);
            loading = new LoadingDialog(self);
            initView();
            initLister();
        }
        // A View can have only one parent, so a cached view still attached to an old container is
        // removed before it is returned again.
        ViewGroup parent = (ViewGroup) mFragmentView.getParent();
        if (parent != null) {
            parent.removeView(mFragmentView); //移除已有视图
        }
        return mFragmentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(mFragmentView != null) {
            ((ViewGroup)mFragmentView.getParent()).removeView(mFragmentView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so onTick and onFinish no longer touch the button. It also cancels
        // both pending requests so their listeners do not run after the fragment is gone.
        if (time != null) {
            time.cancel();
        }
        if (request != null) {
            request.cancel();
        }
        if (request1 != null) {
            request1.cancel();
        }
        if (mQueue != null) {
            mQueue.stop();
        }
    }

    private void initLister() {
        reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });

        btn_getyam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The raw text, untrimmed, must be exactly 11 characters; submit only checks that
                // the trimmed phone is non-empty.
                if (et_phone.getText().toString().length() != 11) {
                    MyToast("请输入11位手机号码");
                } else {
                    // Disabled before the send so repeated taps cannot queue duplicate SMS
                    // requests.
                    btn_getyam.setEnabled(false);
                    initSend();
                }
            }
        });
    }

    private void initGet(String url) {
        // Only one verify request is kept; a new submit cancels the one before it.
        if (request != null) {
            request.cancel();
        }
        // url carries only the query string built in submit, appended to the fixed verify
        // endpoint.
        String url1 = HttpUtils_2.getUrl("http://www.app.example/api/pwd/verifyCode" + url);
        request = new StringRequest(Request.Method.GET, url1, lister, errorLister);
        Log.i("xibi", request.getUrl());
        // 15000 ms timeout, zero retries, backoff multiplier 1.0, so a slow network fails once
        // into errorLister.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
        mQueue.add(request);
        // Handing the request to the dialog lets a back press cancel it.
        loading.show(request);
    }
    private void initSend() {
        if (request1 != null) {
            request1.cancel();
        }
        String url = Path.getSimSend();
        // Example: phone 13800000000 gives the base path plus ?mobile=13800000000&type=5.
        url += "?mobile=" + et_phone.getText().toString()+"&type=5";
        Log.i("xibi", url);
        url = HttpUtils_2.getUrl(url);
        request1 = new StringRequest(Request.Method.GET, url, lister1, errorLister);
        request1.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
        mQueue.add(request1);
    }


    private void submit() {
        // validate
        String phone = et_phone.getText().toString().trim();
        String yzm = et_yzm.getText().toString().trim();
        if (phone.equals("")) {
            MyToast("请输入你的手机号码");
        } else if (yzm.equals("")) {
            MyToast("请输入验证码");
        } else {
            // Phone and code are the trimmed values, e.g. ?mobile=13800000000&code=1234.
            String url = "?mobile=" + phone + "&code=" + yzm;
            initGet(url);
        }
    }


    private void MyToast(String str) {
        MyToast.show(self,str,0);
    }

    private void initView() {
        et_phone = (EditText)mFragmentView.findViewById(R.id.qql_yewu_regin_phone);
        reg= (Button)mFragmentView.findViewById(R.id.login_submit);
        et_yzm = (EditText)mFragmentView.findViewById(R.id.qql_yewu_regin_phone_yzm);
        btn_getyam = (Button)mFragmentView.findViewById(R.id.getyzm);
        icon= (ImageView) mFragmentView.findViewById(R.id.icon);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long secondTime = System.currentTimeMillis();
                // The window runs from the first tap of a series. With flag reset to 1, the next
                // seven taps within 5 seconds raise it to 8, and from then on each tap shows
                // respons.
                if (secondTime - firstTime > 5000) {//两次点击间隔大于5秒，则重新计数
                    firstTime = secondTime;//更新firstTime
                    flag=1;
                } else {
                    flag++;
                    if (flag>7){
                        MyToast.show(getActivity(),""+respons);
                    }
                }

            }
        });
    }

    long firstTime;
    int flag=1;

    /**
     * Drives the resend countdown on the get-code button; built in onCreateView as 90000 ms total
     * with one tick per second.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            btn_getyam.setText("重新获取");
            btn_getyam.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            btn_getyam.setEnabled(false);
            // Whole seconds left, rounded down: 45500 ms shows 45秒.
            btn_getyam.setText((millisUntilFinished / 1000) + "秒");

        }

    }
}
