package com.zenridex.pinpad;

import android.content.Context;
import android.os.Handler;

/**
 * @use Pinpad controller
 */
public class PinpadService {
	/**
	 * Error code
	 */
	public final static int PIN_OK 					     =  0;
	/**
	 * Failure codes are all negative. PIN_OK, 0, is the success value the retail MAC helpers below
	 * test for.
	 */
	public final static int PIN_ERROR_LOCK 				=  -1;	/* encrypt with locked key */
	public final static int PIN_ERROR_INDEX 			  =  -2;	/* invalid key index */
	public final static int PIN_ERROR_MODE 				=  -3;	/* invalid mode */
	public final static int PIN_ERROR_ENCRYPT 			=  -4;	/* encrypted error */
	public final static int PIN_ERROR_DECRYPT 			=  -5;	/* decrypted error */
	public final static int PIN_ERROR_MEMORY 			=  -6;	/* RAM error */
	public final static int PIN_ERROR_TIMEOUT 			=  -7;	/* PIN input timeout */
	public final static int PIN_ERROR_CANCEL 			=  -8;	/* PIN input canceled */
	public final static int PIN_ERROR_NOKEY 			  =  -9;	/* no related key */
	/**
	 * Also returned by TP_WriteRetailMacKey when KeyData is not exactly 16 bytes.
	 */
	public final static int PIN_ERROR_LEN 				=  -10;	/* invalid length */
	public final static int PIN_ERROR_DATA 				=  -11;	/* invalid input data */
	public final static int PIN_ERROR_DESMODE 		  =  -12;	/* invalid DES mode */
	public final static int PIN_ERROR_DRIVER 			=  -13;	/* abnormal driver */
	public final static int PIN_ERROR_CRC 				=  -14;
	public final static int PIN_ERROR_PAN 				=  -15;
	public final static int PIN_ERROR_MAC 				=  -16;
	public final static int PIN_ERROR_PINLEN 			=  -17;
	/**
	 * Returned by TP_PinpadGetRetailMac when OutMac is not exactly 8 bytes.
	 */
	public final static int PIN_ERRO_INDATA 	 		=  -18;
	public final static int PIN_ERROR_NOINI 			=  -19;
	public final static int PIN_ERROR_NOPNG 			=  -20; 
	public final static int PIN_ERROR_NOOPT 			=  -21;  
	public final static int PIN_ERROR_INITDISPLAY 		=  -22;
	public final static int PIN_ERROR_GETDISPLAY 		=  -23;
	public final static int PIN_ERROR_INIDATA 			=  -24;
	public final static int PIN_ERROR_DUKPT_NOT_START 	=  -25;
	public final static int PIN_ERROR_GETENKEY 			=  -26;
	public final static int PIN_ERROR_NEED_TO_FOMRAT	=  -27;	/* The key area needs to be formatted by TP_PinpadFormat() */
	public final static int PIN_ERROR_BUFFER_LEN		=  -28;	/* invalid buffer length */
	public final static int PIN_ERROR_RSA        		=  -29;	/* RSA error */

	/**
	 * MAC Algorithm
	 */
	public final static int MAC_XOR 				  		 = 0;
	/**
	 * TP_PinpadGetRetailMac uses MAC_X99 for its first stage.
	 */
	public final static int MAC_X99 				 		 = 1;
	public final static int MAC_PBOC 				 		 = 2;

    /**
     * AES mode
     */
	public final static int AES_ECB 						 = 0;		
	public final static int AES_CBC 						 = 1;
	public final static int AES_CFB_128                      = 2;
	public final static int AES_OFB_128                      = 3;

	/**
	 * Triple DES mode
	 */
	public final static int PIN_DES_DECRYPT 				 = 0;
	/**
	 * TP_PinpadGetRetailMac passes these as the bare literals 0 and 1, so changing the values here
	 * would not change that method.
	 */
	public final static int PIN_DES_ENCRYPT 				 = 1;

	/**
	 * AES direction
	 */
	public final static int AES_DECRYPT 				 	 = 0;
	public final static int AES_ENCRYPT 				 	 = 1;

    /**
     * Key Write Mode
     */
	public final static int KEY_WRITE_DIRECT                 = 0;
    public final static int KEY_WRITE_ENCRYPT                = 1;
    public final static int KEY_WRITE_DECRYPT                = 2;
    public final static int KEY_WRITE_XOR                    = 3;
    /**
     * Equals the number of write modes 0 to 3 above.
     */
    public final static int KEY_WRITE_MAX                    = 4;
    
