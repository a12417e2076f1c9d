package com.zenridex.pinpad;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the terminal's PIN pad device, the object that the "PinPad" system service hands
 * out. It is not the device: it keeps keys in memory by type and slot and computes with
 * javax.crypto what the pad's secure processor computes. The PIN that a cardholder would type on
 * the pad is set by the caller with {@link #enterPin} or {@link #cancelPin}; until then PIN entry
 * times out. Outputs are written as a 2-byte little-endian length followed by the data. DUKPT
 * keeps the KSN written with its key and uses the loaded key itself as the session key. Input
 * that the pad refuses (data that is not whole blocks, a key of a length that the cipher has no
 * use for, an unknown mode or direction) is answered with its PIN_ERROR_ code.
 */
public class PinpadServiceManager {
	static final int PIN_OK = 0, PIN_ERROR_INDEX = -2, PIN_ERROR_MODE = -3, PIN_ERROR_ENCRYPT = -4,
			PIN_ERROR_TIMEOUT = -7, PIN_ERROR_CANCEL = -8, PIN_ERROR_NOKEY = -9, PIN_ERROR_LEN = -10,
			PIN_ERROR_DATA = -11, PIN_ERROR_DESMODE = -12, PIN_ERROR_PINLEN = -17, PIN_ERROR_DUKPT_NOT_START = -25;
	/** Key types of Pinpad_Check_Key and Pinpad_Delete_Key, in the order of ENUM_KEY_TYPE. */
	static final int NORMAL = 0, AES_DUKPT = 1, DEA_DUKPT = 2, RSA_PRI = 3, RSA_PUB = 4, ECC = 5;
	/** Normal key types, in the order of PINPAD_NOR_KEY_TYPE. */
	static final int MASTER = 1, PIN = 2, DES = 3, MAC = 4, AES = 5;

	private final Map<String, Object> keys = new HashMap<>();
	private final Map<String, byte[]> hashes = new HashMap<>();
	private final SecureRandom random = new SecureRandom();
	private KeyPair deviceRsa;
	private String typedPin;
	private int pinResult = PIN_ERROR_TIMEOUT;
	/** Slot and KSN of the DUKPT session in progress, for DEA and AES. */
	private Integer deaSlot, aesSlot;

	/** The cardholder types this PIN on the pad at every following PIN prompt. */
	public void enterPin(String pin) {
		typedPin = pin;
		pinResult = PIN_OK;
	}

	/** The cardholder presses cancel at every following PIN prompt. */
	public void cancelPin() {
		pinResult = PIN_ERROR_CANCEL;
	}

	public int Pinpad_Init() {
		return PIN_OK;
	}

	public int Pinpad_Close() {
		return PIN_OK;
	}

	public int Pinpad_Format() {
		keys.clear();
		deaSlot = aesSlot = null;
		return PIN_OK;
	}

	public int Pinpad_Get_Random(byte[] random) {
		this.random.nextBytes(random);
		return PIN_OK;
	}

	public int Pinpad_Write_Normal_Key(int index, int writeMode, int masterIndex, int type, byte[] data) {
		byte[] key = data;
		if (writeMode != 0) {
			byte[] master = (byte[]) keys.get(MASTER + ":" + masterIndex);
			if (master == null)
				return PIN_ERROR_NOKEY;
			if (writeMode == 3) {
				key = new byte[data.length];
				for (int i = 0; i < data.length; i++)
					key[i] = (byte) (data[i] ^ master[i % master.length]);
			} else if (writeMode == 1 || writeMode == 2) {
				try {
					key = des(master, data, writeMode == 1, 0, null);
				} catch (Refused e) {
					return e.code;
				}
			} else {
				return PIN_ERROR_MODE;
			}
		}
		keys.put(type + ":" + index, key.clone());
		return PIN_OK;
	}

	public int Pinpad_Write_RSA_PUB_KEY(int index, byte[] module, byte[] exponent) {
		keys.put((10 + RSA_PUB) + ":" + index, new BigInteger[] {new BigInteger(1, module), new BigInteger(1, exponent)});
		return PIN_OK;
	}

	public int Pinpad_Check_Key(int type, int index) {
		return findKey(type, index) != null ? PIN_OK : PIN_ERROR_NOKEY;
	}

	public int Pinpad_Delete_Key(int type, int index) {
		String slot = findKey(type, index);
		if (slot == null)
			return PIN_ERROR_NOKEY;
		keys.remove(slot);
		return PIN_OK;
	}

	private String findKey(int type, int index) {
		int[] types = type == NORMAL ? new int[] {MASTER, PIN, DES, MAC, AES} : new int[] {10 + type};
		for (int t : types)
			if (keys.containsKey(t + ":" + index))
				return t + ":" + index;
		return null;
	}

	/** DES keys, and MAC keys as the retail MAC needs, encrypt (mode 0) or decrypt (mode 1). */
	public int Pinpad_Calculate_Normal_DES(int index, byte[] in, byte[] out, byte[] iv, int mode, int blockMode) {
		byte[] key = (byte[]) keys.getOrDefault(DES + ":" + index, keys.get(MAC + ":" + index));
		if (key == null)
			return PIN_ERROR_NOKEY;
		if (mode != 0 && mode != 1)
			return PIN_ERROR_DESMODE;
		return put(() -> des(key, in, mode == 0, blockMode, iv), out);
	}

	public int Pinpad_Calculate_Normal_AES(int index, byte[] in, byte[] out, byte[] iv, int mode, int blockMode) {
		byte[] key = (byte[]) keys.get(AES + ":" + index);
		if (key == null)
			return PIN_ERROR_NOKEY;
		if (mode != 0 && mode != 1)
			return PIN_ERROR_MODE;
		return put(() -> aes(key, in, mode == 0, blockMode, iv), out);
	}

	public int Pinpad_Calculate_Normal_MAC(int index, byte[] in, byte[] out, int algorithm) {
		byte[] key = (byte[]) keys.get(MAC + ":" + index);
		if (key == null)
			return PIN_ERROR_NOKEY;
		return put(() -> mac(key, in, algorithm), out);
	}

	public int Pinpad_Calculate_SHA(byte[] in, byte[] out, int algorithm) {
		String[] names = {"SHA-1", "SHA-224", "SHA-256", "SHA-384", "SHA-512"};
		try {
			return put(MessageDigest.getInstance(names[algorithm]).digest(in), out);
		} catch (Exception e) {
			return PIN_ERROR_MODE;
		}
	}

	public int Pinpad_GetPin(int index, String pan, int format, int maxLen, int minLen, int timeout, byte[] out) {
		byte[] key = (byte[]) keys.get(PIN + ":" + index);
		if (key == null)
			return PIN_ERROR_NOKEY;
		return pinBlock(key, pan, format, maxLen, minLen, out);
	}

	public int Pinpad_GetPlainPin(int maxLen, int minLen, int timeout, byte[] out) {
		int ret = checkPin(maxLen, minLen);
		return ret != PIN_OK ? ret : put(typedPin.getBytes(), out);
	}

	public int Pinpad_GetPlainPin_Unlimited(int maxLen, int minLen, int timeout, byte[] out) {
		return Pinpad_GetPlainPin(0, 0, timeout, out);
	}

	/** An empty PIN is a bypass, which the pad accepts whatever the minimum length. */
	private int checkPin(int maxLen, int minLen) {
		if (pinResult != PIN_OK)
			return pinResult;
		int len = typedPin.length();
		return len > 0 && (len < minLen || (maxLen > 0 && len > maxLen)) ? PIN_ERROR_PINLEN : PIN_OK;
	}

	/** ISO 9564 PIN block of formats 0 to 3 under a DES key; an empty PIN gives an empty block. */
	private int pinBlock(byte[] key, String pan, int format, int maxLen, int minLen, byte[] out) {
		int ret = checkPin(maxLen, minLen);
		if (ret != PIN_OK || typedPin.isEmpty())
			return ret != PIN_OK ? ret : put(new byte[0], out);
		if (format > 3)
			return PIN_ERROR_MODE;
		StringBuilder field = new StringBuilder().append(format).append(Integer.toHexString(typedPin.length())).append(typedPin);
		while (field.length() < 16)
			field.append(Integer.toHexString(format == 1 ? random.nextInt(16) : format == 3 ? 10 + random.nextInt(6) : 15));
		byte[] block = new BigInteger("1" + field, 16).toByteArray();
		byte[] clear = Arrays.copyOfRange(block, 1, 9);
		if (format == 0 || format == 3) {
			String digits = pan == null ? "" : pan.replaceAll("[^0-9]", "");
			String acct = digits.length() > 1 ? digits.substring(Math.max(0, digits.length() - 13), digits.length() - 1) : "";
			byte[] panField = new BigInteger("1" + "0000000000000000".substring(acct.length()) + acct, 16).toByteArray();
			for (int i = 0; i < 8; i++)
				clear[i] ^= panField[i + 1];
		}
		return put(() -> des(key, clear, true, 0, null), out);
	}

	public int Pinpad_RSA_Pub_Key_Enc(int index, byte[] in, byte[] out) {
		return rsaPublic(index, in, out, null);
	}

	/**
	 * RSA under the public key at the index, raw, with SSLv23 padding ("SSLv23") or with a
	 * javax.crypto padding ("PKCS1Padding").
	 */
	public int rsaPublic(int index, byte[] in, byte[] out, String padding) {
		BigInteger[] key = (BigInteger[]) keys.get((10 + RSA_PUB) + ":" + index);
		if (key == null)
			return PIN_ERROR_NOKEY;
		if (padding == null)
			return put(rsa(in, key[1], key[0]), out);
		if (padding.equals("SSLv23"))
			return put(() -> rsa(sslv23(in, (key[0].bitLength() + 7) / 8), key[1], key[0]), out);
		return put(() -> {
			Cipher cipher = Cipher.getInstance("RSA/ECB/" + padding);
			cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(key[0], key[1])));
			return cipher.doFinal(in);
		}, out);
	}

	/** PKCS#1 type 2 padding whose last eight padding bytes are 0x03, as SSLv23 marks it. */
	private byte[] sslv23(byte[] in, int size) {
		if (in.length > size - 11)
			throw new Refused(PIN_ERROR_LEN);
		byte[] block = new byte[size];
		block[1] = 2;
		for (int i = 2; i < size - in.length - 1; i++)
			block[i] = i < size - in.length - 9 ? (byte) (1 + random.nextInt(255)) : 3;
		System.arraycopy(in, 0, block, size - in.length, in.length);
		return block;
	}

	public int Pinpad_RSA_Pri_Key_Enc(byte[] in, byte[] out) {
		RSAPrivateKey key = (RSAPrivateKey) deviceRsa().getPrivate();
		return put(rsa(in, key.getPrivateExponent(), key.getModulus()), out);
	}

	/** The modulus and public exponent of the device's own RSA key pair. */
	public int Pinpad_RSA_Get_Pri_Key(byte[] module, byte[] exponent) {
		RSAPublicKey key = (RSAPublicKey) deviceRsa().getPublic();
		put(unsigned(key.getModulus(), 256), module);
		return put(key.getPublicExponent().toByteArray(), exponent);
	}

	private KeyPair deviceRsa() {
		if (deviceRsa == null)
			deviceRsa = generate("RSA", 2048);
		return deviceRsa;
	}

	private static byte[] rsa(byte[] in, BigInteger exponent, BigInteger modulus) {
		return unsigned(new BigInteger(1, in).modPow(exponent, modulus), (modulus.bitLength() + 7) / 8);
	}

	private static byte[] unsigned(BigInteger value, int length) {
		byte[] raw = value.toByteArray();
		byte[] result = new byte[length];
		int n = Math.min(raw.length, length);
		System.arraycopy(raw, raw.length - n, result, length - n, n);
		return result;
	}

	public int Pinpad_Write_DEA_DUKPT_BDK(int index, byte[] bdk, byte[] ksn) {
		keys.put((10 + DEA_DUKPT) + ":" + index, new byte[][] {bdk.clone(), ksn.clone()});
		return PIN_OK;
	}

	public int Pinpad_Write_DEA_DUKPT_IPEK(int index, byte[] ipek, byte[] ksn) {
		return Pinpad_Write_DEA_DUKPT_BDK(index, ipek, ksn);
	}

	public int Pinpad_Write_AES_DUKPT_BDK(int index, byte[] bdk, byte[] initialKeyId, int keyType) {
		keys.put((10 + AES_DUKPT) + ":" + index, new byte[][] {bdk.clone(), Arrays.copyOf(initialKeyId, 12)});
		return PIN_OK;
	}

	public int Pinpad_Write_AES_DUKPT_IK(int index, byte[] ik, byte[] initialKeyId, int keyType) {
		return Pinpad_Write_AES_DUKPT_BDK(index, ik, initialKeyId, keyType);
	}

	public int Pinpad_DEA_DUKPT_Session_Start(int index, byte[] ksn) {
		byte[][] dukpt = (byte[][]) keys.get((10 + DEA_DUKPT) + ":" + index);
		if (dukpt == null)
			return PIN_ERROR_NOKEY;
		deaSlot = index;
		return put(dukpt[1], ksn);
	}

	public int Pinpad_AES_DUKPT_Session_Start(int index, byte[] ksn) {
		byte[][] dukpt = (byte[][]) keys.get((10 + AES_DUKPT) + ":" + index);
		if (dukpt == null)
			return PIN_ERROR_NOKEY;
		aesSlot = index;
		return put(dukpt[1], ksn);
	}

	/** Sets the KSN of the DEA DUKPT key at the index, or only its 21-bit counter, for the next session. */
	public int setDukptKsn(int index, byte[] value, boolean counterOnly) {
		byte[][] dukpt = (byte[][]) keys.get((10 + DEA_DUKPT) + ":" + index);
		if (dukpt == null)
			return PIN_ERROR_NOKEY;
		if (!counterOnly) {
			dukpt[1] = value.clone();
			return PIN_OK;
		}
		int counter = new BigInteger(1, value).intValue() & 0x1FFFFF, n = dukpt[1].length;
		dukpt[1][n - 3] = (byte) ((dukpt[1][n - 3] & 0xE0) | (counter >> 16));
		dukpt[1][n - 2] = (byte) (counter >> 8);
		dukpt[1][n - 1] = (byte) counter;
		return PIN_OK;
	}

	public int Pinpad_DEA_DUKPT_Session_End() {
		deaSlot = null;
		return PIN_OK;
	}

	public int Pinpad_AES_DUKPT_Session_End() {
		aesSlot = null;
		return PIN_OK;
	}

	/** The session's key; none when no session runs or its key was deleted. */
	private byte[] sessionKey(int type, Integer slot) {
		byte[][] dukpt = slot == null ? null : (byte[][]) keys.get((10 + type) + ":" + slot);
		return dukpt == null ? null : dukpt[0];
	}

	public int Pinpad_DEA_DUKPT_GetPin(String pan, int format, int maxLen, int minLen, int timeout, byte[] out) {
		byte[] key = sessionKey(DEA_DUKPT, deaSlot);
		return key == null ? PIN_ERROR_DUKPT_NOT_START : pinBlock(key, pan, format, maxLen, minLen, out);
	}

	public int Pinpad_DEA_DUKPT_Calculate_Des(byte[] in, byte[] out, byte[] iv, int mode, int blockMode) {
		byte[] key = sessionKey(DEA_DUKPT, deaSlot);
		if (key != null && mode != 0 && mode != 1)
			return PIN_ERROR_DESMODE;
		return key == null ? PIN_ERROR_DUKPT_NOT_START : put(() -> des(key, in, mode == 0, blockMode, iv), out);
	}

	public int Pinpad_DEA_DUKPT_Calculate_Mac(byte[] in, byte[] out, int algorithm) {
		byte[] key = sessionKey(DEA_DUKPT, deaSlot);
		return key == null ? PIN_ERROR_DUKPT_NOT_START : put(() -> mac(key, in, algorithm), out);
	}

	/** PIN block of format 0 under the first 16 bytes of the AES DUKPT key. */
	public int Pinpad_AES_DUKPT_GetPin(int usage, String pan, int maxLen, int minLen, int timeout, byte[] out) {
		byte[] key = sessionKey(AES_DUKPT, aesSlot);
		return key == null ? PIN_ERROR_DUKPT_NOT_START : pinBlock(Arrays.copyOf(key, 16), pan, 0, maxLen, minLen, out);
	}

	public int Pinpad_AES_DUKPT_Calculate_Des(int usage, byte[] in, byte[] out, byte[] iv, int mode, int blockMode) {
		byte[] key = sessionKey(AES_DUKPT, aesSlot);
		return key == null ? PIN_ERROR_DUKPT_NOT_START : put(() -> des(Arrays.copyOf(key, 16), in, mode == 0, blockMode, iv), out);
	}

	public int Pinpad_AES_DUKPT_Calculate_Aes(int usage, byte[] in, byte[] out, byte[] iv, int mode, int blockMode) {
		byte[] key = sessionKey(AES_DUKPT, aesSlot);
		return key == null ? PIN_ERROR_DUKPT_NOT_START : put(() -> aes(key, in, mode == 0, blockMode, iv), out);
	}

	/** CBC-MAC of the zero-padded data under the AES DUKPT key. */
	public int Pinpad_AES_DUKPT_Calculate_Mac(int usage, byte[] in, byte[] out, int algorithm) {
		byte[] key = sessionKey(AES_DUKPT, aesSlot);
		if (key == null)
			return PIN_ERROR_DUKPT_NOT_START;
		byte[] cbc = aes(key, Arrays.copyOf(in, (in.length + 15) / 16 * 16), true, 1, new byte[16]);
		return put(Arrays.copyOfRange(cbc, cbc.length - 16, cbc.length), out);
	}

	/** Makes an EC key pair on P-256 or P-521, unless one is kept and isForceGen is 0. */
	public int Pinpad_ECC_Generate_Key(int index, int isForceGen, int bits, byte[] out) {
		KeyPair pair = (KeyPair) keys.get((10 + ECC) + ":" + index);
		if (pair == null || isForceGen != 0) {
			try {
				KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
				generator.initialize(new ECGenParameterSpec(bits == 521 ? "secp521r1" : "secp256r1"));
				pair = generator.generateKeyPair();
			} catch (Exception e) {
				return PIN_ERROR_MODE;
			}
			keys.put((10 + ECC) + ":" + index, pair);
		}
		ECPublicKey key = (ECPublicKey) pair.getPublic();
		int size = (key.getParams().getCurve().getField().getFieldSize() + 7) / 8;
		byte[] point = new byte[1 + 2 * size];
		point[0] = 4;
		System.arraycopy(unsigned(key.getW().getAffineX(), size), 0, point, 1, size);
		System.arraycopy(unsigned(key.getW().getAffineY(), size), 0, point, 1 + size, size);
		return put(point, out);
	}

	/** SHA-256 digest of the data and its ECDSA signature in DER form. */
	public int Pinpad_ECC_Sign(int index, byte[] in, byte[] digest, byte[] sign) {
		KeyPair pair = (KeyPair) keys.get((10 + ECC) + ":" + index);
		if (pair == null)
			return PIN_ERROR_NOKEY;
		try {
			Signature signer = Signature.getInstance("SHA256withECDSA");
			signer.initSign(pair.getPrivate());
			signer.update(in);
			put(MessageDigest.getInstance("SHA-256").digest(in), digest);
			return put(signer.sign(), sign);
		} catch (Exception e) {
			return PIN_ERROR_ENCRYPT;
		}
	}

	public int Pinpad_AdminPWD_Check(int index) {
		return hashes.containsKey("pwd" + index) ? PIN_OK : PIN_ERROR_NOKEY;
	}

	public int Pinpad_AdminPWD_Save(int index, byte[] hash) {
		hashes.put("pwd" + index, hash.clone());
		return PIN_OK;
	}

	public int Pinpad_AdminPWD_Verify(int index, byte[] hash) {
		return Arrays.equals(hashes.get("pwd" + index), hash) ? PIN_OK : PIN_ERROR_DATA;
	}

	public int Pinpad_App_Cert_Hash_Save(int index, byte[] hash) {
		hashes.put("cert" + index, hash.clone());
		return PIN_OK;
	}

	public int Pinpad_App_Cert_Hash_Verify(int index, byte[] hash, int isSelfLockOnErr) {
		return Arrays.equals(hashes.get("cert" + index), hash) ? PIN_OK : PIN_ERROR_DATA;
	}

	/** The key kept in a normal slot, for the drivers' calls that name a slot of their own. */
	public byte[] key(int type, int index) {
		return (byte[]) keys.get(type + ":" + index);
	}

	/** Writes the result after a 2-byte little-endian length. */
	static int put(byte[] data, byte[] out) {
		out[0] = (byte) data.length;
		out[1] = (byte) (data.length >> 8);
		System.arraycopy(data, 0, out, 2, data.length);
		return PIN_OK;
	}

	/** Writes what the computation gives, or the device's code for input that it refuses. */
	static int put(Callable<byte[]> computation, byte[] out) {
		try {
			return put(computation.call(), out);
		} catch (Refused e) {
			return e.code;
		} catch (Exception e) {
			return PIN_ERROR_DATA;
		}
	}

	/** Input that the pad refuses, with the code it answers. */
	public static class Refused extends IllegalArgumentException {
		public final int code;

		Refused(int code) {
			super("PIN pad error " + code);
			this.code = code;
		}
	}

	/** The data behind the 2-byte length that put wrote. */
	public static byte[] parse(byte[] out) {
		return Arrays.copyOfRange(out, 2, 2 + (out[0] & 0xFF) + ((out[1] & 0xFF) << 8));
	}

	/** Single, double or triple length DES; block modes 0 ECB, 1 CBC (zero IV when none given). */
	public static byte[] des(byte[] key, byte[] data, boolean encrypt, int blockMode, byte[] iv) {
		if (key.length != 8 && key.length != 16 && key.length != 24)
			throw new Refused(PIN_ERROR_LEN);
		byte[] k = key.length == 8 ? concat(key, key, key) : key.length == 16 ? concat(key, Arrays.copyOf(key, 8)) : key;
		return crypt("DESede", k, data, encrypt, blockMode, iv == null ? new byte[8] : iv);
	}

	/** AES with block modes 0 ECB, 1 CBC, 2 CFB and 3 OFB. */
	public static byte[] aes(byte[] key, byte[] data, boolean encrypt, int blockMode, byte[] iv) {
		return crypt("AES", key, data, encrypt, blockMode, iv == null ? new byte[16] : iv);
	}

	private static byte[] crypt(String algorithm, byte[] key, byte[] data, boolean encrypt, int blockMode, byte[] iv) {
		if (blockMode < 0 || blockMode > 3)
			throw new Refused(PIN_ERROR_MODE);
		try {
			String mode = new String[] {"ECB", "CBC", "CFB", "OFB"}[blockMode];
			Cipher cipher = Cipher.getInstance(algorithm + "/" + mode + "/NoPadding");
			SecretKeySpec spec = new SecretKeySpec(key, algorithm);
			int op = encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
			if (blockMode == 0)
				cipher.init(op, spec);
			else
				cipher.init(op, spec, new IvParameterSpec(iv));
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			throw new Refused(PIN_ERROR_LEN);
		}
	}

	/**
	 * MAC of the data, zero-padded to whole blocks: 0 XOR of the blocks encrypted once, 1 X9.9
	 * CBC-MAC with the key's first 8 bytes, 2 PBOC MAC after 0x80 padding: with a double-length
	 * key ISO 9797-1 algorithm 3 (CBC under the left half, the last block under the whole key),
	 * else CBC-MAC under the key. Any other algorithm is refused.
	 */
	public static byte[] mac(byte[] key, byte[] data, int algorithm) {
		if (algorithm < 0 || algorithm > 2)
			throw new Refused(PIN_ERROR_MODE);
		if (data.length == 0)
			throw new Refused(PIN_ERROR_LEN);
		if (algorithm == 2)
			data = concat(data, new byte[] {(byte) 0x80});
		byte[] padded = Arrays.copyOf(data, (data.length + 7) / 8 * 8);
		if (algorithm == 0) {
			byte[] xor = new byte[8];
			for (int i = 0; i < padded.length; i++)
				xor[i % 8] ^= padded[i];
			return des(key, xor, true, 0, null);
		}
		boolean retail = algorithm == 2 && key.length == 16;
		byte[] cbc = des(algorithm == 1 || retail ? Arrays.copyOf(key, 8) : key, padded, true, 1, null);
		byte[] last = Arrays.copyOfRange(cbc, cbc.length - 8, cbc.length);
		return retail ? des(Arrays.copyOf(key, 8), des(Arrays.copyOfRange(key, 8, 16), last, false, 0, null), true, 0, null) : last;
	}

	private static byte[] concat(byte[]... parts) {
		byte[] all = new byte[0];
		for (byte[] part : parts) {
			int at = all.length;
			all = Arrays.copyOf(all, at + part.length);
			System.arraycopy(part, 0, all, at, part.length);
		}
		return all;
	}

	private static KeyPair generate(String algorithm, int bits) {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance(algorithm);
			generator.initialize(bits);
			return generator.generateKeyPair();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
