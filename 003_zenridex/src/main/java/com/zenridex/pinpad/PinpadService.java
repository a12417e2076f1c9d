package com.zenridex.pinpad;

import android.content.Context;
import android.os.Handler;

/**
 * Static wrapper over the native pinpad library; most calls return PIN_OK (0) or one of the
 * negative PIN_ERROR codes below.
 */
public class PinpadService {
	public final static int 				PIN_OK						    =		0;
	
	public final static int 				PIN_ERROR_LOCK					=		-1;
	public final static int                 PIN_ERROR_INDEX					=		-2;
	public final static int 				PIN_ERROR_MODE					=		-3;
	public final static int 				PIN_ERROR_ENCRYPT			    =		-4;
	public final static int 				PIN_ERROR_DECRYPT			    =		-5;
	public final static int 				PIN_ERROR_MEMORY				=		-6;
	public final static int                 PIN_ERROR_TIMEOUT				=		-7;
	public final static int 				PIN_ERROR_CANCEL				=		-8;
	public final static int 				PIN_ERROR_NOKEY					=		-9;
	public final static int 				PIN_ERROR_LEN					=		-10;
	public final static int 				PIN_ERROR_DATA					=		-11;
	public final static int 				PIN_ERROR_DESMODE				=		-12;
    public final static int                 PIN_ERROR_DRIVER                =       -13;
    public final static int                 PIN_ERROR_CRC                   =       -14;
    public final static int            		PIN_ERROR_PAN                   =       -15;
    public final static int            		PIN_ERROR_MAC                   =       -16;
    public final static int            		PIN_ERROR_PINLEN                =       -17;
    public final static int            		PIN_ERRO_INDATA                 =       -18;
    public final static int            		PIN_ERROR_NOINI                 =       -19;
    public final static int            		PIN_ERROR_NOPNG                 =       -20;
    public final static int            		PIN_ERROR_NOOPT                 =       -21;
    public final static int            		PIN_ERROR_INITDISPLAY           =		-22;
    public final static int                 PIN_ERROR_GETDISPLAY            =		-23;
    public final static int                 PIN_ERROR_INIDATA               =		-24;
    public final static int                 PIN_ERROR_DUKPT_NOT_START       =		-25;
    public final static int 				PIN_ERROR_GETENKEY			    =		-26;
    public final static int 				PIN_ERROR_NEED_TO_FOMRAT	    =		-27;
    public final static int 				PIN_ERROR_BUFFER_LEN            =		-28;
	public final static int 				PIN_ERROR_RSA               	=		-29;

    /**
     * Groups below reuse the same values (MAC_XOR, AES_ECB and PIN_DES_DECRYPT are all 0), so pass
     * the constant from the group that the parameter expects.
     */
    public final static int 				MAC_XOR						    =		0;
    public final static int 				MAC_X99						    =		1;
    public final static int 				MAC_PBOC					    =		2;
    public final static int 				AES_ECB						    =		0;
	public final static int 				AES_CBC						    =		1;
	public final static int 				AES_CFB_128					    =		2;
	public final static int 				AES_OFB_128					    =		3;
	public final static int 				PIN_DES_DECRYPT				    =		0;
	public final static int 				PIN_DES_ENCRYPT				    =		1;
	public final static int 				AES_DECRYPT					    =		0;
	public final static int 				AES_ENCRYPT					    =		1;

    public final static int 				KEY_WRITE_DIRECT				=		0;
    public final static int 				KEY_WRITE_ENCRYPT				=		1;
    public final static int 				KEY_WRITE_DECRYPT				=		2;
    public final static int 				KEY_WRITE_XOR				    =		3;
    /**
     * Equals the number of write modes above, which run 0 to 3.
     */
    public final static int                 KEY_WRITE_MAX			        =		4;

	public static final int RSA_PKCS1_PADDING                   =       1;
	public static final int RSA_SSLV23_PADDING                  =       2;
	public static final int RSA_NO_PADDING                      =       3;
	public static final int RSA_PKCS1_OAEP_PADDING              =       4;


