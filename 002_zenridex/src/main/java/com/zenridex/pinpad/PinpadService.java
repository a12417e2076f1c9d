package com.zenridex.pinpad;

import android.content.Context;
import android.os.Handler;

public class PinpadService {
	/**
	 * Result codes: 0 is success and every error is negative, so callers compare against PIN_OK.
	 */
	public static final int PIN_OK = 0;
	public static final int PIN_ERROR_LOCK = (-1);
	public static final int PIN_ERROR_INDEX = (-2);
	public static final int PIN_ERROR_MODE = (-3);
	public static final int PIN_ERROR_ENCRYPT = (-4);
	public static final int PIN_ERROR_DECRYPT = (-5);
	public static final int PIN_ERROR_MEMORY = (-6);
	public static final int PIN_ERROR_TIMEOUT = (-7);
	public static final int PIN_ERROR_CANCEL = (-8);
	public static final int PIN_ERROR_NOKEY = (-9);
	public static final int PIN_ERROR_LEN = (-10);
	public static final int PIN_ERROR_DATA = (-11);
	public static final int PIN_ERROR_DESMODE = (-12);
	public static final int PIN_ERROR_DRIVER = (-13);
	public static final int PIN_ERROR_CRC = (-14);
	public static final int PIN_ERROR_PAN = (-15);
	public static final int PIN_ERROR_MAC = (-16);
	public static final int PIN_ERROR_PINLEN = (-17);
	public static final int PIN_ERRO_INDATA = (-18);
	public static final int PIN_ERROR_NOINI = (-19);
	public static final int PIN_ERROR_NOPNG = (-20);
	public static final int PIN_ERROR_NOOPT = (-21);
	public static final int PIN_ERROR_INITDISPLAY = (-22);
	public static final int PIN_ERROR_GETDISPLAY = (-23);
	public static final int PIN_ERROR_INIDATA = (-24);
	public static final int PIN_ERROR_DUKPT_NOT_START = (-25);
	public static final int PIN_ERROR_GETENKEY = (-26);
	public static final int PIN_ERROR_NEED_TO_FOMRAT = (-27);
	public static final int PIN_ERROR_BUFFER_LEN = (-28);
	public static final int PIN_ERROR_RSA = (-29);

	/**
	 * Mode groups reuse the same small values (MAC_XOR, AES_ECB and PIN_DES_DECRYPT are all 0), so
	 * a value's meaning depends on which parameter receives it.
	 */
	public static final int MAC_XOR = 0;
	public static final int MAC_X99 = 1;
	public static final int MAC_PBOC = 2;
	public static final int AES_ECB = 0;
	public static final int AES_CBC = 1;
	public static final int AES_CFB_128 = 2;
	public static final int AES_OFB_128 = 3;
	public static final int PIN_DES_DECRYPT = 0;
	public static final int PIN_DES_ENCRYPT = 1;
	public static final int AES_DECRYPT = 0;
	public static final int AES_ENCRYPT = 1;
	public static final int KEY_WRITE_DIRECT = 0;   /*key data direct write*/
	public static final int KEY_WRITE_ENCRYPT = 1;  /*key data which will be written is encrypted by Master key*/
	public static final int KEY_WRITE_DECRYPT = 2;  /*key data which will be written is encrypted by Master key, then decripted by Sn key*/
	public static final int KEY_WRITE_XOR = 3;  	/*[r++ = i++] ^ [r++ = i++] ^ ...*/
	public static final int KEY_WRITE_MAX = 4;
	public static final int RSA_PKCS1_PADDING =       1;
	public static final int RSA_SSLV23_PADDING =      2;
	public static final int RSA_NO_PADDING =          3;
	public static final int RSA_PKCS1_OAEP_PADDING =  4;
	public static final int KEY_TYPE_NORMAL = 0;
	public static final int KEY_TYPE_RSA = 1;
	public static final int KEY_TYPE_DUKPT = 2;
	public static final int MAX_PIN_KEY_LEN = 24;
	/**
	 * Display callback identifiers sit at 5000 and 5001, outside the negative result-code range.
	 */
	public static final int DisplayCallback_COUNT = 5000;
	public static final int DisplayCallback_BUTTON = 5001;

	static {
		// Every native method below depends on this load; if the library can't be found, class
		// initialization fails with UnsatisfiedLinkError.
		System.loadLibrary("pinpad3.2");
	}
	/**
	 * do key index er\format
	 * 
	 * @param context
	 * @return success: PIN_OK, fail:PIN_ERROR_
	 */
	public native static int TP_PinpadFormat(Context context);

