/*
 * Shows a paged, pull-to-refresh list of merchants that the user can filter by a popularity sort
 * order, a nearby toggle, a region picked from a popup grid, a city chosen in SelectCityActivity,
 * and a name typed into a search popup. Each filter change updates a field and calls loadData(0),
 * which resets paging and calls initGet. initGet builds the query from those shared fields, and
 * its callback uses tt to decide whether to replace the list or append to it. The region popup
 * fills its grid through getInfo for the parent id held in id, and getInfoByGPS can first set that
 * id from the device location. Both popups dim the window through backgroundAlpha, and
 * poponDismissListener restores it.
 */
package com.melnetix.app.sweep;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.Request;
import com.melnetix.app.R;
import com.melnetix.app.quanquanle.util.Utils;
import com.melnetix.app.quanquanle.view.AutoListView;
import com.melnetix.app.quanquanle.view.AutoListView.OnLoadListener;
import com.melnetix.app.quanquanle.view.AutoListView.OnRefreshListener;
import com.melnetix.app.sweep.adapter.SelectCityGridViewAdapter;
import com.melnetix.app.sweep.adapter.SelectMerchantAdapter;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.app.sweep.bean.GPSData;
import com.melnetix.app.sweep.bean.HotItem;
import com.melnetix.app.sweep.bean.MerchantItem;
import com.melnetix.app.sweep.utils.AdressSharedPreferences;
import com.melnetix.app.sweep.view.SelectMerchantDialog;
import com.melnetix.app.xibi.view.MyPopupWindow;
import com.melnetix.common.location.MyLocationProvider;
import com.melnetix.common.location.MyLocationProvider.MyLocationInfo;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择商家
 *
 */
@ContentView(R.layout.sweep_select_merchant_activity)
public class SelectMerchantActivity extends Activity implements OnRefreshListener, OnLoadListener {

    @ViewInject(R.id.tv_popularity)//人气
    private TextView tv_popularity;
    @ViewInject(R.id.cb_near)//附近
    private CheckBox cb_near;
    @ViewInject(R.id.cb_type)//城市
    CheckBox cb_city;
    @ViewInject(R.id.lstv)
    private AutoListView lstv;
    /**
     * The activity itself, used as the context in callbacks; initGet's response handler checks it
     * with isFinishing before touching views.
     */
    Activity self;
    private SelectMerchantAdapter adapter;
    private MyPopupWindow popupWindow;

    /**
     * Assigned only when the region popup is first built, so getCity and getInfoByGPS, which write
     * to it, depend on that popup existing.
     */
    TextView city_name;
    LayoutInflater inflater;
    private MyLocationProvider myLocationProvider;
    /**
     * Null until a grid item or a city result sets it; string concatenation in initGet sends an
     * unset value as the text null.
     */
    Integer districtId;

    /**
     * Set from the city screen's result; when it is null or 0, or when nearby is on, initGet also
     * sends the current coordinates.
     */
    Integer cityId;
    /**
     * True while the down arrow is shown; the next popularity tap shows the up arrow and sends
     * bonus 1.
     */
    boolean isup;
    Drawable drawableup;
    Drawable drawabledown;
    /**
     * Backing list shared with adapter; initGet clears it on a refresh, appends to it on
     * load-more, then notifies the adapter.
     */
    private List<MerchantItem> list = new ArrayList<MerchantItem>();
    /**
     * 1-based page number; loadData(1) increments it before the request, and onLoadFailed
     * decrements it so a failed load-more asks for the same page again.
     */
    private int page_index = 1;
    /**
     * 0 for a reset or refresh and 1 for load-more; the request callbacks read it to choose
     * between onRefreshComplete and onLoadComplete, and between clearing and appending.
     */
    int tt = 0;
    private View popupWindowView;
    private View popupWindowView_search;
    GridView gridView;

    SelectCityGridViewAdapter g_adapter;
    /**
     * Parent region id for getInfo; starts at 1, and is replaced by the GPS province id or the
     * chosen city id, which onActivityResult compares against it.
     */
    private int id = 1;
    /**
     * Region name shown in the popup; read from addressinfo when the popup is built and written
     * back after GPS or city selection.
     */
    private String name;
    String name_serach;

