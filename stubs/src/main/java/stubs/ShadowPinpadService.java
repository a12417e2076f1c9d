package stubs;

import android.content.Context;

import com.zenridex.pinpad.PinpadServiceManager;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithID;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.PlainDSAEncoding;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the PIN pad driver libraries (libpinpad3.2 of 002 and 004, libpinpad4 of 003) behind
 * com.zenridex.pinpad.PinpadService: a Robolectric shadow whose natives hand on to one
 * {@link PinpadServiceManager} device, each read in the argument order that its part declares.
 * Only the natives that the PIN pad wrappers call are backed; SM2, SM3 and SM4 are computed here
 * with BouncyCastle.
 */
@Implements(className = "com.zenridex.pinpad.PinpadService", isInAndroidSdk = false)
public class ShadowPinpadService {
	private static final int MASTER = 1, PIN = 2, DES = 3, MAC = 4, AES = 5;
	private static final int PIN_ERROR_MODE = -3, PIN_ERROR_NOKEY = -9, PIN_ERROR_LEN = -10, PIN_ERROR_DATA = -11,
			PIN_ERROR_DESMODE = -12;
	/** The device's key types for KEY_TYPE_NORMAL, KEY_TYPE_RSA (a public key) and KEY_TYPE_DUKPT. */
	private static final int[] KEY_TYPES = {0, 4, 2};
	private static PinpadServiceManager device = new PinpadServiceManager();
	/** The KSN of the DUKPT session last started, which the driver hands out with each result. */
	private static byte[] sessionKsn;

	/** The device that the driver talks to, where a test or example types the PIN. */
	public static PinpadServiceManager device() {
		return device;
	}

	/** Forgets what earlier tests loaded and presented; call it before each one. */
	public static void reset() {
		device = new PinpadServiceManager();
		sessionKsn = null;
	}

	/** libpinpad4 (003) takes the AES block mode and direction in its own argument order. */
	private static boolean pinpad4() {
		try {
			Class.forName("com.zenridex.pinpad.PinpadService").getMethod("TP_PinpadDukptDes_ECB",
					byte[].class, byte[].class, byte[].class, int.class);
			return true;
		} catch (ReflectiveOperationException e) {
			return false;
		}
	}

	/**
	 * 002 takes the DUKPT, AES and plain PIN arguments in its own order; its PinpadService declares
	 * what 004's does, so it is told apart as the part whose EmvService has no RuPay.
	 */
	static boolean part002() {
		try {
			Class.forName("com.zenridex.emv.EmvService").getMethod("Rupay_StartApp", int.class);
			return false;
		} catch (ReflectiveOperationException e) {
			return true;
		}
	}

	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected static int TP_PinpadInit(String path, Context context) {
		return device.Pinpad_Init();
	}

	@Implementation
	protected static int TP_PinpadClose() {
		return device.Pinpad_Close();
	}

	@Implementation
	protected static int TP_PinpadFormat(Context context) {
		return device.Pinpad_Format();
	}

	/**
	 * libpinpad3.2 and 4 take the write mode and the decrypting master key's index after the key;
	 * 002 declares the key's length and the mode there, writes the first KeyLen bytes, and then the
	 * key's own index names the master.
	 */
	private static int write(int type, int index, byte[] data, int a, int b) {
		if (!part002())
			return device.Pinpad_Write_Normal_Key(index, a, b, type, data);
		return a < 0 || a > data.length ? PIN_ERROR_LEN : device.Pinpad_Write_Normal_Key(index, b, index, type, Arrays.copyOf(data, a));
	}

	@Implementation
	protected static int TP_WriteMasterKey(int index, byte[] data, int mode) {
		return device.Pinpad_Write_Normal_Key(index, mode, index, MASTER, data);
	}

	@Implementation
	protected static int TP_WriteMasterKeyEx(int index, byte[] data, int a, int b) {
		return write(MASTER, index, data, a, b);
	}

