package com.common.sdk.emv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.common.sdk.emv.PinpadEnum.ENUM_AES_DUKPT_KeyType;
import com.common.sdk.emv.PinpadEnum.ENUM_AES_DUKPT_KeyUsage;
import com.common.sdk.emv.PinpadEnum.ENUM_ECB_MODE;
import com.common.sdk.emv.PinpadEnum.ENUM_ECC_KEY_BITS;
import com.common.sdk.emv.PinpadEnum.ENUM_ENC_MODE;
import com.common.sdk.emv.PinpadEnum.ENUM_KEY_TYPE;
import com.common.sdk.emv.PinpadEnum.ENUM_MAC_MODE;
import com.common.sdk.emv.PinpadEnum.ENUM_PIN_BLOCK_FORMAT;
import com.common.sdk.emv.PinpadEnum.ENUM_SHA_HASH_TYPE;
import com.common.sdk.emv.PinpadEnum.ENUM_WRITE_MODE;
import com.common.sdk.emv.PinpadEnum.PINPAD_NOR_KEY_TYPE;
import com.zenridex.pinpad.PinParam;
import com.zenridex.pinpad.PinTextInfo;
import com.zenridex.util.PinpadUtil;
import com.zenridex.util.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Wrapper over the "PinPad" system service. Each Pinpad_* method finds
 * com.zenridex.pinpad.PinpadServiceManager by reflection and calls the service method of the same
 * name, turning enums into ints. The TP_* methods offer an int-based API on top of the Pinpad_*
 * calls and copy results into buffers the caller supplies. Most methods are synchronized on this
 * instance, so each object runs one device call at a time. The lint suppression covers passing the
 * string "PinPad" to getSystemService, which is not one of the Context service-name constants.
 */
@SuppressLint("WrongConstant")
public class PinpadService {

	Context mContext = null;

	/**
	 * Every code this class defines or returns by itself is 0 or negative.
	 */
	public static final int PIN_OK = 0;
	public static final int PIN_ERROR_LOCK = -1;
	public static final int PIN_ERROR_INDEX = -2;
	public static final int PIN_ERROR_MODE = -3;
	public static final int PIN_ERROR_ENCRYPT = -4;
	public static final int PIN_ERROR_DECRYPT = -5;
	public static final int PIN_ERROR_MEMORY = -6;
	public static final int PIN_ERROR_TIMEOUT = -7;
	public static final int PIN_ERROR_CANCEL = -8;
	public static final int PIN_ERROR_NOKEY = -9;
	public static final int PIN_ERROR_LEN = -10;
	public static final int PIN_ERROR_DATA = -11;
	public static final int PIN_ERROR_DESMODE = -12;
	public static final int PIN_ERROR_DRIVER = -13;
	public static final int PIN_ERROR_CRC = -14;
	public static final int PIN_ERROR_PAN = -15;
	public static final int PIN_ERROR_MAC = -16;
	public static final int PIN_ERROR_PINLEN = -17;
	public static final int PIN_ERROR_INDATA = -18;
	public static final int PIN_ERROR_NOINI = -19;
	public static final int PIN_ERROR_NOPNG = -20;
	public static final int PIN_ERROR_NOOPT = -21;
	public static final int PIN_ERROR_INITDISPLAY = -22;
	public static final int PIN_ERROR_GETDISPLAY = -23;
	public static final int PIN_ERROR_INIDATA = -24;
	public static final int PIN_ERROR_DUKPT_NOT_START = -25;
	public static final int PIN_ERROR_GETENKEY = -26;
	public static final int PIN_ERROR_NEED_TO_FOMRAT = -27;
	public static final int PIN_ERROR_BUFFER_LEN = -28;
	public static final int PIN_ERROR_RSA = -29;
	public static final int ENUM_KEY_TYPE_NORMAL_KEY = 0;
	public static final int ENUM_KEY_TYPE_AES_DUKPT_KEY = 1;
	public static final int ENUM_KEY_TYPE_DEA_DUKPT_KEY = 2;
	public static final int ENUM_KEY_TYPE_RSA_PRI_KEY = 3;
	public static final int ENUM_KEY_TYPE_RSA_PUB_KEY = 4;
	public static final int ENUM_KEY_TYPE_ECC_KEY = 5;
	public static final int ENUM_WRITE_MODE_DIRECT = 0;
	public static final int ENUM_WRITE_MODE_ENCRYPT = 1;
	public static final int ENUM_WRITE_MODE_DECRYPT = 2;
	public static final int ENUM_WRITE_MODE_XOR = 3;
	public static final int ENUM_PINPAD_NOR_KEY_TYPE_MASTER = 1;
	public static final int ENUM_PINPAD_NOR_KEY_TYPE_PIN = 2;
	public static final int ENUM_PINPAD_NOR_KEY_TYPE_DES = 3;
	public static final int ENUM_PINPAD_NOR_KEY_TYPE_MAC = 4;
	public static final int ENUM_PINPAD_NOR_KEY_TYPE_AES = 5;
	public static final int ENUM_ECB_MODE_ECB = 0;
	public static final int ENUM_ECB_MODE_CBC = 1;
	public static final int ENUM_ENC_MODE_ENCRYPT = 0;
	public static final int ENUM_ENC_MODE_DECRYPT = 1;
	public static final int ENUM_PIN_BLOCK_FORMAT_0 = 0;
	public static final int ENUM_PIN_BLOCK_FORMAT_1 = 1;
	public static final int ENUM_PIN_BLOCK_FORMAT_2 = 2;
	public static final int ENUM_PIN_BLOCK_FORMAT_3 = 3;
	public static final int ENUM_AES_DUKPT_KeyType_2TDEA = 0;
	public static final int ENUM_AES_DUKPT_KeyType_3TDEA = 1;
	public static final int ENUM_AES_DUKPT_KeyType_AES128 = 2;
	public static final int ENUM_AES_DUKPT_KeyType_AES192 = 3;
	public static final int ENUM_AES_DUKPT_KeyType_AES256 = 4;
	/**
	 * GetAesKeyUsage and getKeyUsage map ENUM_AES_DUKPT_KeyUsage onto these values.
	 */
	public static final int ENUM_AES_DUKPT_KeyUsage_KeyEncryptionKey = 2;
	public static final int ENUM_AES_DUKPT_KeyUsage_PINEncryption = 4096;
	public static final int ENUM_AES_DUKPT_KeyUsage_MessageAuthenticationGeneration = 8192;
	public static final int ENUM_AES_DUKPT_KeyUsage_MessageAuthenticationVerification = 8193;
	public static final int ENUM_AES_DUKPT_KeyUsage_MessageAuthenticationBothWays = 8194;
	public static final int ENUM_AES_DUKPT_KeyUsage_DataEncryptionEncrypt = 12288;
	public static final int ENUM_AES_DUKPT_KeyUsage_DataEncryptionDecrypt = 12289;
	public static final int ENUM_AES_DUKPT_KeyUsage_DataEncryptionBothWays = 12290;
	public static final int ENUM_AES_DUKPT_KeyUsage_KeyDerivation = 32768;
	public static final int ENUM_AES_DUKPT_KeyUsage_KeyDerivationInitialKey = 32769;
	/**
	 * KEY_WRITE_* hold the same values 0 to 3 as ENUM_WRITE_MODE_*.
	 */
	public static final int KEY_WRITE_DIRECT = 0;
	public static final int KEY_WRITE_ENCRYPT = 1;
	public static final int KEY_WRITE_DECRYPT = 2;
	public static final int KEY_WRITE_XOR = 3;
	public static final int MAC_XOR = 0;
	public static final int MAC_X99 = 1;
	public static final int MAC_PBOC = 2;
	public static final int PIN_DES_DECRYPT = 0;
	public static final int PIN_DES_ENCRYPT = 1;
	public static final int AES_ECB = 0;
	public static final int AES_CBC = 1;
	public static final int AES_CFB_128 = 2;
	public static final int AES_OFB_128 = 3;
	public static final int AES_DECRYPT = 0;
	public static final int AES_ENCRYPT = 1;
	/**
	 * Same value, -18, as PIN_ERROR_INDATA, so the two names compare equal.
	 */
	public static final int PIN_ERRO_INDATA = -18;
	public static final int RSA_PKCS1_PADDING = 1;
	public static final int RSA_SSLV23_PADDING = 2;
	public static final int RSA_NO_PADDING = 3;
	public static final int RSA_PKCS1_OAEP_PADDING = 4;
	public static final int KEY_TYPE_NORMAL = 0;
	public static final int KEY_TYPE_RSA = 1;
	public static final int KEY_TYPE_DUKPT = 2;

	private static void Log(String mesg) {
		Log.w("PinpadService", mesg);
	}

	/**
	 * Strips the 2-byte little-endian length prefix from a service output buffer.
	 */
	private byte[] outParse(byte[] src)
	{
		// The service puts a two-byte little-endian length in front of the payload, low byte
		// first. A buffer starting 0x08 0x00 gives len 8, and bytes 2 to 9 are copied. A buffer
		// starting 0x00 0x01 gives 0 + (1 << 8) = 256. The 0xFF mask keeps a byte of 0x80 or more
		// from going negative, so 0x90 counts as 144, not -112.
		int len=(src[0]&0xFF)+((src[1]&0xFF)<<8);
		byte[] result=new byte[len];
		// The length is used exactly as the service wrote it. If it is greater than src.length -
		// 2, arraycopy throws IndexOutOfBoundsException, so every caller's scratch buffer must be
		// longer than the longest reply the service can send.
		System.arraycopy(src,2,result, 0,len);
		return 	result;
	}
	/**
	 * Every service lookup in this class uses the context stored here.
	 */
	public  PinpadService(Context context) {
		mContext = context;
	}
	
	/**
	 * Hex string of the KSN from the last successful DEA DUKPT session start. It is null until
	 * then. Only TP_PinpadDukptSessionStart sets it, and nothing in this class clears it.
	 */
	private String currentSN;
	
	private void setCurrentSN(String currentSN){
		this.currentSN=currentSN;
	}
	
	/**
	 * Returns null until a DEA DUKPT session has started.
	 */
	public synchronized String getCurrentSN(){
		return this.currentSN;
	}
	
	/**
	 * Call this before any other device method. The context argument is not used; Pinpad_Open uses
	 * mContext from the constructor.
	 */
	public synchronized int Open(Context context) {
		return Pinpad_Open(context);
	}
	
	public synchronized void Close() {
		Pinpad_Close();
	}
	
	/**
	 * format the pinpad module. call it after Open.
	 * @param context Context: not used
	 * @return int: 0=OK, others=FAIL
	 */
	public synchronized int TP_PinpadFormat(Context context) {
		return Pinpad_Format();
	}
	
	/**
     * Write a master key into pinpad device,call it after Open
     * @param KeyIndex int : which master key index to save to.(0~49)
     * @param KeyData byte[] : the data of key.
     * @param WriteMode int : write mode. e.g. KEY_WRITE_ENCRYPT
     * @return int: 0=OK,others=FAIL
     */
    public synchronized int TP_WriteMasterKey(int KeyIndex, byte[] KeyData,int WriteMode) {
    	
		ENUM_WRITE_MODE write_mode = PinpadUtil.changeKeyWriteMode(WriteMode);
		PINPAD_NOR_KEY_TYPE normalKey_type = PINPAD_NOR_KEY_TYPE.PINKEY_MASTER;
    	
		int mKeyIndex = KeyIndex;
		
		// For direct mode the master-key index sent is 0. For every other mode it is KeyIndex
		// itself, so the key already at the target slot is the one named to decrypt or XOR
		// KeyData. Use TP_WriteMasterKeyEx to name a different slot.
		if(ENUM_WRITE_MODE.KEY_WRITE_DIRECT == write_mode) {
			mKeyIndex = 0;
		}
		int result = Pinpad_Write_Normal_Key(
				KeyIndex,
				write_mode,
				mKeyIndex,
				normalKey_type,
				KeyData
				);
		return result;
    }
    
    /**
     * Write a master key into pinpad device, call it after Open.
     * @param KeyIndex int : which master key index to save to.(0~49)
     * @param KeyData byte[] : the data of key.
     * @param WriteMode int : write mode . e.g. KEY_WRITE_ENCRYPT.
     * @param MasterKeyIndex int : which key index to use to decrypt.
     * @return int: 0-OK  others-FAIL.
     */
    public synchronized int TP_WriteMasterKeyEx(int KeyIndex, byte[] KeyData,int WriteMode,int MasterKeyIndex) {
		ENUM_WRITE_MODE write_mode = PinpadUtil.changeKeyWriteMode(WriteMode);
		PINPAD_NOR_KEY_TYPE normalKey_type = PINPAD_NOR_KEY_TYPE.PINKEY_MASTER;
		
		int result = Pinpad_Write_Normal_Key(
				KeyIndex,
				write_mode,
				MasterKeyIndex,
				normalKey_type,
				KeyData
				);
		return result;
    }
    
    /**
     * Write a pinkey into pinpad device, call it after Open.
     * @param KeyIndex int : which key index to save to.(0~49)
     * @param KeyData byte[] : the data of key.
     * @param WriteMode int : write mode . e.g. KEY_WRITE_ENCRYPT.
     * @param MasterKeyIndex int : which key index to use to decrypt/xor.
     * @return int: 0-OK  others-FAIL.
     */
    public synchronized int TP_WritePinKey(int KeyIndex, byte[] KeyData,int WriteMode,int MasterKeyIndex) {
  		ENUM_WRITE_MODE write_mode = PinpadUtil.changeKeyWriteMode(WriteMode);
		PINPAD_NOR_KEY_TYPE normalKey_type = PINPAD_NOR_KEY_TYPE.PINKEY_PIN;

		int result = Pinpad_Write_Normal_Key(
				KeyIndex,
				write_mode,
				MasterKeyIndex,
				normalKey_type,
				KeyData
				);
		return result;
    }
	
