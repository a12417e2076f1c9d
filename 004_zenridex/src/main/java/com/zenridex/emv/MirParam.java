package com.zenridex.emv;

public class MirParam {
	public byte[] AppVersion = { 0x01, 0x01 };
	public long FloorLimit = 100000;   //The default terminal floor limit
	public long NoCvmLimit = 500000;   //CVM limit
	/**
	 * The defaults keep FloorLimit (100000) below NoCvmLimit (500000), which is below both CDCVM
	 * limits (9999900).
	 */
	public long NoCDCvmLimit = 9999900; ///CDCVM limit
	public long CDCvmLimit = 9999900;
	public byte[] TpmCaps = { (byte) 0xE8, 0x00 };  //POS supported features
	public int RecoveryLimit = 0;
	/**
	 * Decimal 34, which equals 0x22.
	 */
	public int   TerminalType = 34;   //POS Type
	public int   TermCountryCode = 643;
	public byte[] TAC_Denial = { 0x00, 0x00, 0x00, 0x00, 0x00 };
	public byte[] TAC_OnLine = { 0x00, 0x00, 0x00, 0x00, 0x00 };
	public byte[] TAC_Default = { 0x00, 0x00, 0x00, 0x00, 0x00 };
    /**
     * A hex tag string; the default names only tag 5A.
     */
    public String TagList = "5A";
}