    /**
     * RSA mode
     */
    public final static int RSA_PKCS1_PADDING 				 = 1;
    public final static int RSA_SSLV23_PADDING               = 2;
    public final static int RSA_NO_PADDING                   = 3;
    public final static int RSA_PKCS1_OAEP_PADDING			 = 4;

    /**
     * Values for the KeyType and iPinKeyType arguments.
     */
    public final static int KEY_TYPE_NORMAL 			     = 0;
    public final static int KEY_TYPE_RSA                     = 1;
    public final static int KEY_TYPE_DUKPT                   = 2;
    
    /**
     * 24 bytes is a triple-length key, three 8-byte DES keys.
     */
    public final static int MAX_PIN_KEY_LEN                  = 24;
	/**
	 * These are positive, so they cannot be mistaken for the 0 to -29 return codes.
	 */
	public final static int DisplayCallback_COUNT 	 		 = 5000;
	public final static int DisplayCallback_BUTTON			 = 5001;

	static
	{
		// Runs once when the class loads. Every native method below links against this library. If
		// it is missing, the first use of the class fails with UnsatisfiedLinkError.
		System.loadLibrary("pinpad3.2");	
	}

	/**
	 * Open the Service of Pinpad
	 * @param con, the context of calling application
	 * @return negative number is failed
	 */
	public synchronized static int Open(Context con)
	{
		// Native init gets the app cache directory path plus the context. TP_PinpadInit is
		// private, so Open is the only route to it. The class lock keeps two Open calls from
		// running init at once. Close does not take that lock.
		return TP_PinpadInit(con.getCacheDir().toString(), con);
	}

	/**
	 * Close the Service of pinpad
	 */
	public static void Close()
	{
	    // The native close result is discarded, so callers get no status.
	    TP_PinpadClose();		
	}

	/* no-op, the handler is ignored */
	public static void setcHandle(Handler tmpHandle) {
	}

	/**
	 * Format key area and clear keys
	 * @param context
	 * @return PinpadService code
	 */
	public native static int TP_PinpadFormat(Context context); 

	/**
	 *  Write Master Key
	 * @param KeyIndex, the index to save the key
	 * @param KeyData, the key data
	 * @param WriteMode, the write mode
	 * @return PinpadService code
	 */
	public native static int TP_WriteMasterKey(int KeyIndex, byte[] KeyData, int WriteMode); 

	/**
	 * Write Master Key
	 * @param KeyIndex, the index to save the key
	 * @param KeyData, the key data
	 * @param WriteMode, the write mode
	 * @param DecryptKeyIndex, the index of the key used to decrypt KeyData
	 * @return PinpadService code
	 */
	public native static int TP_WriteMasterKeyEx(int KeyIndex, byte[] KeyData, int WriteMode, int DecryptKeyIndex);
	
	/**
	 * Write PIN Key
	 * @param KeyIndex, the index to save PIN key
	 * @param KeyData, PIN key data
	 * @param WriteMode, PIN key data format
	 * @param DecryptKeyIndex, the index to decrypt PIN key
	 * @return PinpadService code
	 */
	public native static int TP_WritePinKey(int KeyIndex, byte[] KeyData, int WriteMode, int DecryptKeyIndex);

	/**
	 * Write MAC Key
	 * @param KeyIndex, the index to save mac key
	 * @param KeyData, mac key data
	 * @param WriteMode, mac key format
	 * @param DecryptKeyIndex, the index to decrypt MAC key
	 * @return PinpadService code
	 */
	public native static int TP_WriteMacKey(int KeyIndex, byte[] KeyData, int WriteMode, int DecryptKeyIndex);
	
	/**
	 * Write DES Key
	 * @param KeyIndex, the index to save des key
	 * @param KeyData, des key raw data
	 * @param WriteMode, des key format
	 * @param DecryptKeyIndex, the index to decrypt des key
	 * @return PinpadService code
	 */
	public native static int TP_WriteDesKey(int KeyIndex, byte[] KeyData, int WriteMode, int DecryptKeyIndex);

	/**
	 *  Write AES Key
	 * @param KeyIndex, the index to save AES key
	 * @param KeyData, the key data
	 * @param WriteMode, the write mode
	 * @param DecryptKeyIndex, the index to decrypt AES key
	 * @return PinpadService code
	 */
	public native static int TP_WriteAESKey(int KeyIndex, byte[] KeyData, int WriteMode, int DecryptKeyIndex);


