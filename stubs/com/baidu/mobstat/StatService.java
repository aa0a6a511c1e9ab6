// Stand-in for Baidu statistics (com.baidu.mobstat.StatService): the members Calnotra calls,
// each writing what it is told to the log; nothing is sent anywhere.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {
	static String TAG = "StatService";

	public static void setAppKey(String appKey) {
		Log.v(TAG, "setAppKey(" + appKey + ")");
	}

	public static void setAppChannel(String channel) {
		Log.v(TAG, "setAppChannel(" + channel + ")");
	}

	public static void setSendLogStrategy(Context context, SendStrategyEnum strategy,
			int interval, boolean onlyWifi) {
		Log.v(TAG, "setSendLogStrategy(" + strategy + ", " + interval + ", " + onlyWifi + ")");
	}

	public static void onPause(Context context) {
		Log.v(TAG, "onPause(" + context.getClass().getSimpleName() + ")");
	}

	public static void onResume(Context context) {
		Log.v(TAG, "onResume(" + context.getClass().getSimpleName() + ")");
	}
}
