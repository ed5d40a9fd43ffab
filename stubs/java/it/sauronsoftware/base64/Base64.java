/*
 * Stands in for it.sauronsoftware.base64.Base64 (the "javabase64" library, served by no
 * registry). Only the two members DESUtil calls; hands on to java.util.Base64 (no line breaks).
 */
package it.sauronsoftware.base64;

public class Base64 {

	public static byte[] encode(byte[] bytes) {
		return java.util.Base64.getEncoder().encode(bytes);
	}

	public static byte[] decode(byte[] bytes) {
		return java.util.Base64.getDecoder().decode(bytes);
	}
}
