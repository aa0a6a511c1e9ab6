package com.calnotra.lilypoker;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class WebBinding {
	public String GameObjectName = "";
	public String MethodName = "";
	public String NickName;
	public Calnotra mCalnotra = null;
	
	public void Submit(String values) {
		Log.v("WebBinding", "In Submit(),gameObjectName:" + GameObjectName + ",methodName:" + MethodName);
		if(!GameObjectName.equals("") && !MethodName.equals("")){
			UnityPlayer.UnitySendMessage(GameObjectName,MethodName, values);
		}
	}
	
	public void Submit(String values, String callBackMethodName){
		Log.v("WebBinding", "In Submit(),gameObjectName:" + GameObjectName + ",methodName:" + callBackMethodName);
		if(!GameObjectName.equals("") && !callBackMethodName.equals("")){
			UnityPlayer.UnitySendMessage(GameObjectName,callBackMethodName, values);
		}
	}
	
	public void Close() {
		mCalnotra.CloseWebView();
	}

	public String GetNickName() {
		return NickName;
	}
}
