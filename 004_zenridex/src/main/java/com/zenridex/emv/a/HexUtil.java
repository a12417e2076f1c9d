package com.zenridex.emv.a;

/**
 * This class can convert between hex string and byte array.
 *
 */
public final class HexUtil {
	/**
	 * Convert byte array to hex string.
	 * 
	 * @param buffer bytes to convert
	 * @return upper-case hex string, empty if buffer is null or empty
	 */
	public static String toHexString(byte[] buffer) {
		// Widened to hold the two digits of one byte; they are appended as a pair.
		StringBuilder sb = new StringBuilder("");
		if (buffer != null && buffer.length > 0) {
			char[] tmp = new char[2];
			for (int i = 0; i < buffer.length; i++) {
				// The byte widens to a sign-extended int, so the mask keeps only the high nibble:
				// 0xAB gives 0xA, not 0xFFFFFFA.
				tmp[0] = Character.forDigit((buffer[i] >>> 4) & 0x0F, 16);
				tmp[1] = Character.forDigit(buffer[i] & 0x0F, 16);
				sb.append(tmp);
			}
			// Character.forDigit yields lower-case letters, so 0xAB would print as "ab" without
			// this.
			return sb.toString().toUpperCase();
		}
		return "";
	}

	/**
	 * Convert byte array to hex string, each hex number is followed by one space.
	 * 
	 * @param buffer bytes to convert
	 * @return upper-case hex string, empty if buffer is null or empty
	 */
	public static String toSpacedHexString(byte[] buffer) {
		StringBuilder sb = new StringBuilder("");
		if (buffer != null && buffer.length > 0) {
			char[] tmp = new char[2];
			for (int i = 0; i < buffer.length; i++) {
				tmp[0] = Character.forDigit((buffer[i] >>> 4) & 0x0F, 16);
				tmp[1] = Character.forDigit(buffer[i] & 0x0F, 16);
				sb.append(tmp);
				sb.append(" ");
			}
			return sb.toString().toUpperCase();
		}
		return "";
	}

	/**
	 * Convert hex string to byte array.
	 * 
	 * @param hexStr hex string
	 * @return the bytes, null if hexStr is null or empty
	 */
	public static byte[] fromHexString(String hexStr) {
		if (hexStr == null || hexStr.length() == 0) {
			return null;
		}

		// An odd-length string drops its last character: "ABC" gives one byte, 0xAB.
		byte[] ret = new byte[hexStr.length() / 2];
		// Upper-cased so "ab" and "AB" both match the table in hexCharToByte.
		char[] tmp = hexStr.toUpperCase().toCharArray();
		for (int i = 0; i < ret.length; i++) {
			int pos = i << 1;
			ret[i] = (byte) (hexCharToByte(tmp[pos]) << 4 | hexCharToByte(tmp[pos + 1]));
		}
		return ret;
	}

	private static byte hexCharToByte(char ch) {
		// The position in the table is the digit value, e.g. 'C' gives 12.
		return (byte) "0123456789ABCDEF".indexOf(ch);
	}
}
