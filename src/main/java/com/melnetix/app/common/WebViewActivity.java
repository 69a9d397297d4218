/*
 * Displays a URL passed in the launching intent's extras in a WebView with JavaScript enabled and
 * caching turned off. A header with a title and back and close controls appears only when the
 * showHeader extra is true. Before the view changes page on the first load, a link click or a back
 * press, it tells a WebJavaScript helper through bindFor or bindForBack. URLs ending in .apk are
 * handed to the system browser activity and the in-view load is stopped. Load errors switch to a
 * bundled error page, and the loading overlay hides once progress reaches 100.
 */
package com.melnetix.app.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnetix.app.R;
import com.melnetix.app.mall.web.WebJavaScript;

public class WebViewActivity extends Activity
{
    private WebView webView;

    private WebJavaScript js;

    private TextView title;

    private TextView goBack;

    private Button button;

    private LinearLayout loadingLayout;

    private boolean showHeader;

    private boolean isOnPause = false;

    // 这个Activity
    private static Activity self;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.app_web_view);
        // The static self points at the newest instance and is overwritten each time one is
        // created.
        self = this;
        // 是否显示头
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras. A missing showHeader key reads as false, which
        // hides the header.
        showHeader = bundle.getBoolean("showHeader");

        // 1.webView
        webView = (WebView) findViewById(R.id.appWebView);
        // webView的设置
        initWebViewSettings();
        // 2.加载的时候显示
        loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);

        // 3.显示回退按钮和标题，点击返回上一个页面
        if (showHeader)
        {
            // 子view和要显示网页有关
            goBack = (TextView) findViewById(R.id.appWebViewGoBack);
            // title, goBack and button are only looked up when the header is shown, so they stay
            // null otherwise. loadUrl guards its title access with the same flag.
            button = (Button) findViewById(R.id.appWebViewClose);
            title = (TextView) findViewById(R.id.appWebViewTitle);
        }
        else
        {
            // 隐藏头
            View header = findViewById(R.id.appWebViewHeader);
            header.setVisibility(View.GONE);
        }

        // 3.加载URL
        loadUrl();
    }

    /**
     * 加载URL
     * 
     */
    private void loadUrl()
    {
        // 1.取到URL，标题等
        Bundle bundle = getIntent().getExtras();
        String url = bundle.getString("url");
        if (showHeader)
        {
            String titleStr = bundle.getString("title");
            // A missing or empty title keeps the layout's default text.
            if (titleStr != null && !"".equals(titleStr))
            {
                title.setText(titleStr);
            }
        }
        // 2.加载
        if (!"".equals(url))
        {
            // js is created in initWebViewSettings, which onCreate runs before loadUrl, so it is
            // already set here.
            js.bindFor(url);
            webView.loadUrl(url);
        }
    }

    /**
     * webView的基本设置
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewSettings()
    {
        // 1.获取设置项
        WebSettings settings = webView.getSettings();
        // 2.允许使用javascript
        settings.setJavaScriptEnabled(true);
        // 3.取消缓存机制
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 11.设置WebChromeClient
        webView.setWebChromeClient(new MyWebChromeClient());

        // 12.设置WebViewClient
        webView.setWebViewClient(new MyWebViewClient());

        // 13.设置可见
        webView.setVisibility(View.VISIBLE);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        // The clients attached above call js from their callbacks, so it must exist before the
        // first page loads.
        js = new WebJavaScript(WebViewActivity.this, webView);

    }

    private class MyWebChromeClient extends WebChromeClient
    {
        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            // Nothing in this class makes the overlay visible again, so it covers only the first
            // load until that load reaches 100.
            if (newProgress == 100)
            {
                loadingLayout.setVisibility(View.GONE);
            }
        }
    }

    private class MyWebViewClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Returning false lets the WebView load the link in place after js has been told the
            // new URL.
            js.bindFor(url);
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl)
        {
            // The failed page is replaced with the error page bundled in the app's assets.
            super.onReceivedError(view, errorCode, description, failingUrl);
            // 加载错误的页面
            webView.loadUrl("file:///android_asset/error.html");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            // isDownload only tests the suffix. For example, a URL ending in app.apk takes this
            // branch, while app.apk?v=2 loads as a normal page.
            if (isDownload(url))
            {
                // 跳转到系统自带浏览器进行下载
                Uri uri = Uri.parse(url);// 此处为Url为.apk文件下载地址
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // This targets the stock browser activity by class name. If that activity is
                // absent, the exception is only logged and loading still stops.
                intent.setClassName("com.android.browser",
                        "com.android.browser.BrowserActivity");
                try
                {
                    WebViewActivity.this.startActivityForResult(intent, 1);
                }
                catch (ActivityNotFoundException e)
                {
                    e.printStackTrace();
                }
                // 开始下载后不再加载页面
                webView.stopLoading();
            }
            else
            {
                // 加载正常页面
                super.onPageStarted(view, url, favicon);
            }
        }

        private boolean isDownload(String url)
        {
            return url.endsWith(".apk");
        }
    };

    /**
     * 返回上一个Activity
     * 
     * @param view
     */
    public void closeView(View view)
    {
        closeWebView();
    }

    /**
     * 返回上一个Activity
     * 
     * @param view
     */
    public void goBack(View view)
    {
        closeWebView();
    }

    /**
     * 返回上一个Activity
     */
    private void closeWebView()
    {
        // The caller receives 4096 in onActivityResult from both the header's close control and
        // its back control.
        WebViewActivity.this.setResult(4096);
        WebViewActivity.this.finish();
    }

    // 重写onKeyDown，当浏览网页，WebView可以后退时执行后退操作。
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result = false;
        // Back moves through the WebView's history while it has entries, notifying js with
        // bindForBack first. Only when the history is empty does the key fall through to the
        // default Activity handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && webView.canGoBack())
        {
            js.bindForBack();
            webView.goBack();
            result = true;
        }
        else
        {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    protected void onPause()
    {
        super.onPause();
        if (webView == null)
        {
            return;
        }
        try
        {
            // WebView.onPause is called through reflection, so any failure is only logged.
            // isOnPause is set only on success, so onResume resumes only a WebView that was
            // actually paused.
            webView.getClass().getMethod("onPause").invoke(webView, (Object[]) null);
            isOnPause = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    protected void onResume()
    {
        super.onResume();
        if (isOnPause)
        {
            try
            {
                // This mirrors onPause, and the flag is cleared only after a successful resume.
                webView.getClass().getMethod("onResume").invoke(webView, (Object[]) null);
                isOnPause = false;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

    }

    
}
