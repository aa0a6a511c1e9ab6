package com.calnotra.lilypoker;

import android.util.Log;

import java.security.MessageDigest;

public class YeepayUtils {

	/*
	 * HMAC-MD5 (RFC 2104) of value's UTF-8 bytes, as lower-case hex; null on failure.
	 * Built on MessageDigest, since SecretKeySpec refuses the empty key.
	 */
	public static String hmacSign(String value, String key) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] k = key.getBytes("UTF-8");
			if (k.length > 64) {
				k = md5.digest(k);
			}
			byte[] ipad = new byte[64];
			byte[] opad = new byte[64];
			for (int i = 0; i < 64; i++) {
				byte b = i < k.length ? k[i] : 0;
				ipad[i] = (byte) (b ^ 0x36);
				opad[i] = (byte) (b ^ 0x5c);
			}
			md5.update(ipad);
			byte[] inner = md5.digest(value.getBytes("UTF-8"));
			md5.update(opad);
			byte[] digest = md5.digest(inner);

			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			Log.e("YeepayUtils", "hmacSign failed", e);
			return null;
		}
	}
}
