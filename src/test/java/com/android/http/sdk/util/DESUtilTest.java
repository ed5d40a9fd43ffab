/*
 * Checks DESUtil. Encrypt then decrypt returns the text under the default key and under a key
 * longer than 8 characters, and the Base64 output has no line breaks. Text that is not Base64, a
 * block of the wrong length and a wrong key each decrypt to null.
 */
package com.android.http.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import shared.local.data.SharedStatic;

public class DESUtilTest {

	@Test
	public void roundTripWithLongKeysAndGarbageGivesNull() {
		String plain = "{\"account\":\"10000000000\",\"name\":\"张老师\"}";
		String key = SharedStatic.getDefDesKey();
		String token = "serverToken-longer-than-8";

		String cipher = DESUtil.encrypt(plain, key);
		assertNotNull(cipher);
		assertEquals(plain, DESUtil.decrypt(cipher, key));
		assertEquals(plain, DESUtil.decrypt(DESUtil.encrypt(plain, token), token));
		// no line breaks in the Base64 text
		assertEquals(-1, DESUtil.encrypt(plain + plain + plain, key).indexOf('\n'));

		assertNull(DESUtil.decrypt("not base64 !", key));
		assertNull(DESUtil.decrypt("QUJDREVGRw==", key)); // 7 bytes: not a DES block
		assertNull(DESUtil.decrypt(DESUtil.encrypt(plain, token), key));
	}
}
