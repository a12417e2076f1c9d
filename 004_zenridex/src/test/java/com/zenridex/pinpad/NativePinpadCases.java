/*
 * Checks a PIN pad end to end through the static PinpadService calls, comparing each result with a
 * value the test computes itself with javax.crypto, BigInteger, Bouncy Castle curves or
 * ReferenceCrypto. The first test formats the pad and loads keys into numbered slots. It then
 * reuses those slots for PIN blocks, MACs, DES, AES, RSA, hashing, random bytes and deletion, so
 * its steps depend on their order. The second test follows a DUKPT key from IPEK through session,
 * KSN changes and deletion; the third checks the SM3, SM4 and SM2 calls. Subclasses override the
 * protected wrappers where argument order differs.
 */
package com.zenridex.pinpad;

import static com.zenridex.ReferenceCrypto.bytes;
import static com.zenridex.ReferenceCrypto.des;
import static com.zenridex.ReferenceCrypto.pinField;
import static com.zenridex.ReferenceCrypto.retailMac;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenridex.emv.a.HexUtil;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.math.ec.ECPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.ShadowPinpadService;

/** The PIN pad on a part's own native PinpadService; each part's PinpadServiceTest runs it. */
@RunWith(RobolectricTestRunner.class)
public abstract class NativePinpadCases {
	protected final Context context = RuntimeEnvironment.getApplication();
	protected static final byte[] MASTER = bytes("0123456789ABCDEFFEDCBA9876543210");
	protected static final byte[] KEY = bytes("11111111111111112222222222222222");
	private static final byte[] DATA = "0123456789ABCDEFGHIJ".getBytes();

	/** A key write in 004's form: index, key, write mode, index of the decrypting master key. */
	protected interface KeyWrite {
		int write(int index, byte[] key, int mode, int master);
	}

	/** 002 names the key's length and the mode instead, its master being at the key's own index. */
	protected int writeKey(KeyWrite write, int index, byte[] key, int mode, int master) {
		// The default passes all four arguments straight through; a subclass may drop or reorder
		// them.
		return write.write(index, key, mode, master);
	}

	/** AES by key index in ECB; the drivers order its arguments differently. */
	protected int aesEncryptEcb(int index, byte[] in, byte[] out) {
		// No IV is passed, since ECB uses none.
		return PinpadService.TP_PinpadAESbyKeyIndex(index, null, in, out, PinpadService.AES_ENCRYPT, PinpadService.AES_ECB);
	}

	/** Key check and delete by (index, type); 003 takes the type first. */
	protected int checkKey(int index, int type) {
		return PinpadService.TP_PinpadCheckKey(index, type);
	}

	protected int deleteKey(int index, int type) {
		return PinpadService.TP_PinpadDeleteKey(index, type);
	}

	/** DUKPT IPEK write and session DES; 002 names the key's length before the index, and the KSN first. */
	protected int writeIpek(byte[] key, byte[] ksn, int index) {
		return PinpadService.TP_PinpadWriteDukptIPEK(key, ksn, index, 0, 0);
	}

	protected int dukptDes(byte[] in, byte[] out, byte[] ksn) {
		return PinpadService.TP_PinpadDukptDes(in, out, ksn, PinpadService.PIN_DES_ENCRYPT);
	}

