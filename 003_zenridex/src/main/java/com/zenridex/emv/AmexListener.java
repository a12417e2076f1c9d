/*
 * Abstract callbacks that EmvService's OnAmex_* methods forward to, logging and returning each int
 * result.
 */
package com.zenridex.emv;

public abstract class AmexListener {
	public abstract int OnAmexCheckException(int KernelID,final String PAN);
	public abstract int OnAmexRequireOnline();
	public abstract int OnAmexInputPin();
	public abstract int OnAmexMessage(int MessageID,int HoldTimesMs);
}
