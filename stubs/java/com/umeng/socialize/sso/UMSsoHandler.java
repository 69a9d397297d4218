// Stand-in for the Umeng social SDK (not on Maven Central): no message leaves the machine.
package com.umeng.socialize.sso;

import android.content.Intent;

/** A platform's sign-in handler; nothing signs in. */
public class UMSsoHandler {
	public void addToSocialSDK() {
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
