/*
 * A merchant list screen that pages results from a store search API into an AutoListView.
 * Pull-to-refresh and load-more both go through loadData, which sets page_index and loadType and
 * then has initGet build the query from the city id, the current location and the filter fields
 * before fetching it asynchronously. Each reply replaces or extends the shared list behind the
 * adapter. refreshCount tags every request so that a late load-more reply, or its page rollback,
 * from an earlier refresh cycle is ignored. New filters arrive through tranpostparms, which
 * restarts from page one, and the host activity must also implement IBtnCallListener.
 */
package com.melnetix.app.merchanrt.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.squareup.okhttp.Request;
import com.umeng.socialize.utils.Log;
import com.melnetix.app.BaseFragment;
import com.melnetix.app.R;
import com.melnetix.app.merchanrt.activity.MerchanrtOverlayActivity;
import com.melnetix.app.merchanrt.activity.MerchantDetialsActivity;
import com.melnetix.app.merchanrt.adapter.MerchatDetailAdapter;
import com.melnetix.app.merchanrt.bean.MerchanrtItem;
import com.melnetix.app.merchanrt.bean.RequestSearchParmars;
import com.melnetix.app.merchanrt.utils.IBtnCallListener;
import com.melnetix.app.merchanrt.utils.MyProgressDialog;
import com.melnetix.app.quanquanle.view.AutoListView;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.app.sweep.utils.AdressSharedPreferences;
import com.melnetix.common.location.MyLocationProvider;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class MerchantInfoFragment extends BaseFragment implements OnItemClickListener, IBtnCallListener, AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
    MerchatDetailAdapter adapter;
    String cityId;
    public MyProgressDialog loading;
    @ViewInject(R.id.lstv)
    AutoListView lstv;
    View mView;
    IBtnCallListener mbtnListener;
    public MyLocationProvider proider;
    Activity self;

    /**
     * 0 means refresh and 1 means load-more; it is copied when a request is sent, because it may
     * change before the reply comes back.
     */
    int loadType = 0;
    /**
     * One-based page sent as the page parameter: reset to 1 on refresh, raised by one on
     * load-more, and lowered again when that load-more fails within the same refresh cycle.
     */
    private int page_index = 1;
    /**
     * Generation counter raised on every refresh; each request captures its value so its callbacks
     * can tell whether a newer refresh has started since.
     */
    private int refreshCount = 0;
    /**
     * Backing list shared with the adapter and changed in place, so notifyDataSetChanged shows
     * every change; transfermsg also hands it to the overlay activity.
     */
    List<MerchanrtItem> list = new ArrayList<>();
    /**
     * Sent as given in the orderType parameter until tranpostparms replaces it, like the three
     * empty filters below.
     */
    String orderType = "3";
    String keyword = "";
    String districtId = "";
    String typeId = "";


    @Override
    public void onAttach(Activity activity) {
        // A host that does not implement IBtnCallListener fails here with a ClassCastException
        // naming the activity.
        try {
            mbtnListener = (IBtnCallListener) activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.toString()
                    + "must implement mbtnListener");
        }
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is cached, so inflation, injection and setup run once per fragment instance and
        // later calls reuse the same view, list and adapter.
        if (mView == null) {
            mView = inflater.inflate(R.layout.merchant_info_fragment,
                    container, false);
            // Injection fills lstv and binds the @OnItemClick handler, so it has to run before
            // initLister touches lstv.
            ViewUtils.inject(this, mView);
            self = getActivity();
            loading = new MyProgressDialog(self);
            // The city id is read only at first creation and is reused by every later request.
            cityId = new AdressSharedPreferences(self).getId();
            proider = MyLocationProvider.getSingleLocationProvider(self);
            initLister();

        }

        // A cached view may still sit in the container from a previous call, and Android will not
        // add a view that already has a parent.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }

    /**
     * Nothing is fetched here; data comes only through onRefresh, onLoad or tranpostparms.
     */
    private void initLister() {
        adapter = new MerchatDetailAdapter(self, list);
        lstv.setAdapter(adapter);
        lstv.setOnRefreshListener(this);
        lstv.setOnLoadListener(this);
    }

    @OnItemClick(R.id.lstv)
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Position 0 is ignored. Other positions are resolved through the adapter that the
        // AdapterView reports, and any failure in the cast or lookup is only logged.
        if (position >= 1) {
            try {
                MerchanrtItem item = (MerchanrtItem) ((Adapter) parent
                        .getAdapter()).getItem(position);
                if (item != null) {
                    Intent i = new Intent(self, MerchantDetialsActivity.class);
                    i.putExtra("id", item.getId() + "");
                    startActivity(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onItemClick(int position) {
        // Banner click callback; it only shows a toast with the position.
        MyToast.show(self, "点击了第" + position + "个");

    }

    @Override
    public void transfermsg() {
        Log.i("fragment", "收到了吗");
        Intent intent = new Intent(self,
                MerchanrtOverlayActivity.class);
        // The list is an ArrayList, so the cast to Serializable succeeds.
        intent.putExtra("list", (Serializable) list);
        startActivity(intent);
    }

    @Override
    public void onLoad() {
        loadData(1);

    }

    @Override
    public void onRefresh() {
        loadData(0);
    }

    /**
     * Example: after two load-mores page_index is 3; a refresh sets it to 1 and raises
     * refreshCount from, say, 2 to 3. Any other value of what leaves the state alone and
     * re-requests the current page.
     */
    private void loadData(int what) {
        switch (what) {
            case 0:
                loadType=0;
                page_index = 1;
                refreshCount++;
                break;

            case 1:
                page_index++;
                loadType=1;
                break;

            default:
                break;
        }
        // The current filter fields are read at send time, so a change made later only affects the
        // next request.
        initGet(districtId, keyword, orderType, typeId);


    }

    private void initGet(String districtId, String keyword, String orderType, String typeId) {
        // the search keyword is user input, so it is encoded before it goes into the query string
        String encodedKeyword = keyword;
        if (keyword != null) {
            try {
                encodedKeyword = URLEncoder.encode(keyword, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // If encoding fails, the raw keyword is sent. Longitude and latitude come from the
        // location provider at the moment the url is built.
        String url = "http://www.merchant-api.example/api/app/store/list/query?pageSize=" + HttpUtils_2.getPagesize()
                + "&page=" + page_index +
                "&cityId=" + cityId +
                "&lng=" + proider.getLocation().longitude +
                "&lat=" + proider.getLocation().latitude +
                "&orderType=" + orderType +
                "&keyword=" + encodedKeyword +
                "&typeId=" + typeId +
                "&districtId=" + districtId;
        final int requestType = loadType;
        final int requestRefresh = refreshCount;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseRequest<List<MerchanrtItem>>>() {
            @Override
            public void onError(Request request, Exception e) {
                // Callbacks that arrive after the activity is finishing change nothing on screen.
                if (self == null || self.isFinishing()) {
                    return;
                }
                finishFailedLoad(requestType, requestRefresh);
                // The timeout toast is held back when the progress dialog's flag says its
                // dismissal cancelled a request.
                if (loading != null && !loading.isIscacelbyUser()) {
                    MyToast.show(self, getString(R.string.net_time_out));
                }
            }

            @Override
            public void onResponse(BaseRequest<List<MerchanrtItem>> response) {
                if (self == null || self.isFinishing()) {
                    return;
                }
                try {
                    // Code 1 is success, and null data is treated as an empty page.
                    if (response.getErrorCode() != null && response.getErrorCode() == 1) {
                        List<MerchanrtItem> result = response.getData();
                        if (result == null) {
                            result = new ArrayList<MerchanrtItem>();
                        }
                        // The load type is taken when the request is sent. A load-more page that
                        // arrives after a later refresh began is dropped.
                        if (requestType == 0) {
                            // A refresh replaces the whole list with the new first page.
                            lstv.onRefreshComplete();
                            list.clear();
                        } else {
                            lstv.onLoadComplete();
                            // Example: a load-more sent while refreshCount was 2 returns after a
                            // refresh made it 3; the stale page is dropped instead of being
                            // appended to the refreshed list.
                            if (requestRefresh != refreshCount) {
                                return;
                            }
                        }
                        list.addAll(result);
                        // The number of items in this page is handed to the list view.
                        lstv.setResultSize(result.size());
                        adapter.notifyDataSetChanged();

                    } else if (response.getErrorCode() == -512) {
                        finishFailedLoad(requestType, requestRefresh);
                        MyToast.show(self, "你的账号可能在其他地方登陆了请从新登陆", 0);
                    } else {
                        finishFailedLoad(requestType, requestRefresh);
                        MyToast.show(self, response.getMsg(), 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyToast.show(self, "网络链接超时", 0);
                }
            }

            @Override
            public void onBefore() {
                super.onBefore();
                // The dialog is given the request url so that dismissing it can cancel this
                // request through MyProgressDialog.
                if (loading != null && !loading.isShowing()) {
                    loading.show(url);
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Dismissing here also runs the dialog's dismiss listener, which cancels any
                // request stored under its url and sets its cancel flag.
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
            }
        });
    }


    /**
     * Ends the list's loading state. A failed load-more in the current refresh cycle moves
     * page_index back, so the next onLoad asks for the same page again: page 3 fails, the index
     * returns to 2, and the next load asks for 3. After a newer refresh the index belongs to that
     * cycle and is left alone.
     */
    private void finishFailedLoad(int requestType, int requestRefresh) {
        if (requestType == 0) {
            lstv.onRefreshComplete();
        } else {
            lstv.onLoadComplete();
            if (requestRefresh == refreshCount) {
                page_index--;
            }
        }
    }

    @Override
    public void tranpostparms(RequestSearchParmars par) {
        // All four filters are replaced together, and the search restarts at page 1 as a new
        // refresh cycle.
        orderType = par.orderType;
        keyword = par.keyword;
        districtId = par.districtId;
        typeId = par.typeId;
        loadData(0);

    }


}
