/*
 * Inherits all behaviour unchanged from the imported WXCallbackActivity class.
 */
package com.melnetix.app.newadd;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
