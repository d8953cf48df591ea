/*
 * Computes lower-case hex MD5 digests; toHex is shared with ParamsUtils.
 */
package com.jaldara.sdk.dynamic.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileMD5 {

	/**
	 * Lower-case hex MD5 of the file's bytes.
	 */
	public static String getFileMD5String(String path) throws IOException,
			NoSuchAlgorithmException {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		InputStream ins = new FileInputStream(path);
		try {
			// Reading 1024 bytes at a time keeps memory flat for large files; the finally closes
			// the stream even when a read fails.
			byte[] buff = new byte[1024];
			int len;
			while ((len = ins.read(buff)) != -1) {
				md5.update(buff, 0, len);
			}
		} finally {
			ins.close();
		}
		return toHex(md5.digest());
	}

	static String toHex(byte[] bytes) {
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			// Each byte becomes two digits, e.g. bytes 10 and -1 give 0aff.
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
