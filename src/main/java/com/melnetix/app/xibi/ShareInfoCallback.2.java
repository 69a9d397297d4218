package com.melnetix.app.xibi;

import android.content.Intent;
import android.util.Log;

import com.squareup.okhttp.Request;
import com.melnetix.app.R;
import com.melnetix.app.sweep.SelectMerchantActivity;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.app.sweep.bean.ShareInfoItem;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;

class ShareInfoCallback extends OkHttpClientManager.ResultCallback<BaseRequest<ShareInfoItem>> {
    final XiBiVoucherActivity activity;
    private final String url;

    ShareInfoCallback(XiBiVoucherActivity activity, String s) {
        this.activity = activity;
        this.url = s;
    }

    @Override
    public void onError(Request request, Exception e) {
        if (null != activity.loading && !activity.loading.isIscacelbyUser()) {
            MyToast.show(activity.getApplicationContext(), activity.getString(R.string.net_time_out));
        }
    }

    @Override
    public void onAfter() {
        super.onAfter();
        if (null != activity.loading && activity.loading.isShowing()) {
            if (!activity.isfirst_secusess)
                activity.loading.dismiss();
        }
    }

    @Override
    public void onBefore() {
        super.onBefore();
        activity.isfirst_secusess = false;
        if (null != activity.loading) {
            activity.loading.show(url);
        }
    }

    @Override
    public void onResponse(BaseRequest<ShareInfoItem> response) {
        Log.i("httpok", response.toString());
        if (response.getErrorCode() == 1) {
            activity.isfirst_secusess = true;
            if (activity.type == 1) {
                activity.getShareInfo();
            } else {
                activity.getShareInfo();
            }
        } else {
            if (activity.type == 1)
                MyToast.show(activity.getApplicationContext(), response.getMsg());
            else {
                activity.startActivity(new Intent(activity,
                        SelectMerchantActivity.class));
            }
        }

    }
}
