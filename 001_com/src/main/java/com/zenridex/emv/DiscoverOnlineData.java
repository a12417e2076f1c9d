package com.zenridex.emv;

public class DiscoverOnlineData {
	
	// 是否在线授权成功
	public int Result;
	// Online response code from host.
	public byte[] ResponeCode;
	// Issuer script 71
	public byte[] ScriptData71;
	// Issuer script 72
	public byte[] ScriptData72;
	// Online authorization code from host.
	public byte[] AuthenCode = null;
	// Data to write, tag BF11
	public byte[] WriteData_BF11;

	/**
	 * Private, so outside code must use the constructor that sets Result and ResponeCode.
	 */
	private DiscoverOnlineData(){
	}

	public DiscoverOnlineData(int Result, String ResponeCode) {
		this.Result = Result;
		// Encodes with the platform default charset, so "00" gives {0x30, 0x30}; a null string
		// throws NullPointerException.
		this.ResponeCode = ResponeCode.getBytes();
	}

}