    public final static int 				KEY_TYPE_NORMAL			        =		0;
	public final static int 				KEY_TYPE_RSA			        =		1;
	public final static int 				KEY_TYPE_DUKPT			        =		2;

    public final static int                 MAX_PIN_KEY_LEN                 = 		24;

    public final static int                 DisplayCallback_COUNT           =       5000;
    public final static int                 DisplayCallback_BUTTON          =       5001;

    static
    {
    	// Runs once when the class is first used; if loading fails here, none of the native
    	// methods can be called.
    	System.loadLibrary("pinpad4");
    }

    /**
     * Open and initialize pinpad module<P>
     * @param     con                     application context            <P>
     * @return	     0 on success, otherwise an error code                 <P>
     */
    public   static synchronized int Open(Context con)
    {
    	// Only Open is synchronized; Close and every other call take no lock.
    	// A null context throws here before native init runs.
    	return TP_PinpadInit(con.getCacheDir().toString(),con);
    }

    /**
     * Close pinpad module<P>
     */
    public     static void Close()
    {
    	TP_PinpadClose();
    }

    /**
     * Does nothing.<P>
     * @param     id                     the handler                   <P>
     */
    public     static void setcHandle(Handler  cHandle)
    {
    	
    }

    /**
     * format pinpad key storage<P>
     * @param    con      application context                           <P>
     * @return	 0 on success, otherwise an error code                  <P>
     */
    public     static native  int TP_PinpadFormat(Context  con);

    /**
     * Write key to pinpad <P>
     * @param    KeyIndex    Key index                                     <P>
     * @param    KeyData     Key data                                      <P>
     * @param    WriteMode   Write mode, one of the KEY_WRITE_* values     <P>
     * @return	 0 on success, otherwise an error code                     <P>
     */
    public     static native int TP_WriteMasterKey(int KeyIndex,byte[] KeyData,int WriteMode);

    /**
     * Write key to pinpad <P>
     * @param    KeyIndex        Key index                                     <P>
     * @param    KeyData         Key data                                      <P>
     * @param    WriteMode       Write mode, one of the KEY_WRITE_* values     <P>
     * @param    MasterKeyIndex  Master key index                              <P>
     * @return	 0 on success, otherwise an error code                     <P>
     */
    public     static native int TP_WriteMasterKeyEx(int KeyIndex,byte[] KeyData,int WriteMode,int MasterKeyIndex);

    /**
     * Write key to pinpad <P>
     * @param    MasterKeyIndex      Master key index                              <P>
     * @param    KeyData             Key data                                      <P>
     * @param    WriteMode           Write mode, one of the KEY_WRITE_* values     <P>
     * @param    DeviceAsymKeyIndex  Device asymmetric key index                   <P>
     * @return	 0 on success, otherwise an error code                     <P>
     */
    public     static native int TP_WritePinKey(int MasterKeyIndex,byte[] KeyData,int WriteMode,int DeviceAsymKeyIndex);
    public     static native int TP_WriteMacKey(int MasterKeyIndex,byte[] KeyData,int WriteMode,int DeviceAsymKeyIndex);
    public     static native int TP_WriteDesKey(int MasterKeyIndex,byte[] KeyData,int WriteMode,int DeviceAsymKeyIndex);

	public     static native int TP_WriteAESKey(int KeyIndex,byte[] KeyData,int WriteMode,int DeviceAsymKeyIndex);
	public 	   static native int TP_WriteRSAKey(int KeyIndex,byte[] Modulus,byte[] Exponent,int WriteMode,int DeviceAsymKeyIndex);