	@Test
	public void nativePinpadWritesKeysTakesPinAndComputes() throws Exception {
		assertEquals(PinpadService.PIN_OK, PinpadService.Open(context));
		assertEquals(PinpadService.PIN_OK, PinpadService.TP_PinpadFormat(context));
		assertEquals(PinpadService.PIN_OK, PinpadService.TP_WriteMasterKey(1, MASTER, PinpadService.KEY_WRITE_DIRECT));
		// The PIN key arrives encrypted under MASTER and must be decrypted with the master at slot
		// 1; the PIN blocks below decode under KEY only if that happened.
		byte[] delivered = des(MASTER, KEY, Cipher.ENCRYPT_MODE, false);
		assertEquals(PinpadService.PIN_OK, writeKey(PinpadService::TP_WritePinKey, 1, delivered, PinpadService.KEY_WRITE_DECRYPT, 1));
		assertEquals(PinpadService.PIN_OK, PinpadService.TP_WriteRetailMacKey(2, KEY, PinpadService.KEY_WRITE_DIRECT, 0));
		assertEquals(PinpadService.PIN_OK, writeKey(PinpadService::TP_WriteDesKey, 4, KEY, PinpadService.KEY_WRITE_DIRECT, 0));
		assertEquals(PinpadService.PIN_OK, writeKey(PinpadService::TP_WriteAESKey, 5, KEY, PinpadService.KEY_WRITE_DIRECT, 0));

		// Every PIN prompt from here on answers 1234.
		ShadowPinpadService.device().enterPin("1234");
		PinParam param = new PinParam(context);
		param.KeyIndex = 1;
		param.CardNo = "4761739001010119";
		assertEquals(PinpadService.PIN_OK, PinpadService.TP_PinpadGetPin(param));
		// ISO 9564 format 0 field: control 0, length 4, the digits, then F fill.
		assertEquals("041234FFFFFFFFFF", pinField(KEY, param.Pin_Block, param.CardNo));
		PinParam beep = new PinParam(context);
		beep.KeyIndex = 1;
		beep.CardNo = param.CardNo;
		assertEquals(PinpadService.PIN_OK, PinpadService.TP_PinpadGetPinWithBeep(beep, 1, 2000, 100));
		assertEquals("041234FFFFFFFFFF", pinField(KEY, beep.Pin_Block, beep.CardNo));
		assertEquals(PinpadService.PIN_OK, PinpadService.TP_PinpadGetPlainPin(param, 4, 4, 30));
		// The plain PIN comes back unencrypted as a format 2 field: control 2, length 4.
		assertArrayEquals(bytes("241234FFFFFFFFFF"), param.Pin_Block);

		byte[] mac = new byte[8];
		assertEquals(PinpadService.PIN_OK, PinpadService.TP_PinpadGetRetailMac(2, DATA, mac));
		assertArrayEquals(retailMac(KEY, DATA), mac);
		assertEquals(PinpadService.PIN_OK, writeKey(PinpadService::TP_WriteMacKey, 7, KEY, PinpadService.KEY_WRITE_DIRECT, 0));
		assertEquals(PinpadService.PIN_OK, PinpadService.TP_PinpadGetMac(7, DATA, mac, PinpadService.MAC_PBOC));
		// The expected PBOC value is the retail MAC of DATA with 0x80 appended, 21 bytes instead
		// of 20.
		byte[] pboc = Arrays.copyOf(DATA, DATA.length + 1);
		pboc[DATA.length] = (byte) 0x80;
		assertArrayEquals(retailMac(KEY, pboc), mac);

		byte[] out = new byte[16];
		// The first 16 of the 20 data bytes, two whole DES blocks.
		byte[] block = java.util.Arrays.copyOf(DATA, 16);
		assertEquals(PinpadService.PIN_OK, PinpadService.TP_DesByKeyIndex(4, block, out, PinpadService.PIN_DES_ENCRYPT));
		assertArrayEquals(des(KEY, block, Cipher.ENCRYPT_MODE, false), out);
		// 12 bytes is not a whole number of 8-byte blocks, and direction 2 is neither encrypt nor
		// decrypt.
		assertEquals(PinpadService.PIN_ERROR_LEN, PinpadService.TP_DesByKeyIndex(4, new byte[12], out, PinpadService.PIN_DES_ENCRYPT));
		assertEquals(PinpadService.PIN_ERROR_DESMODE, PinpadService.TP_DesByKeyIndex(4, block, out, 2));
		assertEquals(PinpadService.PIN_OK, aesEncryptEcb(5, block, out));
		Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
		aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
		assertArrayEquals(aes.doFinal(block), out);

		// Any 1024-bit number serves here, because the check below is plain modular
		// exponentiation, DATA cubed modulo it, with the raw result filling 128 bytes.
		BigInteger modulus = BigInteger.ONE.shiftLeft(1023).add(BigInteger.valueOf(1233)).nextProbablePrime();
		assertEquals(PinpadService.PIN_OK, PinpadService.TP_WriteRSAKey(3, modulus.toByteArray(), new byte[] {3}, 0, 0));
		byte[] rsa = new byte[128];
		assertEquals(PinpadService.PIN_OK, PinpadService.TP_PinpadRSAbyKeyIndex(3, DATA, rsa, PinpadService.RSA_NO_PADDING));
		assertEquals(new BigInteger(1, DATA).pow(3).mod(modulus), new BigInteger(1, rsa));
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		// A real key pair, so its private half can undo the pad's public-key operations.
		KeyPair pair = generator.generateKeyPair();
		RSAPublicKey pub = (RSAPublicKey) pair.getPublic();
		assertEquals(PinpadService.PIN_OK, PinpadService.TP_WriteRSAKey(8, pub.getModulus().toByteArray(), pub.getPublicExponent().toByteArray(), 0, 0));
		assertEquals(PinpadService.PIN_OK, PinpadService.TP_PinpadRSAbyKeyIndex(8, DATA, rsa, PinpadService.RSA_PKCS1_PADDING));
		Cipher pkcs1 = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		pkcs1.init(Cipher.DECRYPT_MODE, pair.getPrivate());
		assertArrayEquals(DATA, pkcs1.doFinal(rsa));
		// SSLv23 padding is PKCS#1 type 2 whose last eight padding bytes are 0x03. A raw decrypt
		// must show 0002 first, then eight 03 bytes, a zero separator and the data last.
		assertEquals(PinpadService.PIN_OK, PinpadService.TP_PinpadRSAbyKeyIndex(8, DATA, rsa, PinpadService.RSA_SSLV23_PADDING));
		Cipher raw = Cipher.getInstance("RSA/ECB/NoPadding");
		raw.init(Cipher.DECRYPT_MODE, pair.getPrivate());
		String opened = HexUtil.toHexString(raw.doFinal(rsa));
		assertTrue(opened.startsWith("0002") && opened.endsWith("030303030303030300" + HexUtil.toHexString(DATA)));
		assertEquals(PinpadService.PIN_OK, checkKey(8, PinpadService.KEY_TYPE_RSA));

		byte[] sha = new byte[20], random = new byte[16];
		PinpadService.TP_PinpadSHA1(DATA, sha);
		assertArrayEquals(MessageDigest.getInstance("SHA-1").digest(DATA), sha);
		assertEquals(PinpadService.PIN_OK, PinpadService.TP_PinpadGetRandomNum(random));
		// Sixteen random bytes should not all be zero; a false failure has odds of 2^-128.
		assertNotEquals(new BigInteger(1, new byte[16]), new BigInteger(1, random));
		// Slot 4 holds the DES key; after deletion the same check must answer PIN_ERROR_NOKEY.
		assertEquals(PinpadService.PIN_OK, checkKey(4, PinpadService.KEY_TYPE_NORMAL));
		assertEquals(PinpadService.PIN_OK, deleteKey(4, PinpadService.KEY_TYPE_NORMAL));
		assertEquals(PinpadService.PIN_ERROR_NOKEY, checkKey(4, PinpadService.KEY_TYPE_NORMAL));
		PinpadService.Close();
	}

