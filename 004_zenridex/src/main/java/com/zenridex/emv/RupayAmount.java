/*
 * Carries amounts, currency and transaction type; toString prints TransType as two-digit hex, so 9
 * appears as 0x09.
 */
package com.zenridex.emv;

public class RupayAmount {
    public long Amount;
    public long CashbackAmount;
    public int CurrCode;
    public int CurrExp;
    public int TransType;

    @Override
    public String toString() {
        String info;

        info = String.format("Amt:%d, CBAmt:%d, " +
                "CurrCode:%d, CurrExp:%d, TransType:0x%02x",
                Amount, CashbackAmount,
                CurrCode, CurrExp, TransType);

        return info;
    }
}
