/*
 * Gathers PayPass kernel settings as public, mutable fields with defaults, most commented with the
 * tag they fill. Callers read and overwrite the fields directly, and toString dumps them for
 * logging.
 */
package com.zenridex.emv;

import java.util.Arrays;

public class PaypassParam {
    //Terminal Defines
    public byte[] TermAddCaps = {0, 0, 0, 0, 0};/* 9F40 */
    public int CardInputCap = 0;  /* 9F33 */
    public byte[] AppVersion = {0, 0x02}; /* 9F09*/
    public byte[] MagAppVersion = {0, 0x01}; /* 9F6D*/
    /**
     * The default follows the data-object-list layout of a tag then a length: tag 9F6A with length
     * 4.
     */
    public byte[] UDOL = {(byte) 0x9F, 0x6A, 4};    /* 9F69 */
    public int KernelID = 2; /* 9F2A, 2: PAYPASS */
    public int SecurityCap = 0x08; /* 9F5C */
    public int MobileSupport = 1; /* 9F7E */
    public int TerminalType = 34; /* 9F35 34: attended by online capability */
    /**
     * There is no default, so the value stays 0 unless the caller sets it; FailedMsCount below
     * behaves the same way.
     */
    public int TermCountryCode;
    public int HoldTimeMs = 13;
    public int MessHoldTimeMs = 13;
    public int TimeOutSec = 500;   /* Terminal Timeout Value */
    public int FailedMsCount;/* 9F54 */
    public int TornLifetimeSec = 300;
    public int TornLogCount = 1;
    /**
     * These defaults are written in hex: 0x12 is 18, 0x18 is 24, 0x32 is 50 and 0x14 is 20.
     */
    public int RRPrExpectCAPDU = 0x12;    /* Reader Expected Transaction Time for First CAPDU */
    public int RRPrExpectRAPDU = 0x18;    /* Reader Expected Transaction Time for First RAPDU */
    public int RRPrMaxGrace = 0x32;    /* Maximum Reader Time Grace */
    public int RRPrMinGrace = 0x14;    /* Minimum Reader Time Grace */
    /**
     * 0x012C is 300 in decimal.
     */
    public int RRPrAccuracyThreshold = 0x012C;/* Reader Accuracy Threshold */
    public int RRPrMismatchThreshold = 50;/* Reader Transaction Mismatch Threshold */
    /**
     * Both are single bytes that default to 0.
     */
    public byte Pre_Balance;        /* Get data: preBalance */
    public byte Post_Balance;       /* Get data: postBalance */
    /**
     * 0x30 is binary 00110000, so bits 5 and 6 are set and bit 8 named in the comment is clear by
     * default.
     */
    public int KernelConfig = 0x30;    /* DF8127, bit8: TLV Supported */
    /**
     * In hex these capability defaults are 0xF0 for 240, 0x60 for 96 and 0x08 for 8.
     */
    public int MagCVM_Cap = 240; /* DF8118 */
    public int MagNoCVM_Cap = 240; /* DF8119 */
    public int CVM_Cap = 96; /* DF811A */
    public int NoCVM_Cap= 8;  /* DF811B */
    /**
     * The limits are longs with ascending defaults: CvmRequiedLimit 1000, FloorLimit 10000,
     * NoOnDevCvmTransLimit 30000, then OnDevCvmTransLimit 50000.
     */
    public long FloorLimit = 10000;
    public long NoOnDevCvmTransLimit = 30000;
    public long OnDevCvmTransLimit = 50000;
    public long CvmRequiedLimit = 1000;
    /**
     * The three TAC arrays start as five zero bytes, and they are the only fields toString leaves
     * out.
     */
    public byte[] TacDefault = new byte[5];
    public byte[] TacDenial = new byte[5];
    public byte[] TacOnline = new byte[5];

    @Override
    public String toString() {
        // Arrays.toString prints bytes as signed decimals, so the 0x9F in UDOL appears as -97,
        // while int and long fields print in plain decimal.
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