	@Test
	public void dukptPinCarriesTheSessionKsn() throws Exception {
		byte[] ksn = bytes("FFFF9876543210E00001");
		assertEquals(PinpadService.PIN_OK, writeIpek(KEY, ksn, 3));
		assertEquals(PinpadService.PIN_OK, PinpadService.TP_PinpadDukptSessionStart(3));
		ShadowPinpadService.device().enterPin("4321");
		PinParam param = new PinParam(context);
		param.CardNo = "4761739001010119";
		assertEquals(PinpadService.PIN_OK, PinpadService.TP_PinpadDukptGetPin(param));
		// The session reports the KSN written with the IPEK, and the PIN block decodes under KEY
		// itself, so the session key is expected to equal the loaded key.
		assertArrayEquals(ksn, param.Curr_KSN);
		assertEquals("044321FFFFFFFFFF", pinField(KEY, param.Pin_Block, param.CardNo));
		byte[] in = Arrays.copyOf(DATA, 16), out = new byte[16], outKsn = new byte[10];
		assertEquals(PinpadService.PIN_OK, dukptDes(in, out, outKsn));
		// Session DES also runs under KEY and returns the same KSN.
		assertArrayEquals(des(KEY, in, Cipher.ENCRYPT_MODE, false), out);
		assertArrayEquals(ksn, outKsn);
		// First the whole KSN is set, then only the counter. Counter 5 replaces the low bits of
		// E00100 while the upper bits stay, giving E00005 at the next session start.
		assertEquals(PinpadService.PIN_OK, PinpadService.TP_PinpadDukptSetKSN(3, bytes("FFFF9876543210E00100")));
		assertEquals(PinpadService.PIN_OK, PinpadService.TP_PinpadDukptSetEC(3, new byte[] {0, 0, 5}));
		assertEquals(PinpadService.PIN_OK, PinpadService.TP_PinpadDukptSessionStart(3));
		assertEquals(PinpadService.PIN_OK, dukptDes(in, out, outKsn));
		assertArrayEquals(bytes("FFFF9876543210E00005"), outKsn);
		assertEquals(PinpadService.PIN_OK, deleteKey(3, PinpadService.KEY_TYPE_DUKPT));
		// Deleting the key leaves no session key, so PIN entry answers PIN_ERROR_DUKPT_NOT_START;
		// ending the session still succeeds.
		assertEquals(PinpadService.PIN_ERROR_DUKPT_NOT_START, PinpadService.TP_PinpadDukptGetPin(param));
		assertEquals(PinpadService.PIN_OK, PinpadService.TP_PinpadDukptSessionEnd());
	}

