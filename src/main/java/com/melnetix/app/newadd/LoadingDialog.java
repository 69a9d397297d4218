/*
 * Shows a progress dialog that does not close on an outside touch and can hold the network request
 * it is waiting on, so a back press cancels that request. The request can be a Volley
 * StringRequest or JsonObjectRequest, or OkHttp calls grouped by tag. Each show overload records
 * what to cancel and clears the user-cancel flag; onKeyDown does the cancelling.
 */
package com.melnetix.app.newadd;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.melnetix.app.MainActivity;
import com.melnetix.app.R;
import com.melnetix.common.utils.OkHttpClientManager;

/**
 * 自定义Dialog
 */
public class LoadingDialog extends Dialog {
    private LayoutInflater inflater;
    private Context mContext;
    private View progressbar;
    /**
     * When true, onKeyDown swallows every key, so back neither cancels requests nor reaches
     * Dialog's own handling.
     */
    private boolean isclose = false;
    private View view;
    /**
     * Set only when back cancels OkHttp calls by a non-empty tag; every show overload clears it.
     */
    private boolean iscacelbyUser = false;
    private StringRequest requst;
    private JsonObjectRequest jsonrequest;
    /**
     * Set false by a back press that is not blocked by isclose. show(), show(StringRequest),
     * show(StringRequest, View) and show(JsonObjectRequest) set it true again; show(String) and
     * show(boolean) leave it as is.
     */
    public boolean is_click_over = true;
    private String tag;
    private MainActivity mainActivity;
    private AsyncTask<?, ?, ?> task;

    public LoadingDialog(Context context) {
        super(context, R.style.TreatDialog);
        isclose = false;
        mContext = context;
        setCanceledOnTouchOutside(false);
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_item, null);
        progressbar = layout.findViewById(R.id.lodbar);
        setContentView(layout);

    }


    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setIsclose(boolean isclose) {
        this.isclose = isclose;
    }

    public boolean isIscacelbyUser() {
        return iscacelbyUser;
    }

    @Override
    public void show() {
        super.show();
        iscacelbyUser = false;
        is_click_over = true;
    }

    /**
     * Leaves any stored Volley request in place, so a back press cancels both it and the tagged
     * OkHttp calls.
     */
    public void show(String tag) {
        super.show();
        iscacelbyUser = false;
        this.tag = tag;
    }

    public void show(StringRequest request) {
        super.show();
        iscacelbyUser = false;
        is_click_over = true;
        // Stored references are never cleared, only replaced by a later show overload, so a back
        // press cancels whatever was stored last.
        requst = request;
    }

    public void show(StringRequest request, View view) {
        super.show();
        iscacelbyUser = false;

        // On back, this view's enabled state is flipped, so a button disabled while the request
        // runs becomes enabled again.
        this.view = view;
        is_click_over = true;
        requst = request;
    }

    public void show(JsonObjectRequest request) {
        super.show();
        iscacelbyUser = false;
        is_click_over = true;
        jsonrequest = request;
    }

    public void show(boolean isclose) {
        super.show();
        iscacelbyUser = false;
        this.isclose = isclose;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!isclose) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (requst != null) {
                    requst.cancel();
                    Log.i("xibi", "1");
                    if (view != null) {
                        view.setEnabled(!view.isEnabled());
                    }
                }
                if (jsonrequest != null) {
                    jsonrequest.cancel();
                    Log.i("xibi", "2");
                }
                // OkHttp calls are cancelled by tag, and only this path marks the cancel as done
                // by the user.
                if (!TextUtils.isEmpty(tag)) {
                    OkHttpClientManager.cancelRequest(tag);
                    iscacelbyUser = true;
                }
                is_click_over = false;
            }
            // After cancelling, the key passes on to Dialog's default handling, so back can still
            // close the dialog.
            return super.onKeyDown(keyCode, event);
        } else {
            return true;
        }
    }
}
