/*
 * Hosts the Unity player as the main screen and lets Unity code open an embedded web view, alert
 * dialogs, a separate web page activity and a purchase activity. Unity calls the public methods,
 * and each method that changes views posts that work to the UI thread. showWebView hides the
 * player and loads a page, and CloseWebView reverses both steps. Page script reaches back through
 * the WebBinding object, whose target GameObject and method showWebView sets. Lifecycle, focus and
 * key events are forwarded to the player, and pause and resume are also reported to the statistics
 * service.
 */
package com.calnotra.lilypoker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.unity3d.player.UnityPlayer;

public class Calnotra extends Activity {
	/**
	 * Set in onCreate and returned by getContext, so it is null until the first onCreate runs and
	 * afterwards refers to the most recent instance.
	 */
	private static Context mContext = null;
	private UnityPlayer mUnityPlayer;
	private ProgressDialog mProgress = null;

	// Webview--------------------------------------------------------------
	private WebView mWebView;
	/**
	 * Shared with page script: showWebView writes its routing fields, and the page reads them back
	 * through Submit and GetNickName.
	 */
	private WebBinding mWebBinding;

	// 获取设备信息
	private DeviceInfoHelp mDeviceInfoHelp;

	// ---------------------------------------------------------------------

	private View mPlayerView;

	private int mWebViewHeight;

	static String TAG = "AppDemo4";

	private PopupWindow mPopupWindow;