	/**
	 * Write master key
	 * 
	 * @param KeyIndex
	 * @param KeyData
	 * @param WriteMode
	 * @return success: PIN_OK, fail:PIN_ERROR_
	 */
	public native static int TP_WriteMasterKey(int KeyIndex, byte[] KeyData,int WriteMode);
	public native static int TP_WriteMasterKeyEx(int KeyIndex, byte[] KeyData,int KeyLen,int WriteMode);

	/**
	 * Write PIN key
	 * 
	 * @param KeyIndex
	 * @param KeyData
	 * @param KeyLen
	 * @return success: PIN_OK, fail:PIN_ERROR_
	 */
	public native static int TP_WritePinKey(int KeyIndex, byte[] KeyData,
			int KeyLen,int WriteMode);

	/**
	 * Write MAC key
	 * 
	 * @param KeyIndex
	 * @param KeyData
	 * @param KeyLen
	 * @return success: PIN_OK, fail:PIN_ERROR_
	 */
	public native static int TP_WriteMacKey(int KeyIndex, byte[] KeyData,
			int KeyLen,int WriteMode);
	
	/**
	 * write Mac Key only for Retail
	 * 
	 * @param KeyIndex
	 * @param KeyData : 16 bytes, left half written to KeyIndex, right half to KeyIndex+1
	 * @param WriteMode
	 * @param MasterKeyIndex
	 * @return success: PIN_OK, fail:PIN_ERROR_
	 */
	public static int TP_WriteRetailMacKey(int KeyIndex, byte[] KeyData,int WriteMode,int MasterKeyIndex){
		// Any length but 16 returns PIN_ERROR_LEN before anything is written.
		if(KeyData.length != 16)
			return PIN_ERROR_LEN;
		byte[] KeyleftData = new byte[8];
		byte[] KeyrightData = new byte[8];
		int ret = 0;
		System.arraycopy(KeyData, 0, KeyleftData, 0, 8);
		System.arraycopy(KeyData, 8, KeyrightData, 0, 8);
		// The left half goes first; if it fails, the right half is never written.
		ret = TP_WriteMacKey(KeyIndex,KeyleftData,KeyleftData.length,WriteMode);
		if( ret != PIN_OK )
			return ret;
		// A failure here leaves the left half already stored at KeyIndex; nothing is undone.
		ret = TP_WriteMacKey(KeyIndex+1,KeyrightData,KeyrightData.length,WriteMode);
		return ret;
	}
	

	/**
	 * Write 3DES key
	 * 
	 * @param KeyIndex
	 * @param KeyData
	 * @param KeyLen
	 * @return success: PIN_OK, fail:PIN_ERROR_
	 */
	public native static int TP_WriteDesKey(int KeyIndex, byte[] KeyData,
			int KeyLen,int WriteMode);
	public native static int TP_WriteAESKey(int KeyIndex, byte[] KeyData,
			int KeyLen,int WriteMode);
	
	public native static int TP_WriteRSAKey(int KeyIndex, byte[] key_module,byte[] key_exponent,int KeyLen,int WriteMode);


	/**
	 * Get pin
	 * 
	 * @param p : in this function, support KeyIndex, MaxPinLen, WaitSec, CardNo, PinBlockFormat, CardNo, Amount, Pin_Block. 
	 * 			  "Pin_Block" is out put, others is input
	 * @return success: PIN_OK, fail:PIN_ERROR_
	 */
	public native static int TP_PinpadGetPin(PinParam p);
	public native static int TP_PinpadGetPinWithBeep(PinParam p,int BeepNum,int BeepFreq,int BeepMs);

	public native static int TP_PinpadGetPinExit();
	
	/**
	 * Get plain pin
	 * 
	 * @param p
	 * @return success: PIN_OK, fail:PIN_ERROR_
	 */
	public native static int TP_PinpadGetPlainPin(PinParam p,int MinLen,int MaxLen,int TimeOut);
	public native static int TP_PinpadGetPlainPinEx(PinParam p,int MinLen,int MaxLen,int TimeOut,int BeepCnt,int BuzMs);

	public static void setcHandle(Handler cHandle){}

	/**
	 * Synchronized so concurrent Open calls reach the native init one at a time; the init receives
	 * the app's cache directory path along with the context.
	 */
	public static synchronized int Open(Context con) {
		return TP_PinpadInit(con.getCacheDir().toString(),con);
	}
	public static void Close() {
		TP_PinpadClose();
	}
	private native static int TP_PinpadInit(String para,Context con);
	private native static int TP_PinpadClose();

