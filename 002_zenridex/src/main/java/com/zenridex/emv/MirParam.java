/*
 * Holds Mir transaction parameters with defaults, passed to EmvService.Mir_TransInitEx; all fields
 * are public and mutable for callers to adjust first.
 */
package com.zenridex.emv;

public class MirParam {
	public byte[]  AppVersion = new byte[]{0x01, 0x01};	
	/**
	 * The limits are products: 1000*100 = 100000, 100*5000 = 500000, and 100*99999 = 9999900.
	 */
	public long FloorLimit = 1000*100;	
	public long NoCvmLimit = 100*5000;	
	public long NoCDCvmLimit = 100*99999;	
	public long CDCvmLimit = 100*99999;	
	public byte[] TpmCaps = {(byte)0xE8, (byte)0x00}; 	
	public int RecoveryLimit = 0;
	public int TerminalType = 0x22;
	public int  TermCountryCode = 643;	
	public byte[]   TAC_Denial = new byte[5]; 
	public byte[]   TAC_OnLine = new byte[5];
	public byte[]   TAC_Default = new byte[5];	
	public String TagList = "5A";	
}
