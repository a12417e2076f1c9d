/*
 * Checks that the kernel and PIN pad tables read codes separately: 0 is "Emv False" for the kernel
 * but "Succ" for the pad, and the unlisted -42 gives "Unknown Error".
 */
package com.zenridex.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ErrMsgTest {
	@Test
	public void eachTableReadsTheCodeOfItsOwnSource() {
		assertEquals("Succ", ErrMsg.GetEmvErrMsg(1));
		assertEquals("Emv False", ErrMsg.GetEmvErrMsg(0));
		assertEquals("User Cancel", ErrMsg.GetEmvErrMsg(-4));
		assertEquals("Nfc Timeout", ErrMsg.GetEmvErrMsg(-1003));
		assertEquals("Unknown Error", ErrMsg.GetEmvErrMsg(-42));
		assertEquals("Succ", ErrMsg.GetPinPadErrMsg(0));
		assertEquals("User Cancel Input Key", ErrMsg.GetPinPadErrMsg(-8));
	}
}
