package com.zenridex.pinpad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.ShadowPinpadService;

@RunWith(RobolectricTestRunner.class)
public class PinpadServiceTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private static final byte[] MASTER = bytes("0123456789ABCDEFFEDCBA9876543210");
	private static final byte[] PIN_KEY = bytes("11111111111111112222222222222222");

	static byte[] bytes(String hex) {
		return com.zenridex.emv.a.HexUtil.fromHexString(hex);
	}

	static byte[] des(String algorithm, byte[] key, byte[] data, int mode) throws Exception {
		Cipher cipher = Cipher.getInstance(algorithm + "/ECB/NoPadding");
		cipher.init(mode, new SecretKeySpec(key, algorithm));
		return cipher.doFinal(data);
	}

	static byte[] tdes(byte[] key16, byte[] data, int mode) throws Exception {
		byte[] key = Arrays.copyOf(key16, 24);
		System.arraycopy(key16, 0, key, 16, 8);
		return des("DESede", key, data, mode);
	}

	@Test
	public void pinEnteredOnThePadComesBackAsFormat0BlockUnderThePinKey() throws Exception {
		assertEquals(PinpadService.PIN_OK, PinpadService.Open(context));
		assertEquals(PinpadService.PIN_OK, PinpadService.TP_PinpadFormat(context));
		assertEquals(PinpadService.PIN_OK, PinpadService.TP_WriteMasterKey(0, MASTER, PinpadService.KEY_WRITE_DIRECT));
		byte[] delivered = tdes(MASTER, PIN_KEY, Cipher.ENCRYPT_MODE);
		assertEquals(PinpadService.PIN_OK, PinpadService.TP_WritePinKey(1, delivered, PinpadService.KEY_WRITE_DECRYPT, 0));

		ShadowPinpadService.device().enterPin("1234");
		PinParam param = new PinParam(context);
		param.KeyIndex = 1;
		param.CardNo = "4761739001010119";
		param.MaxPinLen = 12;
		assertEquals(PinpadService.PIN_OK, PinpadService.TP_PinpadGetPin(param));

		byte[] clear = tdes(PIN_KEY, param.Pin_Block, Cipher.DECRYPT_MODE);
		byte[] pan = bytes("0000173900101011");
		for (int i = 0; i < 8; i++)
			clear[i] ^= pan[i];
		assertArrayEquals(bytes("041234FFFFFFFFFF"), clear);

		byte[] sha = new byte[20];
		PinpadService.TP_PinpadSHA1("abc".getBytes(), sha);
		assertArrayEquals(MessageDigest.getInstance("SHA-1").digest("abc".getBytes()), sha);
		PinpadService.Close();
	}
}