	/**
	 * get mac
	 * 
	 * @param KeyIndex
	 * @param InputData
	 * @param OutMac
	 * @param MacMode
	 * @return success: PIN_OK, fail:PIN_ERROR_
	 */
	public native static int TP_PinpadGetMac(int KeyIndex,byte[] InputData,
			byte[] OutMac, int MacMode);
	/**
	 * Retail MAC over two single-length keys in adjacent slots, the layout TP_WriteRetailMacKey
	 * writes. It takes an X99 MAC with the key at KeyIndex, decrypts that with KeyIndex+1, then
	 * encrypts again with KeyIndex. Only the length of OutMac is checked here; InputData goes to
	 * the native call as is.
	 */
	public static int TP_PinpadGetRetailMac(int KeyIndex,byte[] InputData, byte[] OutMac){
		int ret = 0;
		// OutMac must be exactly 8 bytes, one DES block; any other length returns PIN_ERRO_INDATA
		// before any key is used.
		if(OutMac.length != 8)
			return PIN_ERRO_INDATA;
		byte[] first = new byte[8];
		byte[] second = new byte[8];
		byte[] third = new byte[8];
		ret = TP_PinpadGetMac(KeyIndex,InputData,first,MAC_X99);
		if(ret != PIN_OK)
			return ret ;
		// Decrypts with the right half stored at KeyIndex+1.
		ret = TP_DesByKeyIndex(KeyIndex+1,first,second,PIN_DES_DECRYPT);
		if(ret != PIN_OK)
			return ret ;
		// Encrypts back with the left half at KeyIndex.
		ret = TP_DesByKeyIndex(KeyIndex,second,third,PIN_DES_ENCRYPT);
		if(ret != PIN_OK)
			return ret ;
		// OutMac is written only after all three steps return PIN_OK; on any failure it keeps its
		// earlier content.
		System.arraycopy(third, 0, OutMac, 0, 8);
		return PIN_OK ;
	}

	/**
	 * sha1
	 * @param InputData
	 * @param OutPutData
	 */
	public native static void TP_PinpadSHA1(byte[] InputData,
			byte[] OutPutData);

	/**
	 * Get random number
	 * 
	 * @param RandomData
	 * @return success: PIN_OK, fail:PIN_ERROR_
	 */
	public native static int TP_PinpadGetRandomNum(byte[] RandomData);

	public native static int TP_DesByKeyIndex(int KeyIndex, byte[] InputData,
			byte[] OutputData, int CryptFlag);
	
	public native static int TP_Des(byte[] KeyData, byte[] InputData,
			byte[] OutputData, int CryptFlag);
	
	public native static int TP_PinpadAESbyKeyIndex(int KeyIndex, byte[] InputData, byte[] Chl, byte[] OutPut, int CryptFlag, int Enc_Mode);
	public native static int TP_PinpadRSAbyKeyIndex(int KeyIndex, byte[] InputData, byte[] OutPut, int type);
	
	public native static int TP_PinpadDukptSessionStart(int KeyIndex);
	public native static int TP_PinpadDukptSessionEnd();
	public native static int TP_PinpadDukptGetPin(PinParam p);
	public native static int TP_PinpadDukptGetMac(byte[] InputData,
			byte[] OutMac, byte[] KSN);
	public native static int TP_PinpadDukptDes(byte[] KSN, byte[] InputData, byte[] OutputData, int CryptFlag);
	public native static int TP_PinpadWriteDukptKey(byte[] KeyData, byte[] KSN, int KeyLen, int KeyIndex, int KeyMode);
	public native static int TP_PinpadWriteDukptIPEK(byte[] KeyData, byte[] KSN, int KeyLen, int KeyIndex, int KeyMode);
	public native static int TP_PinpadDukptSetEC(int KeyIndex,byte[] EC);
	public native static int TP_PinpadDukptSetKSN(int KeyIndex,byte[] KSN);
	
	public native static int TP_PinpadCheckKey(int keyIndex,int type);
	public native static int TP_PinpadDeleteKey(int keyIndex,int type);

	public native static int TP_SM2_Sign(EmvSM2Param p);
	public native static int TP_SM2_VerifySign(EmvSM2Param p);
	public native static int TP_SM2_Encrypt(EmvSM2Param p);
	public native static int TP_SM2_Decrypt(EmvSM2Param p);
	public native static int TP_SM3_Hash(byte[] Input, byte[] Output);
	public native static int TP_SM4_Encrypt(int KeyIndex, byte[] InputData, byte[] OutputData, int CryptFlag);

	public native static int TP_PinpadWriteSNKey(byte[] KeyData);
	public native static int TP_PinpadGetSNEncryptData(byte[] SNKey, byte[] RandData);
}
