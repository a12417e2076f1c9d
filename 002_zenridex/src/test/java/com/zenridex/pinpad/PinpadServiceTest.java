package com.zenridex.pinpad;

/** Job 7 on this part's PinpadService, through the libpinpad3.2 driver's stand-in, in 002's own argument order. */
public class PinpadServiceTest extends NativePinpadJobs {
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
