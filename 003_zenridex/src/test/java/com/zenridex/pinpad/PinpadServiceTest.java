/*
 * Runs the shared native PIN-pad cases against this PinpadService by mapping the AES, key-check
 * and key-delete hooks onto its argument order. It adds one DUKPT test, which writes an IPEK and
 * starts a session. That test then ECB-encrypts three blocks and checks the output and the
 * returned KSN against ReferenceCrypto. Finally it checks a length error, takes a PIN block, and
 * decodes that block's PIN field.
 */
package com.zenridex.pinpad;

import static com.zenridex.ReferenceCrypto.bytes;
import static com.zenridex.ReferenceCrypto.des;
import static com.zenridex.ReferenceCrypto.pinField;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.crypto.Cipher;

import org.junit.Test;

import stubs.ShadowPinpadService;

/** The PIN pad on 003's PinpadService (libpinpad4), with its ECB DUKPT call. */
public class PinpadServiceTest extends NativePinpadCases {
	@Override
	protected int aesEncryptEcb(int index, byte[] in, byte[] out) {
		// The output buffer comes third and the IV slot is null, since ECB uses no IV. The mode
		// comes before the encrypt flag.
		return PinpadService.TP_PinpadAESbyKeyIndex(index, in, out, null, PinpadService.AES_ECB, PinpadService.AES_ENCRYPT);
	}

	@Override
	protected int checkKey(int index, int type) {
		// The key type comes first and the index second, the reverse of the hook's parameters.
		return PinpadService.TP_PinpadCheckKey(type, index);
	}

	@Override
	protected int deleteKey(int index, int type) {
		return PinpadService.TP_PinpadDeleteKey(type, index);
	}

	@Test
	public void dukptEcbCutsItsInputIntoBlocks() throws Exception {
		byte[] ksn = bytes("FFFF9876543210E00007");
		assertEquals(PinpadService.PIN_OK, PinpadService.TP_PinpadWriteDukptIPEK(KEY, ksn, 1, 0, 0));
		assertEquals(PinpadService.PIN_OK, PinpadService.TP_PinpadDukptSessionStart(1));
		// Each 8-byte block goes to the session DES alone, so no block chains to the one before.
		byte[] in = "ABCDEFGH12345678abcdefgh".getBytes(), out = new byte[24], outKsn = new byte[10];
		assertEquals(PinpadService.PIN_OK, PinpadService.TP_PinpadDukptDes_ECB(in, out, outKsn, PinpadService.PIN_DES_ENCRYPT));
		// The expected value is plain ECB DES under KEY itself, and the KSN comes back exactly as
		// written. The session therefore encrypts with KEY unchanged.
		assertArrayEquals(des(KEY, in, Cipher.ENCRYPT_MODE, false), out);
		assertArrayEquals(ksn, outKsn);
		// 12 bytes is not a whole number of 8-byte blocks, so the call is refused with
		// PIN_ERROR_BUFFER_LEN.
		assertEquals(PinpadService.PIN_ERROR_BUFFER_LEN, PinpadService.TP_PinpadDukptDes_ECB(new byte[12], new byte[12], outKsn, 1));
		ShadowPinpadService.device().enterPin("2580");
		PinParam param = new PinParam(context);
		param.CardNo = "4761739001010119";
		assertEquals(PinpadService.PIN_OK, PinpadService.TP_PinpadDukptGetPinCustomize(param, new PinTextInfo[0], 0, 0, 30));
		// pinField XORs the decrypted block with the PAN field, which is built from the 12 digits
		// before the check digit. In the result, 04 is the PIN length, then come the digits 2580,
		// then F padding.
		assertEquals("042580FFFFFFFFFF", pinField(KEY, param.Pin_Block, param.CardNo));
	}
}
