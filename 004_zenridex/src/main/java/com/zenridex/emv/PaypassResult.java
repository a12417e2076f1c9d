/*
 * Defines int code constants, with no fields or methods, grouped by prefix: mode, transaction
 * status, start point, CVM result, presentation, message ID, user state, value qualifier and three
 * levels of error. The groups reuse the same numbers, so a code has meaning only once its group is
 * known. For example, 0x20 is PAYPASS_STATUS_DECLINED, PAYPASS_START_C, PAYPASS_CVM_ONLINEPIN and
 * PAYPASS_QUALIFIER_BALANCE.
 */
package com.zenridex.emv;

public class PaypassResult {
    public static final int PAYPASS_MODE_EMV = 0x00;
    public static final int PAYPASS_MODE_MAG = 0x01;

    /**************************** 交易状态 ****************************/
    public static final int PAYPASS_STATUS_APPROVED = 0x10;
    /**
     * Status codes step by 0x10 from APPROVED at 0x10 to TRYAGAIN at 0x70, leaving 0x00 unused and
     * 0xf0 for none.
     */
    public static final int PAYPASS_STATUS_DECLINED = 0x20;
    public static final int PAYPASS_STATUS_ONLINE = 0x30;
    public static final int PAYPASS_STATUS_ENDAPP = 0x40;
    public static final int PAYPASS_STATUS_SELECTNEXT = 0x50;
    public static final int PAYPASS_STATUS_ANOTHER_INTERFACE = 0x60;
    public static final int PAYPASS_STATUS_TRYAGAIN = 0x70;
    public static final int PAYPASS_STATUS_NONE = 0xf0;

    /**
     * Start points keep the same 0x10 spacing but begin at 0x00, so PAYPASS_START_A equals
     * PAYPASS_MODE_EMV and PAYPASS_CVM_NOCVM.
     */
    public static final int PAYPASS_START_A = 0x00;
    public static final int PAYPASS_START_B = 0x10;
    public static final int PAYPASS_START_C = 0x20;
    public static final int PAYPASS_START_D = 0x30;
    public static final int PAYPASS_START_NONE = 0xf0;

    public static final int PAYPASS_CVM_NOCVM = 0x00;
    public static final int PAYPASS_CVM_SIGNATURE = 0x10;
    public static final int PAYPASS_CVM_ONLINEPIN = 0x20;
    public static final int PAYPASS_CVM_CODEVERIFIED = 0x30;
    /**
     * Two values lie past the regular steps: 0xf0 for none and 0xf1 for REQUIRED, which differ
     * only in the lowest bit.
     */
    public static final int PAYPASS_CVM_NONE = 0xf0;
    public static final int PAYPASS_CVM_REQUIRED = 0xf1;

    /**
     * These count down from 0x07 to 0x03, the reverse of the ascending status, start and CVM
     * groups.
     */
    public static final int PAYPASS_PRESENT_UI_OUTCOME = 0x07;
    public static final int PAYPASS_PRESENT_UI_RESTART = 0x06;
    public static final int PAYPASS_PRESENT_DATA_RECORDB = 0x05;
    public static final int PAYPASS_PRESENT_DISCRETIONARY = 0x04;
    public static final int PAYPASS_PRESENT_RECEIPT = 0x03;

    /**
     * Message IDs are neither consecutive nor sorted: APPROVED at 0x03 is the lowest, TRY_AGAIN at
     * 0x21 the highest, and 0xff stands for none.
     */
    public static final int PAYPASS_MESS_CARD_READ_OK = 0x17;
    public static final int PAYPASS_MESS_TRY_AGAIN = 0x21;
    public static final int PAYPASS_MESS_APPROVED = 0x03;
    public static final int PAYPASS_MESS_APPROVED_SIGN = 0x1a;
    public static final int PAYPASS_MESS_DECLINED = 0x07;
    public static final int PAYPASS_MESS_OTHER_CARD = 0x1c;
    public static final int PAYPASS_MESS_INSERT_CARD = 0x1d;
    public static final int PAYPASS_MESS_SEE_PHONE = 0x20;
    public static final int PAYPASS_MESS_AUTHORISING = 0x1b;
    public static final int PAYPASS_MESS_CLEAR_DISPLAY = 0x1e;
    public static final int PAYPASS_MESS_NONE_NONE = 0xff;

    /**
     * User states run consecutively from 0x00 to 0x05, with 0xff as none, the same none value the
     * message IDs use.
     */
    public static final int PAYUSER_NOT_READY = 0x00;
    public static final int PAYUSER_IDLE = 0x01;
    public static final int PAYUSER_READY_READ = 0x02;
    public static final int PAYUSER_PROCESSING = 0x03;
    public static final int PAYUSER_READ_OK = 0x04;
    public static final int PAYUSER_PROC_ERROR = 0x05;
    public static final int PAYUSER_NONE_NONE = 0xff;

    public static final int PAYPASS_QUALIFIER_NONE = 0x00;
    public static final int PAYPASS_QUALIFIER_AMOUNT = 0x10;
    public static final int PAYPASS_QUALIFIER_BALANCE = 0x20;

    /**
     * Each error level starts its own numbering with 0x0000 as OK, so code 0x0001 is a timeout at
     * level 1 and level 3 but missing card data at level 2.
     */
    public static final int PAYPASS_L1_ERR_OK = 0x0000;
    public static final int PAYPASS_L1_ERR_TIMEOUT = 0x0001;
    public static final int PAYPASS_L1_ERR_TRANSMISSION = 0x0002;
    public static final int PAYPASS_L1_ERR_PROTOCOL = 0x0003;

    public static final int PAYPASS_L2_ERR_OK = 0x0000;
    public static final int PAYPASS_L2_ERR_CARD_DATA_MISSING = 0x0001;
    public static final int PAYPASS_L2_ERR_CAM_FAILED = 0x0002;
    public static final int PAYPASS_L2_ERR_STATUS_BYTES = 0x0003;
    public static final int PAYPASS_L2_ERR_PARSING = 0x0004;
    public static final int PAYPASS_L2_ERR_MAX_LIMIT_EXCEED = 0x0005;
    public static final int PAYPASS_L2_ERR_CARD_DATA_ERROR = 0x0006;
    public static final int PAYPASS_L2_ERR_MAGSTRIPE_NOT_SUPPORT = 0x0007;
    public static final int PAYPASS_L2_ERR_NO_PPSE = 0x0008;
    public static final int PAYPASS_L2_ERR_PPS_EFAULT = 0x0009;
    public static final int PAYPASS_L2_ERR_EMPTY_CANDIDATE_LIST = 0x000a;
    public static final int PAYPASS_L2_ERR_IDS_READ = 0x000b;
    public static final int PAYPASS_L2_ERR_IDS_WRITE = 0x000c;
    public static final int PAYPASS_L2_ERR_IDS_DATA = 0x000d;
    public static final int PAYPASS_L2_ERR_IDS_NOMATCHING_AC = 0x000e;
    public static final int PAYPASS_L2_ERR_TERM_DATA = 0x000f;

    public static final int PAYPASS_L3_ERR_OK = 0x0000;
    public static final int PAYPASS_L3_ERR_TIMEOUT = 0x0001;
    public static final int PAYPASS_L3_ERR_STOP = 0x0002;
    public static final int PAYPASS_L3_ERR_NO_AMOUNT = 0x0003;
}
