/*
 * Opens the URL passed in the start intent under Calnotra.WEB_VIEW in a WebView built in code,
 * with JavaScript on, that fills the whole screen.
 */
package com.calnotra.lilypoker;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

public class WebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String webUrl = getIntent().getStringExtra(Calnotra.WEB_VIEW);
		Log.v("Info", "WebViewActivity loads " + webUrl);

		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		setContentView(webView);
		webView.loadUrl(webUrl);
	}
}
