/*
 * Hashes the UTF-8 bytes of a string with MD5 and spells the 16-byte digest as hex.
 */
package com.zenrevik.analytics.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 as 32 lower-case hex digits.
 */
public final class KWMD5 {
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder builder = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				// High nibble then low nibble, each 0..15 mapped to 0-9a-f, so a byte 0x0a gives
				// "0a" with its leading zero kept.
				builder.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return builder.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
