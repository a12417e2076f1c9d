package com.zenridex.pinpad;

import java.util.Arrays;

/** The PIN pad on this part's PinpadService, through the libpinpad3.2 driver's stand-in, in 002's own argument order. */
public class PinpadServiceTest extends NativePinpadCases {
	/** Each key is written from a longer buffer, as its first KeyLen bytes. */
	@Override
	protected int writeKey(KeyWrite write, int index, byte[] key, int mode, int master) {
		return write.write(index, Arrays.copyOf(key, key.length + 8), key.length, mode);
	}

	@Override
	protected int aesEncryptEcb(int index, byte[] in, byte[] out) {
		return PinpadService.TP_PinpadAESbyKeyIndex(index, in, null, out, PinpadService.AES_ENCRYPT, PinpadService.AES_ECB);
	}

	@Override
	protected int writeIpek(byte[] key, byte[] ksn, int index) {
		return PinpadService.TP_PinpadWriteDukptIPEK(key, ksn, key.length, index, 0);
	}

	@Override
	protected int dukptDes(byte[] in, byte[] out, byte[] ksn) {
		return PinpadService.TP_PinpadDukptDes(ksn, in, out, PinpadService.PIN_DES_ENCRYPT);
	}
}