	@Test
	public void smCallsSignVerifyEncryptHashAndCipher() {
		byte[] hash = new byte[32];
		assertEquals(0, PinpadService.TP_SM3_Hash("abc".getBytes(), hash));
		// SM3 digest of "abc", compared with the well-known test vector.
		assertArrayEquals(bytes("66C7F0F462EEEDD9D1F2D46BDC10E4E24167C4875CF2F7A2297DA02B8F4BA8E0"), hash);

		assertEquals(PinpadService.PIN_OK, writeKey(PinpadService::TP_WriteDesKey, 6, MASTER, PinpadService.KEY_WRITE_DIRECT, 0));
		byte[] cipher = new byte[16];
		// Slot 6 is loaded as a DES key and used for SM4; key and plaintext are the same 16 bytes,
		// which gives the known SM4 example ciphertext.
		assertEquals(0, PinpadService.TP_SM4_Encrypt(6, MASTER, cipher, 1));
		assertArrayEquals(bytes("681EDF34D206965E86B3E94F536E4246"), cipher);

		BigInteger d = new BigInteger("3945208F7B2144B13F36E38AC6D39F95889393692860B51A42FB81EF4DF7C5B8", 16);
		// The public point is d times the generator of sm2p256v1, normalised to affine form so its
		// coordinates can be read.
		ECPoint q = GMNamedCurves.getByName("sm2p256v1").getG().multiply(d).normalize();
		EmvSM2Param sm2 = new EmvSM2Param();
		sm2.PrivateKey = d.toByteArray();
		sm2.Public_Curve_Px = q.getAffineXCoord().getEncoded();
		sm2.Public_Curve_Py = q.getAffineYCoord().getEncoded();
		// 1234567812345678 is the customary default SM2 user ID.
		sm2.ID = "1234567812345678";
		sm2.inData = DATA;
		assertEquals(0, PinpadService.TP_SM2_Sign(sm2));
		// The signature is r followed by s, 32 bytes each.
		assertEquals(64, sm2.outData.length);
		assertEquals(0, PinpadService.TP_SM2_VerifySign(sm2));
		sm2.inData = MASTER;
		// Verifying the same signature against other data must fail.
		assertNotEquals(0, PinpadService.TP_SM2_VerifySign(sm2));
		assertEquals(0, PinpadService.TP_SM2_Encrypt(sm2));
		// Decrypting the ciphertext must give back MASTER.
		sm2.inData = sm2.outData;
		assertEquals(0, PinpadService.TP_SM2_Decrypt(sm2));
		assertArrayEquals(MASTER, sm2.outData);
	}
}
