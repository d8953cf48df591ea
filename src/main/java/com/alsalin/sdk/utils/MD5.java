/*
 * Hashes text to a lower-case hex MD5; getSign applies it to a timestamp's decimal digits.
 */
package com.alsalin.sdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
	/**
	 * Lower-case hex MD5 of the UTF-8 bytes of str.
	 */
	public static String getMD5Str(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					str.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// %02x turns each signed byte into two digits, e.g. -1 into ff and 10 into 0a, so
				// the 16 digest bytes always give 32 characters.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The auth_sign sent beside auth_time: the MD5 of the time's decimal string.
	 */
	public static String getSign(Long time) {
		return getMD5Str(String.valueOf(time));
	}
}
