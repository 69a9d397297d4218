// Stand-in for the Umeng social SDK (not on Maven Central): no message leaves the machine.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
