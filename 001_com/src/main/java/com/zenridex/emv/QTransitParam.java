package com.zenridex.emv;

public class QTransitParam {
	public long AMOUNT_Amount = 0;         /* authorized amount */
	public long AMOUNT_CashbackAmount = 0; /* cashback amount */
	/**
	 * 840 equals EmvCurrencyCode.CURR_USD. Exponent 2 means amounts count hundredths, so 150 is
	 * 1.50.
	 */
	public int AMOUNT_CurrCode = 840;
	public int AMOUNT_CurrExp = 2;
	public byte SUPPORT_MSD = 0;           /* Compatible to mag-stripe */
	public byte SUPPORT_EMV = 0;           /* Compatible to EMV chip card */
	public byte SUPPORT_Signature = 1;     /* Support signature CVM */
	public byte SUPPORT_OnlinePIN = 1;     /* Support online PIN CVM */
	public byte SUPPORT_Issuer_Update = 0; /* Disabled by default */
	public byte SUPPORT_CashControl = 0;
	public byte SUPPORT_CashbackControl = 0;
	public byte SUPPORT_OnlineODA = 1;
}
