/*
 * Holds a key record made of a service ID, a key index, the PRMacq bytes and their KCV.
 */
package com.zenridex.emv;

import com.zenridex.util.StringUtil;

public class RupayPRMacq {
    public int ServiceID;
    public int KeyIndex;
    public byte[] PRMacq;
    public byte[] PRMacqKCV;

    public RupayPRMacq() {
        PRMacq = new byte[16];
        PRMacqKCV = new byte[3];
    }

    /**
     * Array sizes here follow the lengths of the hex strings given, not the 16 and 3 bytes set by
     * the no-arg constructor.
     */
    public RupayPRMacq(int serid, int idx, String prm, String kcv) {
        ServiceID = serid;
        KeyIndex = idx;
        PRMacq = StringUtil.hexStringToByte(prm);
        PRMacqKCV = StringUtil.hexStringToByte(kcv);
    }
}