	@Implementation
	protected static int TP_WritePinKey(int index, byte[] data, int a, int b) {
		return write(PIN, index, data, a, b);
	}

	@Implementation
	protected static int TP_WriteMacKey(int index, byte[] data, int a, int b) {
		return write(MAC, index, data, a, b);
	}

	@Implementation
	protected static int TP_WriteDesKey(int index, byte[] data, int a, int b) {
		return write(DES, index, data, a, b);
	}

	@Implementation
	protected static int TP_WriteAESKey(int index, byte[] data, int a, int b) {
		return write(AES, index, data, a, b);
	}

	@Implementation
	protected static int TP_WriteRSAKey(int index, byte[] module, byte[] exponent, int mode, int masterIndex) {
		return device.Pinpad_Write_RSA_PUB_KEY(index, module, exponent);
	}

	@Implementation
	protected static int TP_PinpadGetPin(@ClassName("com.zenridex.pinpad.PinParam") Object param) {
		byte[] out = new byte[64];
		int ret = device.Pinpad_GetPin((Integer) get(param, "KeyIndex"), (String) get(param, "CardNo"),
				(Integer) get(param, "PinBlockFormat"), (Integer) get(param, "MaxPinLen"),
				(Integer) get(param, "MinPinLen"), (Integer) get(param, "WaitSec"), out);
		return ret != 0 ? ret : copy(out, (byte[]) get(param, "Pin_Block"));
	}

	@Implementation
	protected static int TP_PinpadGetPinWithBeep(@ClassName("com.zenridex.pinpad.PinParam") Object param, int a, int b, int c) {
		return TP_PinpadGetPin(param);
	}

	@Implementation
	protected static int TP_PinpadGetPinCustomize(@ClassName("com.zenridex.pinpad.PinParam") Object param,
			@ClassName("[Lcom.zenridex.pinpad.PinTextInfo;") Object texts, int count, int callback, int timeout) {
		return TP_PinpadGetPin(param);
	}

	/**
	 * The plain PIN, as the ISO 9564 format 2 block that a card's offline PIN verify takes, in
	 * Pin_Block. 002 names the minimum and maximum lengths first, 003 the PIN's length (and in Ex
	 * the maximum and minimum after the key index); 004 takes them from the PinParam.
	 */
	@Implementation
	protected static int TP_PinpadGetPlainPin(@ClassName("com.zenridex.pinpad.PinParam") Object param, int a, int b, int c) {
		return part002() ? plainPin(param, b, a) : pinpad4() ? plainPin(param, b, b)
				: plainPin(param, (Integer) get(param, "MaxPinLen"), (Integer) get(param, "MinPinLen"));
	}

	@Implementation
	protected static int TP_PinpadGetPlainPinEx(@ClassName("com.zenridex.pinpad.PinParam") Object param, int a, int b, int c, int d, int e) {
		return part002() ? plainPin(param, b, a) : pinpad4() ? plainPin(param, b, c)
				: plainPin(param, (Integer) get(param, "MaxPinLen"), (Integer) get(param, "MinPinLen"));
	}

	private static int plainPin(Object param, int maxLen, int minLen) {
		byte[] out = new byte[64];
		int ret = device.Pinpad_GetPlainPin(maxLen, minLen, (Integer) get(param, "WaitSec"), out);
		if (ret != 0)
			return ret;
		String pin = new String(PinpadServiceManager.parse(out));
		byte[] block = new BigInteger("1" + ("2" + Integer.toHexString(pin.length()) + pin + "FFFFFFFFFFFFFF").substring(0, 16), 16).toByteArray();
		System.arraycopy(block, 1, (byte[]) get(param, "Pin_Block"), 0, 8);
		return 0;
	}

	/** 003 takes the key type first, 002 and 004 the index. */
	@Implementation
	protected static int TP_PinpadCheckKey(int a, int b) {
		return pinpad4() ? key(false, a, b) : key(false, b, a);
	}

	@Implementation
	protected static int TP_PinpadDeleteKey(int a, int b) {
		return pinpad4() ? key(true, a, b) : key(true, b, a);
	}

