/*
 * Tests PinpadService against a PinpadServiceManager that the test's context hands out as the
 * "PinPad" system service. The first test writes keys, reads a PIN typed on the pad and checks
 * each MAC, AES, RSA, SHA, ECC, password, certificate-hash and AES DUKPT result against
 * ReferenceCrypto or the JCA. The second uses a service on a plain application context to show
 * that bad indexes and lengths get their error codes without the device. The third checks that
 * DUKPT results carry the KSN of the latest session start. JUnit builds a fresh instance per test,
 * so every test gets its own pad and service.
 */
package com.common.sdk.emv;

import static com.zenridex.ReferenceCrypto.des;
import static com.zenridex.ReferenceCrypto.pinField;
import static com.zenridex.ReferenceCrypto.retailMac;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.content.ContextWrapper;

import com.zenridex.pinpad.PinParam;
import com.zenridex.pinpad.PinpadServiceManager;
import com.zenridex.util.StringUtil;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PinpadServiceTest {
	/**
	 * Digits passed to enterPin on this pad are what the next PIN request gets, as the PIN field
	 * checks below show.
	 */
	private final PinpadServiceManager pad = new PinpadServiceManager();
	/** The host's part: the terminal's "PinPad" system service hands out the device. */
	private final Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
		@Override
		public Object getSystemService(String name) {
			// Only the "PinPad" lookup is redirected; any other service name still reaches the
			// real application.
			return "PinPad".equals(name) ? pad : super.getSystemService(name);
		}
	};
	/**
	 * Built on the wrapping context, so the service's "PinPad" lookup reaches pad.
	 */
	private final PinpadService service = new PinpadService(context);
	/**
	 * Both keys are 16 bytes, given as 32 hex digits.
	 */
	private static final byte[] MASTER = StringUtil.hexStringToByte("0123456789ABCDEFFEDCBA9876543210");
	/**
	 * The same 16 bytes serve as PIN, retail MAC, MAC, AES-128, RSA-free and AES DUKPT key, so one
	 * reference key checks every result.
	 */
	private static final byte[] PIN_KEY = StringUtil.hexStringToByte("11111111111111112222222222222222");
	/**
	 * 20 bytes, not a multiple of 8, so the MAC computations must pad a final partial block; the
	 * AES check uses only the first 16.
	 */
	private static final byte[] DATA = "0123456789ABCDEFGHIJ".getBytes();

	@Test
	public void systemServicePinpadWritesKeysTakesPinAndComputes() throws Exception {
		// Open binds the device and the format runs before any key is written.
		assertEquals(PinpadService.PIN_OK, service.Open(context));
		assertEquals(PinpadService.PIN_OK, service.TP_PinpadFormat(context));
		assertEquals(PinpadService.PIN_OK, service.TP_WriteMasterKey(0, MASTER, PinpadService.KEY_WRITE_DIRECT));
		// The PIN key arrives as a cryptogram under MASTER; written with KEY_WRITE_DECRYPT under
		// master index 0, the pad must decrypt it and store PIN_KEY itself at index 1.
		byte[] delivered = des(MASTER, PIN_KEY, Cipher.ENCRYPT_MODE, false);
		assertEquals(PinpadService.PIN_OK, service.TP_WritePinKey(1, delivered, PinpadService.KEY_WRITE_DECRYPT, 0));
		// Index 2 holds the same 16 bytes in clear, written directly.
		assertEquals(PinpadService.PIN_OK, service.TP_WriteRetailMacKey(2, PIN_KEY, PinpadService.KEY_WRITE_DIRECT, 0));

		pad.enterPin("98765");
		PinParam param = new PinParam(context);
		param.KeyIndex = 1;
		param.CardNo = "5413330089010608";
		// pinField takes the PAN back out of the block under PIN_KEY; the expected field is ISO
		// format 0: control nibble 0, length 5, the digits 98765, then F fill to 16 digits.
		assertEquals(PinpadService.PIN_OK, service.TP_PinpadGetPin(param));
		assertEquals("0598765FFFFFFFFF", pinField(PIN_KEY, param.Pin_Block, param.CardNo));

		// One 8-byte buffer is reused for both MACs; each is compared before the next call
		// overwrites it.
		byte[] mac = new byte[8];
		assertEquals(PinpadService.PIN_OK, service.TP_PinpadGetRetailMac(2, DATA, mac));
		assertArrayEquals(retailMac(PIN_KEY, DATA), mac);
		assertEquals(PinpadService.PIN_OK, service.TP_WriteMacKey(7, PIN_KEY, PinpadService.KEY_WRITE_DIRECT, 0));
		assertEquals(PinpadService.PIN_OK, service.TP_PinpadGetMac(7, DATA, mac, PinpadService.MAC_PBOC));
		// MAC_PBOC must equal the retail MAC of DATA with one 0x80 byte appended, 21 bytes in all.
		byte[] pboc = Arrays.copyOf(DATA, DATA.length + 1);
		pboc[DATA.length] = (byte) 0x80;
		assertArrayEquals(retailMac(PIN_KEY, pboc), mac);

		// random starts as zeros, so the nonzero check further down shows the pad filled it.
		byte[] block = Arrays.copyOf(DATA, 16), out = new byte[16], random = new byte[16];
		assertEquals(PinpadService.PIN_OK, service.TP_WriteAESKey(5, PIN_KEY, PinpadService.KEY_WRITE_DIRECT, 0));
		// ECB takes no IV, hence null.
		assertEquals(PinpadService.PIN_OK, service.TP_PinpadAESbyKeyIndex(5, block, out, null, PinpadService.AES_ECB, PinpadService.AES_ENCRYPT));
		Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
		aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(PIN_KEY, "AES"));
		assertArrayEquals(aes.doFinal(block), out);
		// The first probable prime above 2^1023 + 1233 has 1024 bits, so the result fits the
		// 128-byte buffer; toByteArray gives 129 bytes here, a zero sign byte before the 128.
		BigInteger modulus = BigInteger.ONE.shiftLeft(1023).add(BigInteger.valueOf(1233)).nextProbablePrime();
		assertEquals(PinpadService.PIN_OK, service.TP_WriteRSAKey(3, modulus.toByteArray(), new byte[] {3}, 0, 0));
		byte[] rsa = new byte[128];
		// With no padding the result is the raw power: DATA is 160 bits, its cube at most 480
		// bits, below the modulus, so the expected value is simply the cube.
		assertEquals(PinpadService.PIN_OK, service.TP_PinpadRSAbyKeyIndex(3, DATA, rsa, PinpadService.RSA_NO_PADDING));
		assertEquals(new BigInteger(1, DATA).pow(3).mod(modulus), new BigInteger(1, rsa));
		assertEquals(PinpadService.PIN_OK, service.TP_PinpadGetRandomNum(random));
		assertNotEquals(BigInteger.ZERO, new BigInteger(1, random));

		byte[] sha = new byte[20];
		// The return code is not checked; only the 20-byte digest is compared.
		service.TP_PinpadSHA1(DATA, sha);
		assertArrayEquals(MessageDigest.getInstance("SHA-1").digest(DATA), sha);

		PinpadBytesOut point = new PinpadBytesOut(), digest = new PinpadBytesOut(), sign = new PinpadBytesOut();
		// 65 = 1 + 2 × 32, the length of an uncompressed point for a 256-bit curve.
		assertEquals(PinpadService.PIN_OK, service.Pinpad_ECC_Generate_Key(0, 1, 256, point));
		assertEquals(65, point.outResult.length);
		// The test checks only that the digest reported is SHA-256 of DATA; the signature in sign
		// is not verified.
		assertEquals(PinpadService.PIN_OK, service.Pinpad_ECC_Sign(0, DATA, digest, sign));
		assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(DATA), digest.outResult);

		// The stored value is the 20-byte SHA-1 of the password; verifying a different 20-byte
		// value must fail.
		byte[] hash = MessageDigest.getInstance("SHA-1").digest("admin".getBytes());
		assertEquals(PinpadService.PIN_OK, service.Pinpad_AdminPWD_Save(0, hash));
		assertEquals(PinpadService.PIN_OK, service.Pinpad_AdminPWD_Verify(0, hash));
		assertNotEquals(PinpadService.PIN_OK, service.Pinpad_AdminPWD_Verify(0, new byte[20]));
		// A 32-byte hash saved in slot 3 verifies there but not in slot 4.
		byte[] cert = MessageDigest.getInstance("SHA-256").digest(DATA);
		assertEquals(PinpadService.PIN_OK, service.Pinpad_App_Cert_Hash_Save(3, cert));
		assertEquals(PinpadService.PIN_OK, service.Pinpad_App_Cert_Hash_Verify(3, cert, 0));
		assertNotEquals(PinpadService.PIN_OK, service.Pinpad_App_Cert_Hash_Verify(4, cert, 0));

		PinpadBytesOut ksn = new PinpadBytesOut(), aesMac = new PinpadBytesOut();
		// The KSN expected after the start is the 8-byte initial key ID followed by a 4-byte
		// counter of zero, 12 bytes.
		assertEquals(PinpadService.PIN_OK, service.Pinpad_Write_AES_DUKPT_IK(0, PIN_KEY, new byte[] {1, 2, 3, 4, 5, 6, 7, 8}, PinpadEnum.ENUM_AES_DUKPT_KeyType._AES128));
		assertEquals(PinpadService.PIN_OK, service.Pinpad_AES_DUKPT_Session_Start(0, ksn));
		assertEquals("010203040506070800000000", StringUtil.bytesToHexString(ksn.outResult));
		// An AES DUKPT MAC is 16 bytes, a full AES block.
		assertEquals(PinpadService.PIN_OK, service.Pinpad_AES_DUKPT_Calculate_Mac(PinpadEnum.ENUM_AES_DUKPT_KeyUsage._MessageAuthenticationGeneration, DATA, aesMac, 0));
		assertEquals(16, aesMac.outResult.length);
		assertEquals(PinpadService.PIN_OK, service.TP_PinpadWriteSNKey(new byte[16]));
		service.Close();
	}

	@Test
	public void indexAndLengthChecksAnswerBeforeTheDevice() {
		// No "PinPad" service is behind this context, so each code below comes from the argument
		// checks alone.
		PinpadService noDevice = new PinpadService(RuntimeEnvironment.getApplication());
		// Index 50 is out of range for master keys.
		assertEquals(PinpadService.PIN_ERROR_INDEX, noDevice.TP_WriteMasterKey(50, MASTER, 0));
		// A 10-byte MAC key is refused.
		assertEquals(PinpadService.PIN_ERROR_LEN, noDevice.TP_WriteMacKey(1, new byte[10], 0, 0));
		// An 8-byte retail MAC key is refused where 16 bytes are accepted in the first test.
		assertEquals(PinpadService.PIN_ERROR_LEN, noDevice.TP_WriteRetailMacKey(1, new byte[8], 0, 0));
		// An output buffer of 4 bytes is too short for the 8-byte MAC and is reported as bad
		// input.
		assertEquals(PinpadService.PIN_ERROR_INDATA, noDevice.TP_PinpadGetRetailMac(1, DATA, new byte[4]));
		// DUKPT slot 3 is refused; slots 0 and 1 work in the third test.
		assertEquals(PinpadService.PIN_ERROR_INDEX, noDevice.TP_PinpadDukptSessionStart(3));
		assertEquals(PinpadService.PIN_ERROR_INDEX, noDevice.TP_PinpadWriteDukptIPEK(PIN_KEY, new byte[10], -1, 0, 0));
		assertEquals(PinpadService.PIN_ERROR_INDEX, noDevice.TP_PinpadAESbyKeyIndex(50, new byte[16], new byte[16], null, 0, 1));
		// 12 bytes is not a multiple of the 8-byte block; the code is -100.
		assertEquals(-100, noDevice.TP_PinpadDukptDes(new byte[12], new byte[12], null, 1));
		// 16 bytes in with 8 bytes of room out is a buffer length error.
		assertEquals(PinpadService.PIN_ERROR_BUFFER_LEN, noDevice.TP_PinpadDukptDes_ECB(new byte[16], new byte[8], null, 1));
		// Admin password slot 2 is refused where slot 0 is accepted.
		assertEquals(PinpadService.PIN_ERROR_INDEX, noDevice.Pinpad_AdminPWD_Save(2, new byte[20]));
		// A 31-byte certificate hash is refused where 32 bytes are accepted.
		assertEquals(PinpadService.PIN_ERROR_DATA, noDevice.Pinpad_App_Cert_Hash_Save(0, new byte[31]));
		// 512 bits is refused where 256 works.
		assertEquals(PinpadService.PIN_ERROR_INDATA, noDevice.Pinpad_ECC_Generate_Key(0, 1, 512, new PinpadBytesOut()));
	}

	@Test
	public void dukptResultsCarryTheKsnOfTheLastSessionStart() throws Exception {
		// The two KSNs differ only in their last byte, so the checks below show which slot's KSN
		// was reported.
		byte[] ksn0 = StringUtil.hexStringToByte("FFFF9876543210E00001");
		byte[] ksn1 = StringUtil.hexStringToByte("FFFF9876543210E00002");
		assertEquals(PinpadService.PIN_OK, service.TP_PinpadWriteDukptIPEK(MASTER, ksn0, 0, 0, 0));
		assertEquals(PinpadService.PIN_OK, service.TP_PinpadWriteDukptIPEK(PIN_KEY, ksn1, 1, 0, 0));
		assertEquals(PinpadService.PIN_OK, service.TP_PinpadDukptSessionStart(0));
		// The second start, on slot 1, makes ksn1 current; getCurrentSN gives it as lower-case
		// hex.
		assertEquals(PinpadService.PIN_OK, service.TP_PinpadDukptSessionStart(1));
		assertEquals(StringUtil.bytesToHexString(ksn1), service.getCurrentSN());

		pad.enterPin("1234");
		PinParam param = new PinParam(context);
		param.CardNo = "5413330089010608";
		// No KeyIndex is set; the PIN is taken under the current DUKPT session, whose KSN comes
		// back in Curr_KSN.
		assertEquals(PinpadService.PIN_OK, service.TP_PinpadDukptGetPin(param));
		assertArrayEquals(ksn1, param.Curr_KSN);

		// 24 bytes, three DES blocks.
		byte[] in = "ABCDEFGH12345678abcdefgh".getBytes(), out = new byte[24], outKsn = new byte[10];
		assertEquals(PinpadService.PIN_OK, service.TP_PinpadDukptDes_ECB(in, out, outKsn, PinpadService.PIN_DES_ENCRYPT));
		assertArrayEquals(ksn1, outKsn);
		// Each 8-byte block alone, so the result is ECB under the session key, not CBC.
		assertArrayEquals(des(PIN_KEY, in, Cipher.ENCRYPT_MODE, false), out);
		byte[] mac = new byte[8];
		// Cleared first, so the next check proves GetMac wrote the KSN itself.
		Arrays.fill(outKsn, (byte) 0);
		assertEquals(PinpadService.PIN_OK, service.TP_PinpadDukptGetMac(in, mac, outKsn));
		assertArrayEquals(ksn1, outKsn);
	}
}