    /**
     * Write retail mac key to pinpad, the two 8-byte halves go to KeyIndex and KeyIndex+1 <P>
     * @param    KeyIndex        Key index                                     <P>
     * @param    KeyData         Key data, 16 bytes                            <P>
     * @param    WriteMode       Write mode, one of the KEY_WRITE_* values     <P>
     * @param    MasterKeyIndex  Master key index                              <P>
     * @return	 0 on success, otherwise an error code                     <P>
     */
    public static int TP_WriteRetailMacKey(int KeyIndex,byte[] KeyData,int WriteMode,int MasterKeyIndex)
    {
    	int ret;
    	byte[] Key1=new byte[8];
    	byte[] Key2=new byte[8];
    	
    	// Checked before any write, so a wrong length leaves both key slots unchanged; a null
    	// KeyData throws instead.
    	if (KeyData.length != 16)
    	{
    		return PIN_ERROR_LEN;
    	}
    	
    	System.arraycopy(KeyData, 0, Key1, 0, 8);
    	System.arraycopy(KeyData, 8, Key2, 0, 8);
    	
    	ret = TP_WriteMacKey(KeyIndex, Key1, WriteMode, MasterKeyIndex);
    	
    	// A failed first write stops here, so KeyIndex+1 is not touched.
    	if (ret != PIN_OK)
    		return ret;
    	
    	// If this second write fails, the first half already written at KeyIndex stays in place.
    	ret = TP_WriteMacKey(KeyIndex+1, Key2, WriteMode, MasterKeyIndex);
    	
    	return ret;
    }

    /**
     * Get pin<P>
     * @param    param                                                            pin entry parameters<P>
     * @return	 0 on success, otherwise an error code                     <P>
     */
    public     static native int TP_PinpadGetPin(PinParam  param);

    public     static native int TP_PinpadGetPinWithBeep(PinParam  param,int BeepType,int iTimeOut,int nMaxGap);

    public     static native int  TP_PinpadGetPinExit();

    public     static native int TP_PinpadGetPlainPin(PinParam  param,int PinKeyIndex,int PinLen,int iTimeOut);
    public     static native int TP_PinpadGetPlainPinEx(PinParam  param,int PinKeyIndex,int PinLenMax,int PinLenMin,int iTimeOut,int MutArith);

    public     static native int TP_PinpadGetPinCustomize(PinParam  param,PinTextInfo[] tinfo,int InfoCount,int DisplayCallback,int iTimeOut);

    /**
     * type takes a MAC_* value, as TP_PinpadGetRetailMac passes MAC_X99.
     */
    public     static native int TP_PinpadGetMac(int KeyIndex,byte[] Indata,byte[] outData,int type) ;
    public     static native void TP_PinpadSHA1(byte[] Indata,byte[] outData);

	public     static native int TP_PinpadGetRandomNum(byte[] randomNum);

    /**
     * Mode takes PIN_DES_ENCRYPT or PIN_DES_DECRYPT, as used in TP_PinpadGetRetailMac.
     */
    public     static native int TP_DesByKeyIndex(int KeyIndex,byte[] Indata,byte[] outData,int Mode);
    public     static native int TP_Des(byte[] key,byte[] Indata,byte[] outData,int Mode);
	public     static native int TP_PinpadAESbyKeyIndex(int Keyindex, byte[] Indata,byte[] outData, byte[] iv,int sch_len,int Mode);
 	public     static native int TP_PinpadRSAbyKeyIndex(int Keyindex, byte[] Indata, byte[] outData,int Mode);

	public     static native int TP_PinpadDukptSessionStart(int KeyIndex);
    public     static native int TP_PinpadDukptSessionEnd();
    public     static native int TP_PinpadDukptGetPin(PinParam param);
    public     static native int  TP_PinpadDukptGetPinCustomize(PinParam  param,PinTextInfo[] tinfo,int InfoCount,int DisplayCallback,int iTimeOut);
    public     static native int TP_PinpadDukptGetMac(byte[] Indata,byte[] outData,byte[] outKSN);
    public     static native int TP_PinpadDukptDes(byte[] Indata,byte[] outData,byte[] outKSN,int Mode);

