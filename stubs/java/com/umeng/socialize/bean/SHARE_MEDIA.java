// Stand-in for the Umeng social SDK (not on Maven Central): no message leaves the machine.
package com.umeng.socialize.bean;

/** The share platforms. */
public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
