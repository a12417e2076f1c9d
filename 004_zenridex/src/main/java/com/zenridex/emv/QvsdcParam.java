/*
 * Holds an amount, a currency and feature switches. The constructor zeroes both amounts and sets
 * each byte switch to 0 or 1, and callers override these by assigning fields.
 */
package com.zenridex.emv;

public class QvsdcParam {
    public long AMOUNT_Amount;
    public long AMOUNT_CashbackAmount;
    public int AMOUNT_CurrCode;
    public int AMOUNT_CurrExp;
    public byte SUPPORT_MSD;
    public byte SUPPORT_EMV;
    public byte SUPPORT_Signature;
    public byte SUPPORT_OnlinePIN;
    public byte SUPPORT_CashControl;
    public byte SUPPORT_CashbackControl;
    public byte SUPPORT_ZeroAmtCheck;
    public byte SUPPORT_ZeroCheckType;
    public QvsdcParam() {
        AMOUNT_Amount		    = 0;
        AMOUNT_CashbackAmount	= 0;
        AMOUNT_CurrCode		    = 840;
        AMOUNT_CurrExp		    = 2;
        SUPPORT_MSD		    = 0;
        SUPPORT_EMV		    = 0;
        SUPPORT_Signature	    = 1;
        SUPPORT_OnlinePIN	    = 1;
        SUPPORT_CashControl	    = 0;
        SUPPORT_CashbackControl = 0;
        // The switches are plain bytes, so nothing limits them to 0 and 1 after construction.
        SUPPORT_ZeroAmtCheck	= 1;
        SUPPORT_ZeroCheckType	= 0;
    }
}