    /**
     * Write a Mackey into pinpad device,call it after Open.
     * @param KeyIndex int : which macKey index to save to.(0~49)
     * @param KeyData byte[] : the data of key.
     * @param WriteMode int : write mode . e.g. KEY_WRITE_ENCRYPT
     * @param MasterKeyIndex int : which key index to use to decrypt
     * @return int: 0-OK  others-FAIL;
     */
    public synchronized int TP_WriteMacKey(int KeyIndex, byte[] KeyData,int WriteMode,int MasterKeyIndex) {
  		ENUM_WRITE_MODE write_mode = PinpadUtil.changeKeyWriteMode(WriteMode);
		PINPAD_NOR_KEY_TYPE normalKey_type = PINPAD_NOR_KEY_TYPE.PINKEY_MAC;

		int result = Pinpad_Write_Normal_Key(
				KeyIndex,
				write_mode,
				MasterKeyIndex,
				normalKey_type,
				KeyData
				);
		return result;
    }
    
    /**
     * Write a DESkey into pinpad device,call it after Open.
     * @param KeyIndex int : which DEskey index to save to.(0~49)
     * @param KeyData byte[] : the data of key.
     * @param WriteMode int : write mode . e.g. KEY_WRITE_ENCRYPT
     * @param MasterKeyIndex int : which key index to use to decrypt
     * @return int: 0-OK  others-FAIL;
     */
    public synchronized int TP_WriteDesKey(int KeyIndex, byte[] KeyData,int WriteMode,int MasterKeyIndex) {
  		ENUM_WRITE_MODE write_mode = PinpadUtil.changeKeyWriteMode(WriteMode);
		PINPAD_NOR_KEY_TYPE normalKey_type = PINPAD_NOR_KEY_TYPE.PINKEY_DES;
		
		int result = Pinpad_Write_Normal_Key(
				KeyIndex,
				write_mode,
				MasterKeyIndex,
				normalKey_type,
				KeyData
				);
		return result;
    }
	
    /**
     * Write a AESkey into pinpad device,call it after Open.
     * @param KeyIndex int : which AESKey index to save to.(0~49)
     * @param KeyData byte[] : the data of key.
     * @param WriteMode int : Write mode.
     * @param MasterKeyIndex int : which master key index to use to decrypt.
     * @return int: 0=OK,others=FAIL
     */
    public synchronized int TP_WriteAESKey(int KeyIndex, byte[] KeyData,int WriteMode,int MasterKeyIndex) {
  		ENUM_WRITE_MODE write_mode = PinpadUtil.changeKeyWriteMode(WriteMode);
		PINPAD_NOR_KEY_TYPE normalKey_type = PINPAD_NOR_KEY_TYPE.PINKEY_AES;
		
		int result = Pinpad_Write_Normal_Key(
				KeyIndex,
				write_mode,
				MasterKeyIndex,
				normalKey_type,
				KeyData
				);
		return result;
    }

    /**
     * Write a RSA public key into pinpad,call it after Open.
     * @param KeyIndex int : which key index to save to.
     * @param module byte[] : the data of key module, not longer than 256 bytes.
     * @param Exponent byte[] : the data of key exponent,must not be longer than 3 bytes.
     * @param WriteMode int : not used.
     * @param MasterKeyIndex int : not used.
     * @return int: 0=OK,others=FAIL
     */
    public synchronized int TP_WriteRSAKey(int KeyIndex, byte[] module,byte[] Exponent,int WriteMode,int MasterKeyIndex) {
    	return Pinpad_Write_RSA_PUB_KEY(
				KeyIndex,
				module,
				Exponent
				);
    }
    
    /**
     * Get pin,call it after Open	
     * @param Param PinParam : a PinParam structure include all pin information
     * @return int: 0=OK,others=FAIL
     */
    public synchronized int TP_PinpadGetPin(PinParam Param)
    {
    	ENUM_PIN_BLOCK_FORMAT format = PinpadUtil.changePinBlockFormat(Param.PinBlockFormat);
    	
    	int KeyIndex = Param.KeyIndex;
    	String CardNO = Param.CardNo;
    	int MaxPinLen = Param.MaxPinLen;
    	int MinPinLen = Param.MinPinLen;
    	int WaitSec = Param.WaitSec;
    	
    	PinpadBytesOut pinpadBytesOut = new PinpadBytesOut();
    	
         int result = Pinpad_GetPin(
        		 KeyIndex, 
        		 CardNO,
        		 format,
        		 MaxPinLen,
        		 MinPinLen,
        		 WaitSec,
        		 pinpadBytesOut);

         if(PIN_OK==result) {
   	  		int length1 = pinpadBytesOut.outResult.length;
   	  		
			// Pin_Block and Curr_KSN must each be at least as long as the data copied into them,
			// or arraycopy throws IndexOutOfBoundsException. A null buffer is skipped, and the PIN
			// entry still counts as done.
			if(null != Param.Pin_Block) {
			    System.arraycopy(pinpadBytesOut.outResult, 0, Param.Pin_Block,0, length1);
			}
			
			// currentSN is set only by a DEA DUKPT session start, but it is copied here for a
			// normal-key PIN as well. Curr_KSN therefore gets the KSN of the last started session,
			// if there was one.
			if(null != currentSN){
				
				byte[] curr_KSN = StringUtil.hexStringToByte(currentSN);

				int length2 = curr_KSN.length;
				if(null != Param.Curr_KSN) {
					System.arraycopy(curr_KSN,0, Param.Curr_KSN,0, length2);
				}
			}
		}
         
         return result; 
    }
    
    /**
     * Get pin,call it after Open. The beeper parameters are not used.
     * @param Param PinParam : a PinParam structure include all pin information
     * @param isSoundOn int : not used.
     * @param feq int : not used.
     * @param ms int : not used.
     * @return int: 0=OK,others=FAIL
     */
    public synchronized int TP_PinpadGetPinWithBeep(PinParam Param,int isSoundOn, int feq, int ms) {
    	return TP_PinpadGetPin(Param);
    }
    
    // does nothing, always returns PIN_OK
    public int TP_PinpadGetPinExit(){
    	return PIN_OK;
    }
    
    /**
     * Get pin,call it after open. The beeper parameters are not used.
     * @param Param PinParam : a PinParam structure include all pin information
     * @param isSoundOn int : not used.
     * @param feq int : not used.
     * @param ms int : not used.
     * @return Int : 0=OK,others=FAIL
     */
    public synchronized int TP_PinpadGetPlainPin(PinParam Param, int isSoundOn, int feq, int ms) {
    	// This goes through TP_PinpadGetPin, so Param.Pin_Block is filled by Pinpad_GetPin, not by
    	// Pinpad_GetPlainPin.
    	return TP_PinpadGetPin(Param);
    }
    
    // same as TP_PinpadGetPin, the extra parameters are not used
    public synchronized int TP_PinpadGetPlainPinEx(PinParam Param,int IsSoundOn, int Feq, int Ms, int isRetry,int remian) {
    	return TP_PinpadGetPin(Param);
    }
    
    /**
     * Get pin,call it after Open. The text and beeper parameters are not used.
     * @param Param PinParam : a PinParam structure include all pin information
     * @param TextInfo PinTextInfo[] : not used
     * @param isSoundOn int : not used
     * @param feq int : not used
     * @param ms int : not used
     * @return int: 0=OK,others=FAIL
     */
    public synchronized int TP_PinpadGetPinCustomize(PinParam Param,PinTextInfo[] TextInfo, int isSoundOn, int feq, int ms) {
    	return TP_PinpadGetPin(Param);
    }
    
    /**
     * Get pin,call it after Open. The text and beeper parameters are not used.
     * @param Param PinParam : a PinParam structure include all pin information
     * @param TextInfo PinTextInfo[] : not used
     * @param isSoundOn int : not used.
     * @param feq int : not used.
     * @param ms int : not used.
     * @return int: 0=OK,others=FAIL
     */
    public synchronized int TP_PinpadGetPlainPinCustomize(PinParam Param,PinTextInfo[] TextInfo, int isSoundOn, int feq, int ms) {
    	return TP_PinpadGetPin(Param);
    }
    
    /**
     * Get mac,call it after Open
     * @param KeyIndex int  :which macKey index to use to calculate (0~49)
     * @param  InputData byte[] : which data to calculate
     * @param  OutMac byte[] : the mac result
     * @param  Mode  int:algorithm, MAC_X99,MAC_PBOC,MAC_XOR
     * @return int: 0-OK  others-FAIL
     */
    public synchronized int TP_PinpadGetMac(int KeyIndex, byte[] InputData, byte[] OutMac, int Mode) {
    	PinpadBytesOut pinpadBytesOut = new PinpadBytesOut();
      	ENUM_MAC_MODE algorithm=PinpadUtil.changeMacAlgorithm(Mode);
      	
      	int result = Pinpad_Calculate_Normal_MAC(
				KeyIndex,
				InputData,
				pinpadBytesOut,
				algorithm
				);	 
      	
		if(PIN_OK==result) {
  	  		int length1 = pinpadBytesOut.outResult.length;
  	  		
			// OutMac must be at least as long as the returned MAC. With a null OutMac the call
			// still runs and the MAC is dropped.
			if(null != OutMac) {
			    System.arraycopy(pinpadBytesOut.outResult, 0, OutMac,0, length1);
			}
		}
		
		return result;
    }

    /**
     * Get SHA-1 calculation result for InData, and the result is stored in OutData
     * @param InData byte[] : the data to calculate
     * @param OutData byte[] : SHA-1 result
     */
    public synchronized void TP_PinpadSHA1(byte[] InData,byte[] OutData) {
    	PinpadBytesOut pinpadBytesOut = new PinpadBytesOut();
    	int result = Pinpad_Calculate_SHA(InData,pinpadBytesOut,ENUM_SHA_HASH_TYPE.SHA_HASH_1);
    	
    	// The result code is discarded. On any failure, including empty input or input over 1024
    	// bytes, OutData keeps its old contents. A SHA-1 digest is 20 bytes, so OutData needs at
    	// least 20.
    	if(PIN_OK==result) {
  	  		int length1 = pinpadBytesOut.outResult.length;
  	  		
    		if(null != OutData) {
    		    System.arraycopy(pinpadBytesOut.outResult, 0, OutData,0, length1);
    		}
		}
    }
    
    /**
     * Get a random number,call it after Open
     * @param RandomNum byte[] : random data.
     * @return 0-OK  others-FAIL
     */
    public int TP_PinpadGetRandomNum(byte[] RandomNum) {
    	// This method is not synchronized, so it can run alongside another call on the same
    	// instance. RandomNum goes straight to the service, which fills it in place; no length
    	// prefix is removed here.
    	int result = Pinpad_GetRandom(RandomNum);
    	return result;
    }
    
    /**
     * Calculate des (CBC, zero IV),call it after Open
     * @param KeyIndex int : which key index to use to calculate
     * @param InData byte[] :  the data to calculate
     * @param Outdata byte[] : the result
     * @param Mode int: PIN_DES_DECRYPT or PIN_DES_ENCRYPT
     * @return int: 0=OK,others=FAIL
     */
    public synchronized int TP_DesByKeyIndex(int KeyIndex, byte[] InData,byte[] Outdata,int Mode) {

		ENUM_ENC_MODE mode=PinpadUtil.changeDesAlgorithm(Mode);		

		PinpadBytesOut pinpadBytesOut = new PinpadBytesOut();
		int result = 0;
		// With a zero IV in CBC the first block matches ECB, and longer input is still chained
		// block to block. Input must be 8 to 1024 bytes in whole 8-byte blocks, as
		// Pinpad_Calculate_Normal_DES checks.
		byte[] mIV = new byte[]{
          		0,0,0,0,0,0,0,0
        };
        
		result = Pinpad_Calculate_Normal_DES(
				KeyIndex,
				InData,
				pinpadBytesOut,
				mIV,
				mode,
				ENUM_ECB_MODE.PIN_ECB_CBC
        );
        
        if(PIN_OK == result) {
        	int length1 = pinpadBytesOut.outResult.length;
  	  		
        	if(null != Outdata){
        		System.arraycopy(pinpadBytesOut.outResult, 0, Outdata,0, length1);
        	}
        }

        return result;
    }

    /**
     * Not supported, does nothing and always returns PIN_OK.
     * @param InData byte[] :  the data to calculate
     * @param OutData byte[] : the result
     * @param DesKey byte[] : the des key
     * @param Mode int: encrypt or decrypt
     * @return int: always 0
     */
    public int TP_Des(byte[] InData,byte[] OutData,byte[] DesKey, int Mode) {

        return PIN_OK;
    }
    