	private static int key(boolean delete, int type, int index) {
		if (type < 0 || type >= KEY_TYPES.length)
			return PIN_ERROR_MODE;
		return delete ? device.Pinpad_Delete_Key(KEY_TYPES[type], index) : device.Pinpad_Check_Key(KEY_TYPES[type], index);
	}

	@Implementation
	protected static int TP_PinpadGetMac(int index, byte[] in, byte[] out, int mode) {
		byte[] result = new byte[64];
		int ret = device.Pinpad_Calculate_Normal_MAC(index, in, result, mode);
		return ret != 0 ? ret : copy(result, out);
	}

	@Implementation
	protected static void TP_PinpadSHA1(byte[] in, byte[] out) {
		byte[] result = new byte[64];
		if (device.Pinpad_Calculate_SHA(in, result, 0) == 0)
			copy(result, out);
	}

	@Implementation
	protected static int TP_PinpadGetRandomNum(byte[] random) {
		return device.Pinpad_Get_Random(random);
	}

	/** The device's direction for the drivers' mode: 1 encrypts (0), 0 decrypts (1); -1 for any other. */
	private static int direction(int mode) {
		return mode == 1 ? 0 : mode == 0 ? 1 : -1;
	}

	/** Mode 1 encrypts and 0 decrypts, in ECB. */
	@Implementation
	protected static int TP_DesByKeyIndex(int index, byte[] in, byte[] out, int mode) {
		byte[] result = new byte[in.length + 2];
		int ret = device.Pinpad_Calculate_Normal_DES(index, in, result, null, direction(mode), 0);
		return ret != 0 ? ret : copy(result, out);
	}

	@Implementation
	protected static int TP_Des(byte[] key, byte[] in, byte[] out, int mode) {
		if (direction(mode) < 0)
			return PIN_ERROR_DESMODE;
		try {
			byte[] result = PinpadServiceManager.des(key, in, mode == 1, 0, null);
			System.arraycopy(result, 0, out, 0, result.length);
			return 0;
		} catch (PinpadServiceManager.Refused e) {
			return e.code;
		}
	}

	/**
	 * libpinpad3.2: (index, IV, in, out, direction, block mode), in 002 (index, in, IV, out,
	 * direction, block mode); libpinpad4: (index, in, out, IV, block mode, direction). Direction 1
	 * encrypts; block modes are ECB, CBC, CFB and OFB.
	 */
	@Implementation
	protected static int TP_PinpadAESbyKeyIndex(int index, byte[] a, byte[] b, byte[] c, int d, int e) {
		boolean v4 = pinpad4(), v2 = part002();
		byte[] in = v4 || v2 ? a : b, out = v4 ? b : c, iv = v4 ? c : v2 ? b : a;
		byte[] result = new byte[in.length + 2];
		int ret = device.Pinpad_Calculate_Normal_AES(index, in, result, iv, direction(v4 ? e : d), v4 ? d : e);
		return ret != 0 ? ret : copy(result, out);
	}

	/**
	 * RSA_PKCS1_PADDING (1), RSA_SSLV23_PADDING (2) and RSA_PKCS1_OAEP_PADDING (4) pad as they say;
	 * RSA_NO_PADDING (3) is raw; any other padding is refused.
	 */
	@Implementation
	protected static int TP_PinpadRSAbyKeyIndex(int index, byte[] in, byte[] out, int padding) {
		if (padding < 1 || padding > 4)
			return PIN_ERROR_MODE;
		byte[] result = new byte[1024];
		int ret = device.rsaPublic(index, in, result, new String[] {"PKCS1Padding", "SSLv23", null, "OAEPPadding"}[padding - 1]);
		return ret != 0 ? ret : copy(result, out);
	}

	/** The key's index comes third, in 002 fourth (after the key's length). */
	@Implementation
	protected static int TP_PinpadWriteDukptKey(byte[] key, byte[] ksn, int a, int b, int c) {
		return device.Pinpad_Write_DEA_DUKPT_BDK(part002() ? b : a, key, ksn);
	}

