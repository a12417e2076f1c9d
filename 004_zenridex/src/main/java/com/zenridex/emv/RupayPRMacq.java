package com.zenridex.emv;

import com.zenridex.emv.a.HexUtil;

public class RupayPRMacq {
    public int ServiceID;
    /* 秘钥下标号 */
    public int KeyIndex;
    /* 16字节秘钥*/
    public byte[] PRMacq;
    /* 秘钥验证码：KCV (3字节) */
    public byte[] PRMacqKCV;

    /**
     * This preallocates a 16-byte key and a 3-byte KCV, matching the sizes in the comments above.
     */
    public RupayPRMacq() {
        PRMacq = new byte[16];
        PRMacqKCV = new byte[3];
    }

    /**
     * Here both lengths come from what HexUtil.fromHexString returns, and they are not checked against 16 and 3.
     */
    public RupayPRMacq(int serId, int keyIdx, String prMacq, String prMacqKcv) {
        ServiceID = serId;
        KeyIndex = keyIdx;
        PRMacq = HexUtil.fromHexString(prMacq);
        PRMacqKCV = HexUtil.fromHexString(prMacqKcv);
    }
}