    /**
     * Calculate aes, call it after open
     * @param KeyIndex int : which AES key index to use (0~49)
     * @param InData byte[] :  the data to calculate
     * @param Outdata byte[] : the result
     * @param IV byte[] : the init vector
     * @param Algorithm int  : ECB or CBC
     * @param Mode int: AES_DECRYPT or AES_ENCRYPT
     * @return int: 0=OK,others=FAIL
     */
    public synchronized int TP_PinpadAESbyKeyIndex(int KeyIndex, byte[] InData,byte[] Outdata, byte[] IV, int Algorithm, int Mode)  {
    	
    	int result = PIN_ERROR_INDEX;
    	// The slot is checked here, so a bad index returns PIN_ERROR_INDEX before any mapping.
    	// Below this, InData must be a non-empty multiple of 16 bytes, and CBC needs a 16-byte IV;
    	// ECB accepts a null IV.
    	if(KeyIndex<0 || KeyIndex>49) return result;

		ENUM_ENC_MODE mode = PinpadUtil.changeAesAlgorithm(Mode); 

		PinpadBytesOut pinpadBytesOut = new PinpadBytesOut();
		ENUM_ECB_MODE mEnum_ECB_mode = PinpadUtil.changeEcbAlgorithm(Algorithm);
		result = Pinpad_Calculate_Normal_AES(KeyIndex,InData,pinpadBytesOut,IV,mode,mEnum_ECB_mode);

        if(PIN_OK == result){
        	int length1 = pinpadBytesOut.outResult.length;
  	  		
        	if(null != Outdata) {
        		System.arraycopy(pinpadBytesOut.outResult, 0, Outdata,0, length1);
        	}
        }
    	return result;
    }
	
	/**
     * Calculate rsa with a public key, call it after open
     * @param KeyIndex int : which RSA key index to use
     * @param InData byte[] :  the data to calculate, not longer than 256 bytes
     * @param Outdata byte[] : the result
     * @param PaddingMode : not used.
     * @return int: 0=OK,others=FAIL
     */
    public synchronized int TP_PinpadRSAbyKeyIndex(int KeyIndex, byte[] InData,byte[] Outdata, int PaddingMode){
      	PinpadBytesOut pinpadBytesOut = new PinpadBytesOut();
    	int result = 0;

    	// Input longer than 256 bytes, one 2048-bit block, is rejected below with PIN_ERROR_LEN.
    	// Outdata must hold the whole reply the service returns.
    	result = Pinpad_RSA_Pub_Key_Enc(KeyIndex, InData, pinpadBytesOut);
    	
		if(PIN_OK == result) {
			int length1 = pinpadBytesOut.outResult.length;
			if(null != Outdata){
				System.arraycopy(pinpadBytesOut.outResult, 0, Outdata,0, length1);
			}
		}
		
        return result;
    }
    
    /**
     * Dukpt session start, call it after Open
     * @param Index int : which dukpt key index to use to start the session(0~2)
     * @return int: 0-OK  others-FAIL
     */
    public synchronized int TP_PinpadDukptSessionStart(int Index) {
    	int result = PIN_ERROR_INDEX;
    	// Only DUKPT slots 0 to 2 exist at this level. An index out of range returns
    	// PIN_ERROR_INDEX without reaching the service.
    	if(Index<0 || Index>2) return result;

		PinpadBytesOut pinpadBytesOut = new PinpadBytesOut();
		result = Pinpad_DEA_DUKPT_Session_Start(Index,pinpadBytesOut);
		// On success the session KSN is stored as a hex string in currentSN. Later DUKPT calls
		// turn it back into bytes to fill their KSN outputs. A failed start leaves the previous
		// value in place.
		if(PIN_OK==result) {	
			currentSN=StringUtil.bytesToHexString(pinpadBytesOut.outResult);
			setCurrentSN(currentSN);
			Log.d("Dukpt","currentSN："+currentSN);
		}
    	return result;
    }
	
    /**
     * Dukpt session end, call it after Open
     * @return int: 0-OK  others-FAIL
     */
    public synchronized int TP_PinpadDukptSessionEnd() {

    	// Ending the session does not clear currentSN. KSN outputs after this still carry the KSN
    	// of the last session that was started.
    	int result = Pinpad_DEA_DUKPT_Session_End();

        return result;
    }
    
    /**
     * Dukpt get pin,call it after Open
     * @param Param PinParam : a PinParam structure include all pin information
     * @return int: 0=OK,others=FAIL
     */
    public synchronized int TP_PinpadDukptGetPin(PinParam Param) {
    	ENUM_PIN_BLOCK_FORMAT format = PinpadUtil.changePinBlockFormat(Param.PinBlockFormat);
    	
    	String CardNO = Param.CardNo;
    	
    	int MaxPinLen = Param.MaxPinLen;
    	int MinPinLen = Param.MinPinLen;
    	int WaitSec = Param.WaitSec;
    	
    	PinpadBytesOut pinpadBytesOut = new PinpadBytesOut();
    	
         int result = Pinpad_DEA_DUKPT_GetPin(
        		 CardNO,
        		 format,
        		 MaxPinLen,
        		 MinPinLen,
        		 WaitSec,
        		 pinpadBytesOut);

         if(PIN_OK==result) {
   	  		int length1 = pinpadBytesOut.outResult.length;
   	  		
			if(null != Param.Pin_Block) {
			    System.arraycopy(pinpadBytesOut.outResult, 0, Param.Pin_Block,0, length1);
			}
			
			// Curr_KSN gets the KSN saved at session start, converted from hex. It is not read
			// back from the device after the PIN entry.
			if(null != currentSN){
				
				byte[] curr_KSN = StringUtil.hexStringToByte(currentSN);
				int length2 = curr_KSN.length;
				if(null != Param.Curr_KSN) {
					System.arraycopy(curr_KSN,0, Param.Curr_KSN,0, length2);
				}
			} 
		}
         
         return result; 
    }
    
    /**
     * Dukpt get pin,call it after Open. The text and beeper parameters are not used.
     * @param Param PinParam :a PinParam structure include all pin information
     * @param TextInfo PinTextInfo[] : not used
     * @param isSoundOn int : not used.
     * @param feq int : not used.
     * @param ms int : not used.
     * @return int: 0=OK,others=FAIL
     */
    public synchronized int TP_PinpadDukptGetPinCustomize(PinParam Param, PinTextInfo[] TextInfo,int isSoundOn,int feq, int ms) {
		
    	return TP_PinpadDukptGetPin(Param);
    }

    /**
     * Dukpt get MAC,call it after Open
     * @param Indata byte[]  : which data to calculate, shorter than 1024 bytes.
     * @param  outMac byte[] : mac result.
     * @param outKSN byte[] : ksn of the current session.
     * @return int: 0-OK ohters-FAIL
     */
    public synchronized int TP_PinpadDukptGetMac(byte[] Indata, byte[] outMac, byte[] outKSN) {
    	int result = -100;
    	
    	int length_8 = Indata.length;
    	// The cap is strict: 1023 bytes are accepted and 1024 return -100, which lies outside the
    	// PIN_ERROR_* range. Empty input passes here, but Pinpad_DEA_DUKPT_Calculate_Mac rejects
    	// it with PIN_ERROR_DATA.
    	if(length_8>=1024) return result;
    	
      	PinpadBytesOut pinpadBytesOut = new PinpadBytesOut();
      	
    	result = Pinpad_DEA_DUKPT_Calculate_Mac(
				Indata,
				pinpadBytesOut,
				0
				);	
    	
    	if(PIN_OK==result) {
  	  		int length1 = pinpadBytesOut.outResult.length;
  	  		
  	  		if(null != outMac) {
  	  			System.arraycopy(pinpadBytesOut.outResult, 0, outMac,0, length1);
  	  		}
  	  		
  	  		// The KSN returned is the one saved by the last successful TP_PinpadDukptSessionStart.
  	  		// If no session was ever started, outKSN is left untouched.
  	  		if(null != currentSN) {
  	  			byte[] curr_KSN = StringUtil.hexStringToByte(currentSN);

  	  			int length2 = curr_KSN.length;
  	  			if(null != outKSN) {
  	  				System.arraycopy(curr_KSN,0, outKSN,0, length2);
  	  			}
  	  		} 
    	}
    	return result;
    }

    /**
     * Dukpt calculate des (CBC, zero IV),call it after open
     * @param Indata byte[]  : which data to calculate, a multiple of 8 bytes shorter than 1024 bytes.
     * @param  outData byte[] : des result.
     * @param outKSN byte[] : ksn of the current session.
     * @param  Mode int : PIN_DES_DECRYPT or PIN_DES_ENCRYPT
     * @return int: 0-ok others-fail
     */
    public synchronized int TP_PinpadDukptDes(byte[] Indata, byte[] outData, byte[] outKSN, int Mode) {
    	int result = -100;

    	StringUtil.bytes2int(Indata);
    	int length_8 = Indata.length;
    	// The bound is strict, so the largest input accepted is 1016 bytes, 127 blocks of 8. A
    	// rejected input returns -100, which is not one of the PIN_ERROR_* codes.
    	if(length_8>=1024 || length_8%8 !=0) return result;
    		
     	PinpadBytesOut pinpadBytesOut = new PinpadBytesOut();
     	
     	ENUM_ENC_MODE mode = PinpadUtil.changeDesAlgorithm(Mode);	
     	
     	// With a zero IV in CBC the first block comes out as in ECB, and each later block is
     	// chained to the ciphertext before it.
     	byte[] mIV = new byte[]{
          		0,0,0,0,0,0,0,0
        };
     	
    	result = Pinpad_DEA_DUKPT_Calculate_Des(
				Indata,
				pinpadBytesOut,
				mIV,
				mode,
				ENUM_ECB_MODE.PIN_ECB_CBC
				);	
    	
    	if(PIN_OK==result) {
  	  		int length1 = pinpadBytesOut.outResult.length;
  	  		
  	  		if(null != outData) {
  	  			
  	  			System.arraycopy(pinpadBytesOut.outResult, 0, outData,0, length1);
  	  		}
  	  		
  	  		if(null != currentSN) {
  	  			byte[] curr_KSN = StringUtil.hexStringToByte(currentSN);
  	  			int length2 = curr_KSN.length;
  	  			if(null != outKSN) {
  	  				System.arraycopy(curr_KSN,0, outKSN,0, length2);
  	  			}
  	  		}
    	}
    	return result;
    }
    
    /**
     * Write a dukpt bdk,call it after Open.
     * @param bdk byte[]  : the bdk
     * @param ksn byte[] : the initial ksn
     * @param Index int : which key index to save to(0~2)
     * @param WriteMode int : not used
     * @param MasterKeyIndex int : not used
     * @return int: 0=OK,others=FAIL
     */
    public synchronized int TP_PinpadWriteDukptKey(byte[] bdk,byte[] ksn ,int Index,int WriteMode,int MasterKeyIndex) {
    	
    	int result = PIN_ERROR_INDEX;
	    // Same 0 to 2 slot range as the session start, checked before the service is called.
	    if(Index<0 || Index>2) return result;

   	    result = Pinpad_Write_DEA_DUKPT_BDK(Index,bdk,ksn);
    	
        return result;
    }
	
    /**
     * Write a dukpt ipek,call it after Open.
     * @param ipek byte[]  : the ipek
     * @param ksn byte[] : the initial ksn
     * @param Index int : which key index to save to(0~2)
     * @param WriteMode int : not used
     * @param MasterKeyIndex int : not used
     * @return int: 0=OK,others=FAIL
     */
    public synchronized int TP_PinpadWriteDukptIPEK(byte[]  ipek,byte[]  ksn,int Index,int WriteMode,int MasterKeyIndex) {	
    	int result = PIN_ERROR_INDEX;
	    if(Index<0 || Index>2) return result;

	    result = Pinpad_Write_DEA_DUKPT_IPEK(Index,ipek,ksn);
    	
    	return result;
    }
    
    /**
     * Not supported, does nothing and always returns PIN_OK.
     * @param index int : dukpt key index
     * @param EC byte[] : EC data to set.
     * @return int: always 0
     */
    public synchronized int TP_PinpadDukptSetEC(int index, byte[] EC){
    	return PIN_OK;
    }
    
    /**
     * Not supported, does nothing and always returns PIN_OK.
     * @param index int : dukpt key index
     * @param KSN byte[] : KSN data to set.
     * @return int: always 0
     */
    public synchronized int TP_PinpadDukptSetKSN(int index, byte[] KSN){
    	return PIN_OK;
    }

    /**
     * Check if the key exist
     * call after Open
     * @param KeyType int : type of the key
     * @param KeyIndex int : which key index to check
     * @return int: 0=OK,others=FAIL
     */
    public synchronized int TP_PinpadCheckKey(int KeyType, int KeyIndex) {
    	// No index range is checked at this level; the device decides.
    	ENUM_KEY_TYPE keyType = PinpadUtil.changeKeyType(KeyType);
    	
    	int result = Pinpad_Check_Key(keyType,KeyIndex);
    	
    	return result;
    }
    
    /**
     * Delete a key
     * @param KeyType int : type of the key
     * @param KeyIndex int : which key index to delete
     * @return int: 0=OK,others=FAIL
     */
    public synchronized int TP_PinpadDeleteKey(int KeyType, int KeyIndex) {
    	ENUM_KEY_TYPE keyType = PinpadUtil.changeKeyType(KeyType);
    	
    	int result = Pinpad_Delete_Key(keyType,KeyIndex);
    	
    	return result;
    }
    