	@Implementation
	protected static int TP_PinpadWriteDukptIPEK(byte[] key, byte[] ksn, int a, int b, int c) {
		return device.Pinpad_Write_DEA_DUKPT_IPEK(part002() ? b : a, key, ksn);
	}

	@Implementation
	protected static int TP_PinpadDukptSetKSN(int index, byte[] ksn) {
		return device.setDukptKsn(index, ksn, false);
	}

	@Implementation
	protected static int TP_PinpadDukptSetEC(int index, byte[] counter) {
		return device.setDukptKsn(index, counter, true);
	}

	@Implementation
	protected static int TP_PinpadDukptSessionStart(int index) {
		byte[] out = new byte[64];
		int ret = device.Pinpad_DEA_DUKPT_Session_Start(index, out);
		if (ret == 0)
			sessionKsn = PinpadServiceManager.parse(out);
		return ret;
	}

	@Implementation
	protected static int TP_PinpadDukptSessionEnd() {
		return device.Pinpad_DEA_DUKPT_Session_End();
	}

	@Implementation
	protected static int TP_PinpadDukptGetPin(@ClassName("com.zenridex.pinpad.PinParam") Object param) {
		byte[] out = new byte[64];
		int ret = device.Pinpad_DEA_DUKPT_GetPin((String) get(param, "CardNo"), (Integer) get(param, "PinBlockFormat"),
				(Integer) get(param, "MaxPinLen"), (Integer) get(param, "MinPinLen"), (Integer) get(param, "WaitSec"), out);
		return ret != 0 ? ret : copy(out, (byte[]) get(param, "Pin_Block")) + ksn((byte[]) get(param, "Curr_KSN"));
	}

	@Implementation
	protected static int TP_PinpadDukptGetPinCustomize(@ClassName("com.zenridex.pinpad.PinParam") Object param,
			@ClassName("[Lcom.zenridex.pinpad.PinTextInfo;") Object texts, int count, int callback, int timeout) {
		return TP_PinpadDukptGetPin(param);
	}

	@Implementation
	protected static int TP_PinpadDukptGetMac(byte[] in, byte[] mac, byte[] ksn) {
		byte[] out = new byte[64];
		int ret = device.Pinpad_DEA_DUKPT_Calculate_Mac(in, out, 1);
		return ret != 0 ? ret : copy(out, mac) + ksn(ksn);
	}

	/** (in, out, KSN), in 002 (KSN, in, out); mode 1 encrypts and 0 decrypts, in ECB. */
	@Implementation
	protected static int TP_PinpadDukptDes(byte[] a, byte[] b, byte[] c, int mode) {
		boolean v2 = part002();
		byte[] in = v2 ? b : a, data = v2 ? c : b, ksn = v2 ? a : c;
		byte[] out = new byte[in.length + 2];
		int ret = device.Pinpad_DEA_DUKPT_Calculate_Des(in, out, null, direction(mode), 0);
		return ret != 0 ? ret : copy(out, data) + ksn(ksn);
	}

	private static int ksn(byte[] ksn) {
		if (ksn != null && sessionKsn != null)
			System.arraycopy(sessionKsn, 0, ksn, 0, Math.min(ksn.length, sessionKsn.length));
		return 0;
	}

	@Implementation
	protected static int TP_SM3_Hash(byte[] in, byte[] out) {
		SM3Digest digest = new SM3Digest();
		digest.update(in, 0, in.length);
		digest.doFinal(out, 0);
		return 0;
	}

