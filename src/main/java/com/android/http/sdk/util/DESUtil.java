/*
 * Encrypts and decrypts strings with DES and carries the ciphertext as Base64 text. Both methods
 * build a fresh Cipher from the key's UTF-8 bytes and return null instead of throwing when any
 * step fails. Since "DES" names no mode or padding, the provider's defaults apply, so text must be
 * decrypted where the same defaults hold.
 */
package com.android.http.sdk.util;

import it.sauronsoftware.base64.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加密/解密，密文以Base64编码传递
 */
public class DESUtil {
	private static final String ALGORITHM = "DES";

	/**
	 * DES算法，加密
	 * 
	 * @param code
	 * 待加密字符串
	 * @param KEY
	 * 加密密钥
	 * @return Base64编码的密文，失败时为null
	 */
	public static String encrypt(String code, String KEY) {
		String result = null;
		// DESKeySpec reads only the first 8 bytes of the key, so a key shorter than 8 UTF-8 bytes,
		// or a null argument, throws inside this block and the method returns null.
		try {
			// Cipher对象实际完成加密操作
			Cipher cipher = Cipher.getInstance(ALGORITHM);

			// 用密匙初始化Cipher对象
			cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance(ALGORITHM).generateSecret(new DESKeySpec(KEY.getBytes("UTF-8"))));

			// 正式执行加密操作
			byte[] data = cipher.doFinal(code.getBytes("UTF-8"));

			result = new String(Base64.encode(data));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * DES算法，解密
	 * 
	 * @param code
	 * Base64编码的密文
	 * @param KEY
	 * 解密密钥
	 * @return 解密后的字符串，失败时为null
	 */
	public static String decrypt(String code, String KEY) {
		String result = null;
		try {
			// Cipher对象实际完成解密操作
			Cipher cipher = Cipher.getInstance(ALGORITHM);

			// 用密匙初始化Cipher对象
			cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance(ALGORITHM).generateSecret(new DESKeySpec(KEY.getBytes("UTF-8"))));

			// 正式执行解密操作
			byte[] data = cipher.doFinal(Base64.decode(code.getBytes()));

			result = new String(data, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
