// Stand-in for the Umeng social SDK (not on Maven Central): no message leaves the machine.
package com.umeng.socialize.bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.umeng.socialize.sso.UMSsoHandler;

/** The share panel's platforms. No sign-in handler is kept: nothing signs in here. */
public class SocializeConfig {
	public final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();

	public void setSsoHandler(UMSsoHandler handler) {
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}

	public void setSinaCallbackUrl(String url) {
	}

	public void setPlatforms(SHARE_MEDIA... media) {
		platforms.clear();
		platforms.addAll(Arrays.asList(media));
	}
}
