/*
 * Holds terminal defaults that Amex_TransInit takes along with an AmexAmount. Each instance gets
 * its own new byte arrays from the field initializers, so changing one object's arrays leaves
 * other instances alone.
 */
package com.zenridex.emv;

public class AmexParam {
	public byte[] AmexVersion = { 0x00, 0x01 };
	public byte[] TermCapability = {(byte)0xE0,0x00,(byte)0xC8};
	public int TermCountryCode = 620;
	public int TermType = 0x22;
	public int ContactlessCap = 192;
	public byte[] EnhanceContactlessCap = {(byte)0xdc, (byte)0xa0, (byte)0x40, (byte)0xa3 };
	public String MerchantName = "Amex";
	public byte[] MerchantCode = {0x00,0x00};
	public int HoldTimeMs = 300;
	public int MagStripeRangeNumber = 60;
	public byte[] TAC_Denial  = {0x00,0x00,0x00,0x00,0x00};
	public byte[] TAC_OnLine  = {0x00,0x00,0x00,0x00,0x00};
	public byte[] TAC_Default = {0x00,0x00,0x00,0x00,0x00};
	public int IsUnableOnline = 0;
	public int CheckCDAMode = 0;
}
