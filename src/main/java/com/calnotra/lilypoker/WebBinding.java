/*
 * Exposes methods to the embedded page's script: Submit forwards a value to Unity, Close hides the
 * web view, and GetNickName returns the stored nickname. Calnotra sets the routing fields before
 * the page loads.
 */
package com.calnotra.lilypoker;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.unity3d.player.UnityPlayer;

public class WebBinding {
	public String GameObjectName = "";
	public String MethodName = "";
	public String NickName;
	public Calnotra mCalnotra = null;
	
	@JavascriptInterface
	public void Submit(String values) {
		Log.v("WebBinding", "In Submit(),gameObjectName:" + GameObjectName + ",methodName:" + MethodName);
		if(!GameObjectName.equals("") && !MethodName.equals("")){
			UnityPlayer.UnitySendMessage(GameObjectName,MethodName, values);
		}
	}
	
	/**
	 * Uses the stored GameObject but the caller's method name in place of MethodName.
	 */
	@JavascriptInterface
	public void Submit(String values, String callBackMethodName){
		Log.v("WebBinding", "In Submit(),gameObjectName:" + GameObjectName + ",methodName:" + callBackMethodName);
		if(!GameObjectName.equals("") && !callBackMethodName.equals("")){
			UnityPlayer.UnitySendMessage(GameObjectName,callBackMethodName, values);
		}
	}
	
	@JavascriptInterface
	public void Close() {
		mCalnotra.CloseWebView();
	}

	@JavascriptInterface
	public String GetNickName() {
		return NickName;
	}
}
