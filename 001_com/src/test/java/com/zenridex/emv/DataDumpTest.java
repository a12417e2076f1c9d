/*
 * Checks that EmvTLV, RupayOnlineData and EmvApp print byte fields as hex: the tag in upper case,
 * an unset value or field as empty, and ResponeCode "00" as its ASCII bytes 3030.
 */
package com.zenridex.emv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DataDumpTest {
	@Test
	public void dataClassesPrintTheirBytesAsHex() {
		assertEquals("TAG :9F02  Value :0000000012AB", new EmvTLV(0x9F02, "0000000012ab").toString());
		// Tag 5 prints as two digits, "05".
		assertEquals("TAG :05  Value :", new EmvTLV(5).toString());

		RupayOnlineData online = new RupayOnlineData();
		online.AuthenCode = new byte[] {0x3A, (byte) 0xBC};
		online.ResponeCode = "00".getBytes();
		assertEquals("IssuAuthenData: \nScriptData72: \nAuthenCode: 3abc\nResponeCode: 3030", online.toString());

		EmvApp app = new EmvApp();
		app.AID = new byte[] {(byte) 0xA0, 0, 0, 0, 0x03, 0x10, 0x10};
		assertTrue(app.toString().contains("AID= A0000000031010\n"));
	}
}
