package com.melnetix.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** WebView that reports its scrolling to a ScrollInterface and tells whether its page needs a scroll bar. */
public class TestWebView extends WebView {

	private ScrollInterface scrollInterface;

	public TestWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCustomScroolChangeListener(ScrollInterface listener) {
		scrollInterface = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollInterface != null) {
			scrollInterface.onSChanged(l, t, oldl, oldt);
		}
	}

	/** True when the page is taller than the view. */
	public boolean existVerticalScrollbar() {
		return computeVerticalScrollRange() > computeVerticalScrollExtent();
	}

	public interface ScrollInterface {
		void onSChanged(int l, int t, int oldl, int oldt);
	}
}