    /**
     * Runs each 8-byte block through its own native call, with no chaining between blocks.
     */
    public     static  int TP_PinpadDukptDes_ECB(byte[] Indata,byte[] outData,byte[] outKSN,int Mode)
    {
    	byte[] srcbuf = new byte[8];
    	byte[] dstbuf = new byte[8];
    	int i;
    	int ret;

    	// Both arrays must be the same length and a multiple of 8; e.g. 24 bytes gives 3 native
    	// calls. Empty arrays pass and return 0 with no native call.
    	if ((Indata.length % 8 != 0) || (Indata.length != outData.length))
    	{
    		return PIN_ERROR_BUFFER_LEN;
    	}

    	for (i=0; i<Indata.length;)
    	{
    		System.arraycopy(Indata, i, srcbuf, 0, 8);
        	// The same outKSN buffer goes to every call, so after return it holds what the last
        	// call wrote.
        	ret = TP_PinpadDukptDes(srcbuf,dstbuf,outKSN,Mode);
        	if (ret != PIN_OK)
        	{
        		// Blocks finished before a failure stay written in outData, so the output may be
        		// partly filled on error.
        		return ret;
        	}
        	System.arraycopy(dstbuf, 0, outData, i, 8);
        	i += 8;
        }

        return PIN_OK;
       }

    public     static native int TP_PinpadWriteDukptKey(byte[] keydata,byte[] KSN,int keyTpye,int WriteMode,int DeviceAsymKeyIndex);
    public     static native int TP_PinpadWriteDukptIPEK(byte[] keydata,byte[] KSN,int keyTpye,int WriteMode,int DeviceAsymKeyIndex);
    public     static native int TP_PinpadDukptSetEC(int curecnumber, byte[] ECBuf);
    public     static native int TP_PinpadDukptSetKSN(int keytype, byte[] KSN);

    /**
     * Retail MAC: X9.9 MAC with the key at KeyIndex, decrypted with the key at
     * KeyIndex+1, then encrypted again with the key at KeyIndex.
     */
    public     static int   TP_PinpadGetRetailMac(int KeyIndex,byte[] Indata,byte[] outData)
    {
    	int ret ;
    	byte[] mac = new byte[8];
    	byte[] Decrypted = new byte[8];
    	byte[] MacFinal = new byte[8];

    	// Only outData is length-checked; Indata goes straight to the native MAC call.
    	if (outData.length != 8)
    	{
    		return PIN_ERRO_INDATA;
    	}

    	// Work happens in local 8-byte buffers, so outData is written only after all three steps
    	// succeed.
    	ret = TP_PinpadGetMac(KeyIndex, Indata, mac, MAC_X99);

    	if (ret != PIN_OK)
    		return ret;

    	// Needs a key at KeyIndex+1, the slot TP_WriteRetailMacKey fills with the second 8-byte
    	// half.
    	ret = TP_DesByKeyIndex(KeyIndex+1, mac, Decrypted, PIN_DES_DECRYPT);

    	if (ret != PIN_OK)
    		return ret;

    	ret = TP_DesByKeyIndex(KeyIndex, Decrypted, MacFinal, PIN_DES_ENCRYPT);
    	if (ret != PIN_OK)
    		return ret;

    	System.arraycopy(MacFinal, 0, outData, 0, 8);

    	return PIN_OK;
    }

    public     static native int   TP_PinpadCheckKey(int KeyType,int KeyIndex);
    
    public     static native int   TP_PinpadDeleteKey(int KeyType,int KeyIndex);

    /**
     * SM2 operations on the data held in param.
     */
	public     static native int    TP_SM2_Sign(EmvSM2Param param);
	public     static native int    TP_SM2_VerifySign(EmvSM2Param param);
	public     static native int    TP_SM2_Encrypt(EmvSM2Param param);
	public     static native int    TP_SM2_Decrypt(EmvSM2Param param);


	/**
	 *
	 * @param InData  data to hash
	 * @param OutPut   hash value of input
	 * @return    0 on success, otherwise an error code
	 */
	public     static native  int  TP_SM3_Hash(byte[] InData,byte[] OutPut);

	public     static native  int  TP_SM4_Encrypt(int KeyIdx,byte[] in,byte[] out,int Mode);

	/**
	 * Called only from Open, which passes the app cache directory as path.
	 */
	private    static native int TP_PinpadInit(String path,Context con);

	/**
	 * Called only from Close.
	 */
	private    static native int TP_PinpadClose();

	public     static native int TP_PinpadWriteSNKey(byte[] sourceKey);

	public     static native int TP_PinpadGetSNEncryptData(byte[] random, byte[] out);

}
