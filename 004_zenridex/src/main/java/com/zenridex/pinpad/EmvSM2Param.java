/*
 * Groups the arguments passed as one object to the native SM2 sign, verify, encrypt and decrypt
 * calls in PinpadService.
 */
package com.zenridex.pinpad;

public class EmvSM2Param {
	public byte[] Public_Curve_Px 	= new byte[1]; 	// [IN]公钥
	public byte[] Public_Curve_Py   = new byte[1];
	public byte[] PrivateKey 		= new byte[1]; 	// [IN]私钥
	public String ID 				= "";             	// [IN]签名的ID
	public byte[] inData 			= new byte[1];     // [IN]输入数据
	public byte[] outData 			= new byte[1];     // [IN/OUT]输入/输出数据
}
