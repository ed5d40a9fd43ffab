/*
 * Hashes a string's UTF-8 bytes with MD5 and writes the digest as lowercase hex.
 */
package com.android.http.sdk.util;

import java.security.MessageDigest;

/**
 * MD5摘要
 */
public class MD5 {

	/**
	 * @return 字符串(UTF-8)的MD5，32位十六进制
	 */
	public static String md5(String str) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			// The & 0xff turns the signed byte into 0..255, so byte -1 gives "ff" and byte 5 gives
			// "05".
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
