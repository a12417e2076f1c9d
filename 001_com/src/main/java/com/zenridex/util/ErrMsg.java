/*
 * Turns integer status codes into short English text for display or logging. One static lookup
 * covers EMV kernel results and the other covers PIN pad results. The two tables are independent,
 * so the same number can mean different things, and the caller must pick the table that matches
 * the API that returned the code. Both lookups return "Unknown Error" for any unlisted value and
 * never return null.
 */
package com.zenridex.util;

public class ErrMsg {
	
	/**
	 * EMV results use 1 for success and 0 for a plain failure, and negative values name specific
	 * faults, with the -1003 to -1008 block carrying Nfc messages. For example, GetEmvErrMsg(0)
	 * gives "Emv False" while GetPinPadErrMsg(0) gives "Succ".
	 */
	public static String GetEmvErrMsg(int err){
		String err_msg;
		switch (err) {
		case 1:
			err_msg =	"Succ";
			break;
		case 0:
			err_msg =	"Emv False";
			break;			
		case -1:
			err_msg =	"Emvrsp Err";
			break;
		case -2:
			err_msg =	"App lock";		
			break;
		case -3:
			err_msg =	"No App";
			break;
		case -4:
			err_msg =	"User Cancel";
			break;
		case -5:
			err_msg =	"Timeout";
			break;
		case -6:
			err_msg =	"Emv Data Err";
			break;
		case -7:
			err_msg =	"Not Accept";
			break;
		case -8:
			err_msg =	"Emv Denial";
			break;
		case -9:
			err_msg =	"Key Expire";
			break;
		case -10:
			err_msg =	"No Pinpad";
			break;
		case -11:
			err_msg =	"No Pin";
			break;
		case -12:
			err_msg =	"Capk CheckSum";
			break;
		case -13:
			err_msg =	"Not Found Element or Data";
			break;
		case -14:
			err_msg =	"specified Element No data";
			break;
		case -15:
			err_msg =	"Over Flow";
			break;
		case -16:
			err_msg =	"No Transaction Log";
			break;
		case -17:
			err_msg =	"No Record";
			break;
		case -18:
			err_msg =	"No Log Item";
			break;
		case -19:
			err_msg =	"Icc Reset Err";
			break;
		case -20:
			err_msg =	"Icc Cmd err";
			break;
		case -21:
			err_msg =	"Icc Be Lock";
			break;
		case -22:
			err_msg =	"Icc No Record";
			break;
		case -23:
			err_msg =	"Gen Ac Return 6985";
			break;
		case -24:
			err_msg =	"Use Contact";
			break;
		case -25:
			err_msg =	"qPBOC Card Application Expired";
			break;
		case -26:
			err_msg =	"qPBOC Black List";
			break;
		case -27:
			err_msg =	"Gpo Rsp Err";
			break;
		case -28:
			err_msg =	"Use Mag";
			break;
		case -29:
			err_msg =	"Trans ExCeeded";
			break;
		case -30:
			err_msg =	"qPBOC FDDA Fail";
			break;
		case -31:
			err_msg =	"Offline Pin Verify Limit";
			break;
		case -32:
			err_msg =	"Offline Pin Verify Error";
			break;
		case -33:
			err_msg =	"Rsa Key Recovery Fail";
			break;
		case -34:
			err_msg =	"Rsa Key Signature Verify Err";
			break;
		case -35:
			err_msg =	"Rsa Key Hash Verify Err";
			break;
		case -36:
			err_msg =	"Data Decode Err";
			break;
		case -37:
			err_msg =	"Key Size MisMatch";
			break;
		case -38:
			err_msg =	"Key Not Found";
			break;
		case -39:
			err_msg =	"Terminal No Capk";
			break;
		case -40:
			err_msg =	"RSA is Inconsistent With Pan";
			break;
		case -41:
			err_msg =	"RSA certificate expired";
			break;
		// Codes -44 and -60 return identical text, so the message alone does not show which of the
		// two occurred.
		case -44:
			err_msg =	"qUICS PowerOff";
			break;
		case -45:
			err_msg =	"qVSDC RePolling Card";
			break;
		case -60:
			err_msg =	"qUICS PowerOff";
			break;
		// Codes -42 and -43, -46 through -59, and -61 through -98 have no case of their own and
		// fall through to the default.
		case -99:
			err_msg =	"Invalid Data";
			break;
		case -101:
			err_msg =	"Emv Err Binder";
			break;
		case -1003:
			err_msg =	"Nfc Timeout";
			break;
		case -1004:
			err_msg =	"Nfc Collision BB";
			break;
		case -1007:
			err_msg =	"Nfc Collision AB";
			break;
		case -1008:
			err_msg =	"Nfc Collision AA";
			break;
		// Catches every unlisted code, including positive values above 1 and the gaps in the
		// negative range, so an unexpected kernel return still produces a printable string.
		default:
			err_msg =	"Unknown Error";
			break;
		}
		return err_msg;
	}
	