	/**
	 * Write RSA Public Key
	 * @param iKeyIndex, the index to save RSA key
	 * @param lpbyModulData, RSA modulus data
	 * @param lpbyExponentData, RSA exponent data
	 * @param iWriteMode, the write mode
	 * @param DecryptKeyIndex, the index to decrypt RSA key
	 * @return PinpadService code
	 */
	public native static int TP_WriteRSAKey(int iKeyIndex,byte[] lpbyModulData,byte[] lpbyExponentData,int iWriteMode,int DecryptKeyIndex);


	/**
	 * Get PIN
	 * @param pinParam, PIN input parameters, also receives the PIN block and KSN
	 * @return PinpadService code
	 */
	public native static int TP_PinpadGetPin(PinParam pinParam);


	/**
	 * Get PIN with key beep
	 * @param pinParam, PIN input parameters, also receives the PIN block and KSN
	 * @param Beep
	 * @param velocity
	 * @param millisTime
	 * @return PinpadService code
	 */
	public native static int TP_PinpadGetPinWithBeep(PinParam pinParam, int Beep, int velocity, int millisTime);

	/**
	 * Exit PIN process
	 */
	public native static int TP_PinpadGetPinExit();

	/**
	 * Get plain PIN
	 * @param pinParam, PIN input parameters
	 * @param verify_ok
	 * @param verify_fail
	 * @param FrameSize
	 * @return PinpadService code
	 */
	public native static int TP_PinpadGetPlainPin(PinParam pinParam, int verify_ok, int verify_fail, int FrameSize);

	/**
	 * Get plain PIN
	 * @param pinParam, PIN input parameters
	 * @param verify_ok
	 * @param verify_fail
	 * @param FrameSize
	 * @param iPinKeyIndex, PIN key index
	 * @param iPinKeyType, PIN key type, KEY_TYPE_NORMAL/KEY_TYPE_DUKPT
	 * @return PinpadService code
	 */
	public native static int TP_PinpadGetPlainPinEx(PinParam pinParam, int verify_ok, int verify_fail, int FrameSize, int iPinKeyIndex, int iPinKeyType); 

	/**
	 * Get MAC
	 * @param KeyIndex, the index of MAC Key used in calculation
	 * @param InputData, input data
	 * @param OutMac, the result MAC data
	 * @param MacMode, MAC mode, valid value is MAC_XOR/MAC_X99/MAC_PBOC
	 * @return PinpadService code
	 */
	public native static int TP_PinpadGetMac(int KeyIndex, byte[] InputData, byte[] OutMac, int MacMode);


	/**
	 * SHA1
	 * @param In, INPUT DATA
	 * @param Out, OUTPUT DATA
	 */
	public native static void TP_PinpadSHA1(byte[] In, byte[] Out);

	/**
	 * Get Random Number
	 * @param RandomData, the result data of random buffer
	 * @return PinpadService code
	 */
	public native static int TP_PinpadGetRandomNum(byte[] RandomData); 


	/**
	 * DES by key index
	 *
	 * @param keyIndex, the index of DES key to used in calculation
	 * @param In, input data
	 * @param Out, output data
	 * @param mode, DES mode, valid values are PIN_DES_DECRYPT and PIN_DES_ENCRYPT	 
	 * @return PinpadService code
	 */
	public native static int TP_DesByKeyIndex(int keyIndex, byte[] In, byte[] Out, int mode);

	/**
	 * Triple DES
	 * @param key, the value of DES key
	 * @param In, InputData
	 * @param Out, OutputData
	 * @param mode, DES mode, valid values are PIN_DES_DECRYPT and PIN_DES_ENCRYPT
	 * @return PinpadService code
	 */
	public native static int TP_Des(byte[] key, byte[] In, byte[] Out, int mode);

	/**
	 * AES
	 *
	 * @param keyIndex, the index of AES key to used in calculation
	 * @param Key[IN,OUT], the IV of AES
	 * @param In, input data
	 * @param Out, output data
	 * @param mode, AES direction, AES_DECRYPT/AES_ENCRYPT
	 * @param padding, AES block mode, AES_ECB/AES_CBC/AES_CFB_128/AES_OFB_128
	 * @return PinpadService code
	 */
	public native static int TP_PinpadAESbyKeyIndex(int keyIndex, byte[] Key, byte[] In, byte[] Out, int mode, int padding);

