package com.zenridex.emv;

import com.zenridex.util.StringUtil;

/**
 * RUPAY serive parm
 */
public class RupayServParam {
    public int ServiceID;
    public int NonLegacyPRMacqIndex;
    /**
     * The buffers start at fixed sizes of 96, 8, 3, 16, 5 and 2 bytes. Nothing in this class
     * checks the length of an array assigned later.
     */
    public byte[] ServiceData = new byte[96]; //f410
    public byte[] LegacyPRMacq = new byte[8]; //f411
    public byte[] LegacyKCV = new byte[3]; //f412
    public byte[] PRMiss = new byte[16]; //f413
    public byte[] ServiceQualifier = new byte[5]; //f4d5
    public byte[] ServiceManagerInfo = new byte[2]; //f4d6
    public int LegacyServiceCreate;
    public int ServiceCreate;
    public int FailedMethod;

    /**
     * These are the three values for FailedMethod. They differ in whether an AAC results and
     * whether lower-priority services continue.
     */
    public static final int FailedMethod_SERVICE_NO_CONTINUE      = 0x00;        // AAC  ,not continue lower priority service, process end
    public static final int FailedMethod_SERVICE_NO_AAC           = 0x01;        // not AAC, continue lower priority service, process end
    public static final int FailedMethod_SERVICE_SERVICE_NO_CREATE= 0x02;        // continue lower priority service, process end

    @Override
    public String toString() {
        // ServiceID prints as at least four hex digits, so 4112 shows as 0x1010.
        return String.format("SerID:0x%04x, NonLePRMacqIdx:%d, SerData:%s, LePRMacq:%s, LeKCV:%s, PRMiss:%s, SerQua:%s, SerManInfo:%s LegSerCreate:%d, SerCreate:%d, FailedMethod:%d",
            ServiceID, NonLegacyPRMacqIndex, StringUtil.bytesToHexString(ServiceData), StringUtil.bytesToHexString(LegacyPRMacq),
            StringUtil.bytesToHexString(LegacyKCV), StringUtil.bytesToHexString(PRMiss), StringUtil.bytesToHexString(ServiceQualifier),
            StringUtil.bytesToHexString(ServiceManagerInfo), LegacyServiceCreate, ServiceCreate, FailedMethod);
    }
}
