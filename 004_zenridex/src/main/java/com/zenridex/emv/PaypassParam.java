/*
 * Holds one set of contactless kernel settings as public fields, each given a fixed default by the
 * no-argument constructor, and prints them all in a single string for logging. Callers change
 * values by assigning fields directly after construction, and nothing here checks ranges, array
 * lengths or nulls.
 */
package com.zenridex.emv;

import java.util.Arrays;

public class PaypassParam {
    public byte[] TermAddCaps;
    public byte[] AppVersion;
    public byte[] MagAppVersion;
    public byte[] UDOL;
    public int KernelID;
    public int CardInputCap;
    public int SecurityCap;
    public int MobileSupport;
    public int TerminalType;
    public int TermCountryCode;
    public int HoldTimeMs;
    public int MessHoldTimeMs;
    public int TimeOutSec;
    public int FailedMsCount;
    public int TornLifetimeSec;
    public int TornLogCount;
    public int RRPrExpectCAPDU;
    public int RRPrExpectRAPDU;
    public int RRPrMaxGrace;
    public int RRPrMinGrace;
    public int RRPrAccuracyThreshold;
    public int RRPrMismatchThreshold;
    /**
     * These are single signed bytes, so any value assigned must lie between -128 and 127; both
     * default to 0.
     */
    public byte Pre_Balance;
    public byte Post_Balance;
    public int KernelConfig;
    public int MagCVM_Cap;
    public int MagNoCVM_Cap;
    public int CVM_Cap;
    public int NoCVM_Cap;
    /**
     * The four amount limits are long, unlike the int settings above, and are stored exactly as
     * assigned, with no scaling.
     */
    public long FloorLimit;
    public long NoOnDevCvmTransLimit;
    public long OnDevCvmTransLimit;
    public long CvmRequiedLimit;

    /**
     * Every array is allocated fresh here, so two instances never share array storage unless a
     * caller assigns one array to both.
     */
    public PaypassParam() {
        TermAddCaps = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00};
        AppVersion = new byte[]{0x00, 0x02};
        MagAppVersion = new byte[]{0x00, 0x01};
        // 0x9F is above the byte range, so the cast stores -97, and toString therefore shows UDOL
        // as [-97, 106, 4].
        UDOL = new byte[]{(byte) 0x9F, 0x6A, 0x04};
        KernelID = 2;
        CardInputCap = 0;
        SecurityCap =  8;
        MobileSupport = 1;
        TerminalType = 34;

        TermCountryCode = 0;
        HoldTimeMs = 13;
        MessHoldTimeMs = 19;
        TimeOutSec = 500;
        FailedMsCount = 0;
        TornLifetimeSec = 300;
        TornLogCount = 1;
        RRPrExpectCAPDU = 18;
        RRPrExpectRAPDU = 24;
        RRPrMaxGrace = 50;
        RRPrMinGrace = 20;
        RRPrAccuracyThreshold = 300;
        RRPrMismatchThreshold = 50;
        Pre_Balance = 0;
        Post_Balance = 0;
        KernelConfig = 48;
        MagCVM_Cap = 240;
        MagNoCVM_Cap = 240;
        CVM_Cap = 96;
        NoCVM_Cap = 8;
        // The defaults rise from CvmRequiedLimit 1000 through FloorLimit 10000 and
        // NoOnDevCvmTransLimit 30000 to OnDevCvmTransLimit 50000; no code here keeps that order if
        // one value is changed.
        FloorLimit = 10000;
        NoOnDevCvmTransLimit = 30000;
        OnDevCvmTransLimit = 50000;
        CvmRequiedLimit = 1000;
    }

    @Override
    public String toString() {
        // Fields appear in declaration order. Arrays go through Arrays.toString, which prints
        // signed decimals and writes null for a null array. A field added to the class must also
        // be added here to be logged.
        return "PaypassParam{" +
                "TermAddCaps=" + Arrays.toString(TermAddCaps) +
                ", AppVersion=" + Arrays.toString(AppVersion) +
                ", MagAppVersion=" + Arrays.toString(MagAppVersion) +
                ", UDOL=" + Arrays.toString(UDOL) +
                ", KernelID=" + KernelID +
                ", CardInputCap=" + CardInputCap +
                ", SecurityCap=" + SecurityCap +
                ", MobileSupport=" + MobileSupport +
                ", TerminalType=" + TerminalType +
                ", TermCountryCode=" + TermCountryCode +
                ", HoldTimeMs=" + HoldTimeMs +
                ", MessHoldTimeMs=" + MessHoldTimeMs +
                ", TimeOutSec=" + TimeOutSec +
                ", FailedMsCount=" + FailedMsCount +
                ", TornLifetimeSec=" + TornLifetimeSec +
                ", TornLogCount=" + TornLogCount +
                ", RRPrExpectCAPDU=" + RRPrExpectCAPDU +
                ", RRPrExpectRAPDU=" + RRPrExpectRAPDU +
                ", RRPrMaxGrace=" + RRPrMaxGrace +
                ", RRPrMinGrace=" + RRPrMinGrace +
                ", RRPrAccuracyThreshold=" + RRPrAccuracyThreshold +
                ", RRPrMismatchThreshold=" + RRPrMismatchThreshold +
                ", Pre_Balance=" + Pre_Balance +
                ", Post_Balance=" + Post_Balance +
                ", KernelConfig=" + KernelConfig +
                ", MagCVM_Cap=" + MagCVM_Cap +
                ", MagNoCVM_Cap=" + MagNoCVM_Cap +
                ", CVM_Cap=" + CVM_Cap +
                ", NoCVM_Cap=" + NoCVM_Cap +
                ", FloorLimit=" + FloorLimit +
                ", NoOnDevCvmTransLimit=" + NoOnDevCvmTransLimit +
                ", OnDevCvmTransLimit=" + OnDevCvmTransLimit +
                ", CvmRequiedLimit=" + CvmRequiedLimit +
                '}';
    }
}
