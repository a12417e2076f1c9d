/*
 * Holds the integer codes for MIR contactless outcomes, grouped as result, CVM, message ID, status
 * and protocol. The groups match by name the plain int returns of EmvService's
 * Mir_GetOutComeResult, Mir_GetOutComeCVM, Mir_GetOutComeMessID, Mir_GetOutComeStatus and
 * Mir_GetOutComeProtocol.
 */
package com.zenridex.emv;

public class MirResult {
	/**
	 * These six values equal EmvService's matching RUPAY_RESULT_* codes, from 0xe0 down to 0x10.
	 */
	public final static int MIR_RESULT_DECLINED = 0xe0;
	public final static int MIR_RESULT_APPROVED = 0x01;
	public final static int MIR_RESULT_ONLINE = 0x02;
	public final static int MIR_RESULT_2PRESENT = 0x06;
	public final static int MIR_RESULT_ANOTHER_INTERFACE = 0x08;
	public final static int MIR_RESULT_ENDAPP = 0x10;
	
	/**
	 * Compare CVM codes with equality, not bit masks: 0x3F & 0x1F is nonzero, so a mask test would
	 * read SKIPCVM as NOCVM.
	 */
	public final static int MIR_CVM_SKIPCVM		= 0x3F;
	public final static int MIR_CVM_NOCVM      	= 0x1F;
	public final static int MIR_CVM_ONLINEPIN	= 0x02;
	public final static int MIR_CVM_CDCVM 		= 0x20;
	public final static int MIR_CVM_SIGNATURE 	= 0x1E;
	public final static int MIR_CVM_FAIL 		= 0x01;
	//----------MIR_MESS_ID-----------------//
	public final static int MIR_MESS_APPROVED = 0x03;
	public final static int MIR_MESS_DECLINED = 0x07;
	public final static int MIR_MESS_ENTER_PIN = 0x09;
	public final static int MIR_MESS_CARD_READ_OK = 0x17;
	public final static int MIR_MESS_OTHER_INTERFACE = 0x18;
	public final static int MIR_MESS_SIGN_RECEIPT = 0x1A;
	public final static int MESS_AUTHORISING = 0x1B;
	public final static int MIR_MESS_OTHER_CARD = 0x1C;
	public final static int MIR_MESS_INSERT_CARD = 0x1D;
	public final static int MIR_MESS_SEE_PHONE = 0x20;
	public final static int MIR_MESS_TRY_AGAIN = 0x21;
	public final static int MIR_MESS_SELE_NEXT = 0x4F;

	//---- MIR_STATUS---------------//
	public final static int MIR_STATUS_READY_READ = 0x02;
	public final static int MIR_STATUS_READ_OK = 0x04;
	public final static int MIR_STATUS_DATA_ERROR = 0x05;
	public final static int MIR_STATUS_GAC_NOANSWER = 0x06;
	public final static int MIR_STATUS_GAC_BAD_FORMAT = 0x07;
	public final static int MIR_STATUS_GAC_BAD_CID = 0x08;
	/**
	 * The high nibble gives the stage (0x1 PER, 0x2 COM, 0x3 READ) and the low nibble the cause,
	 * so 0x21 is COM over limit.
	 */
	public final static int MIR_STATUS_PER_RECOVER_NOTSUPPORT = 0x10;
	public final static int MIR_STATUS_PER_RECOVER_OVERLIMIT = 0x11;
	public final static int MIR_STATUS_PER_TRANS_BAD_SW = 0x12;

	public final static int MIR_STATUS_COM_RECOVER_NOTSUPPORT	= 0x20;
	public final static int MIR_STATUS_COM_RECOVER_OVERLIMIT	= 0x21;
	public final static int MIR_STATUS_COM_TRANS_BAD_SW			= 0x22;

	public final static int MIR_STATUS_READ_RECOVER_NOTSUPPORT	= 0x30;
	public final static int MIR_STATUS_READ_RECOVER_OVERLIMIT	= 0x31;


	/**
	 * These are bit flags, so both protocols together give 1 | 2 = 3.
	 */
	public final static int MIR_PROTCL_1	= 0x01;
	public final static int MIR_PROTCL_2	= 0x01 << 1;
}