	/**
	 * PIN pad results use 0 for success and an unbroken negative run from -1 to -33, and 99 is the
	 * only positive code with its own message. Any other value, such as 1 or -34, maps to "Unknown
	 * Error".
	 */
	public static String GetPinPadErrMsg(int err){
		String err_msg;
		switch (err) {
		case 0:
			err_msg =	"Succ";
			break;
		case -1:
			err_msg =	"Password Keyboard Locked";		
			break;
		case -2:
			err_msg =	"Key Index Err";
			break;
		case -3:
			err_msg =	"Save Mode Err or Encryption Mode Err";
			break;
		case -4:
			err_msg =	"Err Encrypting Key With Master Key";
			break;
		case -5:
			err_msg =	"Err Decrypting Key With Master Key";
			break;
		case -6:
			err_msg =	"Password Keyboard Memory Err";
			break;
		case -7:
			err_msg =	"Password Key Timeout";
			break;
		case -8:
			err_msg =	"User Cancel Input Key";
			break;
		case -9:
			err_msg =	"There Is No Such Key";
			break;
		case -10:
			err_msg =	"Wrong Key Length";
			break;
		case -11:
			err_msg =	"The Key Data Is Empty";
			break;
		case -12:
			err_msg =	"KeyType Err";
			break;
		case -13:
			err_msg =	"Password Keyboard Drive Failed";
			break;
		case -14:
			err_msg =	"CRC Err";
			break;
		case -15:
			err_msg =	"Pan error";
			break;
		case -16:
			err_msg =	"MAC Algorithm Err";
			break;
		case -17:
			err_msg =	"The Length Of The Password Is Zero";
			break;
		case -18:
			err_msg =	"Wrong Parameter Entered";
			break;
		case -19:
			err_msg =	"No Parameter File";
			break;
		case -20:
			err_msg =	"No Picture Files";
			break;
		case -21:
			err_msg =	"No ST_Pinotion Parameter";
			break;
		case -22:
			err_msg =	"Failed To Initialize Hardware Display";
			break;
		case -23:
			err_msg =	"Failed To Read Original Display";
			break;
		case -24:
			err_msg =	"Parameter Data Err";
			break;
		case -25:
			err_msg =	"Dukpt not Start";
			break;
		case -26:
			err_msg =	"Key Generation Failed";
			break;
		case -27:
			err_msg =	"Password Data Needs To Be Formatted";
			break;
		case -28:
			err_msg =	"Insufficient Input/Output Buffer Length";
			break;
		case -29:
			err_msg =	"Rsa Encryption Or Decryption Err";
			break;
		case -30:
			err_msg =	"SM Encryption Or Decryption Err";
			break;
		case -31:
			err_msg =	"Dukpt Reach Max Limit";
			break;
		case -32:
			err_msg =	"Pin Input Reach Max Limit Per Hour";
			break;
		case -33:
			err_msg =	"The Same Key Already Exists";
			break;
		// Positive 99 reports a successful admin password check rather than an error, so code that
		// treats only 0 as success will see this as a separate outcome.
		case 99:
			err_msg =	"Admin Pwd Verify Succ";
			break;
		default:
			err_msg =	"Unknown Error";
			break;
		}
		return err_msg;
	}
	
}