	static public final String DIALOG_MESSAGE = "com.calnotra.lilypoker.MESSAGE";
	static public final String DIALOG_TITLE = "com.calnotra.lilypoker.TITLE";
	static public final String DIALOG_POSITIVEBUTTON = "com.calnotra.lilypoker.POSITIVEBUTTON";
	static public final String WEB_VIEW = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		// 设置窗体无标题 全屏
		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);

		// Must come before setContentView below, because Android rejects window features requested
		// after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		mUnityPlayer = new UnityPlayer(this);
		// The setting defaults to true, so the window is full screen unless the player's settings
		// turn it off; CloseWebView repeats this same check.
		if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true))
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

		int glesMode = mUnityPlayer.getSettings().getInt("gles_mode", 1);
		boolean trueColor8888 = false;
		mUnityPlayer.init(glesMode, trueColor8888);
		mPlayerView = mUnityPlayer.getView();

		Log.v("Info", "fuck in onCreate()");
		setContentView(R.layout.main);

		// 百度统计
		StatService.setAppKey("");
		StatService.setAppChannel("test");
		StatService.setSendLogStrategy(this, SendStrategyEnum.APP_START, 1,
				false);

		// The player view fills the frame from the inflated layout; the web view comes from the
		// same layout and is shown only by showWebView.
		FrameLayout layout = findViewById(R.id.mainLayout);
		layout.addView(mPlayerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		mWebView = findViewById(R.id.webView1);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.requestFocus(View.FOCUS_DOWN);

		// Requests focus on press and release whenever the web view lacks it; returning false
		// leaves the touch to the web view's own handling.
		mWebView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
					if (!v.hasFocus()) {
						v.requestFocus();
					}
					break;
				}
				return false;
			}
		});

		// The back reference must be set before any page calls Close, which calls CloseWebView
		// here; page code reaches the object under the name WebBinding.
		mWebBinding = new WebBinding();
		mWebBinding.mCalnotra = this;
		mWebView.addJavascriptInterface(mWebBinding, "WebBinding");

		// -------Webview---------
		mDeviceInfoHelp = new DeviceInfoHelp();
	}

	public static Context getContext() {
		return mContext;
	}

	@Override
	public void onStart() {
		Log.v("Info", "onStart()");
		super.onStart();
	}

	@Override
	public void onStop() {
		Log.v("Info", "onStop()");
		super.onStop();
	}

	/**
	 * Both purchase entry points start the same payment activity with the same six extras, whose
	 * keys CreateMyProduct reads back; StartBuyByYeepay differs only by a log line.
	 */
	public void StartBuy(String subject, String body, String totalfee,
			String userid, String cameraName, String functionName) {
		Intent intent = new Intent(mContext, YeepayCustomActivity.class);
		intent.putExtra("subject", subject);
		intent.putExtra("body", body);
		intent.putExtra("totalfee", totalfee);
		intent.putExtra("userid", userid);
		intent.putExtra("cameraName", cameraName);
		intent.putExtra("functionName", functionName);
		startActivity(intent);
	}

	public void StartBuyByYeepay(String subject, String body, String totalfee,
			String userid, String cameraName, String functionName) {
		Intent intent = new Intent(mContext, YeepayCustomActivity.class);
		intent.putExtra("subject", subject);
		intent.putExtra("body", body);
		intent.putExtra("totalfee", totalfee);
		intent.putExtra("userid", userid);
		intent.putExtra("cameraName", cameraName);
		intent.putExtra("functionName", functionName);
		Log.v("YeepayCustomActivity", "StartBuy()");
		startActivity(intent);
	}

	public void showAlert(final String title, final String message,
			final String positiveButton, final String negativeButton) {

		// Posted to the UI thread because the dialog has to be created and shown there, while
		// callers may run on another thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Dialog alertDialog = new AlertDialog.Builder(Calnotra.this)
						.setTitle(title)
						.setMessage(message)
						.setIcon(R.drawable.info)
						.setPositiveButton(positiveButton,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// the dialog just closes
									}
								}).create();
				alertDialog.show();
			}
		});

	}

	/**
	 * Opens a separate activity instead of the embedded web view, passing the URL under the
	 * WEB_VIEW key.
	 */
	public void showWebPage(String webUrl) {
		Log.v("Info", "In showWebView()");
		Intent intent = new Intent(mContext, WebViewActivity.class);
		intent.putExtra(WEB_VIEW, webUrl);
		startActivity(intent);
	}

	/**
	 * Swaps the player for the embedded web view: the status bar returns, the page loads, and the
	 * binding is pointed at the GameObject and method that Submit will message.
	 */
	public void showWebView(final String webUrl, final String gameObjectName,
			final String methodName) {

		Log.v("Info", "In showWebView()");
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				mWebView.loadUrl(webUrl);
				mWebView.setVisibility(View.VISIBLE);
				mPlayerView.setVisibility(View.GONE);

				mWebBinding.GameObjectName = gameObjectName;
				mWebBinding.MethodName = methodName;
			}
		});

	}

	public void showWebView(final String webUrl, final String gameObjectName,
			final String methodName, final String nickName,
			final boolean isPortrait) {

		Log.v("Info", "In showWebView()");

		// Portrait is forced only when requested; CloseWebView does not change the orientation
		// back.
		if (isPortrait) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// Set on the calling thread before the UI work is posted, so GetNickName already returns
		// it when the page starts loading.
		mWebBinding.NickName = nickName;

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				mWebView.loadUrl(webUrl);
				mWebView.setVisibility(View.VISIBLE);
				mPlayerView.setVisibility(View.GONE);

				mWebBinding.GameObjectName = gameObjectName;
				mWebBinding.MethodName = methodName;
			}
		});
	}

	public void CloseWebView() {
		runOnUiThread(new Runnable() {
			public void run() {
				// Full screen returns only when the same setting checked in onCreate allows it,
				// then the player takes the web view's place.
				if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true))
					getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

				mPlayerView.setVisibility(View.VISIBLE);
				mWebView.setVisibility(View.GONE);
				mWebView.loadData("", "text/html", "UTF-8");
			}
		});
	}

	public void ExcuteJS(final String script) {
		Log.v("Info", script);
		// Visibility is checked on the calling thread, and the script is dropped while the web
		// view is hidden; for example, f(1) is loaded as javascript:f(1) and runs in the current
		// page.
		if (mWebView.getVisibility() == View.VISIBLE) {
			runOnUiThread(new Runnable() {
				public void run() {
					mWebView.loadUrl("javascript:" + script);
				}
			});
		}
	}

	/**
	 * Sends three messages to one GameObject in the order device type, OS version, device token,
	 * each to its own method name.
	 */
	public void setReciveDeviceInfo(String gameObjectName,
			String methodNameDeviceType, String methodNameOSVersion,
			String methodNameDeviceToken) {

		if (mDeviceInfoHelp != null) {
			SendMessageForUnity(gameObjectName, methodNameDeviceType,
					mDeviceInfoHelp.getDeviceType());

			SendMessageForUnity(gameObjectName, methodNameOSVersion,
					mDeviceInfoHelp.getOSVersion());

			SendMessageForUnity(gameObjectName, methodNameDeviceToken,
					mDeviceInfoHelp.getDeviceToken(getBaseContext()));
		}
	}

	private void SendMessageForUnity(String GameObjectName,
			String MethodName, String values) {

		// An empty GameObject or method name turns that message off.
		if (!GameObjectName.equals("") && !MethodName.equals(""))
			UnityPlayer.UnitySendMessage(GameObjectName, MethodName, values);

	}

	// ----------Webview------------------------------------------------------

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mUnityPlayer.quit();
	}

	@Override
	protected void onPause() {
		Log.v("Info", "In onPause");
		super.onPause();
		StatService.onPause(this);
		mUnityPlayer.pause();
	}

	@Override
	protected void onResume() {
		Log.v("Info", "In onResume");
		super.onResume();
		StatService.onResume(this);
		mUnityPlayer.resume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key, back included, goes to the player, whose return value decides whether the
		// event is consumed; the activity's default key handling is not called.
		return mUnityPlayer.onKeyDown(keyCode, event);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return mUnityPlayer.onKeyUp(keyCode, event);
	}

}
