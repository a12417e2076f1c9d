package com.zenridex.emv;

import com.zenridex.emv.a.HexUtil;

public class EmvCertRevo {
	public byte[] RID;	
	public int    KeyID;
	public byte[] CertSN;
	
	/**
	 * Pre-sizes RID to 5 bytes and CertSN to 3, all zero, so callers can fill them in place.
	 */
	public EmvCertRevo() {
		RID    = new byte[5];
		CertSN = new byte[3];
	}
	
        /**
         * RID Key ID 和证书序列号都以字符串形式传参进来，接口内部转换十六进制
         * 比如RID: "A000000003" KeyID:5 CertSN: "001122"
         *
         * */
	public EmvCertRevo(String RID,int KeyID,String CertSN) {
		// Array lengths here come from HexUtil.fromHexString on the given strings and are not checked
		// against the 5 and 3 bytes of the no-arg form.
		this.RID    = HexUtil.fromHexString(RID);
		this.KeyID  = KeyID;
		this.CertSN = HexUtil.fromHexString(CertSN);
	}
}
