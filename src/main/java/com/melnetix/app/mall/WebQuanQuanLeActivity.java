/*
 * Shows a sequence of web pages one at a time in a WebView, taking the URLs from a static list
 * that the launching intent's "type" and "login_type" extras select. onCreate picks the list,
 * builds the views, the popup navigation grid and the web clients, then loads the first URL
 * through loadUri, which binds the JavaScript helper before every load. A "next" button is made
 * visible when the page is scrolled near its bottom or turns out to have no vertical scrollbar.
 * Pressing it moves pageIndex forward; on the last page it finishes the activity and, for type 1
 * or 2, starts the following screen and stores the current time in seconds in the "lasttime"
 * preferences. onDestroy calls HttpUtils_2.Cancellation unless the type 2 final step set issucess.
 */
package com.melnetix.app.mall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnetix.app.R;
import com.melnetix.app.mall.web.WebJavaScript;
import com.melnetix.app.newadd.LoginActivity;
import com.melnetix.app.newadd.util.QQLBeForLogin;
import com.melnetix.app.quanquanle.QQLNavActivity;
import com.melnetix.common.location.MyLocationProvider;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.view.TestWebView;

import java.util.ArrayList;
import java.util.List;

public class WebQuanQuanLeActivity extends Activity {


    private RelativeLayout headerLayout;


    private ProgressBar loadingBar;

    private TestWebView webView;
    private WebJavaScript js;
    private String url;

    private Button navButton;

    /**
     * Filled by the NavItemAdapter constructor, so grid positions and list indexes match; building
     * a second adapter would append duplicate entries.
     */
    private List<NavItemData> navItemList = new ArrayList<NavItemData>();

    private PopupWindow popupMenu;

    /**
     * Set in onCreate and used by the navigation click listener to set the result and finish.
     */
    private Activity self;





    private static final String TAG="TAG";
    /**
     * Assigned the list object of another class in onCreate, so it shares that list rather than
     * holding its own entries.
     */
    public static List<String> list_news=new ArrayList<String>();
    private Button btn;
    /**
     * pageCount is the list size at creation; pageIndex is the position of the page being shown,
     * starting at 0.
     */
    int pageCount;
    int pageIndex=0;

