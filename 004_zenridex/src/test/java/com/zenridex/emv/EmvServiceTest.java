/*
 * Runs the inherited RuPay, contactless and contact cases unchanged, and adds a RuPay service-MAC
 * load and a RequireTagValue call with no listener that returns 0.
 */
package com.zenridex.emv;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EmvServiceTest extends RupayCases {
	@Test
	public void rupayServiceMacIsLoaded() {
		assertEquals(EmvService.EMV_TRUE, EmvService.Rupay_AddServiceMac(new RupayPRMacq(1, 0, "00112233445566778899AABBCCDDEEFF", "A1B2C3")));
	}

	@Test
	public void tagRequestWithoutListenerAnswersZero() {
		emv.setListener((EmvServiceListener) null);
		assertEquals(0, emv.RequireTagValue(0x9F02, 6, new byte[6]));
	}
}
