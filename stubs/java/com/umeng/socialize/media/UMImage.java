// Stand-in for the Umeng social SDK (not on Maven Central): no message leaves the machine.
package com.umeng.socialize.media;

import android.content.Context;

/** An image to share, by resource id. */
public class UMImage {
	public UMImage(Context context, int resId) {
	}
}
