/*
 * Shows a web page in a WebView whose address and header text come from the launching Intent's
 * "url" and "title" extras, and closes at once if either is missing. onCreate sets up the header,
 * turns on JavaScript, turns off caching and installs two nested clients. MyWebViewClient passes
 * each followed URL to hj.bindFor. It hands addresses ending in ".apk" to an outside app, shows
 * the loading bar for other pages, and swaps in a bundled error page when a load fails. The back
 * key steps through WebView history, calling hj.bindForBack before each step, and a row in the
 * layout opens the dialer with a fixed number.
 */
package com.melnetix.app.newadd;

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
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnetix.app.R;
import com.melnetix.app.mall.web.WebJavaScript;

public class SYHZWeb extends Activity {
	private static final String TAG = "TAG";
	
	private RelativeLayout headerLayout;
	private Button navButton;
	private WebView webView;
	private WebJavaScript hj;
	private ProgressBar loadingBar;
	/**
	 * Read once in onCreate from the Intent; title becomes the header text and url is the first
	 * page loaded.
	 */
	private String url;
	private String title;
	private Activity self;
    
    /**
     * Looked up in onCreate; its click listener opens the dialer with phone.
     */
    LinearLayout ll_phone;

	// 电话号码
    final String phone = "4000000000";


	/**
	 * The annotation silences the lint warning that setJavaScriptEnabled(true) below would raise.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to run before setContentView, because requesting a window feature after content is
		// set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		this.setContentView(R.layout.syhz_web_view_activity);
		
		self = this;
        
        // findView only searches the layout set above, so it must come after setContentView.
        findView();
        
        title = getIntent().getStringExtra("title");
        url = getIntent().getExtras().getString("url");
        
        // With no title or url there is nothing to show, so the activity finishes, and return
        // stops the rest of the setup from running on a finishing activity.
        if(title == null || url == null) {
        	this.finish();
        	return;        	
        }
        
        
        
        // initNavView puts title into the header, so it must run after title is read above.
        initNavView();
        webView = (WebView) findViewById(R.id.webView1);
        // Draws the scrollbars over the page content inside the padding, so they take no layout
        // width.
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        


        ll_phone = (LinearLayout) findViewById(R.id.ll_phone);       
        
        
        // The LOAD_NO_CACHE mode set below makes each load ignore the cache and fetch from the
        // network.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        
        //设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);        
        
        
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());
        // hj gets this activity and the WebView; bindFor is called with the first URL before
        // loadUrl and again with each later URL in MyWebViewClient.
        hj = new WebJavaScript(this, webView);
        // url cannot be null here after the earlier return, so in practice this check skips the
        // load only for an empty string.
        if (url!=null && !"".equals(url)) {
			hj.bindFor(url);
			webView.loadUrl(url);
		}
		
		
		// 执行拨打电话操作
		ll_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!"".equals(phone)) {
					Intent intent = new Intent();
					// ACTION_DIAL opens the dialer with the number filled in but does not place
					// the call, so no call permission is needed.
					intent.setAction(Intent.ACTION_DIAL);
					intent.setData(Uri.parse("tel:" + phone));
					startActivity(intent);
				
				}
			}		
			
		});

	}
	
	/**
	 * Sets the header text to title and makes the back area close the activity.
	 */
	private void initNavView() {
		RelativeLayout nav_r = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);

		nav_text.setText(title);
		nav_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}

		});

	}
		
	/**
	 * Caches the header views; loadingBar is later shown and hidden by MyWebViewClient as pages
	 * start and finish.
	 */
	private void findView() {
		headerLayout = (RelativeLayout) findViewById(R.id.app_webview_title);
		navButton = (Button) findViewById(R.id.btnnext);	
		loadingBar = (ProgressBar) findViewById(R.id.loadingBar);
	}	
	
	/**
	 * Ignores progress updates and the old-style console callback; the ConsoleMessage form falls
	 * through to the default handling.
	 */
	private class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
		}

		@Override
		public void onConsoleMessage(String message, int lineNumber,
				String sourceID) {
		}

		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			return super.onConsoleMessage(consoleMessage);
		}
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			hj.bindFor(url);
			// Returning false lets the WebView load the URL itself, after bindFor has been told
			// about it.
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if (this.isDownload(url)) {
				Uri downloadUri = Uri.parse(url);
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,
						downloadUri);
				// Targets the stock browser by explicit class; if that activity does not resolve
				// on the device, clearing the component leaves a plain ACTION_VIEW that any app
				// able to open the URL can take.
				browserIntent.setClassName("com.android.browser",
						"com.android.browser.BrowserActivity");
				if (browserIntent.resolveActivity(getPackageManager()) == null) {
					browserIntent.setComponent(null);
				}
				// If no app can handle the URL, ActivityNotFoundException is caught and the
				// download is not started.
				try {
					startActivity(browserIntent);
				} catch (ActivityNotFoundException e) {
				}
			} else {
				// The bar shows for each non-download page start and is hidden again in
				// onPageFinished.
				loadingBar.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			loadingBar.setVisibility(View.GONE);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// 加载失败的时候
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Loading the asset page starts a new page load, so the loading bar shows again until
			// the error page finishes.
			webView.loadUrl("file:///android_asset/error.html");
		}

		private boolean isDownload(String url) {
			if (url.endsWith(".apk")) {
				return true;
			}
			return false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a back press with history to return to is consumed here; otherwise the default
		// handling runs, and for back that finishes the activity.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& webView.canGoBack()) {
			hj.bindForBack();
			webView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	

}