	/**
	 * RSA by keyindex
	 * @param iKeyIndex, the index of RSA key to used in calculation
	 * @param In, input data
	 * @param Out, output data
	 * @param Padding, The RSA padding mode: RSA_PKCS1_PADDING/RSA_SSLV23_PADDING/RSA_NO_PADDING/RSA_PKCS1_OAEP_PADDING
	 * @return PinpadService code
	 */
	public native static int TP_PinpadRSAbyKeyIndex(int iKeyIndex, byte[] In, byte[] Out, int Padding);

	/**
	 * DUKPT session start, should be called before Get PIN
	 * @param Mode, session mode
	 * @return PinpadService code
	 */
	public native static int TP_PinpadDukptSessionStart(int Mode);

	/**
	 * DUKPT session end
	 * @return PinpadService code
	 */
	public native static int TP_PinpadDukptSessionEnd();

	/**
	 * DUKPT get pin
	 * @param pinParam, PIN input parameters, also receives the PIN block and KSN
	 * @return PinpadService code
	 */
	public native static int TP_PinpadDukptGetPin(PinParam pinParam);

	/**
	 * DUKPT session mac
	 * @param data
	 * @param mac_out
	 * @param init_ksn
	 * @return PinpadService code
	 */
	public native static int TP_PinpadDukptGetMac(byte[] data, byte[] mac_out, byte[] init_ksn);

	/**
	 * DUKPT session des data
	 * @param data_in
	 * @param data_out
	 * @param init_ksn
	 * @param mode, 0 decrypt mode, 1 encrypt mode
	 * @return PinpadService code
	 */
	public native static int TP_PinpadDukptDes(byte[] data_in, byte[] data_out, byte[] init_ksn, int mode);

	/**
	 * DUKPT write dukpt key
	 * @param indata
	 * @param keyKsn
	 * @param KeyIndex, index to save keys
	 * @param mode
	 * @param bindKeyIndex
	 * @return PinpadService code
	 */
	public native static int TP_PinpadWriteDukptKey(byte[] indata, byte[] keyKsn, int KeyIndex,int mode,int bindKeyIndex);

	/**
	 * DUKPT write Ipek key
	 * @param indata
	 * @param ksn
	 * @param KeyIndex, index to save keys
	 * @param mode
	 * @param bindKeyIndex
	 * @return PinpadService code
	 */
	public native static int TP_PinpadWriteDukptIPEK(byte[] indata, byte[] ksn, int KeyIndex,int mode,int bindKeyIndex);
    
	/**
	 * DUKPT set the value of encrypt count
	 * @param KeyIndex
	 * @param indata
	 * @return PinpadService code
	 */
	public native static int TP_PinpadDukptSetEC(int KeyIndex, byte[] indata);

	/**
	 * DUKPT set new KSN
	 * @param KeyIndex, key index
	 * @param indata, KSN value
	 * @return PinpadService code
	 */
	public native static int TP_PinpadDukptSetKSN(int KeyIndex, byte[] indata);

	/**
	 * Check key status
	 * @param KeyIndex
	 * @param KeyType
	 * @return PinpadService code
	 */
	public native static int TP_PinpadCheckKey(int KeyIndex, int KeyType);

	/**
	 * Delete key
	 * @param KeyIndex
	 * @param KeyType
	 * @return PinpadService code
	 */
	public native static int TP_PinpadDeleteKey(int KeyIndex, int KeyType);

	/**
	 * SM2 sign
	 * @param sign_val
	 * @return PinpadService code
	 */
	public native static int TP_SM2_Sign(EmvSM2Param sign_val);  

	/**
	 * SM2 verify
	 * @param sign_val
	 * @return PinpadService code
	 */
	public native static int TP_SM2_VerifySign(EmvSM2Param sign_val);
 
	/**
	 * SM2 Encryption
	 * @param sign_val
	 * @return PinpadService code
	 */
	public native static int TP_SM2_Encrypt(EmvSM2Param sign_val);

	/**
	 * SM2 Decryption
	 * @param sign_val
	 * @return PinpadService code
	 */
	public native static int TP_SM2_Decrypt(EmvSM2Param sign_val);

	/**
	 * SM3
	 * @param In, disposed data
	 * @param Out, SM3 Result
	 * @return PinpadService code
	 */
	public native static int TP_SM3_Hash(byte[] In, byte[] Out); 
	
