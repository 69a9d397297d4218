/*
 * Hosts a WebView that opens the url passed in the intent extras. A title-bar button toggles a
 * popup grid of four navigation entries. Before each forward load, whether initial, link click or
 * nav entry, WebJavaScript.bindFor gets the target url; bindForBack runs before going back.
 * MyWebViewClient toggles the progress bar, hands .apk links to a browser and swaps in a bundled
 * error page when loading fails. The home entry ends the activity with result code 4.
 */
package com.melnetix.app.mall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.melnetix.common.location.MyLocationProvider;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("JavascriptInterface") public class CopyOfWebActivity extends Activity{
	private static final String TAG = "TAG";
	private RelativeLayout headerLayout;
	private Button navButton;
	
	private WebView webView;
	private WebJavaScript js;

	private ProgressBar loadingBar;

	private PopupWindow popupMenu;
	// nav list
	private List<NavItemData> navItemList = new ArrayList<NavItemData>();

	/**
	 * Lets the inner classes set the result and finish this activity.
	 */
	private Activity self;

	private String url; // index url

	@SuppressLint("SetJavaScriptEnabled") @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.app_webview);
		this.self = this;
		// findView must come first, because addLogoImage and setListener use the views it looks
		// up. initPopupMenu must run before any tap, since the button's handler uses popupMenu.
		findView();
		addLogoImage(); // add image in title bar
		initPopupMenu();
		setListener();

		webView = (WebView) findViewById(R.id.appWebView);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); // set ScrollBar in webView
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true); // enable JavaScript
		// LOAD_NO_CACHE makes every page come from the network.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebChromeClient(new MyWebChromeClient());
		webView.setWebViewClient(new MyWebViewClient());

		// JavaScript interface, given to each page by js.bindFor before it loads
		js = new WebJavaScript(this, webView);

		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry an extras bundle; a null or empty url leaves the WebView
		// blank.
		url = bundle.getString("url");
		if (null != url && !"".equals(url)) {
			js.bindFor(url);
			webView.loadUrl(url);
		}
	}

	private void findView() {
		headerLayout = (RelativeLayout) findViewById(R.id.app_webview_title);
		navButton = (Button) findViewById(R.id.webview_title_btn);
		loadingBar = (ProgressBar) findViewById(R.id.loadingBar);
	}

	private void setListener() {
		navButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (popupMenu.isShowing()) {
					popupMenu.dismiss();
				} else {
					// The menu drops below the nav button, 10 px lower.
					popupMenu.showAsDropDown(navButton, 0, 10);
				}
			}
		});
	}

	/**
	 * add logo image in web title bar
	 */
	private void addLogoImage() {
		ImageView logo = new ImageView(this);
		int w = (int) getResources().getDimension(R.dimen.logo_width);
		// The logo is logo_width wide, wraps its height and sits 5 px in from the header's
		// top-left, stretched by FIT_XY.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(5, 5, 0, 0);
		logo.setLayoutParams(layoutParams);
		logo.setScaleType(ImageView.ScaleType.FIT_XY);
		headerLayout.addView(logo);
	}

	/**
	 * init nav menu
	 */
	private void initPopupMenu() {
		GridView gridView = new GridView(this);
		gridView.setNumColumns(4);
		gridView.setAdapter(new NavItemAdapter(this));
		gridView.setOnItemClickListener(new NavItemClickListener());
		gridView.setBackgroundColor(Color.parseColor("#ffffff"));
		gridView.setPadding(0, 5, 0, 5);

		popupMenu = new PopupWindow(gridView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// An empty background drawable together with focusability lets the popup close on an
		// outside touch or the back key.
		popupMenu.setBackgroundDrawable(new BitmapDrawable());
		popupMenu.setFocusable(true);
	}

	/**
	 * Progress and console callbacks do nothing here; MyWebViewClient's page start and finish
	 * drive the loading bar instead.
	 */
	private class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
		}

		@Override
		public void onConsoleMessage(String message, int lineNumber, String sourceID) {
		}

		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			return super.onConsoleMessage(consoleMessage);
		}
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			js.bindFor(url);
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// An .apk link goes to a VIEW intent aimed at the stock browser. If that component is
			// missing, the component is cleared so any handler can take it, and if none exists the
			// link is dropped. Either way, this callback does not stop the page load.
			if (isDownload(url)) {
				Uri localUri = Uri.parse(url);
				Intent localIntent = new Intent("android.intent.action.VIEW", localUri);
				localIntent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
				try {
					startActivity(localIntent);
				} catch (ActivityNotFoundException e) {
					localIntent.setComponent(null);
					try {
						startActivity(localIntent);
					} catch (ActivityNotFoundException ignored) {
					}
				}
			} else {
				loadingBar.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			loadingBar.setVisibility(View.GONE);
		}

		private boolean isDownload(String paramString) {
			// The suffix check is case-sensitive, so ".APK" counts as a page.
			return paramString.endsWith(".apk");
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);

			// Whatever failed, the bundled error page replaces the current content.
			webView.loadUrl("file:///android_asset/error.html");

		}
	}

	/**
	 * nav adapter
	 */
	private class NavItemAdapter extends BaseAdapter {
		private Context context;

		private NavItemAdapter(Context context) {
			this.context = context;
			initData();
		}

		private void initData() {
			// The home entry has a null url and toHome true; the click listener tests toHome
			// first, so that null never reaches loadUrl.
			navItemList.add(new NavItemData(null, R.drawable.nav_item_home, getResources().getString(R.string.nav_home), true));
			navItemList.add(new NavItemData("http://www.mall.example/m/search", R.drawable.nav_search, getResources().getString(R.string.nav_search)));
			navItemList.add(new NavItemData("http://www.mall.example/m/cart", R.drawable.nav_cart, getResources().getString(R.string.nav_cart)));
			navItemList.add(new NavItemData("http://www.mall.example/m/member", R.drawable.nav_user, getResources().getString(R.string.nav_user_center)));
		}

		@Override
		public int getCount() {
			return navItemList.size();
		}

		@Override
		public Object getItem(int i) {
			// Returns null, so the grid's item objects are never used; callers index navItemList
			// directly.
			return null;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int i, View view, ViewGroup viewGroup) {
			NavItem navItem;
			// A recycled row keeps its holder in the tag, so views are looked up only when a row
			// is first inflated.
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.nav_item, null);
				navItem = new NavItem();
				navItem.icon = (ImageView) view.findViewById(R.id.webview_nav_icon);
				navItem.text = (TextView) view.findViewById(R.id.webview_nav_text);
				view.setTag(navItem);
			} else {
				navItem = (NavItem) view.getTag();
			}
			// The icon size is 50x50 raw pixels, not dp, so it looks smaller on denser screens.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(50, 50);
			navItem.icon.setScaleType(ImageView.ScaleType.FIT_START);
			navItem.icon.setLayoutParams(layoutParams);

			NavItemData itemData = navItemList.get(i);
			navItem.icon.setImageResource(itemData.iconId);
			navItem.text.setText(itemData.text);
			return view;
		}
		
		private class NavItem {
			public ImageView icon;
			public TextView text;
		}
	}

	/**
	 * nav item clicked
	 */
	private class NavItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
			NavItemData itemData = navItemList.get(i);

			if (null != itemData) {
				if (itemData.toHome) {
					self.setResult(4, null); // back to home
					self.finish();
				} else {
					String url = itemData.url;
					// Non-home entries all carry a real url, so this check passes for each of
					// them.
					if (!"".equals(url)) {
						popupMenu.dismiss();
						js.bindFor(url);
						webView.loadUrl(url);
					}
				}
			}
		}
	}

	/**
	 * nav item data
	 */
	private class NavItemData {
		public String url;
		public int iconId;
		public String text;
		public boolean toHome;

		private NavItemData(String url, int iconId, String text, boolean toHome) {
			this.url = url;
			this.toHome = toHome;

			this.iconId = iconId;
			this.text = text;
		}

		private NavItemData(String url, int iconId, String text) {
			this(url, iconId, text, false);
		}
	}

	@Override
	protected void onDestroy() {
		// The popup is dismissed and the WebView destroyed before the superclass call, so neither
		// window outlives the activity.
		popupMenu.dismiss();
		webView.destroy();
		super.onDestroy();
	}

	/**
	 * deal with physical key
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int keyRet = event.getKeyCode();
		switch (keyRet) {
		// return
		case KeyEvent.KEYCODE_BACK:
			if (webView.canGoBack()) {
				// bindForBack runs before goBack so the script interface matches the earlier page.
				// With no history, the key falls through to the default handling, which closes the
				// activity.
				js.bindForBack();
				webView.goBack(); // 返回前一个页面
				return true;
			}
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	// 检测位置信息
	private void initLocation() {
		MyLocationProvider locationProvider = new MyLocationProvider(this);
		locationProvider.startLocation();
	}
}