    /**
     * only for retail key
     * write a RETAIL MAC KEY ,call it after Open. The left half is stored at KeyIndex, the right half at KeyIndex+1.
     * @param KeyIndex int : which key index to save to.
     * @param KeyData byte[] : the data of key,must be 16 bytes long
     * @param  WriteMode int : write mode
     * @param MasterKeyIndex int : which encrypting key to decrypt with.
     * @return int : 0 = OK
     */
    public synchronized int TP_WriteRetailMacKey(int KeyIndex, byte[] KeyData,int WriteMode,int MasterKeyIndex) {
    	
    	// A retail MAC key is a double-length key split across two slots: bytes 0 to 7 go to
    	// KeyIndex and bytes 8 to 15 go to KeyIndex+1. Pinpad_Write_Normal_Key only accepts slots
    	// 0 to 49, so KeyIndex must be 48 or less.
    	if(KeyData.length!=16)
    	{
    		return PIN_ERROR_LEN;
    	}
    	
    	byte[] keyL= new byte[8];
    	byte[] keyR= new byte[8];
    	
    	System.arraycopy(KeyData, 0, keyL, 0, 8);
    	System.arraycopy(KeyData, 8, keyR, 0, 8);
    	
    	int ret;
    	
    	//first key
    	ret=TP_WriteMacKey(KeyIndex,keyL, WriteMode, MasterKeyIndex) ;

    	// If the left half fails, nothing is written. If the right half fails, the left half
    	// already stored at KeyIndex stays there.
    	if(ret!=PIN_OK){
    		return ret;
    	}
    	//second key
    	ret=TP_WriteMacKey(KeyIndex+1,keyR, WriteMode, MasterKeyIndex) ;

    	return 	ret;  
    }
    
    /**
     * Get RETAIL MAC,call it after Open
     * @param KeyIndex int :which macKey index to use to calculate
     * @param InputData byte[] : which data to calculate
     * @param OutMac byte[] : mac result, must be 8 bytes long
     * @return int: 0-OK  others-FAIL
     */
    public synchronized int TP_PinpadGetRetailMac(int KeyIndex, byte[] InputData, byte[] OutMac){
    	
    	// The size is checked first because step 4 copies exactly 8 bytes. A wrong size returns
    	// PIN_ERROR_INDATA before any key is used.
    	if(OutMac.length!=8)
    	{
    		return PIN_ERROR_INDATA;
    	}
    	
     	// This is the retail MAC of ISO/IEC 9797-1 algorithm 3. It takes a single-key CBC MAC
     	// under the left key, then DES-decrypts the last 8-byte result under the right key and
     	// encrypts it again under the left key. The left half must be at KeyIndex and the right
     	// half at KeyIndex+1, which is how TP_WriteRetailMacKey stores them.
     	byte[] MacValue1 = new byte[8];
     	byte[] MacValue2 = new byte[8];
     	byte[] MacValue = new byte[8];

    	int ret;
    	
     	//step1: X9.9 mac with the left key
    	ret=TP_PinpadGetMac(KeyIndex,InputData,MacValue1, MAC_X99) ;
      // MacValue1 is 8 bytes, so the MAC that TP_PinpadGetMac copies into it must be no longer, or
      // arraycopy throws. Each step returns the device code as soon as it fails, so OutMac is left
      // untouched on any failure.
      if(PIN_OK!=ret)
         	return ret;
    	
       //step2: decrypt with the right key
        ret=TP_DesByKeyIndex(KeyIndex+1, MacValue1, MacValue2, PIN_DES_DECRYPT);
        // TP_DesByKeyIndex runs CBC with a zero IV. On a single 8-byte block that equals plain ECB
        // DES, which is what the retail transform needs.
        if(PIN_OK!=ret)
         	return ret;

       //step3: encrypt again with the left key
        ret=TP_DesByKeyIndex(KeyIndex, MacValue2, MacValue, PIN_DES_ENCRYPT) ;
	        // Swapping the decrypt and encrypt steps, or the two key indexes, produces a different
	        // MAC that will not match the other party's.
	        if(PIN_OK!=ret)
	         	return ret;
		 
        //step4: first 8 bytes
       System.arraycopy(MacValue, 0, OutMac, 0,8);
       
    	return PIN_OK;
    }
   

    /**
     * Dukpt calculate des,call it after open, processed in 8-byte blocks
     * @param Indata byte[]  : which data to calculate.
     * @param  outData byte[] : des result, same length as Indata.
     * @param outKSN byte[] : ksn of the current session.
     * @param  Mode int : PIN_DES_DECRYPT or PIN_DES_ENCRYPT
     * @return int: 0-ok others-fail
     */
     public synchronized int TP_PinpadDukptDes_ECB(byte[] Indata, byte[] outData, byte[] outKSN, int Mode) {
    	 
     	byte[] Indata_8= new byte[8];
     	byte[] outData_8= new byte[8];
    	 
    	// Each 8-byte block goes to TP_PinpadDukptDes alone, and that method uses CBC with a zero
    	// IV. So no block is chained to the one before, and the result is ECB. For 24 bytes of
    	// input the loop makes three calls, at offsets 0, 8 and 16. There is no 1024-byte cap here
    	// because each call sees only 8 bytes. Empty input passes these checks, makes no call and
    	// returns PIN_OK with outData unchanged.
    	if((Indata.length%8 !=0) || Indata.length!=outData.length)
    	{
    		return PIN_ERROR_BUFFER_LEN;
    	}
     	
     	int i = 0;
     	int ret=0;
     	int length=Indata.length;
     	while(i<length){
     	
     	System.arraycopy(Indata, i, Indata_8, 0, 8);
     	ret=TP_PinpadDukptDes(Indata_8,outData_8,outKSN,Mode);

        // A failure partway through returns at once. The blocks before it have already been
        // written to outData. outKSN is filled again on each successful call, always from the same
        // currentSN.
        if(PIN_OK!=ret)
        {
         	     return ret;
        }
        
        System.arraycopy(outData_8, 0, outData, i, 8);
        
     	i+=8;
     	}
     	return	PIN_OK;
    }
 
    /**
     * Not supported, does nothing and always returns PIN_OK.
     * @param SNkey byte[] : the data of key
     * @return int : always 0
     */
    public synchronized int TP_PinpadWriteSNKey(byte[] SNkey) {
    	return PIN_OK;
    }
    
    /**
     * Not supported, does nothing and always returns PIN_OK.
     * @param inData byte[]: data to be encrypted
     * @param outData byte[] : data encrypted
     * @return int : always 0
     */
    public synchronized int TP_PinpadGetSNEncryptData(byte[] inData,byte[] outData) {
    	return PIN_OK;
    	}

    /**
     * Private copy of GetAesKeyUsage with the same table. A change to one must be made to the
     * other. The AES DUKPT wrappers send this value to the service in place of an ordinal.
     */
    private int getKeyUsage(ENUM_AES_DUKPT_KeyUsage type) {
		// Any value that matches no case falls back to the PIN-encryption usage.
		int ret = ENUM_AES_DUKPT_KeyUsage_PINEncryption;
		switch (type)
		{
			case _KeyEncryptionKey:
				ret = ENUM_AES_DUKPT_KeyUsage_KeyEncryptionKey;
				break;
			case _PINEncryption:
				ret = ENUM_AES_DUKPT_KeyUsage_PINEncryption;
				break;
			case _MessageAuthenticationGeneration:
				ret = ENUM_AES_DUKPT_KeyUsage_MessageAuthenticationGeneration;
				break;
			case _MessageAuthenticationVerification:
				ret = ENUM_AES_DUKPT_KeyUsage_MessageAuthenticationVerification;
				break;
			case _MessageAuthenticationBothWays:
				ret = ENUM_AES_DUKPT_KeyUsage_MessageAuthenticationBothWays;
				break;
			case _DataEncryptionEncrypt:
				ret = ENUM_AES_DUKPT_KeyUsage_DataEncryptionEncrypt;
				break;
			case _DataEncryptionDecrypt:
				ret = ENUM_AES_DUKPT_KeyUsage_DataEncryptionDecrypt;
				break;
			case _DataEncryptionBothWays:
				ret = ENUM_AES_DUKPT_KeyUsage_DataEncryptionBothWays;
				break;
			case _KeyDerivation:
				ret = ENUM_AES_DUKPT_KeyUsage_KeyDerivation;
				break;
			case _KeyDerivationInitialKey:
				ret = ENUM_AES_DUKPT_KeyUsage_KeyDerivationInitialKey;
				break;
			default:
				break;
		}
		return ret;
	}

