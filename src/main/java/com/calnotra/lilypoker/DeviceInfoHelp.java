/*
 * Reads three device facts straight from the platform on every call: the model name, the Android
 * release string, and the ANDROID_ID secure setting seen through the given context.
 */
package com.calnotra.lilypoker;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class DeviceInfoHelp {

	public String getDeviceType() {
		return Build.MODEL;
	}

	public String getOSVersion() {
		return Build.VERSION.RELEASE;
	}

	public String getDeviceToken(Context context) {
		return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}
}
