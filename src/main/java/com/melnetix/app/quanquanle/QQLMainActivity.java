/*
 * Hosts a six-page tab screen: a row of six TextView tabs above a ViewPager of fragments, with a
 * WebView and a title bar in the same layout. The starting page comes from the int extra "type".
 * That value picks the highlighted tab, the pager's first item and whether the "发公告" button shows.
 * Tab clicks and pager swipes go through matching switch blocks that mark one tab selected and
 * show the button only on page 5, so the two listeners must be changed together. The WebView runs
 * JavaScript with a "jAndroid" bridge, swaps to a bundled error page on load errors, and hands
 * .apk links to a browser.
 */
package com.melnetix.app.quanquanle;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnetix.app.R;
import com.melnetix.app.mall.web.WebJavaScript;
import com.melnetix.app.quanquanle.fragment.CaiWuFragment;
import com.melnetix.app.quanquanle.fragment.HuiYuanFragment;
import com.melnetix.app.quanquanle.fragment.ShanYuanTuFragment;
import com.melnetix.app.quanquanle.fragment.XiTongGongGaoFragment;
import com.melnetix.app.quanquanle.fragment.XinXiFragment;
import com.melnetix.app.quanquanle.fragment.YeWuFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen activity without a title bar; the annotation silences the lint warning raised by the
 * addJavascriptInterface call in onCreate.
 */
@SuppressLint("JavascriptInterface")
public class QQLMainActivity extends FragmentActivity {

    /**
     * Matches the six tabs and six fragments built in InitTextView and InitViewPager.
     */
    private static final int pageSize = 6;
    /**
     * Holds this activity so anonymous listeners can pass it as a Context without writing
     * QQLMainActivity.this.
     */
    private FragmentActivity self;
    private ViewPager viewPager;
    private TextView tab1;
    private TextView tab2;
    private TextView tab3;
    private TextView tab4;
    private TextView tab5;
    private TextView tab6;
    /**
     * Right-hand title-bar button, relabelled "发公告"; it is visible only while page 5 is current
     * and opens XXXActivity with type 1.
     */
    private Button set;
    // 页卡内容
    private List<Fragment> fragments;

    private ImageView imageView;
    private int offset = 0;
    private int currIndex = 0;// 当前页卡编号
    private int bmpW;
    private int selectedColor;
    private int unSelectedColor;
    private PopupWindow popupMenu;
    /**
     * Backing data for NavItemAdapter; the adapter's constructor fills it, so it stays empty until
     * an adapter is created.
     */
    private List<NavItemData> navItemList = new ArrayList<NavItemData>();
    private WebView webView;
    private ProgressBar loadingBar;
    /**
     * Page requested through the "type" extra; read in onCreate, used by InitTextView and
     * initNavView, and reset to 0 by InitViewPager when above 5.
     */
    int index;

    /**
     * Builds tabs and pager first, then configures the WebView, then the title bar; initNavView
     * must run after InitViewPager because it reads index after any reset there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tabwidget);
        self = this;
        // Must exist before initView, because InitTextView appends the six tabs to it.
        list_view = new ArrayList<View>();
        // A missing "type" key reads as 0, the first page.
        index = this.getIntent().getExtras().getInt("type");
        initView();

        loadingBar = (ProgressBar) findViewById(R.id.loadingBar);
        webView = (WebView) findViewById(R.id.appWebView);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network instead of using cached copies.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());

        // Exposes the WebJavaScript object to page scripts under the global name jAndroid; it is
        // reachable only because JavaScript is enabled above.
        webView.addJavascriptInterface(new WebJavaScript(this, webView), "jAndroid");

        setListener();
        initNavView();
    }

    private void initNavView() {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
        LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
        final TextView view1 = (TextView) findViewById(R.id.qql_head_min_content);
        Button nav_hom = (Button) findViewById(R.id.btnnext);
        nav_hom.setVisibility(View.GONE);
        set = (Button) findViewById(R.id.btnquxiao);
        // Sets only the first state, for the page the screen opens on; later changes come from the
        // tab and page listeners.
        if (index == 5) {
            set.setVisibility(View.VISIBLE);
        } else {
            set.setVisibility(View.GONE);
        }

        set.setText("发公告");
        nav_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent();
                i.setClass(self, XXXActivity.class);
                i.putExtra("type", 1);
                startActivity(i);
            }
        });
    }

    /**
     * Passes success up the chain: when a screen started with request code 10 returns RESULT_OK,
     * this activity sets RESULT_OK itself and closes, and QQLNavActivity, which started it with
     * code 10, then closes too.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void setListener() {
    }

    /**
     * Loads the two tab colours, then builds the tabs before the pager so list_view is complete
     * when the initial selection is applied.
     */
    private void initView() {
        selectedColor = this.getResources().getColor(R.color.tab_title_pressed_color);
        unSelectedColor = this.getResources().getColor(R.color.tab_title_normal_color);
        InitTextView();
        InitViewPager();
    }

