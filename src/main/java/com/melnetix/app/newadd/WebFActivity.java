/*
 * Shows a fixed web page in a WebView and supports the page's full-screen video mode. When the
 * page asks for full screen, DefaultWebChromeClient hides the WebView, puts the supplied view into
 * the video frame, locks the screen to landscape and sets the full-screen flag. onHideCustomView
 * undoes each of those steps. The back key checks the requested orientation: in landscape it
 * leaves full screen, otherwise it goes back in the WebView history or finishes the activity.
 */
package com.melnetix.app.newadd;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnetix.app.R;

public class WebFActivity extends Activity {

	private FrameLayout video;//电影区域
	private WebView webView;//web播放区域
	/**
	 * Fixed address, loaded once in onCreate.
	 */
	private String url = "http://www.app-host.example/api/loop/content/showFlash";
	/**
	 * Saved by onShowCustomView and told in onHideCustomView that the full-screen view is gone.
	 */
	private WebChromeClient.CustomViewCallback customViewCallback;
	/**
	 * Kept so that hideCustomView can call into the same client instance the WebView uses.
	 */
	private DefaultWebChromeClient xwebchromeclient ;
	private WebChromeClient.CustomViewCallback xCustomViewCallback;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to run before setContentView, because window features cannot be requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.videowebview);

		// initwidget finds webView and sets its clients, so it must run before loadUrl.
		initwidget();
		initListener();
		webView.loadUrl(url);
		initNavView();

	}

	private void initListener() {
	}

	private void initNavView() {
		RelativeLayout nav_r = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);

		nav_text.setText("囍币操作指南");
		nav_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}

		});

	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every back press is consumed, in each branch; other keys return false without reaching
		// super.
		boolean ret = true;
		switch (keyCode){
			case KeyEvent.KEYCODE_BACK:
				// In this code only onShowCustomView sets landscape, so landscape here means a
				// full-screen view is showing.
				if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
					hideCustomView();
				} else {
					if (webView.canGoBack()) {
						webView.goBack();
						ret = true;
					} else {
						this.finish();
						ret = true;
					}
				}
				break;
			default:
				ret=false;
		}
		return ret;
	}

	private void initwidget() {
		video = (FrameLayout) findViewById(R.id.video_view);
		webView = (WebView) findViewById(R.id.video_webview);

		WebSettings ws = webView.getSettings();

		ws.setJavaScriptEnabled(true); // 支持JS
		// Together with overview mode below, this lays the page out at its declared viewport width
		// and zooms out so it fits the screen.
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);

		// Renders the WebView in a hardware layer, which helps with video playback.
		webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);//启用硬件加速。

		xwebchromeclient = new DefaultWebChromeClient();
		webView.setWebChromeClient(xwebchromeclient);
		webView.setWebViewClient(new xWebViewClientent());
	}

	/**
	 * Lets the back key leave full screen through the same steps the page would trigger.
	 */
	public void hideCustomView() {
		xwebchromeclient.onHideCustomView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// onPause stops running media before destroy releases the WebView.
		webView.onPause();
		webView.destroy();
	}

	public class xWebViewClientent extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.i("webviewtest", "shouldOverrideUrlLoading: " + url);
			// Each link is only logged; returning false lets the WebView load it itself.
			return false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	}

	private class DefaultWebChromeClient extends WebChromeClient {
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// Saved so that onHideCustomView can later tell the page the view was closed.
			customViewCallback = callback;
			webView.setVisibility(View.GONE);
			// The page's full-screen view takes the place of the hidden WebView inside the video
			// frame.
			video.addView(view);
			//强制横屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

			setFullScreen();
		}

		@Override
		public void onHideCustomView() {
			//恢复原样  退出webView的全屏
			if (customViewCallback != null)
				customViewCallback.onCustomViewHidden();
			//强制竖屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			quitFullScreen();
			// Empties the frame so the next full-screen view is the only child.
			video.removeAllViews();
			webView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
	}

	private void setFullScreen() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	private void quitFullScreen() {
		final WindowManager.LayoutParams attrs = getWindow().getAttributes();
		// Masks out only the full-screen bit and keeps the other window flags; setAttributes then
		// applies the change.
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(attrs);
		// Also clears the force-not-fullscreen flag, so the window is left with neither
		// full-screen flag set.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	}
}
