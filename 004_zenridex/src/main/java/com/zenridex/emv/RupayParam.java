/*
 * Holds terminal settings whose defaults the constructor sets. TermId and MerchCateCode start as
 * zero-filled arrays of 8 and 2 bytes for callers to fill.
 */
package com.zenridex.emv;

public class RupayParam {
    public byte[] TermId;
    public byte[] TermAppVer;
    public byte[] TermCapabilitis;
    public byte[] TermAddCaps;
    public int TermCountryCode;
    public int TermType;
    public byte[] MerchCateCode;
    /* 终端配置信息 */
    public int NFC_TransLimit;
    public int NFC_CVMLimit;
    public int NFC_OffLineFloorLimit;
    public int IsSupportRecovery;
    public int IsDirectAID;
    public int IsUnblockCard;
    /* 恢复时限（秒） */
    public int TornTimeLimitSec;

    public RupayParam() {
        TermId = new byte[8];

        TermAppVer = new byte[]{0x00, 0x02};
        TermCapabilitis = new byte[]{(byte) 0xe0, (byte) 0xf9, (byte) 0xc8};
        TermAddCaps = new byte[]{(byte) 0xf0, (byte) 0x00, (byte) 0xf0, (byte) 0xa0, 0x01};
        TermCountryCode = 356;
        TermType = 34;

        MerchCateCode = new byte[2];

        /* 终端配置信息 */
        NFC_TransLimit = 100000;
        // The defaults rise from NFC_CVMLimit 800 to NFC_OffLineFloorLimit 10000 to NFC_TransLimit
        // 100000; nothing here checks that order when a caller changes one.
        NFC_CVMLimit = 800;
        NFC_OffLineFloorLimit = 10000;
        IsSupportRecovery = 1;
        IsDirectAID = 0;
        IsUnblockCard = 0;
        /* 恢复时限（秒） */
        TornTimeLimitSec = 30;
    }
}
