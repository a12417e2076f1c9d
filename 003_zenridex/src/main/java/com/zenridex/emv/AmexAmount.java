/*
 * Holds the per-transaction amounts, currency and type for Amex_TransInit; toString prints
 * TransType as at least two hex digits, e.g. 9 prints 0x09.
 */
package com.zenridex.emv;

public class AmexAmount {
	public long    Amount;
	public long    CashbackAmount;
	public int     CurrCode;
	public int     CurrExp;
	public int     TransType;
	
	@Override
	public String toString() {
		String str;
		str = String.format("Amt:%d, CBAmt:%d, CurrCode:%d, CurrExp:%d, TransType:0x%02x",
				Amount, CashbackAmount, CurrCode, CurrExp, TransType);
		return str;
	}	
}
