package com.melnetix.app.newadd;

import com.melnetix.app.common.WebViewActivity;

/**
 * 协议下载: 以 WebViewActivity 打开 extra "url" 的页面
 */
public class XYWeb extends WebViewActivity {
}
