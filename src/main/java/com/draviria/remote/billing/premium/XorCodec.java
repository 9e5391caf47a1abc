/*
 * encode XORs the text's bytes with a repeating key and Base64-encodes the result with whitespace
 * removed; decode reverses both steps.
 */
package com.draviria.remote.billing.premium;

import android.util.Base64;

public class XorCodec {

	public static String encode(String data, String key) {
		return base64Encode(xor(data.getBytes(), key.getBytes()));
	}

	public static String decode(String base64Encoded, String key) {
		return new String(xor(base64Decode(base64Encoded), key.getBytes()));
	}

	private static byte[] base64Decode(String s) {
		return Base64.decode(s, Base64.DEFAULT);
	}

	private static String base64Encode(byte[] b) {
		return Base64.encodeToString(b, Base64.DEFAULT).replaceAll("\\s", "");
	}

	/**
	 * Key byte i % key length is used, so with a 3-byte key, input byte 4 takes key byte 1; the
	 * key must not be empty.
	 */
	private static byte[] xor(final byte[] input, final byte[] secret) {
		final byte[] output = new byte[input.length];
		for (int i = 0; i < input.length; ++i) {
			output[i] = (byte) (input[i] ^ secret[i % secret.length]);
		}
		return output;
	}
}