	public synchronized int Pinpad_Open(Context context) {
		Class<?> pinpad = null;
		Method method = null;
		Object obj = null;
		// Every reflective wrapper starts from -1. It returns that value unchanged when invoke
		// throws one of the caught exceptions. -1 is also the value of PIN_ERROR_LOCK, so both
		// cases give the same code.
		int result = -1;
		try {
			// With reflection this class compiles without the service classes on the build path. A
			// name or parameter list that does not match the service is only found at run time, as
			// NoSuchMethodException.
			pinpad = Class.forName("com.zenridex.pinpad.PinpadServiceManager");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// The service is fetched from mContext on every call, and nothing is cached between calls.
		obj = mContext.getSystemService("PinPad");
		try {
			// A failed class or method lookup leaves null behind, and the next call on it throws
			// NullPointerException out of this method. Only the listed reflective exceptions are
			// caught.
			method = pinpad.getMethod("Pinpad_Init");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		try {
			result = (Integer) method.invoke(obj);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * format the pinpad module. call it after Pinpad_Open.
	 *
	 * @return int: 0-OK
	 */
	public synchronized int Pinpad_Format() {
		Class<?> pinpad = null;
		Method method = null;
		Object obj = null;
		int result = -1;
		try {
			pinpad = Class.forName("com.zenridex.pinpad.PinpadServiceManager");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		obj = mContext.getSystemService("PinPad");
		try {
			method = pinpad.getMethod("Pinpad_Format");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		try {
			result = (Integer) method.invoke(obj);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return result;
	}

	public synchronized int Pinpad_Close() {
		Class<?> pinpad = null;
		Method method = null;
		Object obj = null;
		int result = -1;
		try {
			pinpad = Class.forName("com.zenridex.pinpad.PinpadServiceManager");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		obj = mContext.getSystemService("PinPad");
		try {
			method = pinpad.getMethod("Pinpad_Close");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		try {
			result = (Integer) method.invoke(obj);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * get random number.
	 *
	 * @param random
	 *            : data buffer of random number.
	 * @return int: 0-OK
	 */
	public synchronized int Pinpad_GetRandom(byte[] random) {
		Class<?> pinpad = null;
		Method method = null;
		Object obj = null;
		int result = -1;
		try {
			pinpad = Class.forName("com.zenridex.pinpad.PinpadServiceManager");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		obj = mContext.getSystemService("PinPad");
		try {
			method = pinpad.getMethod("Pinpad_Get_Random", byte[].class);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		try {
			result = (Integer) method.invoke(obj, random);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return result;
	}

    /**
     * Write a Normal Key into pinpad, call it after Open.
     * @param KeyIndex int: which key index to store (0~49)
     * @param WriteMode ENUM_WRITE_MODE : write mode
     * @param MKeyIndex int : which key index to use to decrypt or xor
     * @param NormalKeyType PINPAD_NOR_KEY_TYPE: type of the key
     * @param KeyData byte[]: 8/16/24/32 bytes of key data
     * @return 0-OK
     */
	public synchronized int Pinpad_Write_Normal_Key(int KeyIndex,ENUM_WRITE_MODE WriteMode,int MKeyIndex,PINPAD_NOR_KEY_TYPE NormalKeyType, byte[] KeyData) {
		// Every normal key type uses slots 0 to 49. These checks run before the service is
		// reached, so these codes come from this class, not from the device.
		if ((KeyIndex < 0) || (KeyIndex >= 50))
			return PIN_ERROR_INDEX;

		if (KeyData == null)
			return PIN_ERROR_DATA;

		// 8, 16 and 24 bytes fit single, double and triple-length DES. 16, 24 and 32 bytes fit
		// AES-128, AES-192 and AES-256. Any other length, including 0, returns PIN_ERROR_LEN.
		if (KeyData.length != 8 && KeyData.length != 16
				&& KeyData.length != 24 && KeyData.length != 32)
			return PIN_ERROR_LEN;
		Class<?> pinpad = null;
		Method method = null;
		Object obj = null;
		int result = -1;
		try {
			pinpad = Class.forName("com.zenridex.pinpad.PinpadServiceManager");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		obj = mContext.getSystemService("PinPad");
		try {
			method = pinpad.getMethod("Pinpad_Write_Normal_Key", int.class,
					int.class, int.class, int.class, byte[].class);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		try {
			// Enums reach the service as ordinal(), so the declaration order of ENUM_WRITE_MODE
			// and PINPAD_NOR_KEY_TYPE is part of the service interface. Reordering or inserting a
			// constant changes the number sent to the device. The same applies to every ordinal()
			// call below.
			result = (Integer) method.invoke(obj, KeyIndex, WriteMode.ordinal(),
					MKeyIndex, NormalKeyType.ordinal(), KeyData);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return result;
	}

    /**
     * write RSA public key into pinpad,call it after Open.
     * @param KeyIndex int : which key index to save to
     * @param Module byte[] : the data of key module, not longer than 256 bytes.
     * @param Exponet byte[] : the data of key exponent,must not be longer than 3 bytes.
     * @return int: 0=OK,others=FAIL
     */
	public synchronized int Pinpad_Write_RSA_PUB_KEY(int KeyIndex, byte[] Module,byte[] Exponet) {
		if (Module == null || Exponet == null)
			return PIN_ERROR_DATA;
		// Three exponent bytes hold the common exponent 65537, which is 0x01 0x00 0x01. The
		// 256-byte module limit fits a 2048-bit key. Empty arrays pass these checks.
		if (Exponet.length > 3 || Module.length > 256)
			return PIN_ERROR_LEN;

		Class<?> pinpad = null;
		Method method = null;
		Object obj = null;
		int result = -1;
		try {
			pinpad = Class.forName("com.zenridex.pinpad.PinpadServiceManager");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		obj = mContext.getSystemService("PinPad");
		try {
			method = pinpad.getMethod("Pinpad_Write_RSA_PUB_KEY", int.class,
					byte[].class, byte[].class);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		try {
			result = (Integer) method.invoke(obj, KeyIndex, Module, Exponet);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
    	return result;
    }

    /**
     * get RSA private key. call it after open.
     * @param Module PinpadBytesOut : data of key's module.
     * @param Exponet PinpadBytesOut : data of key's exponet.
     * @return int: 0=OK,others=FAIL
     */
	public synchronized int Pinpad_RSA_Get_Pri_Key(PinpadBytesOut Module,
												   PinpadBytesOut Exponet) {
		Class<?> pinpad = null;
		Method method = null;
		Object obj = null;
		int result = -1;
		try {
			pinpad = Class.forName("com.zenridex.pinpad.PinpadServiceManager");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		obj = mContext.getSystemService("PinPad");
		try {
			method = pinpad.getMethod("Pinpad_RSA_Get_Pri_Key", byte[].class,
					byte[].class);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		// Each buffer has room for the 2-byte length and up to 1022 bytes of data. Both outputs
		// are set only on success; on failure Module and Exponet keep what they held before.
		byte[] mo = new byte[1024];
		byte[] ex = new byte[1024];
		try {
			result = (Integer) method.invoke(obj, mo, ex);
			if (result == PIN_OK)
			{
				Module.outResult=outParse(mo);
				Exponet.outResult=outParse(ex);
			}
			
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return result;
	}

    /**
     * write AESDUKPT bdk into pinpad, call it after open.
     * @param KeyIndex int : which key index to save to.
     * @param BDK byte[] : the data of bdk.
     * @param initialKeyID byte[] : initial key id.
     * @param WorkKeyType ENUM_AES_DUKPT_KeyType:type of the key
     * @return 0-OK
     */
	public synchronized int Pinpad_Write_AES_DUKPT_BDK(int KeyIndex,
													   byte[] BDK, byte[] initialKeyID, ENUM_AES_DUKPT_KeyType WorkKeyType) {
		Class<?> pinpad = null;
		Method method = null;
		Object obj = null;
		int result = -1;
		try {
			pinpad = Class.forName("com.zenridex.pinpad.PinpadServiceManager");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		obj = mContext.getSystemService("PinPad");
		try {
			method = pinpad.getMethod("Pinpad_Write_AES_DUKPT_BDK", int.class,
					byte[].class, byte[].class, int.class);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		try {
			result = (Integer) method.invoke(obj, KeyIndex, BDK, initialKeyID,
					WorkKeyType.ordinal());
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return result;
	}

    /**
     * write AESDUKPT initial key into pinpad, call it after open.
     * @param KeyIndex int : which key index to save to.
     * @param IK byte[] : the data of initial key.
     * @param initialKeyID byte[] : initial key id.
     * @param WorkKeyType ENUM_AES_DUKPT_KeyType:type of the key
     * @return 0-OK
     */
	public synchronized int Pinpad_Write_AES_DUKPT_IK(int KeyIndex, byte[] IK,
													  byte[] initialKeyID, ENUM_AES_DUKPT_KeyType WorkKeyType) {
		Class<?> pinpad = null;
		Method method = null;
		Object obj = null;
		int result = -1;
		try {
			pinpad = Class.forName("com.zenridex.pinpad.PinpadServiceManager");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		obj = mContext.getSystemService("PinPad");
		try {
			method = pinpad.getMethod("Pinpad_Write_AES_DUKPT_IK", int.class,
					byte[].class, byte[].class, int.class);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		try {
			result = (Integer) method.invoke(obj, KeyIndex, IK, initialKeyID,
					WorkKeyType.ordinal());
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return result;
	}

    /**
     * write DEADUKPT bdk into pinpad, call it after open.
     * @param KeyIndex int : which key index to save to.
     * @param BDK byte[] : the data of bdk
     * @param IKSN byte[] : the initial ksn
     * @return 0-OK
     */
	public synchronized int Pinpad_Write_DEA_DUKPT_BDK(int KeyIndex, byte[] BDK,
													   byte[] IKSN) {
		Class<?> pinpad = null;
		Method method = null;
		Object obj = null;
		int result = -1;
		try {
			pinpad = Class.forName("com.zenridex.pinpad.PinpadServiceManager");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		obj = mContext.getSystemService("PinPad");
		try {
			method = pinpad.getMethod("Pinpad_Write_DEA_DUKPT_BDK",int.class, byte[].class, byte[].class);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		try {
			result = (Integer) method.invoke(obj, KeyIndex,BDK,IKSN);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return result;
	}

    /**
     * write DEADUKPT ipek into pinpad, call it after open.
     * @param KeyIndex int : which key index to save to.
     * @param IPEK byte[] : the data of ipek key
     * @param IKSN byte[] : the initial ksn
     * @return 0-OK
     */
	public synchronized int Pinpad_Write_DEA_DUKPT_IPEK(int KeyIndex,
														byte[] IPEK, byte[] IKSN) {
		Class<?> pinpad = null;
		Method method = null;
		Object obj = null;
		int result = -1;
		try {
			pinpad = Class.forName("com.zenridex.pinpad.PinpadServiceManager");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		obj = mContext.getSystemService("PinPad");
		try {
			method = pinpad.getMethod("Pinpad_Write_DEA_DUKPT_IPEK",int.class, byte[].class, byte[].class);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		try {
			result = (Integer) method.invoke(obj, KeyIndex,IPEK,IKSN);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * check if the key exist. call it after open.
	 *
	 * @param KeyType :
	 *            type of the key
	 * @param KeyIndex
	 *            int: which key index to check
	 * @return 0-OK
	 */
	public synchronized int Pinpad_Check_Key(ENUM_KEY_TYPE KeyType,
			int KeyIndex) {
		Class<?> pinpad = null;
		Method method = null;
		Object obj = null;
		int result = -1;
		try {
			pinpad = Class.forName("com.zenridex.pinpad.PinpadServiceManager");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		obj = mContext.getSystemService("PinPad");
		try {
			method = pinpad.getMethod("Pinpad_Check_Key", int.class,
					int.class);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		try {
			result = (Integer) method.invoke(obj,KeyType.ordinal(),KeyIndex);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * erase a key . call it after Open.
	 *
	 * @param KeyType
	 *            type of the key.
	 * @param KeyIndex
	 *            int: which key index to delete
	 * @return 0-OK
	 */
	public synchronized int Pinpad_Delete_Key(ENUM_KEY_TYPE KeyType, int KeyIndex) {
		Class<?> pinpad = null;
		Method method = null;
		Object obj = null;
		int result = -1;
		try {
			pinpad = Class.forName("com.zenridex.pinpad.PinpadServiceManager");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		obj = mContext.getSystemService("PinPad");
		try {
			method = pinpad.getMethod("Pinpad_Delete_Key", int.class,
					int.class);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		try {
			result = (Integer) method.invoke(obj,KeyType.ordinal(),KeyIndex);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return result;
	}

    /**
     * calculate des, call it after open.
     * @param KeyIndex int : which key index to use to calculate
     * @param InData byte[] :  the data to calculate.
     * @param OutData PinpadBytesOut : the result.
     * @param IV byte[] : 8 bytes, the init vector.
     * @param Mode ENUM_ENC_MODE: DECRYPT or ENCRYPT
     * @param ECB_Alg ENUM_ECB_MODE: ECB or CBC
     * @return 0-OK
     */
	public synchronized int Pinpad_Calculate_Normal_DES(int KeyIndex,
														byte[] InData, PinpadBytesOut OutData,
														byte[] IV, ENUM_ENC_MODE Mode,
														ENUM_ECB_MODE ECB_Alg) {
		if ((InData == null) || (OutData == null))
			return PIN_ERROR_DATA;
		// Accepted input is 8 to 1024 bytes in whole 8-byte blocks. An IV is required only for
		// CBC; in ECB it may be null and is passed through.
		if ((InData.length == 0) || (InData.length > 1024))
			return PIN_ERROR_LEN;
		if (InData.length % 8 != 0)
			return PIN_ERROR_LEN;
		if (ECB_Alg == ENUM_ECB_MODE.PIN_ECB_CBC && (IV == null || IV.length != 8)) {
			return PIN_ERROR_DATA;
		}
		
		Class<?> pinpad = null;
		Method method = null;
		Object obj = null;
		int result = -1;
		try {
			pinpad = Class.forName("com.zenridex.pinpad.PinpadServiceManager");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		obj = mContext.getSystemService("PinPad");
		try {
			method = pinpad.getMethod("Pinpad_Calculate_Normal_DES",int.class,byte[].class,byte[].class,byte[].class,int.class,int.class);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		// 2048 bytes hold the 2-byte prefix and up to 2046 bytes of output, well above the
		// 1024-byte input cap.
		byte[] enc_data = new byte[2048];
		try {

			result = (Integer) method.invoke(obj,KeyIndex,InData,enc_data,IV,Mode.ordinal(),ECB_Alg.ordinal());
			if (result == PIN_OK)
			{
				OutData.outResult=outParse(enc_data);

			}
				
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return result;
	}

    /**
     * Calculate mac,call it after Open
     * @param KeyIndex int  :which macKey index to use to calculate
     * @param  InData byte[] : which data to calculate
     * @param  OutData PinpadBytesOut : the mac result
     * @param  Algorithm ENUM_MAC_MODE:algorithm
     * @return int: 0-OK  others-FAIL
     */
	public synchronized int Pinpad_Calculate_Normal_MAC(int KeyIndex,
														byte[] InData, PinpadBytesOut OutData, ENUM_MAC_MODE Algorithm) {
		if ((InData == null) || (InData.length == 0))
			return PIN_ERROR_DATA;

		if (OutData == null)
			return PIN_ERROR_DATA;

		Class<?> pinpad = null;
		Method method = null;
		Object obj = null;
		int result = -1;
		try {
			pinpad = Class.forName("com.zenridex.pinpad.PinpadServiceManager");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		obj = mContext.getSystemService("PinPad");
		try {
			method = pinpad.getMethod("Pinpad_Calculate_Normal_MAC",
					int.class, byte[].class, byte[].class, int.class);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		// 64 bytes hold the prefix and up to 62 bytes of MAC. Unlike the DES wrappers, no upper
		// bound on InData is checked here.
		byte[] mac = new byte[64];
		try {
			result = (Integer) method.invoke(obj, KeyIndex, InData, mac,
					Algorithm.ordinal());

			if (result == PIN_OK)
        	{
				OutData.outResult=outParse(mac);
        	}

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return result;
	}

    /**
     * Calculate aes, call it after open.
     * @param KeyIndex int : which AES key index to use
     * @param InData byte[] :  the data to calculate, a multiple of 16 bytes.
     * @param OutData PinpadBytesOut : the result.
     * @param IV byte[] : the init vector, 16 bytes.
     * @param Mode ENUM_ENC_MODE : DECRYPT or ENCRYPT
     * @param ECB_Alg ENUM_ECB_MODE : ECB or CBC
     * @return 0-OK
     */
	public synchronized int Pinpad_Calculate_Normal_AES(int KeyIndex,
			byte[] InData, PinpadBytesOut OutData, byte[] IV,
			ENUM_ENC_MODE Mode, ENUM_ECB_MODE ECB_Alg) {
		if ((InData == null) || (InData.length == 0))
			return PIN_ERROR_DATA;

		// A length that is not a multiple of 16 returns PIN_ERROR_DATA here, while the DES
		// wrappers return PIN_ERROR_LEN for the same check. No upper length bound is applied.
		if (InData.length % 16 != 0)
			return PIN_ERROR_DATA;

		if (OutData == null)
			return PIN_ERROR_DATA;

		if (ECB_Alg == ENUM_ECB_MODE.PIN_ECB_CBC) {
			if (IV == null || IV.length != 16) {
				return PIN_ERROR_DATA;
			}
		}

		Class<?> pinpad = null;
		Method method = null;
		Object obj = null;
		int result = -1;
		try {
			pinpad = Class.forName("com.zenridex.pinpad.PinpadServiceManager");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		obj = mContext.getSystemService("PinPad");
		try {
			method = pinpad.getMethod("Pinpad_Calculate_Normal_AES",
					int.class, byte[].class, byte[].class, byte[].class,
					int.class, int.class);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		byte[] enc_data = new byte[2048];
		try {
			result = (Integer) method.invoke(obj, KeyIndex, InData, enc_data,
					IV, Mode.ordinal(), ECB_Alg.ordinal());
			if (result == PIN_OK)
			{
				OutData.outResult=outParse(enc_data);
			}

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return result;
	}

    /**
     * Get SHA sum value for InData, and the result is stored in OutData.
     * @param Indata  byte[] : data to be calculated, not longer than 1024 bytes
     * @param  OutData  PinpadBytesOut : SHA result
     * @param Algorithm ENUM_SHA_HASH_TYPE: hash type
     * @return 0-ok
     */
	public synchronized int Pinpad_Calculate_SHA(byte[] Indata,
			PinpadBytesOut OutData, ENUM_SHA_HASH_TYPE Algorithm) {
		// 128 bytes hold the prefix and a digest of up to 126 bytes, enough for the 64 bytes of
		// SHA-512.
		byte[] sha = new byte[128];

		if ((Indata == null) || (Indata.length == 0) || Indata.length > 1024)
			return PIN_ERROR_DATA;

		if (OutData == null)
			return PIN_ERROR_DATA;

		Class<?> pinpad = null;
		Method method = null;
		Object obj = null;
		int result = -1;
		try {
			pinpad = Class.forName("com.zenridex.pinpad.PinpadServiceManager");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		obj = mContext.getSystemService("PinPad");
		try {
			method = pinpad.getMethod("Pinpad_Calculate_SHA", byte[].class, byte[].class, int.class);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		try {

			 result = (Integer) method.invoke(obj,Indata,sha,Algorithm.ordinal());

			if (result == PIN_OK)
			{
				OutData.outResult=outParse(sha);
			}


		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return result;
	}

    /**
     * get pin for the incoming PAN for index key.
     * @param index int: key index
     * @param PAN String:  the card number.
     * @param PinBlockFormat ENUM_PIN_BLOCK_FORMAT: pinblock format
     * @param MaxLen int : maxlen of pin
     * @param MinLen int : minlen of pin
     * @param Timeout int : time of time out (second)
     * @param Cipher_Pinblock PinpadBytesOut : the output of pinblock
     * @return 0-OK
     */
	public synchronized int Pinpad_GetPin(int index, String PAN,
			ENUM_PIN_BLOCK_FORMAT PinBlockFormat, int MaxLen, int MinLen,
			int Timeout, PinpadBytesOut Cipher_Pinblock) {
		// Only the key index and, below, the result code are logged; neither the PAN nor the PIN
		// block is written to the log.
		Log.w("pinpad", "Pinpad_GetPin:" + index);
		// MaxLen, MinLen and Timeout go through as given, with no range check here. Only a null
		// PAN or a null output holder is rejected.
		if ((PAN == null) || (Cipher_Pinblock == null))
			return PIN_ERROR_DATA;
		
		Class<?> pinpad = null;
		Method method = null;
		Object obj = null;
		int result = -1;
		try {
			pinpad = Class.forName("com.zenridex.pinpad.PinpadServiceManager");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		obj = mContext.getSystemService("PinPad");
		try {
			method = pinpad.getMethod("Pinpad_GetPin", int.class, String.class, int.class, int.class, int.class, int.class, byte[].class);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		
		// 64 bytes hold the 2-byte length and up to 62 bytes of PIN block. The same size is used
		// by every PIN entry call below.
		byte[] pinblock = new byte[64];
		try {
			result = (Integer) method.invoke(obj, index,PAN, PinBlockFormat.ordinal(), MaxLen, MinLen, Timeout, pinblock);
			Log.w("pinpad", "ret:" + result);
			if (result == PIN_OK)
			{
				Cipher_Pinblock.outResult=outParse(pinblock);
			}
				
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return result;
	}

    /**
     * Get plain pin
     * @param MaxLen int : max len of pin
     * @param MinLen int : min len of pin
     * @param Timeout int : time out (second)
     * @param Pin PinpadBytesOut : return pin result;
     * @param ac Activity : not used
     * @return 0: OK
     */
	public synchronized int Pinpad_GetPlainPin(int MaxLen, int MinLen,int Timeout, PinpadBytesOut Pin,Activity ac) {
		
		// The Activity is not passed on; this call behaves the same as the four-argument overload.
		if (Pin == null)
			return PIN_ERROR_DATA;

		Class<?> pinpad = null;
		Method method = null;
		Object obj = null;
		int result = -1;
		try {
			pinpad = Class.forName("com.zenridex.pinpad.PinpadServiceManager");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		obj = mContext.getSystemService("PinPad");
		try {
			method = pinpad.getMethod("Pinpad_GetPlainPin", int.class, int.class, int.class, byte[].class);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		
		byte[] pinblock = new byte[64];
		try {
			result = (Integer) method.invoke(obj, MaxLen, MinLen, Timeout, pinblock);
			if (result == PIN_OK)
			{
				Pin.outResult=outParse(pinblock);
			}
				
				
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return result;
	}

    /**
     * get Plain pin
     * @param MaxLen int : max len of pin
     * @param MinLen int : min len of pin
     * @param Timeout int : time out(second)
     * @param Pin PinpadBytesOut : return pin result
     * @return 0: OK
     */
	public synchronized int Pinpad_GetPlainPin(int MaxLen, int MinLen,int Timeout, PinpadBytesOut Pin) {
		
		if (Pin == null)
			return PIN_ERROR_DATA;

		Class<?> pinpad = null;
		Method method = null;
		Object obj = null;
		int result = -1;
		try {
			pinpad = Class.forName("com.zenridex.pinpad.PinpadServiceManager");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		obj = mContext.getSystemService("PinPad");
		try {
			method = pinpad.getMethod("Pinpad_GetPlainPin", int.class, int.class, int.class, byte[].class);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		
		byte[] pinblock = new byte[64];
		try {
			result = (Integer) method.invoke(obj, MaxLen, MinLen, Timeout, pinblock);
			if (result == PIN_OK)
			{
				Pin.outResult=outParse(pinblock);
			}
				
			
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return result;
	}

    /**
     * get plain pin without limit.
     * @param MaxLen int : max len of pin
     * @param MinLen int : min len of pin
     * @param Timeout int : time out(second)
     * @param Pin PinpadBytesOut : return pin result
     * @return 0: OK
     */
	public synchronized int Pinpad_GetPlainPin_Unlimited(int MaxLen, int MinLen,
			int Timeout, PinpadBytesOut Pin) {
		if (Pin == null)
			return PIN_ERROR_DATA;

		Class<?> pinpad = null;
		Method method = null;
		Object obj = null;
		int result = -1;
		try {
			pinpad = Class.forName("com.zenridex.pinpad.PinpadServiceManager");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		obj = mContext.getSystemService("PinPad");
		try {
			method = pinpad.getMethod("Pinpad_GetPlainPin_Unlimited", int.class, int.class, int.class, byte[].class);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

		byte[] pinblock = new byte[64];
		try {
			result = (Integer) method.invoke(obj, MaxLen, MinLen, Timeout, pinblock);
			if (result == PIN_OK)
			{
				Pin.outResult=outParse(pinblock);
			}
				
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return result;
	}

    /**
     * RSA encryption by the private key, size of Indata must be 256. result is set to OutData
     * @param Indata byte[] : data to be encrypted.
     * @param OutData PinpadBytesOut : RSA encrypt result.
     * @return 0: OK
     */
	public synchronized int Pinpad_RSA_Pri_Key_Enc(byte[] Indata,PinpadBytesOut OutData) {
		if ((Indata == null) || (OutData == null))
			return PIN_ERROR_DATA;

		// Input must be exactly 256 bytes, one 2048-bit block. Shorter data has to be brought to
		// 256 bytes by the caller.
		if (Indata.length != 256)
			return PIN_ERROR_LEN;

		Class<?> pinpad = null;
		Method method = null;
		Object obj = null;
		int result = -1;
		try {
			pinpad = Class.forName("com.zenridex.pinpad.PinpadServiceManager");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		obj = mContext.getSystemService("PinPad");
		try {
			method = pinpad.getMethod("Pinpad_RSA_Pri_Key_Enc", byte[].class, byte[].class);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

		byte[] enc_data = new byte[1024];
		try {
			result = (Integer) method.invoke(obj, Indata,enc_data);
			if(result == PIN_OK)
        	{
				OutData.outResult=outParse(enc_data);
        	}
			
			
			
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return result;
	}

    /**
     * RSA encryption by the public key, size of Indata must not exceed 256. result is set to OutData.
     * @param KeyIndex int : which key index to use
     * @param Indata byte[] : data to be encrypted.
     * @param OutData PinpadBytesOut : RSA encrypt result.
     * @return 0: OK
     */
	public synchronized int Pinpad_RSA_Pub_Key_Enc(int KeyIndex, byte[] Indata,
			PinpadBytesOut OutData) {
		if ((Indata == null) || (OutData == null))
			return PIN_ERROR_DATA;

		if (Indata.length > 256)
			return PIN_ERROR_LEN;

		Class<?> pinpad = null;
		Method method = null;
		Object obj = null;
		int result = -1;
		try {
			pinpad = Class.forName("com.zenridex.pinpad.PinpadServiceManager");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		obj = mContext.getSystemService("PinPad");
		try {
			method = pinpad.getMethod("Pinpad_RSA_Pub_Key_Enc", int.class, byte[].class, byte[].class);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

		byte[] enc_data = new byte[1024];
		try {
			result = (Integer) method.invoke(obj,KeyIndex,Indata,enc_data);
			if(result == PIN_OK)
        	{
				OutData.outResult=outParse(enc_data);
        	}
			
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return result;
	}

    /**
     * AESDUKPT session start
     * @param index int : which key index to use to start the session
     * @param Curr_KSN PinpadBytesOut : ksn of this session.
     * @return 0: OK
     */
	public synchronized int Pinpad_AES_DUKPT_Session_Start(int index,
			PinpadBytesOut Curr_KSN) {
		// Unlike the DEA session start in TP_PinpadDukptSessionStart, this path does not update
		// currentSN. The KSN is only returned in Curr_KSN.
		if (Curr_KSN == null)
			return PIN_ERROR_DATA;

		Class<?> pinpad = null;
		Method method = null;
		Object obj = null;
		int result = -1;
		try {
			pinpad = Class.forName("com.zenridex.pinpad.PinpadServiceManager");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		obj = mContext.getSystemService("PinPad");
		try {
			method = pinpad.getMethod("Pinpad_AES_DUKPT_Session_Start", int.class, byte[].class);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

		byte[] ksn = new byte[64];
		try {
			result = (Integer) method.invoke(obj, index, ksn);
			if (result == PIN_OK)
			{
				Curr_KSN.outResult=outParse(ksn);
			}
			
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		return result;
	}

    /**
     * AES Dukpt session end
     * @return 0: OK
     */
	public synchronized int Pinpad_AES_DUKPT_Session_End() {
		Class<?> pinpad = null;
		Method method = null;
		Object obj = null;
		int result = -1;
		try {
			pinpad = Class.forName("com.zenridex.pinpad.PinpadServiceManager");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		obj = mContext.getSystemService("PinPad");
		try {
			method = pinpad.getMethod("Pinpad_AES_DUKPT_Session_End");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		try {
			result = (Integer) method.invoke(obj);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * calcu Key Usage by AES Key Usage type
	 * @param KeyUsage
	 * @return Key Usage
	 */
	public static int GetAesKeyUsage(ENUM_AES_DUKPT_KeyUsage KeyUsage) {
		// Same table as getKeyUsage; the two must stay in step. An unmatched usage gives the
		// PIN-encryption usage.
		int ret = ENUM_AES_DUKPT_KeyUsage_PINEncryption;
		switch (KeyUsage) {
			case _KeyEncryptionKey:
				ret = ENUM_AES_DUKPT_KeyUsage_KeyEncryptionKey;
				break;
			case _PINEncryption:
				ret = ENUM_AES_DUKPT_KeyUsage_PINEncryption;
				break;
			case _MessageAuthenticationGeneration:
				ret = ENUM_AES_DUKPT_KeyUsage_MessageAuthenticationGeneration;
				break;
			case _MessageAuthenticationVerification:
				ret = ENUM_AES_DUKPT_KeyUsage_MessageAuthenticationVerification;
				break;
			case _MessageAuthenticationBothWays:
				ret = ENUM_AES_DUKPT_KeyUsage_MessageAuthenticationBothWays;
				break;
			case _DataEncryptionEncrypt:
				ret = ENUM_AES_DUKPT_KeyUsage_DataEncryptionEncrypt;
				break;
			case _DataEncryptionDecrypt:
				ret = ENUM_AES_DUKPT_KeyUsage_DataEncryptionDecrypt;
				break;
			case _DataEncryptionBothWays:
				ret = ENUM_AES_DUKPT_KeyUsage_DataEncryptionBothWays;
				break;
			case _KeyDerivation:
				ret = ENUM_AES_DUKPT_KeyUsage_KeyDerivation;
				break;
			case _KeyDerivationInitialKey:
				ret = ENUM_AES_DUKPT_KeyUsage_KeyDerivationInitialKey;
				break;
			default:
				break;
		}
		return ret;
	}

	/**
     * get aes dukpt pin
     * @param KeyUsage ENUM_AES_DUKPT_KeyUsage : the key usage.
     * @param PAN String : the card number
     * @param MaxLen int :maxlen of pin
     * @param MinLen int : minlen of pin
     * @param Timeout int : time of time out(second)
     * @param Cipher_Pinblock PinpadBytesOut data of encrypted pinblock data
     * @return 0: OK
     */
	public synchronized int Pinpad_AES_DUKPT_GetPin(ENUM_AES_DUKPT_KeyUsage KeyUsage, String PAN, int MaxLen, int MinLen, int Timeout, PinpadBytesOut Cipher_Pinblock) {
		Class<?> pinpad = null;
		Method method = null;
		Object obj = null;
		int result = -1;
		try {
			pinpad = Class.forName("com.zenridex.pinpad.PinpadServiceManager");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		obj = mContext.getSystemService("PinPad");
		try {
			method = pinpad.getMethod("Pinpad_AES_DUKPT_GetPin",int.class,String.class,int.class,int.class,int.class,byte[].class);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

		byte[] pin = new byte[64];
		try {
			// The key usage is sent as the value from getKeyUsage, not as an ordinal. No PIN
			// block format argument exists for this call.
			result = (Integer) method.invoke(obj, getKeyUsage(KeyUsage), PAN, MaxLen, MinLen, Timeout, pin);
			if (result == PIN_OK)
			{
				Cipher_Pinblock.outResult=outParse(pin);
			}

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		return result;
	}

    /**
     * calculate DES with the AES dukpt key, call it after open
     * @param KeyUsage ENUM_AES_DUKPT_KeyUsage : the key usage.
     * @param InData byte[] :  the data to calculate.
     * @param OutData PinpadBytesOut : the result.
     * @param IV byte[] : 8 bytes, the init vector.
     * @param Mode ENUM_ENC_MODE: DECRYPT or ENCRYPT.
     * @param ECB_Alg ENUM_ECB_MODE: ECB or CBC.
     * @return 0: OK
     */
	public synchronized int Pinpad_AES_DUKPT_Calculate_Des(ENUM_AES_DUKPT_KeyUsage KeyUsage,
														   byte[] InData, PinpadBytesOut OutData, byte[] IV, ENUM_ENC_MODE Mode,
														   ENUM_ECB_MODE ECB_Alg) {
		if ((InData == null) || (OutData == null))
			return PIN_ERROR_DATA;
		if ((InData.length == 0) || (InData.length > 1024))
			return PIN_ERROR_LEN;
		if (InData.length % 8 != 0)
			return PIN_ERROR_LEN;
		// DES blocks are 8 bytes even under an AES DUKPT key usage, so the IV here is 8 bytes,
		// against 16 in the AES variant.
		if (ECB_Alg == ENUM_ECB_MODE.PIN_ECB_CBC && (IV == null || IV.length != 8)) {
			return PIN_ERROR_DATA;
		}
		
		Class<?> pinpad = null;
		Method method = null;
		Object obj = null;
		int result = -1;
		try {
			pinpad = Class.forName("com.zenridex.pinpad.PinpadServiceManager");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		obj = mContext.getSystemService("PinPad");
		try {
			method = pinpad.getMethod("Pinpad_AES_DUKPT_Calculate_Des",int.class,byte[].class,byte[].class,byte[].class,int.class,int.class);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

		byte[] enc_data = new byte[2048];
		try {
			result = (Integer) method.invoke(obj, getKeyUsage(KeyUsage),InData,enc_data,IV,Mode.ordinal(),ECB_Alg.ordinal());

			if (result == PIN_OK)
        	{
				OutData.outResult=outParse(enc_data);
        	}
			
			
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return result;
	}

    /**
     * calculate AES, call it after open
     * @param KeyUsage ENUM_AES_DUKPT_KeyUsage : the key usage.
     * @param InData byte[] :  the data to calculate.
     * @param OutData PinpadBytesOut : the result.
     * @param IV byte[] : 16 bytes, the init vector.
     * @param Mode ENUM_ENC_MODE: DECRYPT or ENCRYPT.
     * @param ECB_Alg ENUM_ECB_MODE: ECB or CBC.
     * @return 0: OK
     */
	public synchronized int Pinpad_AES_DUKPT_Calculate_Aes(ENUM_AES_DUKPT_KeyUsage KeyUsage,
														   byte[] InData, PinpadBytesOut OutData, byte[] IV, ENUM_ENC_MODE Mode,
														   ENUM_ECB_MODE ECB_Alg) {
		if ((InData == null) || (OutData == null))
			return PIN_ERROR_DATA;
		if ((InData.length == 0) || (InData.length > 1024))
			return PIN_ERROR_LEN;
		// Same 1 to 1024 bound as the DES variant, but in 16-byte blocks, so the largest input is
		// 64 blocks.
		if (InData.length % 16 != 0)
			return PIN_ERROR_LEN;
		if (ECB_Alg == ENUM_ECB_MODE.PIN_ECB_CBC && (IV == null || IV.length != 16)) {
			return PIN_ERROR_DATA;
		}
		
		Class<?> pinpad = null;
		Method method = null;
		Object obj = null;
		int result = -1;
		try {
			pinpad = Class.forName("com.zenridex.pinpad.PinpadServiceManager");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		obj = mContext.getSystemService("PinPad");
		try {
			method = pinpad.getMethod("Pinpad_AES_DUKPT_Calculate_Aes",int.class,byte[].class,byte[].class,byte[].class,int.class,int.class);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

		byte[] enc_data = new byte[2048];
		try {
			result = (Integer) method.invoke(obj,getKeyUsage(KeyUsage),InData,enc_data,IV,Mode.ordinal(),ECB_Alg.ordinal());
			if (result == PIN_OK)
        	{
				OutData.outResult=outParse(enc_data);
        	}
			
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	   /**
     * Get mac with the AES dukpt key,call it after Open
     * @param KeyUsage ENUM_AES_DUKPT_KeyUsage : the key usage.
     * @param  InData byte[] : which data to calculate
     * @param  OutData PinpadBytesOut : the mac result
     * @param  Algorithm  int:algorithm
     * @return int: 0-OK  others-FAIL;
     */
	
    public synchronized int Pinpad_AES_DUKPT_Calculate_Mac(ENUM_AES_DUKPT_KeyUsage KeyUsage, byte[] InData,PinpadBytesOut OutData,int Algorithm) {
		if ((InData == null) || (OutData == null))
			return PIN_ERROR_DATA;
		if ((InData.length == 0) || (InData.length > 1024))
			return PIN_ERROR_LEN;

		if (OutData == null)
			return PIN_ERROR_DATA;

		Class<?> pinpad = null;
		Method method = null;
		Object obj = null;
		int result = -1;
		try {
			pinpad = Class.forName("com.zenridex.pinpad.PinpadServiceManager");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		obj = mContext.getSystemService("PinPad");
		try {
			method = pinpad.getMethod("Pinpad_AES_DUKPT_Calculate_Mac",int.class,byte[].class,byte[].class,int.class);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		byte[] mac = new byte[64];
		try {
			// Algorithm is sent as given, with no mapping, while the key usage goes through
			// getKeyUsage.
			result = (Integer) method.invoke(obj, getKeyUsage(KeyUsage), InData, mac,Algorithm);
	        if(result == PIN_OK)
        	{
				OutData.outResult=outParse(mac);
        	}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return result;
    }
    
    
    /**
     * DEADUKPT session start
     * @param index int : which key index to use to start the session
     * @param Curr_KSN PinpadBytesOut : ksn of this session
     * @return 0: OK
     */
	public synchronized int Pinpad_DEA_DUKPT_Session_Start(int index,
			PinpadBytesOut Curr_KSN) {

		Class<?> pinpad = null;
		Method method = null;
		Object obj = null;
		int result = -1;
		try {
			pinpad = Class.forName("com.zenridex.pinpad.PinpadServiceManager");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		obj = mContext.getSystemService("PinPad");
		try {
			method = pinpad.getMethod("Pinpad_DEA_DUKPT_Session_Start", int.class, byte[].class);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

		byte[] ksn = new byte[64];
		try {
			result = (Integer) method.invoke(obj, index, ksn);
			if (result == PIN_OK)
			{
				Curr_KSN.outResult=outParse(ksn);
			}
			
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		return result;
	}

    /**
     * DEA dukpt session end.
     * @return 0: OK
     */
	public synchronized int Pinpad_DEA_DUKPT_Session_End() {
		Class<?> pinpad = null;
		Method method = null;
		Object obj = null;
		int result = -1;
		try {
			pinpad = Class.forName("com.zenridex.pinpad.PinpadServiceManager");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		obj = mContext.getSystemService("PinPad");
		try {
			method = pinpad.getMethod("Pinpad_DEA_DUKPT_Session_End");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		try {
			result = (Integer) method.invoke(obj);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return result;
	}

    /**
     * DUKPTget pin
     * @param PAN String : a string to tell pinpad which pan's pin to get.
     * @param PinBlockFormat ENUM_PIN_BLOCK_FORMAT:  pinblock type.
     * @param MaxLen int :  max len of pin
     * @param MinLen int : min len of pin
     * @param Timeout int : time out (second)
     * @param Cipher_Pinblock PinpadBytesOut : data of encrypted pinblock data
     * @return 0: OK
     */
	public synchronized int Pinpad_DEA_DUKPT_GetPin(String PAN,
			ENUM_PIN_BLOCK_FORMAT PinBlockFormat, int MaxLen, int MinLen,
			int Timeout, PinpadBytesOut Cipher_Pinblock) {
		if ((PAN == null) || (Cipher_Pinblock == null))
			return PIN_ERROR_DATA;

		Class<?> pinpad = null;
		Method method = null;
		Object obj = null;
		int result = -1;
		try {
			pinpad = Class.forName("com.zenridex.pinpad.PinpadServiceManager");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		obj = mContext.getSystemService("PinPad");
		try {
			method = pinpad.getMethod("Pinpad_DEA_DUKPT_GetPin",String.class, int.class, int.class, int.class, int.class, byte[].class);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

		byte[] pin = new byte[64];
		try {
			result = (Integer) method.invoke(obj, PAN, PinBlockFormat.ordinal(), MaxLen, MinLen, Timeout, pin);
			if (result == PIN_OK)
			{
				Cipher_Pinblock.outResult=outParse(pin);
			}
			
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		return result;
	}

    /**
     * calculate des for dukpt, call it after open
     * @param InData byte[] :  the data to calculate.
     * @param OutData PinpadBytesOut : the result.
     * @param IV byte[] : 8 bytes, the init vector.
     * @param Mode ENUM_ENC_MODE: DECRYPT or ENCRYPT.
     * @param ECB_Alg ENUM_ECB_MODE: ECB or CBC.
     * @return 0: OK
     */
	public synchronized int Pinpad_DEA_DUKPT_Calculate_Des(byte[] InData,
			PinpadBytesOut OutData, byte[] IV, ENUM_ENC_MODE Mode,
			ENUM_ECB_MODE ECB_Alg) {
		if ((InData == null) || (OutData == null))
			return PIN_ERROR_DATA;
		if ((InData.length == 0) || (InData.length > 1024))
			return PIN_ERROR_LEN;
		if (InData.length % 8 != 0)
			return PIN_ERROR_LEN;
		if (ECB_Alg == ENUM_ECB_MODE.PIN_ECB_CBC && (IV == null || IV.length != 8)) {
			return PIN_ERROR_DATA;
		}
		
		Class<?> pinpad = null;
		Method method = null;
		Object obj = null;
		int result = -1;
		try {
			pinpad = Class.forName("com.zenridex.pinpad.PinpadServiceManager");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		obj = mContext.getSystemService("PinPad");
		try {
			method = pinpad.getMethod("Pinpad_DEA_DUKPT_Calculate_Des",byte[].class,byte[].class,byte[].class,int.class,int.class);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

		byte[] enc_data = new byte[2048];
		try {
			result = (Integer) method.invoke(obj, InData,enc_data,IV,Mode.ordinal(),ECB_Alg.ordinal());
			
			if (result == PIN_OK)
        	{
				OutData.outResult=outParse(enc_data);
        	}
			
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	   /**
     * Get mac for dukpt,call it after Open
     * @param  InData byte[] : which data to calculate
     * @param  OutData PinpadBytesOut : the mac result
     * @param  MacAlgorithm int:algorithm
     * @return int: 0-OK  others-FAIL;
     */
    public synchronized int Pinpad_DEA_DUKPT_Calculate_Mac(byte[] InData,PinpadBytesOut OutData,int MacAlgorithm) {
		if ((InData == null) || (InData.length == 0))
			return PIN_ERROR_DATA;

		if (OutData == null)
			return PIN_ERROR_DATA;

		Class<?> pinpad = null;
		Method method = null;
		Object obj = null;
		int result = -1;
		try {
			pinpad = Class.forName("com.zenridex.pinpad.PinpadServiceManager");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		obj = mContext.getSystemService("PinPad");
		try {
			method = pinpad.getMethod("Pinpad_DEA_DUKPT_Calculate_Mac", byte[].class, byte[].class, int.class);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		// 512 bytes hold the prefix and up to 510 bytes of MAC. No upper bound on InData is
		// checked here; TP_PinpadDukptGetMac applies its own 1023-byte cap.
		byte[] mac = new byte[512];
		try {
			result = (Integer) method.invoke(obj, InData, mac,
					MacAlgorithm);

			if (result == PIN_OK)
        	{
				OutData.outResult=outParse(mac);
        	}
	
			
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return result;
    }
	
	 /**
     * generate ecc key pair.
     * @param index int : ecc key index.
     * @param isForceGen int : whether to replace an existing key pair.
     * @param Gen_ecc_bits int : length of ecc, can be 256 or 521
     * @param OutKey PinpadBytesOut : the newly generated public key.
     * @return 0: OK
     */
    public synchronized int Pinpad_ECC_Generate_Key(int index,int isForceGen, int Gen_ecc_bits,PinpadBytesOut OutKey) {
  		// Only 256 and 521 are accepted. 521 is the bit size of the NIST P-521 curve, so 512 is
  		// rejected.
  		if((Gen_ecc_bits !=256 && Gen_ecc_bits !=521) || OutKey == null)
  		{
  			return PIN_ERROR_INDATA;
  		}
  		
  		Class<?> pinpad = null;
  		Method method = null;
  		Object obj = null;
  		int result = -1;
  		try {
  			pinpad = Class.forName("com.zenridex.pinpad.PinpadServiceManager");
  		} catch (ClassNotFoundException e) {
  			e.printStackTrace();
  		}
  		obj = mContext.getSystemService("PinPad");
  		try {
  			method = pinpad.getMethod("Pinpad_ECC_Generate_Key", int.class, int.class, int.class, byte[].class);
  		} catch (NoSuchMethodException e) {
  			e.printStackTrace();
  		}

  		// The returned public key must fit in 1022 bytes after the prefix.
  		byte[] outKey = new byte[1024];
  		try {
  			result = (Integer) method.invoke(obj, index,isForceGen, Gen_ecc_bits, outKey);
  			if (result == PIN_OK)
        	{
  				OutKey.outResult=outParse(outKey);
        	}
  			
  			
  		} catch (IllegalArgumentException e) {
  			e.printStackTrace();
  		} catch (IllegalAccessException e) {
  			e.printStackTrace();
  		} catch (InvocationTargetException e) {
  			e.printStackTrace();
  		}
  		return result;
      }
    
    
    /**
     * generate ecc key pair.
     * @param index int : ecc key index.
     * @param isForceGen int : whether to replace an existing key pair.
     * @param ecc_bits ENUM_ECC_KEY_BITS : length of ecc, 521 or otherwise 256
     * @param OutKey PinpadBytesOut : the newly generated public key.
     * @return 0: OK
     */
    public synchronized int Pinpad_ECC_Generate_Key(int index,int isForceGen, ENUM_ECC_KEY_BITS ecc_bits,PinpadBytesOut OutKey) {
  		int Gen_ecc_bits = 256;
  		
  		if(OutKey == null)
  		{
  			return PIN_ERROR_INDATA;
  		}
  		
  		// Any ENUM_ECC_KEY_BITS value other than _521 gives 256, so no size is rejected here,
  		// unlike the int overload.
  		if(ecc_bits == ENUM_ECC_KEY_BITS._521)
  		{
  			Gen_ecc_bits = 521;
  		}
  		
  		Class<?> pinpad = null;
  		Method method = null;
  		Object obj = null;
  		int result = -1;
  		try {
  			pinpad = Class.forName("com.zenridex.pinpad.PinpadServiceManager");
  		} catch (ClassNotFoundException e) {
  			e.printStackTrace();
  		}
  		obj = mContext.getSystemService("PinPad");
  		try {
  			method = pinpad.getMethod("Pinpad_ECC_Generate_Key", int.class, int.class, int.class, byte[].class);
  		} catch (NoSuchMethodException e) {
  			e.printStackTrace();
  		}

  		byte[] outKey = new byte[1024];
  		try {
  			result = (Integer) method.invoke(obj, index,isForceGen, Gen_ecc_bits, outKey);
  			if (result == PIN_OK)
        	{
  				OutKey.outResult=outParse(outKey);
        	}
  			
  		} catch (IllegalArgumentException e) {
  			e.printStackTrace();
  		} catch (IllegalAccessException e) {
  			e.printStackTrace();
  		} catch (InvocationTargetException e) {
  			e.printStackTrace();
  		}
  		return result;
      }
    
    /**
     * calculate sign.
     * @param index int :  ecc key index to sign.
     * @param InData byte[] : the data to sign
     * @param Digest PinpadBytesOut : the result hash of the indata
     * @param OutSign PinpadBytesOut : the sign data using the ecc private key
     * @return 0: OK
     */
    public synchronized int Pinpad_ECC_Sign(int index,byte[] InData,PinpadBytesOut Digest,PinpadBytesOut OutSign) {
  		if ((InData == null) || (Digest == null ))
			return PIN_ERROR_DATA;
  		// Empty InData passes; only more than 1024 bytes is rejected. Digest and OutSign are both
  		// set only on success.
  		if (InData.length >1024 || OutSign == null)
  		{
  			return PIN_ERROR_DATA;
  		}
  		
  		Class<?> pinpad = null;
  		Method method = null;
  		Object obj = null;
  		int result = -1;
  		try {
  			pinpad = Class.forName("com.zenridex.pinpad.PinpadServiceManager");
  		} catch (ClassNotFoundException e) {
  			e.printStackTrace();
  		}
  		obj = mContext.getSystemService("PinPad");
  		try {
  			method = pinpad.getMethod("Pinpad_ECC_Sign", int.class, byte[].class, byte[].class, byte[].class);
  		} catch (NoSuchMethodException e) {
  			e.printStackTrace();
  		}

  		byte[] d = new byte[512];
  		byte[] s = new byte[512];
  		
  		try {
  			result = (Integer) method.invoke(obj, index,InData,d,s);
  			if (result == PIN_OK)
        	{
  				Digest.outResult=outParse(d);
  				OutSign.outResult=outParse(s);
        	}
  			
  		} catch (IllegalArgumentException e) {
  			e.printStackTrace();
  		} catch (IllegalAccessException e) {
  			e.printStackTrace();
  		} catch (InvocationTargetException e) {
  			e.printStackTrace();
  		}
  		return result;
      }
     
      /**
       * Admin password check function.
       * @param idx int : 0 or 1.
       * @return 0: success. Other values: fail.
       */
      public synchronized int Pinpad_AdminPWD_Check(int idx) {
    	  
    	  if(idx <0 || idx>1){
    		  return PIN_ERROR_INDEX;
    	  }
    	  
    	  Class<?> pinpad = null;
    	  Method method = null;
    	  Object obj = null;
    	  int result = -1;
    	  try {
    		  pinpad = Class.forName("com.zenridex.pinpad.PinpadServiceManager");
    	  } catch (ClassNotFoundException e) {
    		  e.printStackTrace();
    	  }
    	  obj = mContext.getSystemService("PinPad");
    	  try {
    		  method = pinpad.getMethod("Pinpad_AdminPWD_Check", int.class);
    	  } catch (NoSuchMethodException e) {
    		  e.printStackTrace();
    	  }

    	  try {
    		  result = (Integer) method.invoke(obj, idx);
    	  } catch (IllegalArgumentException e) {
    		  e.printStackTrace();
    	  } catch (IllegalAccessException e) {
    		  e.printStackTrace();
    	  } catch (InvocationTargetException e) {
    		  e.printStackTrace();
    	  }
    	  return result;
      }
      
      /**
       * Admin password save function.
       * @param idx int : 0 or 1.
       * @param PWDHash byte[] : the sha1 sum on admin password, 20 bytes.
       * @return 0: Admin password set success. Other values: fail.
       */
      public synchronized int Pinpad_AdminPWD_Save(int idx,byte[] PWDHash) {
    	  
    	  if(idx <0 || idx>1){
    		  return PIN_ERROR_INDEX;
    	  }
    	  
    	  // The caller passes a hash, not the password. 20 bytes is the SHA-1 digest size, so the
    	  // output of TP_PinpadSHA1 fits directly.
    	  if(PWDHash == null || PWDHash.length !=20 ){
    		  return PIN_ERROR_DATA;
    	  }
    	  
    	  Class<?> pinpad = null;
    	  Method method = null;
    	  Object obj = null;
    	  int result = -1;
    	  try {
    		  pinpad = Class.forName("com.zenridex.pinpad.PinpadServiceManager");
    	  } catch (ClassNotFoundException e) {
    		  e.printStackTrace();
    	  }
    	  obj = mContext.getSystemService("PinPad");
    	  try {
    		  method = pinpad.getMethod("Pinpad_AdminPWD_Save", int.class, byte[].class);
    	  } catch (NoSuchMethodException e) {
    		  e.printStackTrace();
    	  }
    	  
    	  try {
    		  result = (Integer) method.invoke(obj, idx,PWDHash);
    	  } catch (IllegalArgumentException e) {
    		  e.printStackTrace();
    	  } catch (IllegalAccessException e) {
    		  e.printStackTrace();
    	  } catch (InvocationTargetException e) {
    		  e.printStackTrace();
    	  }
    	  return result;
      }
      
      /**
       * Admin password verify function. Verify with the PWD Hash.
       * @param idx int : 0 or 1.
       * @param PWDHash byte[] : the sha1 sum on admin password, 20 bytes.
       * @return 0: Admin password Verify success. Other values: fail.
       */
      public synchronized int Pinpad_AdminPWD_Verify(int idx,byte[] PWDHash) {
    	  if(idx <0 || idx>1){
    		  return PIN_ERROR_INDEX;
    	  }
    	  
    	  // Same slot and 20-byte rules as Pinpad_AdminPWD_Save, so a hash saved there can be
    	  // checked here unchanged.
    	  if(PWDHash == null || PWDHash.length !=20 ){
    		  return PIN_ERROR_DATA;
    	  }
    	  
    	  Class<?> pinpad = null;
    	  Method method = null;
    	  Object obj = null;
    	  int result = -1;
    	  try {
    		  pinpad = Class.forName("com.zenridex.pinpad.PinpadServiceManager");
    	  } catch (ClassNotFoundException e) {
    		  e.printStackTrace();
    	  }
    	  obj = mContext.getSystemService("PinPad");
    	  try {
    		  method = pinpad.getMethod("Pinpad_AdminPWD_Verify", int.class, byte[].class);
    	  } catch (NoSuchMethodException e) {
    		  e.printStackTrace();
    	  }
    	  
    	  try {
    		  result = (Integer) method.invoke(obj, idx,PWDHash);
    	  } catch (IllegalArgumentException e) {
    		  e.printStackTrace();
    	  } catch (IllegalAccessException e) {
    		  e.printStackTrace();
    	  } catch (InvocationTargetException e) {
    		  e.printStackTrace();
    	  }
    	  return result;
      }
      
      /**
       * Save a certificate's SHA256 digest to secure area.
       * @param idx int : idx=0~15. Each idx is a bucket in which you can write a unique certificate.
       * @param CertSHA256 byte[] : the SHA256 sum on certificate content, 32 bytes.
       * @return 0: Certificate hash save success. Other values: fail.
       */
      public synchronized int Pinpad_App_Cert_Hash_Save(int idx,byte[] CertSHA256) {
    	  
    	  if(idx <0 || idx>15){
    		  return PIN_ERROR_INDEX;
    	  }
    	  
    	  // 32 bytes is the SHA-256 digest size. Slots 0 to 15 each hold one digest.
    	  if(CertSHA256 == null || CertSHA256.length !=32 ){
    		  return PIN_ERROR_DATA;
    	  }
    	  
    	  Class<?> pinpad = null;
    	  Method method = null;
    	  Object obj = null;
    	  int result = -1;
    	  try {
    		  pinpad = Class.forName("com.zenridex.pinpad.PinpadServiceManager");
    	  } catch (ClassNotFoundException e) {
    		  e.printStackTrace();
    	  }
    	  obj = mContext.getSystemService("PinPad");
    	  try {
    		  method = pinpad.getMethod("Pinpad_App_Cert_Hash_Save", int.class, byte[].class);
    	  } catch (NoSuchMethodException e) {
    		  e.printStackTrace();
    	  }
    	  
    	  try {
    		  result = (Integer) method.invoke(obj, idx,CertSHA256);
    	  } catch (IllegalArgumentException e) {
    		  e.printStackTrace();
    	  } catch (IllegalAccessException e) {
    		  e.printStackTrace();
    	  } catch (InvocationTargetException e) {
    		  e.printStackTrace();
    	  }
    	  return result;
      }
      
      /**
       * Verify if the certificate's SHA256 digest is saved previously.
       * @param idx int : idx=0~15. Each idx is a bucket which you write a unique certificate.
       * @param CertSHA256 byte[] : the SHA256 sum on certificate content, 32 bytes.
       * @param isSelfLockOnErr int : whether to lock when verify fails.
       * @return 0: SHA256 saved, verify success. Other values: fail.
       */
      public synchronized int Pinpad_App_Cert_Hash_Verify(int idx,byte[] CertSHA256,int isSelfLockOnErr) {
    	  
    	  if(idx <0 || idx>15){
    		  return PIN_ERROR_INDEX;
    	  }
    	  
    	  // Same slot range and 32-byte size as Pinpad_App_Cert_Hash_Save, checked before the
    	  // service is called.
    	  if(CertSHA256 == null || CertSHA256.length !=32 ){
    		  return PIN_ERROR_DATA;
    	  }
    	  
    	  Class<?> pinpad = null;
    	  Method method = null;
    	  Object obj = null;
    	  int result = -1;
    	  try {
    		  pinpad = Class.forName("com.zenridex.pinpad.PinpadServiceManager");
    	  } catch (ClassNotFoundException e) {
    		  e.printStackTrace();
    	  }
    	  obj = mContext.getSystemService("PinPad");
    	  try {
    		  method = pinpad.getMethod("Pinpad_App_Cert_Hash_Verify", int.class, byte[].class,int.class);
    	  } catch (NoSuchMethodException e) {
    		  e.printStackTrace();
    	  }
    	  
    	  try {
    		  result = (Integer) method.invoke(obj, idx,CertSHA256,isSelfLockOnErr);
    	  } catch (IllegalArgumentException e) {
    		  e.printStackTrace();
    	  } catch (IllegalAccessException e) {
    		  e.printStackTrace();
    	  } catch (InvocationTargetException e) {
    		  e.printStackTrace();
    	  }
    	  return result;
      }
      
}