	/**
	 * SM4
	 * @param keyIndex, key index
	 * @param inData, input data
	 * @param outData, result data
	 * @param iMode, encrypt or decrypt mode
	 * @return PinpadService code
	 */
	public native static int TP_SM4_Encrypt(int keyIndex, byte[] inData, byte[] outData, int iMode);

	/**
	 * Initialize pinpad
	 * @param path, cache directory path
	 * @return PinpadService code
	 */
	private native static int TP_PinpadInit(String path, Context context);

	/**
	 * Pinpad finalize
	 * @return PinpadService code
	 */
	private native static int TP_PinpadClose();
	
	/**
	 * Write SN key
	 * @param keyData, sn key data
	 * @return PinpadService code
	 */
	public native static int TP_PinpadWriteSNKey(byte[] keyData);
	
	/**
	 * Get encrypted device SN data
	 * @param RandomData
	 * @param outData, the result
	 */
	public native static int TP_PinpadGetSNEncryptData(byte[] RandomData, byte[] outData); 

	/**
	 * Write RETAIL MAC Key Method. 
	 * The provided length of KeyData is 16 bytes, the halves are saved at KeyIndex and KeyIndex+1
	 * @param KeyIndex, the index to save mac key
	 * @param KeyData, mac key data
	 * @param WriteMode, mac key format
	 * @param DecryptKeyIndex, the index used to decrypt MAC key.
	 * @return PinpadService code
	 */
	public static int TP_WriteRetailMacKey(int KeyIndex, byte[] KeyData, int WriteMode, int DecryptKeyIndex)
	{
		int Ret = PIN_OK;
		// Checked before anything is written. A null KeyData throws NullPointerException here.
		if(KeyData.length != 16)
			return PIN_ERROR_LEN;
		
		// Halves are split so the first 8 bytes go to KeyIndex and the last 8 to KeyIndex+1.
		// TP_PinpadGetRetailMac reads the two slots in that layout.
		byte[] LeftKey = new byte[8];
		byte[] RightKey = new byte[8];
		
		System.arraycopy(KeyData, 0, LeftKey, 0, 8);
		System.arraycopy(KeyData, 8, RightKey, 0, 8);
		
		// Both halves use the same WriteMode and DecryptKeyIndex.
		Ret = TP_WriteMacKey(KeyIndex, LeftKey, WriteMode, DecryptKeyIndex);
		if(Ret != PIN_OK) {
			return Ret;
		}
		// Runs only after the first half was stored. If it fails, KeyIndex keeps the new half
		// while KeyIndex+1 keeps what it held.
		Ret = TP_WriteMacKey(KeyIndex+1, RightKey, WriteMode, DecryptKeyIndex);
		
		return Ret;		
	}
	
	/**
	 * Get RETAIL MAC Method. 
	 * The provided mac length is 8 bytes
	 * @param KeyIndex, the index of the first mac key half
	 * @param InputData, input data
	 * @param OutMac
	 * @return PinpadService code
	 */
	public static int TP_PinpadGetRetailMac(int KeyIndex, byte[] InputData, byte[] OutMac)
	{
		// Checked before any native call. A null OutMac throws NullPointerException here.
		if( OutMac.length != 8 ) {
			return PIN_ERRO_INDATA;
		}

		int Ret = PIN_OK;
		
		byte[] MacFirst = new byte[8];
		byte[] DES_Out = new byte[8];
		byte[] MacFinal = new byte[8];
		
		// The retail MAC has three stages. It takes an X99 MAC with the key at KeyIndex, decrypts
		// that with KeyIndex+1, then encrypts with KeyIndex again. This matches the slots
		// TP_WriteRetailMacKey fills.
		Ret = TP_PinpadGetMac(KeyIndex, InputData, MacFirst, MAC_X99);
		if( Ret != PIN_OK ) {
			return Ret;
		}
		Ret = TP_DesByKeyIndex(KeyIndex+1, MacFirst, DES_Out, PIN_DES_DECRYPT);
		if( Ret != PIN_OK ) {
			return Ret;
		}
		// The key at KeyIndex is used again, not a third key.
		Ret = TP_DesByKeyIndex(KeyIndex, DES_Out, MacFinal, PIN_DES_ENCRYPT);
		if( Ret != PIN_OK ) {
			return Ret;
		}
		
		// OutMac is written only after all three stages succeed. On any failure it is left as
		// passed in.
		System.arraycopy(MacFinal, 0, OutMac, 0, 8);
		return Ret;
	}
}
