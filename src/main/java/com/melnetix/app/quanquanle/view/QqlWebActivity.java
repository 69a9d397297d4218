/*
 * Shows a web page whose address comes from the launching Intent's "url" extra, inside a WebView
 * with a header bar, a back button and a drop-down grid menu. onCreate finds the views, builds the
 * popup menu and sets up the WebView before the first load. Every load path, whether the initial
 * URL, a followed link or a menu pick, passes the URL to the shared WebJavaScript object first,
 * and the back key calls its bindForBack before stepping back in history. MyWebViewClient drives
 * the loading bar, swaps in a bundled error page on failure and hands .apk links to an external
 * browser. Menu items live in navItemList, filled by NavItemAdapter and read by
 * NavItemClickListener by position.
 */
package com.melnetix.app.quanquanle.view;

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

import com.umeng.socialize.utils.Log;
import com.melnetix.app.R;
import com.melnetix.app.mall.web.WebJavaScript;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("SetJavaScriptEnabled")
public class QqlWebActivity extends Activity
{
	private final static String TAG = "TAG";
	private RelativeLayout headerLayout;
	private WebView webView;
	private WebJavaScript js;
	private Button navButton;
	private TextView title;
	private ProgressBar loadingBar;
	private String url;
	private Activity self;
	LinearLayout btnback;
	// 菜单项
	private List<NavItemData> navItemList = new ArrayList<NavItemData>();
	private PopupWindow popupMenu;
	private String news_title;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qql_gonggao_webview);
		// btnback must be found before setListener runs, which registers its click handler.
		btnback = (LinearLayout)findViewById(R.id.btnback);
		self = this;
		// findView has to precede addLogoImage and setListener, which use headerLayout and
		// navButton.
		findView();
		addLogoImage();		// 为标题栏增加系统logo图片
		initPopupMenu();	// 初始化弹出菜单
		setListener();		// 设置监听器
		
		// webview设置
		webView = (WebView) this.findViewById(R.id.appWebView);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// LOAD_NO_CACHE fetches every page from the network instead of the WebView cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		// Wide viewport plus overview mode scale a desktop-width page down to fit the screen.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webView.setWebChromeClient(new MyWebChromeClient());
		webView.setWebViewClient(new MyWebViewClient());
		js = new WebJavaScript(this, webView);
		
	    // The launching Intent must carry extras; a null or empty "url" leaves the WebView without
	    // a page.
	    url = getIntent().getExtras().getString("url");
	    
	    if(url != null && !"".equals(url)){
	    	Log.i("data", url+" ");
	    	js.bindFor(url);
	    	webView.loadUrl(url);
	    }
	    
	}
	
	private void findView()
	{
		headerLayout = (RelativeLayout)this.findViewById(R.id.app_webview_title);
		navButton = (Button)this.findViewById(R.id.btnnext);
		loadingBar = (ProgressBar)this.findViewById(R.id.loadingBar);
		title = (TextView)this.findViewById(R.id.qql_head_min_content);
	}
	
	private void setListener()
	{
		// 设置点击事件监听器（显示系统菜单）
		navButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				if(popupMenu.isShowing()) 
				{
					popupMenu.dismiss();
				} 
				else 
				{
					// Opens the grid 10 pixels below the menu button; a second tap while it is
					// open closes it.
					popupMenu.showAsDropDown(navButton, 0, 10);
				}
			}
		});
		
		btnback.setOnClickListener(new Button.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				QqlWebActivity.this.finish();
			}
		});
	}
	
	/** 为标题栏增加系统logo图片**/
	private void addLogoImage()
	{
		ImageView logo = new ImageView(this);
		int logoWidth = (int) getResources().getDimension(R.dimen.logo_width);
		RelativeLayout.LayoutParams layoutParams =
				new RelativeLayout.LayoutParams(logoWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Margins are raw pixels, not dimension resources.
		layoutParams.setMargins(5, 5, 0, 0);
		logo.setLayoutParams(layoutParams);
		logo.setScaleType(ImageView.ScaleType.FIT_XY);
		headerLayout.addView(logo);
	}
	
	/** 初始化弹出菜单 */
	private void initPopupMenu() 
	{
		// Four columns match the four entries NavItemAdapter adds, so the menu fits on one row.
		GridView gridView = new GridView(this);
		gridView.setNumColumns(4);
		gridView.setAdapter(new NavItemAdapter(this));
		gridView.setOnItemClickListener(new NavItemClickListener());
		gridView.setBackgroundColor(Color.parseColor("#ffffff"));
		gridView.setPadding(0, 5, 0, 5);
		popupMenu = new PopupWindow(gridView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A non-null background together with focusable lets a touch outside the popup or the back
		// key dismiss it.
		popupMenu.setBackgroundDrawable(new BitmapDrawable());
		popupMenu.setFocusable(true);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	/** 回退键事件处理 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean flag = false;
		// Back is consumed only while the WebView has history; otherwise default handling applies,
		// which usually finishes the activity.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && webView.canGoBack()) 
		{
			// WebJavaScript is told about the backward step before goBack changes the page.
			js.bindForBack();
			webView.goBack(); // goBack()表示返回webView的上一页面
			flag = true;
		} 
		else 
		{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	/** Web视图 */
	private class MyWebChromeClient extends WebChromeClient 
	{

		@Override
		public void onProgressChanged(WebView view, int progress) 
		{
		}
		
		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			return super.onConsoleMessage(consoleMessage);
		}
		
		@Override
		public void onConsoleMessage(String message, int lineNumber,
									 String sourceID) {
		}

	}
	
	/** Web显示视图 */
	private class MyWebViewClient extends WebViewClient 
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load the link itself after js has been given the
			// new URL.
			js.bindFor(url);
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Replaces the failed page with the bundled error page in the same WebView.
			webView.loadUrl("file:///android_asset/error.html");
		}

		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) 
		{
			// For an .apk URL the loading bar is not shown; the file goes to an outside app
			// instead.
			if(isDownload(url))
			{
				Uri localUri = Uri.parse(url);
				Intent localIntent = new Intent("android.intent.action.VIEW", localUri);
				// Tries the stock browser component first; if it is absent, clearing the component
				// lets the system pick any VIEW handler, and if none exists the link is ignored.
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
			}
			else
			{
				// Paired with onPageFinished, which hides the bar again.
				loadingBar.setVisibility(View.VISIBLE);
			}
		}

		public void onPageFinished(WebView view, String url) 
		{
			loadingBar.setVisibility(View.GONE);
		}
		
		/** 是否为文件下载 */
		private boolean isDownload(String fileUrl)
		{
			// Case-sensitive suffix test: "a.apk" matches, while "a.APK" and "a.apk?v=1" do not.
			return fileUrl.endsWith(".apk");
		}
	}
	
	/** 系统菜单Adapter */
	private class NavItemAdapter extends BaseAdapter
	{
		private Context context;
		
		/**
		 * Each construction appends four more items to the shared navItemList; initPopupMenu
		 * builds only one adapter, so the list holds four.
		 */
		private NavItemAdapter(Context context)
		{
			this.context = context;
			initData();
		}
		
		private void initData()
		{
			// The home entry has a null url and toHome true, so clicking it never loads a page.
			navItemList.add(new NavItemData(null, R.drawable.nav_item_home,
					getResources().getString(R.string.nav_home), true));
			navItemList.add(new NavItemData("http://www.shop.example/m/search", R.drawable.nav_search, getResources().getString(R.string.nav_search)));
			navItemList.add(new NavItemData("http://www.shop.example/m/cart", R.drawable.nav_cart, getResources().getString(R.string.nav_cart)));
			navItemList.add(new NavItemData("http://www.shop.example/m/member", R.drawable.nav_user, getResources().getString(R.string.nav_user_center)));
		}
		
		public int getCount() 
		{
			return navItemList.size();
		}

		public Object getItem(int position) 
		{
			// Returns null; the click listener reads navItemList by position instead.
			return null;
		}

		public long getItemId(int position) 
		{
			return position;
		}

		public View getView(int position, View view, ViewGroup parent) 
		{
			NavItem navItem;
			// A recycled view keeps its NavItem holder in its tag, so findViewById runs only for
			// newly inflated rows.
			if(view == null) 
			{
				view = LayoutInflater.from(context).inflate(R.layout.nav_item, null);
				navItem = new NavItem();
				navItem.icon = (ImageView)view.findViewById(R.id.webview_nav_icon);
				navItem.text = (TextView)view.findViewById(R.id.webview_nav_text);
				view.setTag(navItem);
			}
			else 
			{
				navItem = (NavItem)view.getTag();
			}
			// Icons are forced to 50 by 50 pixels whatever the drawable size.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(50, 50);
			navItem.icon.setScaleType(ImageView.ScaleType.FIT_START);
			navItem.icon.setLayoutParams(layoutParams);
			NavItemData itemData = navItemList.get(position);
			navItem.icon.setImageResource(itemData.iconId);
			navItem.text.setText(itemData.text);
			return view;
		}
		
		private class NavItem
		{
            public ImageView icon;
            public TextView text;
        }
    }
	
	private class NavItemData
	{
	    public String url;
	    public boolean toHome;
		public int iconId;
		public String text;
		
		private NavItemData(String url, int iconId, String text, boolean toHome)
		{
			this.url = url;
			this.toHome = toHome;
			this.iconId = iconId;
			this.text = text;
		}
		
		   /**
		    * Items built this way have toHome false.
		    */
		   private NavItemData(String url, int iconId, String text)
	        {
	            this(url, iconId, text, false);
	        }
	}
	
	/** 菜单点击监听器(根据不同的按钮跳转不同页面) */
	private class NavItemClickListener implements AdapterView.OnItemClickListener 
	{
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		{
	            NavItemData itemData = navItemList.get(position);
	            if(itemData != null)
	            {
	                if(itemData.toHome == true)
	                {
	                	// Result code 4 tells the calling activity to go home; the activity then
	                	// closes.
	                	self.setResult(4, null);
	                	self.finish();
	                }
	                else
	                {
	                    String url = itemData.url;
	                    // Only a non-empty url dismisses the menu and loads the page, after first
	                    // telling js about it.
	                    if(!"".equals(url))
	                    {
	                        // 收起菜单
	                        popupMenu.dismiss();
	                        
	                        js.bindFor(url);
	                        webView.loadUrl(url);
	                    }
	                }
	            }
		}
	}
}
