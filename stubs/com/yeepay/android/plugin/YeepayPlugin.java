// Stand-in for Yeepay's payment screen (com.yeepay.android.plugin.YeepayPlugin): no payment
// service is reached, so every order is answered unpaid at once (cancelled, no data).
package com.yeepay.android.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class YeepayPlugin extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("YeepayPlugin", "order " + getIntent().getStringExtra("requestId") + " answered unpaid");
		setResult(RESULT_CANCELED);
		finish();
	}
}
