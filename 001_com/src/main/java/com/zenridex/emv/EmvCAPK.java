package com.zenridex.emv;

import com.zenridex.util.StringUtil;

public class EmvCAPK {
	/**Registered Application Provider Identifier*/
	public byte[] RID = new byte[5];
	/**Index of the key, 1-255/<br/>密钥索引，取值范围为 1 到 255*/
	public byte KeyID = 0;
	/**The hash algorithm indicator
	 * 哈希算法标识*/
	public byte HashInd = 0;
	/**Digital signature method
	 * 数字签名的算法标识*/
	public byte ArithInd = 0;
	/**The modulus of the public key
	 * 模公钥*/
	public byte[] Modul = new byte[248];
	/**The exponent of the public key
	 * 公钥指数*/
	public byte[] Exponent = new byte[3];
	/**Validity date of public key
	 * 证书的有效期*/
	public byte[] ExpDate = new byte[3];
	/**Key check sum
	 * 公钥的校验和*/
	public byte[] CheckSum = new byte[20];
	
	public EmvCAPK() {
	}
	
	public EmvCAPK(String rid, byte KeyID, String Modul, String Exponent, String checkSum){
		RID = StringUtil.hexStringToByte(rid);
		// KeyID is a signed byte, so an index above 127 is stored negative: 0x92 reads as -110.
		this.KeyID = KeyID;
		// This constructor always sets HashInd and ArithInd to 1 and ExpDate to three constant
		// bytes, whatever key is passed.
		HashInd = 1;
		ArithInd = 1;
		// Arrays are replaced by hexStringToByte results, so their lengths follow the inputs, not
		// the default sizes.
		this.Modul = StringUtil.hexStringToByte(Modul);
		this.Exponent = StringUtil.hexStringToByte(Exponent);
		ExpDate = new byte[]{0x25,0x12,0x31};
		CheckSum = StringUtil.hexStringToByte(checkSum);
	}

}
