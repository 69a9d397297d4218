// Stand-in for the Umeng social SDK (not on Maven Central): no message leaves the machine.
package com.umeng.socialize.media;

/** One platform's share content. */
public class BaseShareContent {
	public void setShareContent(String content) {
	}

	public void setTitle(String title) {
	}

	public void setTargetUrl(String url) {
	}

	public void setShareImage(UMImage image) {
	}
}