	/** SM4 in ECB with the 16-byte DES-slot key at the index; mode 1 encrypts and 0 decrypts. */
	@Implementation
	protected static int TP_SM4_Encrypt(int index, byte[] in, byte[] out, int mode) {
		byte[] key = device.key(DES, index);
		if (key == null)
			return PIN_ERROR_NOKEY;
		if (key.length != 16 || in.length % 16 != 0)
			return PIN_ERROR_LEN;
		try {
			Cipher cipher = Cipher.getInstance("SM4/ECB/NoPadding", new BouncyCastleProvider());
			cipher.init(mode == 1 ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key, "SM4"));
			byte[] result = cipher.doFinal(in);
			System.arraycopy(result, 0, out, 0, result.length);
			return 0;
		} catch (Exception e) {
			return PIN_ERROR_DATA;
		}
	}

	private static final X9ECParameters SM2 = GMNamedCurves.getByName("sm2p256v1");
	private static final ECDomainParameters DOMAIN = new ECDomainParameters(SM2.getCurve(), SM2.getG(), SM2.getN(), SM2.getH());

	private static CipherParameters sm2Key(Object param, boolean isPrivate) {
		CipherParameters key = isPrivate
				? new ECPrivateKeyParameters(new BigInteger(1, (byte[]) get(param, "PrivateKey")), DOMAIN)
				: new ECPublicKeyParameters(SM2.getCurve().createPoint(new BigInteger(1, (byte[]) get(param, "Public_Curve_Px")),
						new BigInteger(1, (byte[]) get(param, "Public_Curve_Py"))), DOMAIN);
		String id = (String) get(param, "ID");
		return id == null || id.isEmpty() ? key : new ParametersWithID(key, id.getBytes());
	}

	/** Signs inData with PrivateKey and ID into outData, as r then s. */
	@Implementation
	protected static int TP_SM2_Sign(@ClassName("com.zenridex.pinpad.EmvSM2Param") Object param) {
		try {
			SM2Signer signer = new SM2Signer(PlainDSAEncoding.INSTANCE);
			signer.init(true, sm2Key(param, true));
			byte[] in = (byte[]) get(param, "inData");
			signer.update(in, 0, in.length);
			set(param, "outData", signer.generateSignature());
			return 0;
		} catch (Exception e) {
			return PIN_ERROR_DATA;
		}
	}

	@Implementation
	protected static int TP_SM2_VerifySign(@ClassName("com.zenridex.pinpad.EmvSM2Param") Object param) {
		SM2Signer signer = new SM2Signer(PlainDSAEncoding.INSTANCE);
		signer.init(false, sm2Key(param, false));
		byte[] in = (byte[]) get(param, "inData");
		signer.update(in, 0, in.length);
		return signer.verifySignature((byte[]) get(param, "outData")) ? 0 : PIN_ERROR_DATA;
	}

	@Implementation
	protected static int TP_SM2_Encrypt(@ClassName("com.zenridex.pinpad.EmvSM2Param") Object param) {
		return sm2(param, true);
	}

	@Implementation
	protected static int TP_SM2_Decrypt(@ClassName("com.zenridex.pinpad.EmvSM2Param") Object param) {
		return sm2(param, false);
	}

	private static int sm2(Object param, boolean encrypt) {
		try {
			SM2Engine engine = new SM2Engine();
			CipherParameters key = sm2Key(param, !encrypt);
			if (key instanceof ParametersWithID)
				key = ((ParametersWithID) key).getParameters();
			engine.init(encrypt, encrypt ? new ParametersWithRandom(key) : key);
			byte[] in = (byte[]) get(param, "inData");
			set(param, "outData", engine.processBlock(in, 0, in.length));
			return 0;
		} catch (Exception e) {
			return PIN_ERROR_DATA;
		}
	}

	/** Copies the data behind the device's length prefix into the caller's buffer. */
	private static int copy(byte[] result, byte[] out) {
		byte[] data = PinpadServiceManager.parse(result);
		if (out != null)
			System.arraycopy(data, 0, out, 0, Math.min(data.length, out.length));
		return 0;
	}

	static Object get(Object target, String field) {
		try {
			Field f = target.getClass().getField(field);
			return f.get(target);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(e);
		}
	}

	static void set(Object target, String field, Object value) {
		try {
			target.getClass().getField(field).set(target, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
