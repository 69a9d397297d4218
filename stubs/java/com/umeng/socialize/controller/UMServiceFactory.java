// Stand-in for the Umeng social SDK (not on Maven Central): no message leaves the machine.
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

/** One share service per descriptor. */
public class UMServiceFactory {
	private static final Map<String, UMSocialService> services = new HashMap<String, UMSocialService>();

	public static synchronized UMSocialService getUMSocialService(String descriptor) {
		UMSocialService s = services.get(descriptor);
		if (s == null) {
			services.put(descriptor, s = new UMSocialService());
		}
		return s;
	}
}
