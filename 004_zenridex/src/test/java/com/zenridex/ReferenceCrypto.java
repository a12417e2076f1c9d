package com.zenridex;

import com.zenridex.emv.a.HexUtil;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** The pad's computations done again in the tests, independently of the device stand-in. */
public class ReferenceCrypto {
	public static byte[] bytes(String hex) {
		return HexUtil.fromHexString(hex);
	}

	/** DES for an 8-byte key, else 3DES with K1 K2 K1; ECB, or CBC with a zero IV. */
	public static byte[] des(byte[] key, byte[] data, int mode, boolean cbc) throws Exception {
		String algorithm = key.length == 8 ? "DES" : "DESede";
		if (key.length == 16) {
			key = Arrays.copyOf(key, 24);
			System.arraycopy(key, 0, key, 16, 8);
		}
		Cipher cipher = Cipher.getInstance(algorithm + (cbc ? "/CBC/NoPadding" : "/ECB/NoPadding"));
		if (cbc)
			cipher.init(mode, new SecretKeySpec(key, algorithm), new IvParameterSpec(new byte[8]));
		else
			cipher.init(mode, new SecretKeySpec(key, algorithm));
		return cipher.doFinal(data);
	}

	/** ISO 9797-1 algorithm 3 with padding method 1: DES CBC under K1, decrypt K2, encrypt K1. */
	public static byte[] retailMac(byte[] key, byte[] data) throws Exception {
		byte[] k1 = Arrays.copyOf(key, 8), k2 = Arrays.copyOfRange(key, 8, 16);
		byte[] cbc = des(k1, Arrays.copyOf(data, (data.length + 7) / 8 * 8), Cipher.ENCRYPT_MODE, true);
		byte[] last = Arrays.copyOfRange(cbc, cbc.length - 8, cbc.length);
		return des(k1, des(k2, last, Cipher.DECRYPT_MODE, false), Cipher.ENCRYPT_MODE, false);
	}

	/** The clear PIN field of an ISO 9564 format 0 block, as hex. */
	public static String pinField(byte[] key, byte[] block, String pan) throws Exception {
		byte[] clear = des(key, block, Cipher.DECRYPT_MODE, false);
		byte[] panField = bytes("0000" + pan.substring(pan.length() - 13, pan.length() - 1));
		for (int i = 0; i < 8; i++)
			clear[i] ^= panField[i];
		return HexUtil.toHexString(clear);
	}
}
