package com.zenridex.emv;

import com.zenridex.util.StringUtil;

public class EmvCertRevo {

	/**Register ID*/
	public byte[] RID = new byte[5];
	
	/**Index of public key*/
	public int KeyID;
	/**Serial number of the certificate*/
	public byte[] CertSN = new byte[3];

	public EmvCertRevo() {
	}

	/**
	 * KeyID is an int here but a byte in EmvCAPK; RID and CertSN take hexStringToByte results.
	 */
	public EmvCertRevo(String rid, int KeyID, String certSN){
		RID = StringUtil.hexStringToByte(rid);
		this.KeyID = KeyID;
		CertSN = StringUtil.hexStringToByte(certSN);
	}

}
