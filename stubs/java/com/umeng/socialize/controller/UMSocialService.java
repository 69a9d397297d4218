// Stand-in for the Umeng social SDK (not on Maven Central): no message leaves the machine.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;

/**
 * Keeps the share text and per-platform content; openShare shows the panel of platforms, and
 * picking one only closes it.
 */
public class UMSocialService {
	private final SocializeConfig config = new SocializeConfig();
	private String shareContent;

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void setShareMedia(BaseShareContent media) {
	}

	public void openShare(Activity activity, boolean forceLogin) {
		String[] names = new String[config.platforms.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = config.platforms.get(i).name();
		}
		new AlertDialog.Builder(activity).setTitle(shareContent).setItems(names, null).show();
	}
}
