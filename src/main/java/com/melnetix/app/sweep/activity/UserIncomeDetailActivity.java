/*
 * Shows a paged income-detail list with a drop-down filter for record kind and date range.
 * onCreate reads the list type and the total amount from the launching intent, wires the list's
 * pull-to-refresh and load-more callbacks, and requests the first page. Every request goes through
 * loadData, which sets the page number and the refresh/append flag tt. initGet then builds a
 * signed query from the current filter fields and merges the reply into the list shared with the
 * adapter. Choices made in the popup stay pending until its confirm button copies them into the
 * fields the query reads.
 */
package com.melnetix.app.sweep.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.okhttp.Request;
import com.melnetix.app.R;
import com.melnetix.app.quanquanle.util.Utils;
import com.melnetix.app.quanquanle.view.AutoListView;
import com.melnetix.app.sweep.adapter.MXPopupwindowAdapter;
import com.melnetix.app.sweep.adapter.UserInconmeAdapter;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.app.sweep.bean.DetailItem;
import com.melnetix.app.sweep.bean.HotItem;
import com.melnetix.app.xibi.view.DateTimePickDialogUtil;
import com.melnetix.app.xibi.view.MyPopupWindow;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 收益明细
 */
@ContentView(R.layout.user_income_detail_activity)
public class UserIncomeDetailActivity extends Activity implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
    UserInfoSharedPreferences userinfo;
    Activity self;

    @ViewInject(R.id.lstv)
    private AutoListView lstv;

    private String startTime = "";// 开始时间
    private String endTime = "";// 结束时间
    /**
     * Filter id sent as the kind parameter. 0 is the "全部" entry, and 255 also turns isFirst on in
     * the query.
     */
    private int kind = 0;
    /**
     * Selection made in the popup list. It is copied into kind only when the confirm button is
     * pressed, so closing the popup another way leaves the active filter unchanged.
     */
    int temp_kind = 0;// 类型区分

    UserInconmeAdapter adapter;
    /**
     * Read from the intent, defaulting to 1. It picks the filter entries in initData and is sent
     * as the type parameter.
     */
    int type;// 列表的类型,1,2,3

    // 弹出菜单
    private MyPopupWindow popupWindow;
    private LayoutInflater inflater;
    private View popupWindowView;
    @ViewInject(R.id.mingxi_checkbox)
    CheckBox mingxi_checkbox;
    @ViewInject(R.id.layout)
    LinearLayout layout;
    TextView et_birth, et_graduation;// 开始时间和结束时间
    Button button;// 确定按钮
    ListView listviw;
    MXPopupwindowAdapter listview_adapter;// 列表适配器
    List<HotItem> listview_list = new ArrayList<HotItem>();
    /**
     * Starts at 1. Load-more raises it, and a failed load-more lowers it again.
     */
    private int page_index = 1;// 页码
    /**
     * 0 means the pending request is a refresh that replaces the list; 1 means it appends a page.
     * loadData sets it before each request, and the reply handler reads it.
     */
    int tt = 0;// 判断加载和刷新

    /**
     * The adapter is built over this same object, so it is only cleared and refilled, never
     * replaced.
     */
    private List<DetailItem> list = new ArrayList<DetailItem>();

    @ViewInject(R.id.money)
    TextView money;

    /**
     * 是否是第一次消费标识
     */
    boolean isFirst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before the content view is attached. ViewUtils.inject attaches it from the
        // @ContentView annotation, so this call precedes injection.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        self = this;
        isFirst = false;
        userinfo = new UserInfoSharedPreferences(self);
        initNavView();
        // Read before initLister because the adapter is constructed with it.
        type = getIntent().getIntExtra("type", 1);
        // The float extra is shown as text, so a missing extra displays "0.0".
        money.setText(getIntent().getFloatExtra("money", 0) + "");
        initLister();

        // 设置回调接口
        lstv.setOnRefreshListener(this);
        lstv.setOnLoadListener(this);
        loadData(0);
    }

    public void initLister() {
        adapter = new UserInconmeAdapter(this, list, type);
        lstv.setAdapter(adapter);
        mingxi_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Only the checked transition builds the popup. A new window and view are inflated
                // on each opening, while the list adapter is created once and reused.
                if (isChecked) {
                    inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    popupWindowView = inflater.inflate(R.layout.sweep_mx_popupwindow, null);
                    popupWindow = new MyPopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupWindow.setView(mingxi_checkbox);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    popupWindow.showAsDropDown(layout);

                    popupWindow.setFocusable(true);// 决定了不是在这个窗口内点击就会退出,还是无论在哪都不退出
                    popupWindow.update();// 执行刷新操作
                    button = (Button) popupWindowView.findViewById(R.id.queding);// 确定

                    listviw = (ListView) popupWindowView.findViewById(R.id.listview);// 列表
                    if (listview_adapter == null) {
                        listview_adapter = new MXPopupwindowAdapter(self, listview_list);
                    }
                    listviw.setAdapter(listview_adapter);

                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The date range is taken from the popup's text fields at confirm
                            // time. Then the pending kind becomes active and page one is reloaded.
                            startTime = et_birth.getText().toString();
                            endTime = et_graduation.getText().toString();
                            popupWindow.dismiss();

                            kind = temp_kind;
                            loadData(0);
                        }
                    });
                    // Runs after listviw and listview_adapter are assigned above, since initData
                    // uses both.
                    initData(type);
                    et_birth = (TextView) popupWindowView.findViewById(R.id.et_birth);
                    et_birth.setText(startTime);
                    et_graduation = (TextView) popupWindowView.findViewById(R.id.et_graduation);
                    et_graduation.setText(endTime);
                    et_birth.setOnClickListener(new ButtonsOnClickListener());
                    et_graduation.setOnClickListener(new ButtonsOnClickListener());
                }
            }

        });
    }

    /**
     * 列表数据
     */
    public void initData(int type) {
        if (listview_list == null)
            listview_list = new ArrayList<HotItem>();
        else
            listview_list.clear();
        // Entry id 0 is always first. An unknown type leaves it as the only choice.
        HotItem item = new HotItem(0, "全部");
        listview_list.add(item);
        switch (type) {
        case 1:
            HotItem item1 = new HotItem(1, "红包分享");
            listview_list.add(item1);
            HotItem item2 = new HotItem(2, "消费返现");
            listview_list.add(item2);
            HotItem item3 = new HotItem(4, "线上激活");
            listview_list.add(item3);
            HotItem item4 = new HotItem(8, "线下激活");
            listview_list.add(item4);
            break;
        case 2:
            HotItem item11 = new HotItem(2, "提现");
            listview_list.add(item11);
            HotItem item22 = new HotItem(1, "消费返现");
            listview_list.add(item22);
            break;
        case 3:
            HotItem item31 = new HotItem(2, "提现");
            listview_list.add(item31);
            HotItem item32 = new HotItem(1, "消费返现");
            listview_list.add(item32);
            HotItem item33 = new HotItem(255, "首次消费");
            listview_list.add(item33);
            break;

        default:
            break;
        }

        // Highlights the entry whose id equals the active kind. For example, kind 4 with type 1
        // selects index 3, since the ids are 0, 1, 2, 4, 8.
        for (int i = 0; i < listview_list.size(); i++) if (listview_list.get(i).getId() == kind) listview_adapter.setSelectItem(i);
        listview_adapter.refresh(listview_list);

        // Item点击监听
        listviw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap only updates the highlight and the pending temp_kind. No request is made
                // until confirm.
                listview_adapter.refresh(position);
                HotItem item = listview_adapter.getItem(position);
                temp_kind = item.getId();

            }
        });
    }

    /**
     * 初始化NavView
     */
    private void initNavView() {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
        LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
        TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
        Button nav_hom = (Button) findViewById(R.id.btnnext);
        nav_text.setText("收益明细");
        nav_hom.setVisibility(View.GONE);
        nav_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * what 0 restarts at page 1 as a refresh, and what 1 asks for the next page as an append. Any
     * other value repeats the current page in the previous mode.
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

    /**
     * 上啦加载接口
     */
    @Override
    public void onLoad() {
        loadData(1);
    }

    /**
     * 下拉刷新接口
     */
    @Override
    public void onRefresh() {
        loadData(0);
    }

    private void initGet() {
        String url = "http://www.shop.example/api/share/query/detail";
        // The sign is the MD5 of a fixed prefix joined to the card number. Empty start and end
        // dates are sent as empty values. isFirst is true only for the kind 255 entry that
        // initData offers for type 3.
        url += "?sign=" + Utils.md5("SIGN_SALT_PLACEHOLDER" + userinfo.getXBMemberCardNo()) + "&" + "cardNo=" + userinfo.getXBMemberCardNo() + "&" + "pageSize="
                + HttpUtils_2.getPagesize() + "&" + "page=" + page_index + "&" + "type=" + type + "&" + "kind=" + kind + "&" + "startDate=" + startTime + "&" + "endDate="
                + endTime + "&isFirst=" + (kind == 255);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseRequest<List<DetailItem>>>() {
            @Override
            public void onError(Request request, Exception e) {
                onLoadFailed();
                MyToast.show(getApplicationContext(), getString(R.string.net_time_out));
            }

            @Override
            public void onResponse(BaseRequest<List<DetailItem>> response) {
                // Replies that arrive after the activity is finishing are dropped.
                if (self == null || self.isFinishing())
                    return;
                try {
                    int errorCode = response.getErrorCode();
                    // 1 means success. -512 is reported as a possible login elsewhere, and any
                    // other code shows the server's message.
                    if (errorCode == 1) {
                        // 成功
                        List<DetailItem> result = response.getData();
                        // A null data field counts as an empty page, so a refresh with no data
                        // still clears the list.
                        if (result == null)
                            result = new ArrayList<DetailItem>();
                        // tt is read when the reply arrives, so it holds the mode of the latest
                        // loadData call.
                        if (tt == 0) {
                            lstv.onRefreshComplete();
                            list.clear();
                        } else {
                            lstv.onLoadComplete();
                        }
                        list.addAll(result);
                        // Passes this page's item count to the list view together with the
                        // completion call above.
                        lstv.setResultSize(result.size());
                        adapter.notifyDataSetChanged();
                    } else if (response.getErrorCode() == -512) {
                        // 可能在其他地方登陆了
                        onLoadFailed();
                        MyToast.show(self, "你的账号可能在其他地方登陆了请从新登陆", 0);
                    } else {
                        onLoadFailed();
                        MyToast.show(self, response.getMsg(), 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyToast.show(self, "网络链接超时", 0);
                }

            }
        });
    }

    /**
     * Ends the matching refresh or load indicator. For a failed append it steps the page back: a
     * failed page 3 leaves page_index at 2, so the next load-more asks for page 3 again.
     */
    private void onLoadFailed() {
        if (tt == 0) {
            lstv.onRefreshComplete();
        } else {
            lstv.onLoadComplete();
            page_index--;
        }
    }

    /**
     * Shared by both date fields. The clicked view's id decides which field's text seeds the
     * picker dialog and which field is handed to it. An empty field is seeded with today's date.
     */
    private class ButtonsOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.et_birth) {
                String t1;
                if (et_birth.getText().toString().equals(""))
                    t1 = getTime();
                else
                    t1 = et_birth.getText().toString();
                DateTimePickDialogUtil dialog1 = new DateTimePickDialogUtil(UserIncomeDetailActivity.this, t1);
                dialog1.dateTimePicKDialog(et_birth);

            }
            if (v.getId() == R.id.et_graduation) {
                String t2;
                if (et_graduation.getText().toString().equals(""))
                    t2 = getTime();
                else
                    t2 = et_graduation.getText().toString();
                DateTimePickDialogUtil dialog2 = new DateTimePickDialogUtil(UserIncomeDetailActivity.this, t2);
                dialog2.dateTimePicKDialog(et_graduation);
            }
        }

        public String getTime() {
            // The same yyyy-MM-dd pattern gives the default value for both fields.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            return df.format(new Date());
        }
    }

}
