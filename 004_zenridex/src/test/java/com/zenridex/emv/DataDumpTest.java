/*
 * Checks the toString text of EmvTLV, RupayServParam and EmvPinData. Tags print as four hex digits
 * and bytes as upper-case hex, each followed by a space. ServiceID 4112 prints as 0x1010, and the
 * lower-case KCV comes out upper-case.
 */
package com.zenridex.emv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DataDumpTest {
	@Test
	public void dataClassesPrintTheirBytesAsHex() {
		EmvTLV tlv = new EmvTLV(0xDF8);
		tlv.Value = new byte[] {0x0A, (byte) 0xBC};
		assertEquals("TAG :0DF8  Value :0A BC ", tlv.toString());

		RupayPRMacq mac = new RupayPRMacq(1, 2, "00112233445566778899aabbccddeeff", "a1b2c3");
		RupayServParam serv = new RupayServParam();
		serv.ServiceID = 4112;
		serv.LegacyKCV = mac.PRMacqKCV;
		assertTrue(serv.toString().startsWith("SerID:0x1010, NonLePRMacqIdx:0, "));
		assertTrue(serv.toString().contains("LeKCV:A1B2C3, "));

		EmvPinData pin = new EmvPinData();
		pin.Pin = new byte[] {0x12, 0x34};
		assertEquals("type= 0\nRemainCount= 0\nIsRetry= 0\nPin= 12 34 ", pin.toString());
	}
}
