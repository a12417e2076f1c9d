/*
 * Holds one service's parameters as byte arrays, int flags and a failure-handling choice, all
 * zeroed by the constructor, and formats every field into one log line.
 */
package com.zenridex.emv;

import com.zenridex.emv.a.HexUtil;

public class RupayServParam {
    public byte[] ServiceData;
    public byte[] LegacyPRMacq;
    public byte[] LegacyKCV;
    public int NonLegacyPRMacqIndex;
    public byte[] PRMiss;
    public byte[] ServiceQualifier;
    public int ServiceID;
    public byte[] ServiceManagerInfo;
    public int LegacyServiceCreate;
    public int ServiceCreate;
    public int FailedMethod;
    /* FailedMethod 的取值 */
    public static final int FailedMethod_SERVICE_NO_CONTINUE = 0;
    public static final int FailedMethod_SERVICE_NO_AAC = 1;
    public static final int FailedMethod_SERVICE_SERVICE_NO_CREATE = 2;

    public RupayServParam() {
        // The sizes are fixed: ServiceData 96, LegacyPRMacq 8, LegacyKCV 3, PRMiss 16,
        // ServiceQualifier 5 and ServiceManagerInfo 2 bytes, all zero-filled. A caller may assign
        // arrays of other lengths without any check.
        ServiceData = new byte[96];
        LegacyPRMacq = new byte[8];
        /* key kcv */
        LegacyKCV = new byte[3];
        NonLegacyPRMacqIndex = 0;
        PRMiss = new byte[16];
        ServiceQualifier = new byte[5];
        ServiceID = 0;
        ServiceManagerInfo = new byte[2];
        LegacyServiceCreate = 0;
        ServiceCreate = 0;
        FailedMethod = 0;
    }

    @Override
    public String toString() {
        String info;

        // ServiceID is padded to at least four hex digits, so 0x1a prints as 0x001a; the byte
        // arrays print as hex through HexUtil.
        info = String.format("SerID:0x%04x, NonLePRMacqIdx:%d, " +
                        "SerData:%s, LePRMacq:%s, " +
                        "LeKCV:%s, PRMiss:%s, " +
                        "SerQua:%s, SerManInfo:%s " +
                        "LegSerCreate:%d, SerCreate:%d, " +
                        "FailedMethod:%d",
                ServiceID, NonLegacyPRMacqIndex,
                HexUtil.toHexString(ServiceData), HexUtil.toHexString(LegacyPRMacq),
                HexUtil.toHexString(LegacyKCV), HexUtil.toHexString(PRMiss),
                HexUtil.toHexString(ServiceQualifier), HexUtil.toHexString(ServiceManagerInfo),
                LegacyServiceCreate, ServiceCreate,
                FailedMethod);

        return info;
    }
}
