/*
 * Walks the Java side in one scripted pass with no assertions: every log line, including each
 * message to the game, prints as it happens, and println lines add what is on screen. Each
 * purchase goes through pay(), which plays out the payment round trip by hand.
 */
package com.calnotra.lilypoker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.yeepay.android.plugin.YeepayPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Android (here Robolectric) launches Calnotra, then this plays Unity's part and
 * calls each public method once; the log shows what reaches the game and what shows.
 * Run with: mvn -B -ntp test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

	@Test
	public void run() {
		// Set before the activity is built, so log lines written during launch print too.
		ShadowLog.stream = System.out;
		Calnotra calnotra = Robolectric.buildActivity(Calnotra.class).setup().get();
		WebView webView = (WebView) calnotra.findViewById(R.id.webView1);
		WebBinding binding = (WebBinding) shadowOf(webView).getJavascriptInterface("WebBinding");
		System.out.println("getContext(): " + Calnotra.getContext());

		calnotra.showAlert("Welcome", "Table 3 is open", "OK", "Later");
		System.out.println("alert shows: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		calnotra.showWebView("http://localhost/shop", "Shop", "OnSubmit");
		System.out.println("web view shows " + shadowOf(webView).getLastLoadedUrl() + ": "
				+ (webView.getVisibility() == View.VISIBLE));
		calnotra.ExcuteJS("refresh()");
		binding.Submit("item=chips");
		calnotra.CloseWebView();
		calnotra.showWebView("http://localhost/chat", "Chat", "OnSubmit", "Lily", true);
		// The second argument replaces OnSubmit as the method name for this one message.
		binding.Submit("hello", "OnChat");
		System.out.println("nick name: " + binding.GetNickName());
		binding.Close();
		System.out.println("web view shows after Close(): " + (webView.getVisibility() == View.VISIBLE));

		calnotra.showWebPage("http://localhost/news");
		// Only created, not checked; WebViewActivity logs the URL it loads.
		Robolectric.buildActivity(WebViewActivity.class, shadowOf(calnotra).getNextStartedActivity()).setup();

		calnotra.setReciveDeviceInfo("Device", "OnType", "OnOS", "OnToken");

		// Each purchase starts the payment activity, and pay() takes it from the started intent
		// right after.
		calnotra.StartBuyByYeepay("Chips", "100 chips", "6.00", "u7", "Main Camera", "OnPaid");
		pay(shadowOf(calnotra).getNextStartedActivity());
		calnotra.StartBuy("Gems", "10 gems", "1.00", "u7", "Main Camera", "OnPaid");
		pay(shadowOf(calnotra).getNextStartedActivity());
	}

	/**
	 * Builds the payment activity from Calnotra's intent, takes the order it started for a result,
	 * runs YeepayPlugin on that order, then hands back the plugin's result code and data by hand,
	 * because Robolectric does not pass results between separately built activities. YeepayPlugin
	 * answers RESULT_CANCELED with no data, so no payment message reaches the game.
	 */
	private void pay(Intent intent) {
		YeepayCustomActivity pay = Robolectric.buildActivity(YeepayCustomActivity.class, intent).setup().get();
		ShadowActivity.IntentForResult order = shadowOf(pay).getNextStartedActivityForResult();
		Activity plugin = Robolectric.buildActivity(YeepayPlugin.class, order.intent).setup().get();
		shadowOf(pay).receiveResult(order.intent, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
	}
}