    private void InitViewPager() {
        viewPager = (ViewPager) findViewById(R.id.vPager);
        // ViewPager raises limits below 1 to its default of 1, so one page on each side of the
        // current one stays created.
        viewPager.setOffscreenPageLimit(0);
        // Insertion order defines page indices 0 to 5 and must match the tab order in InitTextView
        // and the type values sent by QQLNavActivity.
        fragments = new ArrayList<Fragment>();
        fragments.add(new XiTongGongGaoFragment());// 系统公告
        fragments.add(new XinXiFragment());// 信息
        fragments.add(new HuiYuanFragment());// 会员
        fragments.add(new YeWuFragment());// 业务
        fragments.add(new CaiWuFragment());// 财务
        fragments.add(new ShanYuanTuFragment());// 善缘图
        viewPager.setAdapter(new myPagerAdapter(this.getSupportFragmentManager(), fragments));
        // Any index above 5, for example 9, falls back to page 0.
        if (index > fragments.size() - 1) index = 0;
        // Passing false jumps to the page without the scroll animation.
        viewPager.setCurrentItem(index, false);
        // Attached after setCurrentItem, so the initial page does not pass through onPageSelected;
        // InitTextView and initNavView set that first state instead.
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * The six tabs in page order; a tab's position here is compared with index to pick the
     * highlighted one.
     */
    List<View> list_view;

    /**
     * 初始化头标
     */
    private void InitTextView() {
        tab1 = (TextView) findViewById(R.id.tab_1);
        tab2 = (TextView) findViewById(R.id.tab_2);
        tab3 = (TextView) findViewById(R.id.tab_3);
        tab1.setText("公告");
        tab2.setText("信息");
        tab3.setText("会员");

        tab4 = (TextView) findViewById(R.id.tab_4);
        tab5 = (TextView) findViewById(R.id.tab_5);
        tab6 = (TextView) findViewById(R.id.tab_6);

        list_view.add(tab1);
        list_view.add(tab2);
        list_view.add(tab3);
        list_view.add(tab4);
        list_view.add(tab5);
        list_view.add(tab6);

        // Marks only the tab whose position equals index, for example index 2 selects tab3 and
        // clears the other five.
        int i = 0;
        for (View v : list_view) {
            if (i == index) {
                v.setSelected(true);
            } else {
                v.setSelected(false);
            }
            i++;
        }

        tab4.setText("业务");
        tab5.setText("财务");
        tab6.setText("善缘图");

        // Each listener carries its page number 0 to 5, matching the fragment order.
        tab1.setOnClickListener(new MyOnClickListener(0));
        tab2.setOnClickListener(new MyOnClickListener(1));
        tab3.setOnClickListener(new MyOnClickListener(2));
        tab4.setOnClickListener(new MyOnClickListener(3));
        tab5.setOnClickListener(new MyOnClickListener(4));
        tab6.setOnClickListener(new MyOnClickListener(5));
    }

    /**
     * Switches the pager to a fixed page on tab click; its own index field shadows the activity's
     * index, which tab clicks leave unchanged.
     */
    private class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // Hides the button first so that only case 5 ends with it shown.
            set.setVisibility(View.GONE);
            switch (index) {
                case 0:
                    tab1.setSelected(true);
                    tab2.setSelected(false);
                    tab3.setSelected(false);
                    tab4.setSelected(false);
                    tab5.setSelected(false);
                    tab6.setSelected(false);
                    break;
                case 1:
                    tab2.setSelected(true);
                    tab1.setSelected(false);
                    tab3.setSelected(false);
                    tab4.setSelected(false);
                    tab5.setSelected(false);
                    tab6.setSelected(false);
                    break;
                case 2:
                    tab3.setSelected(true);
                    tab2.setSelected(false);
                    tab1.setSelected(false);
                    tab4.setSelected(false);
                    tab5.setSelected(false);
                    tab6.setSelected(false);
                    break;
                case 3:
                    tab4.setSelected(true);
                    tab2.setSelected(false);
                    tab3.setSelected(false);
                    tab1.setSelected(false);
                    tab5.setSelected(false);
                    tab6.setSelected(false);
                    break;
                case 4:
                    tab5.setSelected(true);
                    tab2.setSelected(false);
                    tab3.setSelected(false);
                    tab4.setSelected(false);
                    tab1.setSelected(false);
                    tab6.setSelected(false);
                    break;
                case 5:
                    tab6.setSelected(true);
                    tab2.setSelected(false);
                    tab3.setSelected(false);
                    tab4.setSelected(false);
                    tab5.setSelected(false);
                    tab1.setSelected(false);

                    set.setVisibility(View.VISIBLE);
                    break;
            }
            // When the page actually changes this also fires onPageSelected, which repeats the
            // same selection; clicking the current tab does not fire it.
            viewPager.setCurrentItem(index, false);
        }
    }

    /**
     * 页卡切换监听
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Keeps tab highlight and button in step after swipes, using the same per-page rules as
         * MyOnClickListener; a position outside 0 to 5 leaves the tabs as they were and the button
         * hidden.
         */
        @Override
        public void onPageSelected(int arg0) {
            set.setVisibility(View.GONE);
            switch (arg0) {
                case 0:
                    tab1.setSelected(true);
                    tab2.setSelected(false);
                    tab3.setSelected(false);
                    tab4.setSelected(false);
                    tab5.setSelected(false);
                    tab6.setSelected(false);
                    break;
                case 1:
                    tab2.setSelected(true);
                    tab1.setSelected(false);
                    tab3.setSelected(false);
                    tab4.setSelected(false);
                    tab5.setSelected(false);
                    tab6.setSelected(false);
                    break;
                case 2:
                    tab3.setSelected(true);
                    tab2.setSelected(false);
                    tab1.setSelected(false);
                    tab4.setSelected(false);
                    tab5.setSelected(false);
                    tab6.setSelected(false);
                    break;
                case 3:
                    tab4.setSelected(true);
                    tab2.setSelected(false);
                    tab3.setSelected(false);
                    tab1.setSelected(false);
                    tab5.setSelected(false);
                    tab6.setSelected(false);
                    break;
                case 4:
                    tab5.setSelected(true);
                    tab2.setSelected(false);
                    tab3.setSelected(false);
                    tab4.setSelected(false);
                    tab1.setSelected(false);
                    tab6.setSelected(false);
                    break;
                case 5:
                    tab6.setSelected(true);
                    tab2.setSelected(false);
                    tab3.setSelected(false);
                    tab4.setSelected(false);
                    tab5.setSelected(false);
                    tab1.setSelected(false);
                    set.setVisibility(View.VISIBLE);
                    break;
            }

        }

    }

    /**
     * Builds a ListView of NavItemAdapter rows and styles popupMenu, which must already hold a
     * PopupWindow when this runs.
     */
    private void initPopupMenu() {
        ListView list = new ListView(self);
        list.setAdapter(new NavItemAdapter(self));
        popupMenu.setBackgroundDrawable(new BitmapDrawable());// 清除背景，有了他点击外面才会响应事件，才会消失
        popupMenu.setFocusable(true);
    }

    /**
     * Looks up the clicked row's NavItemData by position in navItemList.
     */
    private class NavItemClickListener implements ListView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            NavItemData data = navItemList.get(i);
        }
    }

    /**
     * Row model for the popup menu; the text-only constructor leaves url null, iconId 0 and toHome
     * false, and the three-argument constructor sets toHome false.
     */
    private class NavItemData {
        public int iconId;
        public String text;
        public String url;
        public boolean toHome;

        private NavItemData(String url, int iconId, String text) {
            this(url, iconId, text, false);
        }

        private NavItemData(String url, int iconId, String text, boolean toHome) {
            this.url = url;
            this.toHome = toHome;
            this.iconId = iconId;
            this.text = text;
        }

        private NavItemData(String text) {
            this.text = text;
        }

    }

    /**
     * Each construction appends the three menu texts to the activity's shared navItemList, so the
     * row count grows by three for every adapter built.
     */
    private class NavItemAdapter extends BaseAdapter {
        private Context context;

        private NavItemAdapter(Context context) {
            this.context = context;
            initData();
        }

        private void initData() {
            navItemList.add(new NavItemData("退出登陆"));
            navItemList.add(new NavItemData("修改密码"));
            navItemList.add(new NavItemData("取消"));
        }

        @Override
        public int getCount() {
            return navItemList.size();
        }

        @Override
        public Object getItem(int i) {
            // Rows must be read from navItemList, since getItem returns no object; getItemId is
            // just the position.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            NavItem navItem = null;
            // Inflates and tags a new row only when no recycled view is passed; a recycled view
            // returns its NavItem from the tag, saving the findViewById call. Only the text is
            // bound; the icon field is not set here.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.home_nav_item, null);
                navItem = new NavItem();
                navItem.text = (TextView) view.findViewById(R.id.name);
                view.setTag(navItem);
            } else {
                navItem = (NavItem) view.getTag();
            }
            NavItemData itemData = navItemList.get(i);
            navItem.text.setText(itemData.text);
            return view;
        }

        private class NavItem {
            public ImageView icon;
            public TextView text;
        }
    }

    /**
     * Progress and legacy console callbacks do nothing; the ConsoleMessage overload keeps the
     * default handling.
     */
    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        }

    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Replaces the failed page with a bundled asset page, loaded into the activity's
            // webView field, which is the WebView this client is attached to.
            webView.loadUrl("file:///android_asset/error.html");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Links to an .apk open in the stock browser component, named explicitly, when it exists,
            // or else in any app that handles the link, instead of inside the WebView. The loading
            // bar is not shown for them.
            if (isDownload(url)) {
                Uri localUri = Uri.parse(url);
                Intent localIntent = new Intent("android.intent.action.VIEW", localUri);
                localIntent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                try {
                    startActivity(localIntent);
                } catch (ActivityNotFoundException e) {
                    // Dropping the explicit component lets the system pick any VIEW handler; if
                    // that also fails, the exception is swallowed and nothing opens.
                    localIntent.setComponent(null);
                    try {
                        startActivity(localIntent);
                    } catch (ActivityNotFoundException ignored) {
                    }
                }
            } else {
                // Shown for every page start that is not an .apk link, and hidden again in
                // onPageFinished.
                loadingBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs for .apk links as well, so the bar ends hidden in both cases.
            loadingBar.setVisibility(View.GONE);
        }

        private boolean isDownload(String url) {
            // Case-sensitive suffix test on the whole URL: "x/app.apk" matches, while "x/app.APK"
            // or "x/app.apk?v=2" do not.
            return url.endsWith(".apk");
        }
    }

    /**
     * FragmentPagerAdapter keeps created fragments in the FragmentManager and calls getItem only
     * the first time each position is needed.
     */
    class myPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;

        public myPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null for an empty or null list; getCount is 0 then, so the pager requests no
            // position.
            if (fragmentList != null && fragmentList.size() != 0) {
                return fragmentList.get(position);
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // No titles are supplied; the tab row above the pager carries the labels.
            return null;
        }

        @Override
        public int getCount() {
            return (fragmentList == null) ? 0 : fragmentList.size();
        }
    }

}
