/*
 * Activity that fills its screen with a WebView loading the "url" string extra of the Intent that
 * started it; the tests build it from the Intent recorded during login.
 */
package com.dj.tools.manager;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/** 公告页：用 WebView 显示 "url" 中的地址 */
public class DJ_Notice extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
