package com.zenridex.util;

import com.zenridex.emv.a.HexUtil;

/**
 * Hex and number conversions used by the data classes and the PIN pad wrapper; the hex work is
 * HexUtil's.
 */
public class StringUtil {

	/** Lower-case hex of the bytes, "" for null or empty. */
	public static String bytesToHexString(byte[] src) {
		return HexUtil.toHexString(src).toLowerCase();
	}

	/** Upper-case hex of the bytes, "" for null or empty. */
	public static String bytesToHexString_upcase(byte[] src) {
		return HexUtil.toHexString(src);
	}

	/** Bytes of a hex string of either case, null for null or empty. */
	public static byte[] hexStringToByte(String hex) {
		return HexUtil.fromHexString(hex);
	}

	/** Upper-case hex of the value, padded to an even number of digits: 0x5 gives "05". */
	public static String Int2HexString_upcase(int value) {
		String hex = Integer.toHexString(value).toUpperCase();
		return hex.length() % 2 == 1 ? "0" + hex : hex;
	}

	/** Big-endian value of the bytes; only the last four count, and null gives 0. */
	public static int bytes2int(byte[] src) {
		int value = 0;
		if (src != null) {
			for (byte b : src) {
				value = (value << 8) | (b & 0xFF);
			}
		}
		return value;
	}
}
