/*
 * Integer codes for the Amex kernel: outcome results, online results, display message IDs, card
 * kinds and CDA timing modes. The groups reuse small numbers, so AMEX_MESS_APPROVED and
 * AMEX_RESULT_APPROVED are both 3, and each value must be read against its own group.
 */
package com.zenridex.emv;

public class AmexResult {
	/**
	 * 0x1e is 30, which no other message ID in this class uses.
	 */
	public static final int AMEX_MESS_CLEAR             = 0x1e;

	// Result
	public static final int AMEX_RESULT_AGAIN 			= 2;
	public static final int AMEX_RESULT_APPROVED 		= 3;
	public static final int AMEX_RESULT_DECLINED		= 4;
	public static final int AMEX_RESULT_ONLINE 			= 5;
	public static final int AMEX_RESULT_ANOTHER_INTERFACE = 6;
	public static final int AMEX_RESULT_ANOTHER_CARD 	= 7;
	public static final int AMEX_RESULT_ENDAPP 			= 0x10;
	public static final int AMEX_RESULT_DELAYAUTHOR 	= 0x20;
	
	// Online Result
	public static final int AMEX_ONLINE_FAILED 			= 0x00;
	/**
	 * Failed is 0 here while EmvService.ONLINE_FAILED is 2, though approved is 1 in both, so one
	 * set cannot stand in for the other.
	 */
	public static final int AMEX_ONLINE_APPROVED 		= 0x01;
	public static final int AMEX_ONLINE_ANOTHER 		= 0x02;
	public static final int AMEX_ONLINE_PIN 			= 0x03;
	public static final int AMEX_ONLINE_DECLINED 		= 0x04;

	public static final int AMEX_MESS_ENTER_PIN 		= 9;
	public static final int AMEX_MESS_PRESENT_CARD 		= 21;
	public static final int AMEX_MESS_OTHER_INTERFACE 	= 24;
	public static final int AMEX_MESS_ONE_CARD_ONLY 	= 25;
	public static final int AMEX_MESS_APPROVE_SIGN 		= 26;
	public static final int AMEX_MESS_AUTHORISING 		= 27;
	public static final int AMEX_MESS_OTHER_CARD 		= 28;
	public static final int AMEX_MESS_INSERT_CARD 		= 29;
	public static final int AMEX_MESS_SEE_PHONE 		= 32;
	public static final int AMEX_MESS_TRY_AGAIN 		= 33;
	public static final int AMEX_MESS_DECLINED			= 7;
	public static final int AMEX_MESS_CARD_READ_OK		= 23;
	public static final int AMEX_MESS_PROCESSING		= 22;
	public static final int AMEX_MESS_ERROR				= 15;
	public static final int AMEX_MESS_APPROVED 			= 3;
	
	// Message ID
	public static final int AMEX_MESS_WELCOME 			= 20;
	public static final int AMEX_MESS_REMOVE_CARD 		= 16;
	public static final int AMEX_MESS_CALLBANK 			= 4;
	
	public static final int AMEX_CARD_EMV 				= 1;
	public static final int AMEX_CARD_MAG 				= 0x02;
	
	/**
	 * AmexParam.CheckCDAMode defaults to 0, the value of AMEX_CDA_BEFORE_TAA.
	 */
	public static final int AMEX_CDA_BEFORE_TAA 		= 0;
	public static final int AMEX_CDA_AFTER_TAA 			= 1;
}