    /**
     * Records whether the region grid holds data; while it is false, opening the popup resets the
     * grid and calls getInfo again.
     */
    private boolean issucess;
    boolean isfirst;
    ProgressBar loadingbar;
    TextView text_tip;
    @ViewInject(R.id.layout)
    LinearLayout layout;
    LinearLayout ll;
    /**
     * Sort flag sent as the bonus parameter: 0 alongside the down arrow and 1 alongside the up
     * arrow; it defaults to 0.
     */
    int bonus;
    StringRequest request;
    AdressSharedPreferences addressinfo;
    UserInfoSharedPreferences userinfo;
    /**
     * Mirrors the checked state of cb_near and is sent as the nearby parameter.
     */
    private boolean nearby;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The window feature must be requested before the content view is set, which here happens
        // inside ViewUtils.inject through the ContentView annotation.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
        nearby = false;
        self = this;
        issucess = false;
        isfirst = false;
        isup = false;
        addressinfo = new AdressSharedPreferences(self);
        userinfo = new UserInfoSharedPreferences(self);
        // Injection must come before initNavView and initLister, because they use the injected
        // views lstv and cb_city.
        ViewUtils.inject(this);
        initNavView();
        initLister();
        drawableup = getResources().getDrawable(R.drawable.select_merchart_popularity_icon_up);//人气
        drawabledown = getResources().getDrawable(R.drawable.select_merchart_popularity_icon_down);
        // setCompoundDrawables draws with each drawable's own bounds, so without these bounds the
        // arrows would draw at zero size.
        drawableup.setBounds(0, 0, drawableup.getMinimumWidth(), drawableup.getMinimumHeight());//第一0是距左右边距离，第二0是距上下边距离，第三长度,第四宽度
        drawabledown.setBounds(0, 0, drawabledown.getMinimumWidth(), drawabledown.getMinimumHeight());//第一0是距左右边距离，第二0是距上下边距离，第三长度,第四宽度
        lstv.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is ignored; for other rows the item is taken from parent.getAdapter()
                // at the clicked position.
                if (position >= 1) {
                    // Any failure while reading the row or opening the dialog is swallowed, so the
                    // click simply does nothing.
                    try {
                        MerchantItem data = (MerchantItem) parent.getAdapter().getItem(position);
                        new SelectMerchantDialog(self, SelectMerchantActivity.this, true, data.getName(), data.getMerchantId());

                    } catch (Exception e) {
                    }

                }

            }
        });
        cb_near.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                if (isChecked) {
                    nearby = true;
                } else {
                    nearby = false;
                }

                // Toggling in either direction reloads from page 1 with the new nearby value.
                loadData(0);

            }
        });
        lstv.setOnRefreshListener(this);
        lstv.setOnLoadListener(this);
        // First load with default filters: bonus 0, cityId and districtId null, nearby false, so
        // coordinates are appended.
        loadData(0);
    }

    @OnClick(R.id.tv_popularity)
    public void onclick(View view) {
        switch (view.getId()) {
            //人气事件
            case R.id.tv_popularity:
                // onCreate leaves isfirst false, so each tap takes the else branch and toggles the
                // sort order.
                if (isfirst) {
                    isfirst = true;
                    tv_popularity.setCompoundDrawables(null, null, drawabledown, null);
                    isup = true;
                } else {
                    // Example: on the first tap isup is false, so bonus becomes 0, the down arrow
                    // shows and isup becomes true; the second tap sends bonus 1 with the up arrow.
                    if (isup) {//当前是降序
                        tv_popularity.setCompoundDrawables(null, null, drawableup, null);
                        isup = false;
                        bonus = 1;
                    } else {
                        bonus = 0;
                        tv_popularity.setCompoundDrawables(null, null, drawabledown, null);
                        isup = true;
                    }
                    loadData(0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Loads the child regions of id into the popup grid; it uses gridView, loadingbar and
     * text_tip, which exist only after the cb_city listener has built the popup.
     */
    public void getInfo() {
        String url = "http://www.shop.example/api/share/region/getByParent";
        url += "?parent=" + this.id;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseRequest<List<HotItem>>>() {

            @Override
            public void onError(Request request, Exception e) {
                MyToast.show(getApplicationContext(), getString(R.string.net_time_out));
                issucess = false;
            }

            @Override
            public void onResponse(BaseRequest<List<HotItem>> response) {
                Log.i("httpok", response.toString());
                // An error code of 1 marks success here, as in the other requests.
                if (response.getErrorCode() == 1) {
                    issucess = true;
                    // Stores the new adapter in g_adapter as well, so the grid's click listener
                    // reads items from the current data.
                    gridView.setAdapter(g_adapter = new SelectCityGridViewAdapter(self, response.getData()));

                } else {
                    issucess = false;
                    MyToast.show(getApplicationContext(), response.getMsg());
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                loadingbar.setVisibility(View.GONE);
                text_tip.setVisibility(View.VISIBLE);
            }

            // The spinner replaces the tip while the request runs, and onAfter swaps them back.
            @Override
            public void onBefore() {
                super.onBefore();
                loadingbar.setVisibility(View.VISIBLE);
                text_tip.setVisibility(View.GONE);
            }

        });
    }

    /**
     * Resolves coordinates to a region. The province's id and name become id and name, the name is
     * persisted, and getInfo then loads that province's children into the grid.
     */
    public void getInfoByGPS(MyLocationInfo myLocationInfo) {
        String url = "http://www.shop.example/api/share/region/gps2region";
        url += "?lng=" + myLocationInfo.longitude + "&lat=" + myLocationInfo.latitude;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseRequest<GPSData>>() {

            @Override
            public void onError(Request request, Exception e) {
                MyToast.show(getApplicationContext(), getString(R.string.net_time_out));
            }

            @Override
            public void onResponse(BaseRequest<GPSData> response) {
                Log.i("httpok", response.toString());
                if (response.getErrorCode() == 1) {
                    GPSData data = response.getData();
                    id = data.getProvince().getId();
                    name = data.getProvince().getName();
                    city_name.setText(name);
                    addressinfo.putName(name);


                    getInfo();

                } else {
                    MyToast.show(getApplicationContext(), response.getMsg());
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();

            }

            @Override
            public void onBefore() {
                super.onBefore();
            }

        });
    }

    private void initNavView() {
        final RelativeLayout nav_r = (RelativeLayout) findViewById(R.id.nav_r);
        LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
        TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
        Button nav_hom = (Button) findViewById(R.id.btnnext);
        // Sets the title and turns the right header button into a search button that opens the
        // search popup anchored on the header bar.
        nav_text.setText("选择广告商");
        nav_hom.setVisibility(View.VISIBLE);
        nav_hom.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.search_button));
        nav_hom.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showSearch(nav_r);
            }
        });
        nav_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private MyPopupWindow popupWindow_search;

    /**
     * The popup and its listeners are built once on the first call and reused afterwards; each
     * call only shows it again.
     */
    public void showSearch(View view) {
        if (popupWindow_search == null) {
            inflater = (LayoutInflater) self
                    .getSystemService(LAYOUT_INFLATER_SERVICE);
            popupWindowView_search = inflater.inflate(
                    R.layout.shop_search_title, null);
            popupWindow_search = new MyPopupWindow(popupWindowView_search,
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            popupWindow_search.setBackgroundDrawable(new BitmapDrawable());
            popupWindow_search.setOutsideTouchable(false);
            final EditText search_edittexts = (EditText) popupWindowView_search
                    .findViewById(R.id.search_edittexts);
            LinearLayout btnback = (LinearLayout) popupWindowView_search
                    .findViewById(R.id.btnback);
            search_edittexts.setHint("搜索商家");
            final ImageButton button_search_clear = (ImageButton) popupWindowView_search
                    .findViewById(R.id.button_search_clear);
            Button button_search = (Button) popupWindowView_search
                    .findViewById(R.id.button_search);
            button_search.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Dismissing first also fires poponDismissListener, which restores the window
                    // alpha before the reload starts.
                    popupWindow_search.dismiss();
                    // The field keeps the text, so later reloads from refresh or other filters
                    // still apply the same name search until it is changed.
                    name_serach = search_edittexts.getText().toString();
                    loadData(0);
                }
            });
            button_search_clear.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    search_edittexts.setText("");
                }
            });
            button_search.setVisibility(View.VISIBLE);
            btnback.setVisibility(View.GONE);
            button_search_clear.setVisibility(View.GONE);
            search_edittexts.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The clear button is visible only while the field holds text.
                    if (s.toString().equals("")) {
                        button_search_clear.setVisibility(View.GONE);
                    } else {
                        button_search_clear.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Focusable so the edit text can receive keyboard input inside the popup.
            popupWindow_search.setFocusable(true);
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Placed at the anchor's on-screen coordinates with NO_GRAVITY, so the popup covers the
        // header bar from its top-left corner.
        popupWindow_search.showAtLocation(view, Gravity.NO_GRAVITY,
                location[0], location[1]);
        popupWindow_search.update();
        // A fresh dismiss listener is set on each show and undoes the 0.2 dimming below.
        popupWindow_search.setOnDismissListener(new poponDismissListener());
        // 设置背景颜色变暗
        backgroundAlpha(0.2f);
    }

    /**
     * Changes the alpha of the whole activity window; 1f is full opacity.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    @SuppressWarnings("deprecation")
    private void initLister() {
        // The adapter shares the list field, so changes made in initGet followed by
        // notifyDataSetChanged update the rows.
        adapter = new SelectMerchantAdapter(this, list);
        lstv.setAdapter(adapter);
        cb_city.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {

                // Only checking acts; unchecking, including the setChecked(false) from a grid
                // click, does nothing here.
                if (isChecked) {


                    // Built once on the first check; this is where city_name, gridView, loadingbar
                    // and text_tip are assigned for getInfo and getCity to use.
                    if (popupWindow == null) {
                        inflater = (LayoutInflater) self
                                .getSystemService(LAYOUT_INFLATER_SERVICE);
                        popupWindowView = inflater.inflate(
                                R.layout.sweep_select_city, null);
                        popupWindow = new MyPopupWindow(popupWindowView,
                                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        city_name = (TextView) popupWindowView.findViewById(R.id.city_name);
                        popupWindowView.findViewById(R.id.l_select_city).setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {//切换城市
                                popupWindow.dismiss();
                                Intent i = new Intent(SelectMerchantActivity.this, SelectCityActivity.class);
                                // Request code 1 matches the case handled in onActivityResult.
                                startActivityForResult(i, 1);
                            }
                        });
                        popupWindow.setView(cb_city);
                        popupWindow.setBackgroundDrawable(new BitmapDrawable());
                        popupWindow.setOutsideTouchable(false);
                        gridView = (GridView) popupWindowView.findViewById(R.id.grid);
                        loadingbar = (ProgressBar) popupWindowView
                                .findViewById(R.id.loadingBar);
                        text_tip = (TextView) popupWindowView
                                .findViewById(R.id.text_tip);
                        LinearLayout emptyView = (LinearLayout) popupWindowView
                                .findViewById(R.id.emptyView);
                        // 列表为空时显示的视图
                        gridView.setEmptyView(emptyView);
                        List<HotItem> updateArrayList = new ArrayList<HotItem>();
                        // The grid gets a working adapter only when getInfo responds and replaces
                        // this one.
                        gridView.setAdapter(g_adapter);
                        gridView.setOnItemClickListener(new OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // When a region is picked, the popup closes, cb_city is unchecked
                                // so the next check opens it again, the item is marked as
                                // selected, its id becomes districtId, its name becomes the label,
                                // and the list reloads.
                                if (null != popupWindow && popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                    cb_city.setChecked(false);
                                    g_adapter.setSelectItem(position);
                                    districtId = g_adapter.getItem(position).getId();
                                    cb_city.setText(g_adapter.getItem(position).getName());
                                    loadData(0);

                                } else {
                                    districtId = 0;
                                }
                            }
                        });
                        popupWindow.setFocusable(true);
                        //城市名称
                        name = addressinfo.getName();
                    }
                    // With a stored name, it is just shown. Without one, issucess is set true
                    // before locating because the GPS callback calls getInfo itself, so the check
                    // below does not start a second request.
                    if (!TextUtils.isEmpty(name)) {//名字查询过了
                        city_name.setText(name);
                    } else {
                        issucess = true;
                        getCity();
                    }
                    // Example: a stored name plus issucess false clears the grid and fetches the
                    // children of id, which is 1 unless GPS or a city result has changed it.
                    if (!issucess) {
                        g_adapter = new SelectCityGridViewAdapter(self, null);
                        gridView.setAdapter(g_adapter);
                        getInfo();

                    }
                    // 显示PopupWindow
                    popupWindow.showAsDropDown(layout);//位置
                    popupWindow.update();
                    popupWindow.setOnDismissListener(new poponDismissListener());
                    // 设置背景颜色变暗
                    backgroundAlpha(0.4f);
                }
            }

        });
    }

    /**
     * The placeholder stays until getInfoByGPS succeeds and writes the region name.
     */
    public void getCity() {
        city_name.setText("正在定位...");
        getInfoByGPS(getLocationInfo());
    }

    /**
     * what 0 resets to page 1 and what 1 moves to the next page. Example: with page_index 3,
     * loadData(1) requests page 4, and a failure sets it back to 3.
     */
    private void loadData(int what) {
        switch (what) {
            case 0:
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

    private void initGet() {
        String url = "http://www.shop.example/api/share/merchant/list";
        // The sign is Utils.md5 of a fixed key string followed by the member card number, and the
        // card number is also sent on its own.
        url += "?sign=" + Utils.md5("YOUR_SIGN_KEY" + userinfo.getXBMemberCardNo())
                + "&cardNo=" + userinfo.getXBMemberCardNo() +
                "&bonus=" + bonus + "&pageSize=" + HttpUtils_2.getPagesize() +
                "&page=" + page_index +
                "&cityId=" + cityId +
                "&districtId=" + districtId +
                "&nearby=" + nearby +
                "&name=" + Uri.encode(name_serach);
        // Coordinates are added when no city is chosen or nearby is on; on the first load cityId
        // is null, so they are always sent then.
        if (cityId == null || cityId.intValue() == 0 || nearby) {
            url += "&lng=" + getLocationInfo().longitude + "&lat=" + getLocationInfo().latitude;
        }
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseRequest<List<MerchantItem>>>() {

            @Override
            public void onError(Request request, Exception arg1) {
                onLoadFailed();
                MyToast.show(getApplicationContext(), getString(R.string.net_time_out));
            }

            @Override
            public void onResponse(BaseRequest<List<MerchantItem>> response) {
                // Responses that arrive after the activity starts finishing are ignored.
                if (self != null
                        && !self.isFinishing()) {
                    try {
                        if (response.getErrorCode() == 1) {
                            List<MerchantItem> result = response.getData();
                            // Null data is treated as an empty page, so the list still completes
                            // and notifies.
                            if (result == null) {
                                result = new ArrayList<MerchantItem>();
                            }
                            if (tt == 0) {
                                lstv.onRefreshComplete();
                                list.clear();
                            } else {
                                lstv.onLoadComplete();
                            }
                            list.addAll(result);
                            // The list view is given the size of this page only, not the running
                            // total.
                            lstv.setResultSize(result.size());
                            adapter.notifyDataSetChanged();
                        } else if (response.getErrorCode() == -512) {
                            onLoadFailed();
                            MyToast.show(self, "你的账号可能在其他地方登陆了请从新登陆", Toast.LENGTH_SHORT);
                        } else {
                            onLoadFailed();
                            MyToast.show(self, response.getMsg(), Toast.LENGTH_SHORT);
                        }

                    } catch (Exception e) {
                        // Any exception while handling the response is reported with the same
                        // timeout toast used for network errors.
                        e.printStackTrace();
                        MyToast.show(self, "网络链接超时", Toast.LENGTH_SHORT);
                    }

                }
            }

        });

    }

    /**
     * Ends whichever indicator tt says is active; for load-more it also moves page_index back so
     * the next onLoad asks for the same page again.
     */
    private void onLoadFailed() {
        if (tt == 0) {
            lstv.onRefreshComplete();
        } else {
            lstv.onLoadComplete();
            page_index--;
        }
    }

    @Override
    public void onLoad() {
        // Called by AutoListView when the user scrolls to the end; asks for the next page.
        loadData(1);
    }

    @Override
    public void onRefresh() {
        // Called by AutoListView on pull-down; reloads page 1 with the current filters.
        loadData(0);
    }

    /*
       * 获取当前位置
       */
    private MyLocationInfo getLocationInfo() {
        // Takes the shared provider, asks it to update, and returns its location after that; the
        // first getLocation result is discarded.
        myLocationProvider = MyLocationProvider
                .getSingleLocationProvider(getApplicationContext());
        myLocationProvider.getLocation();
        myLocationProvider.updateLocation();
        return myLocationProvider.getLocation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The name and label are updated even when the chosen id matches the current
                    // one.
                    name = data.getStringExtra("name");
                    cb_city.setText(data.getStringExtra("name"));
                    // Example: with id 1 and a result id of 5, the grid is marked stale, id and
                    // cityId become 5, districtId becomes 0, and page 1 reloads without
                    // coordinates unless nearby is on; a result id of 1 changes only the label. A
                    // missing extra reads as 0.
                    if (data.getIntExtra("id", 0) != id) {
                        issucess = false;
                        id = data.getIntExtra("id", 0);
                        addressinfo.putName(name);
                        districtId = 0;
                        cityId = id;
                        loadData(0);
                    }
                    break;
                default:
                    // Other request codes clear the city and district filters without reloading.
                    cityId = 0;
                    districtId = 0;
                    break;
            }
        }
    }

    /**
     * Shared by both popups; on dismiss it restores the window to full opacity after the 0.2 or
     * 0.4 dimming.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

}