    /**
     * Becomes true only when the type 2 flow reaches its last page, which makes onDestroy skip the
     * cancellation call.
     */
    private boolean issucess;
    /**
     * Cleared by loadUri before each load and set again in onPageFinished.
     */
    boolean pageFinished;
    int login_type;
    int type;
    @SuppressLint("SetJavaScriptEnabled")
    @Override

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.app_webview2);
        issucess=false;
        btn=(Button)findViewById(R.id.btn_next);
        // Both extras default to 0 when absent.
        login_type=getIntent().getIntExtra("login_type", 0);
        type=getIntent().getIntExtra("type", 0);
        // type 1 uses the list from QQLBeForLogin when login_type is 9 and HomeActivity's
        // otherwise, type 2 uses LoginActivity's, and any other value, including a missing extra,
        // closes the screen at once.
        if(type==1) {
            if(login_type==9) {
                list_news=QQLBeForLogin.list_news;
            }
            else
                list_news=HomeActivity.list_news;
        }
        else if(type==2)
            list_news=LoginActivity.list_news;
        else {
            finish();
            return;
        }
        // A null or empty list also closes the screen, so every setup below runs only with at
        // least one page.
        if(list_news!=null&&list_news.size()>0) {

            self=this;
            pageCount = list_news.size();
            // Kept hidden until the first page is scrolled to the bottom or found too short to
            // scroll.
            btn.setVisibility(View.INVISIBLE);
            findView();
            addLogoImage();
            initPopupMenu();
            setListener();
            btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    // With 3 URLs pageCount is 3; clicks at index 0 and 1 load entries 1 and 2,
                    // and the click at index 2 (2 >= 2) ends the sequence.
                    if(pageIndex>=pageCount-1) {
                        finish();
                        if(type==1) {
                            Intent i = new Intent();
                            i.setClass(WebQuanQuanLeActivity.this, LoginActivity.class);
                            i.putExtra("login_type", login_type);
                            startActivity(i);
                            // Records the finish time as whole seconds since the epoch, stored as
                            // a string under "lasttimebefor".
                            SharedPreferences.Editor editor = getSharedPreferences("lasttime", MODE_PRIVATE).edit();
                            editor.putString("lasttimebefor", System.currentTimeMillis()/1000 + "");
                            editor.commit();
                        }
                        else if(type==2) {
                            issucess=true;
                            Intent i = new Intent();
                            i.setClass(WebQuanQuanLeActivity.this, QQLNavActivity.class);
                            startActivity(i);
                            SharedPreferences.Editor editor1 = getSharedPreferences("lasttime", MODE_PRIVATE).edit();
                            editor1.putString("lasttimeafter", System.currentTimeMillis()/1000 + "");
                            editor1.commit();
                        }

                    }
                    else {
                        // Hidden again so the next page must also be read to its end; a null or
                        // empty entry still advances pageIndex but leaves the current page loaded.
                        btn.setVisibility(View.INVISIBLE);
                        pageIndex=pageIndex+1;
                        url = list_news.get(pageIndex);
                        if(url != null && !"".equals(url)) {
                            loadUri(url);
                        }
                    }
                }
            });

            webView = (TestWebView) findViewById(R.id.appWebView);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

            WebSettings webSetting = webView.getSettings();
            webSetting.setJavaScriptEnabled(true);

            // Pages are always fetched from the network rather than the WebView cache.
            webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSetting.setSupportZoom(true);
            webSetting.setBuiltInZoomControls(true);
            webSetting.setUseWideViewPort(true);
            webSetting.setLoadWithOverviewMode(true);

            webView.setWebChromeClient(new MyWebChromeClient());
            webView.setWebViewClient(new MyWebViewClient());
            // Must be created before the first loadUri call, because loadUri calls js.bindFor.
            js = new WebJavaScript(this, webView);
            url = list_news.get(0);
            webViewScroolChangeListener();
            if(url != null && !"".equals(url)) {
                loadUri(url);
            }

        }
        else {

            finish();
        }
    }


    /**
     * Binds the JavaScript helper to the URL before starting the load, and resets pageFinished so
     * it reflects the new page.
     */
    private void loadUri(String url) {
        pageFinished=false;
        js.bindFor(url);
        webView.loadUrl(url);
    }


    // Shows the "next" button once the page has been scrolled to its bottom
    private void webViewScroolChangeListener() {
        webView.setOnCustomScroolChangeListener(new TestWebView.ScrollInterface()
        {
            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {
                // Content height is in page units, so it is multiplied by the zoom scale to
                // compare with the view height plus scroll offset. With content height 1000 and
                // scale 2.0 the total is 2000; a view height of 800 scrolled to 1160 gives 1960, a
                // gap of 40, which is within 50 and reveals the button.
                float webViewContentHeight = WebQuanQuanLeActivity.this.webView.getContentHeight() * WebQuanQuanLeActivity.this.webView.getScale();
                float webViewCurrentHeight =WebQuanQuanLeActivity. this.webView.getHeight() + WebQuanQuanLeActivity.this.webView.getScrollY();
                System.out.println("webViewContentHeight="+webViewContentHeight);
                System.out.println("webViewCurrentHeight="+webViewCurrentHeight);
                if (( webViewContentHeight-webViewCurrentHeight)<=50) {

                    System.out.println("WebView滑动到了底端");
                    btn.setVisibility(View.VISIBLE);

                }
            }
        });
    }


    private void findView() {
        headerLayout = (RelativeLayout) findViewById(R.id.app_webview_title);
        navButton = (Button) findViewById(R.id.webview_title_btn);
        loadingBar = (ProgressBar) findViewById(R.id.loadingBar);
    }

    /**
     * The button toggles the grid popup, opening it 10 pixels below itself.
     */
    private void setListener() {
        navButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (popupMenu.isShowing()) {
                    popupMenu.dismiss();
                } else {
                    popupMenu.showAsDropDown(navButton, 0, 10);
                }
            }
        });
    }

    /**
     * Adds an ImageView to the header, as wide as the logo_width dimension with a 5 pixel top and
     * left margin.
     */
    private void addLogoImage() {
        ImageView logo = new ImageView(this);
        int w = (int) getResources().getDimension(R.dimen.logo_width);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(5, 5, 0, 0);
        logo.setLayoutParams(layoutParams);
        logo.setScaleType(ImageView.ScaleType.FIT_XY);
        headerLayout.addView(logo);
    }

    /**
     * Four columns lay the four navigation entries out in a single row; the popup spans the full
     * width and takes focus when shown.
     */
    private void initPopupMenu() {
        GridView navMenuView = new GridView(this);
        navMenuView.setNumColumns(4);

        NavItemAdapter adapter = new NavItemAdapter(this);
        navMenuView.setAdapter(adapter);

        navMenuView.setOnItemClickListener(new NavItemClickListener());
        navMenuView.setBackgroundColor(Color.parseColor("#ffffff"));
        navMenuView.setPadding(0, 5, 0, 5);
        popupMenu = new PopupWindow(navMenuView, ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupMenu.setBackgroundDrawable(new BitmapDrawable());
        popupMenu.setFocusable(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped once the type 2 flow has finished, so the cancellation runs when the user leaves
        // early or in any other flow.
        if(!issucess) {
            HttpUtils_2.Cancellation();
        }
    }

    private void initLocation(){
        MyLocationProvider locationProvider = new MyLocationProvider(this);
        locationProvider.startLocation();
    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onConsoleMessage(String message, int lineNumber,
                                     String sourceID) {
        }


        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }


    }

    private class MyWebViewClient extends WebViewClient {

        /**
         * Returning false lets the WebView load the link itself, after the JavaScript helper has
         * been rebound to the new URL.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            js.bindFor(url);
            return false;
        }

        @Override
        public void onReceivedError(WebView paramWebView, int paramInt,
                                    String paramString1, String paramString2) {
            super.onReceivedError(paramWebView, paramInt, paramString1,
                    paramString2);
            // Any load error replaces the page with the bundled error.html asset.
            webView.loadUrl("file:///android_asset/error.html");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Links to .apk files go to the stock Android browser activity; if that activity is
            // missing the exception is swallowed and nothing happens, and the loading bar is not
            // shown for them.
            if (isDownload(url)) {
                Uri localUri = Uri.parse(url);
                Intent localIntent = new Intent(Intent.ACTION_VIEW, localUri);
                localIntent.setClassName("com.android.browser",
                        "com.android.browser.BrowserActivity");
                try {
                    startActivity(localIntent);
                } catch (ActivityNotFoundException e) {
                }
            } else {
                loadingBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView paramWebView, String paramString) {
            loadingBar.setVisibility(View.GONE);
            // Pages too short to scroll show the "next" button right away
            webView.postDelayed(new Runnable(){
                public void run() {
                    if(!webView.existVerticalScrollbar()){
                        btn.setVisibility(View.VISIBLE);
                    }
                }

            }, 1000);
            pageFinished=true;

        }

        private boolean isDownload(String link) {
            // The match is case-sensitive and on the whole string, so a link with a query after
            // ".apk" or an upper-case suffix is not treated as a download.
            if (link.endsWith(".apk")) {
                return true;
            }
            return false;
        }
    }

    private class NavItemAdapter extends BaseAdapter {

        private Context context;

        /**
         * Filling navItemList here means the entries exist before the grid first asks for its
         * count.
         */
        private NavItemAdapter(Context context) {
            this.context = context;
            initData();
        }

        private void initData() {
            navItemList.add(new NavItemData(null, R.drawable.nav_item_home, getResources().getString(R.string.nav_home), true));
            navItemList.add(new NavItemData("http://www.shop.example/m/search", R.drawable.nav_search, getResources().getString(R.string.nav_search)));
            navItemList.add(new NavItemData("http://www.shop.example/m/cart", R.drawable.nav_cart, getResources().getString(R.string.nav_cart)));
            navItemList.add(new NavItemData("http://www.shop.example/m/member", R.drawable.nav_user, getResources().getString(R.string.nav_user_center)));
        }

        @Override
        public int getCount() {
            return navItemList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null, so the click listener reads navItemList by position instead of going
            // through the adapter.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NavItem navItem;
            // New cells are inflated once and their views cached in a NavItem tag; recycled cells
            // reuse that holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.nav_item, null);
                navItem = new NavItem();
                navItem.icon = (ImageView) convertView.findViewById(R.id.webview_nav_icon);
                navItem.text = (TextView) convertView.findViewById(R.id.webview_nav_text);
                convertView.setTag(navItem);
            } else {
                navItem = (NavItem) convertView.getTag();
            }

            // Every icon is forced to 50 by 50 pixels, aligned to the start, whatever the
            // drawable's size.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(50, 50);
            navItem.icon.setScaleType(ImageView.ScaleType.FIT_START);
            navItem.icon.setLayoutParams(layoutParams);

            NavItemData itemData = navItemList.get(position);
            navItem.icon.setImageResource(itemData.iconId);
            navItem.text.setText(itemData.text);
            return convertView;
        }

        private class NavItem {
            public ImageView icon;

            public TextView text;
        }
    }

    private class NavItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NavItemData itemData = navItemList.get(position);
            if (itemData != null) {
                if (itemData.toHome) {
                    popupMenu.dismiss();
                    WebQuanQuanLeActivity.this.self.setResult(4, null);
                    WebQuanQuanLeActivity.this.self.finish();
                } else {
                    String url = itemData.url;
                    if (!"".equals(url)) {
                        popupMenu.dismiss();
                        loadUri(url);
                    }
                }

            }
        }

    }

    /**
     * Pairs a navigation URL with its icon and label; toHome marks the entry that leaves the
     * screen instead of loading a URL.
     */
    private class NavItemData {
        public boolean toHome;

        public int iconId;

        public String url;

        public String text;

        private NavItemData(String url, int iconId, String text, boolean toHome) {
            this.url = url;
            this.toHome = toHome;
            this.iconId = iconId;
            this.text = text;
        }

        /**
         * Entries built with this constructor are never the home entry.
         */
        private NavItemData(String url, int iconId, String text) {
            this(url, iconId, text, false);
        }
    }

}
