/*
 * Drives the Calnotra activity under Robolectric and checks what its public methods change: which
 * view shows, the window's fullscreen flag and orientation, what the web view loads, and what
 * reaches the game. Each test starts from a fresh activity built by launch(). Messages to the game
 * are read back from the log, because UnityPlayer.UnitySendMessage writes each one under the tag
 * "UnityPlayer" as "UnitySendMessage(object, method, value)". The bridge object is fetched as the
 * JavaScript interface that the web view registered under "WebBinding".
 */
package com.calnotra.lilypoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CalnotraTest {
	private ActivityController<Calnotra> controller;
	private Calnotra activity;
	private WebView webView;
	private View playerView;

	/** What reached the game, as the Unity stand-in logs it. */
	static List<String> sent() {
		// Keeps log order, so index 0 is the first message sent; the tests rely on the log holding
		// no messages at the start of each test.
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Before
	public void launch() {
		// setup() runs create, start, post-create, resume and visible, so all views exist and the
		// activity is resumed before any test body runs.
		controller = Robolectric.buildActivity(Calnotra.class).setup();
		activity = controller.get();
		webView = (WebView) activity.findViewById(R.id.webView1);
		// Child 1 of mainLayout is taken as the player view; the first test asserts it is a
		// UnityPlayer, so reordering the layout's children breaks every check on playerView.
		playerView = ((FrameLayout) activity.findViewById(R.id.mainLayout)).getChildAt(1);
	}

	private WebBinding binding() {
		// Looks up the object by its JavaScript name, so this name must match the one Calnotra
		// registers.
		return (WebBinding) shadowOf(webView).getJavascriptInterface("WebBinding");
	}

	private boolean fullscreen() {
		// Tests the single flag bit: showing the web view clears it, and closing sets it again.
		return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
	}

	@Test
	public void launchHostsUnityAndReadiesTheWebView() {
		assertTrue(playerView instanceof UnityPlayer);
		assertSame(activity, Calnotra.getContext());
		assertEquals(View.GONE, webView.getVisibility());
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		assertSame(activity, binding().mCalnotra);
		assertTrue(fullscreen());
		// Runs the remaining lifecycle steps only to show that pausing, resuming and destroying a
		// launched activity throws nothing.
		controller.pause().resume().destroy();
	}

	@Test
	public void showAlertShowsTitleMessageIconAndPositiveButton() {
		activity.showAlert("Title", "Message", "OK", "Cancel");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ShadowAlertDialog shadow = shadowOf(dialog);
		assertTrue(dialog.isShowing());
		assertEquals("Title", shadow.getTitle().toString());
		assertEquals("Message", shadow.getMessage().toString());
		assertEquals(R.drawable.info, shadow.getIconId());
		assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
	}

	@Test
	public void showWebViewLoadsThePageOverUnityAndTheBridgeSendsToTheGame() {
		activity.showWebView("http://localhost/shop", "Shop", "OnSubmit");
		assertEquals("http://localhost/shop", shadowOf(webView).getLastLoadedUrl());
		assertEquals(View.VISIBLE, webView.getVisibility());
		assertEquals(View.GONE, playerView.getVisibility());
		assertFalse(fullscreen());

		// With one argument Submit uses the method name given to showWebView; with two, the second
		// argument replaces it, while the game object stays "Shop".
		binding().Submit("a=1");
		binding().Submit("b=2", "OnCallBack");
		assertEquals("UnitySendMessage(Shop, OnSubmit, a=1)", sent().get(0));
		assertEquals("UnitySendMessage(Shop, OnCallBack, b=2)", sent().get(1));

		binding().Close();
		assertEquals(View.GONE, webView.getVisibility());
		assertEquals(View.VISIBLE, playerView.getVisibility());
	}

	@Test
	public void showWebViewWithNickNameTurnsPortrait() {
		// The five-argument form also stores a nick name that the page reads back through
		// GetNickName, and with the last argument true the activity requests portrait.
		activity.showWebView("http://localhost/chat", "Chat", "OnSubmit", "Lily", true);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		assertEquals("Lily", binding().GetNickName());
		assertEquals("http://localhost/chat", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void bridgeWithEmptyNamesSendsNothing() {
		// A Submit before any showWebView, and ones whose method name is empty, send nothing, so
		// the message list stays empty.
		binding().Submit("a=1");
		activity.showWebView("http://localhost/shop", "Shop", "");
		binding().Submit("a=1");
		binding().Submit("b=2", "");
		assertTrue(sent().isEmpty());
	}

	@Test
	public void closeWebViewBringsUnityBackAndEmptiesThePage() {
		activity.showWebView("http://localhost/shop", "Shop", "OnSubmit");
		activity.CloseWebView();
		assertEquals(View.VISIBLE, playerView.getVisibility());
		assertEquals(View.GONE, webView.getVisibility());
		// Closing loads empty data into the page, so the previous page does not linger in the
		// hidden view.
		assertEquals("", shadowOf(webView).getLastLoadData().data);
		assertTrue(fullscreen());
	}

	@Test
	public void excuteJSRunsOnlyWhileTheWebViewShows() {
		// While the web view is hidden ExcuteJS loads nothing, so no URL has been loaded yet; once
		// it is shown, the script goes in as a javascript: URL.
		activity.ExcuteJS("hidden()");
		assertNull(shadowOf(webView).getLastLoadedUrl());
		activity.showWebView("http://localhost/shop", "Shop", "OnSubmit");
		activity.ExcuteJS("refresh()");
		assertEquals("javascript:refresh()", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void showWebPageOpensWebViewActivityOnTheUrl() {
		activity.showWebPage("http://localhost/news");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		// The started intent is fed to a new WebViewActivity; its WebView is the only child of the
		// content frame because it was passed to setContentView.
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		WebView pageView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://localhost/news", shadowOf(pageView).getLastLoadedUrl());
	}

	@Test
	public void setReciveDeviceInfoSendsModelVersionAndDeviceId() {
		// ANDROID_ID is written first, so the token reply has a known value to compare with.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "id-42");
		activity.setReciveDeviceInfo("Device", "OnType", "OnOS", "OnToken");
		assertEquals("UnitySendMessage(Device, OnType, " + Build.MODEL + ")", sent().get(0));
		assertEquals("UnitySendMessage(Device, OnOS, " + Build.VERSION.RELEASE + ")", sent().get(1));
		assertEquals("UnitySendMessage(Device, OnToken, id-42)", sent().get(2));

		// An empty game object name suppresses all three replies, so the count stays at three.
		activity.setReciveDeviceInfo("", "OnType", "OnOS", "OnToken");
		assertEquals(3, sent().size());
	}
}
