/*
 * Bridges Java to the native EMV libraries loaded when the class is initialised, and exposes their
 * card-reader, kernel and transaction calls as native methods. The static methods set up the
 * library and the readers. The instance methods drive the transaction and are reached through the
 * singleton from getInstance. The remaining public instance methods each pass their arguments to
 * the listener from setListener, log its return code at warning level and return that code
 * unchanged. Open must run before deviceOpen, because Open is the only place the stored context is
 * set.
 */
package com.zenridex.emv;

import android.content.Context;
import android.util.Log;

import java.util.Locale;

public class EmvService {
	
	public static final byte TP_IC_CARD_EMPTY = -1;
	public static final byte TP_IC_CARD_INSERTED = 0;
	
	/**
	 * TYPE_GOODS and TYPE_SERVICE share the value 0, so the two cannot be told apart by value.
	 */
	public static final byte TYPE_GOODS = 0;
	public static final byte TYPE_SERVICE = 0;
	public static final byte TYPE_CASH = 1;
	public static final byte TYPE_CASHBACK = 9;
	public static final byte TYPE_BALANCE_INQUIRY = 0x31;
    public static final byte TYPE_SAVE = 0x21;
    public static final byte TYPE_AVAILABLE_FUNDS_INQUIRY = 0x30;
    public static final byte TYPE_TRANSFER = 0x40;

	public static final byte ONLIEN_ENCIPHER_PIN = 0;
	public static final byte OFFLIEN_PLAINTEXT_PIN = 1;
	public static final byte OFFLIEN_ENCIPHER_PIN = 2;

	public static final byte ONLINE_APPROVE = 1;
	public static final byte ONLINE_FAILED = 2;
	public static final byte ONLINE_REFE = 3;
	public static final byte ONLINE_DENIAL = 4;
	public static final byte ONLINE_ABORT = 5;
	public static final int EMV_ADVICE_TC = 0x0A;
	public static final int	EMV_DEVICE_TRUE = 0;
	public static final int EMV_TRUE  = 1;
	public static final int EMV_FALSE = 0;
	/**
	 * Error codes are negative and mostly form a contiguous run from -1 to -41; ERR_APPEXP_ONLINE
	 * (-125) lies outside that run.
	 */
	public static final int ERR_EMVRSP = -1;
	public static final int ERR_APPBLOCK = -2;
	public static final int ERR_NOAPP = -3;
	public static final int ERR_USERCANCEL = -4;
	public static final int ERR_TIMEOUT = -5;
	public static final int ERR_EMVDATA = -6;
	public static final int ERR_NOTACCEPT = -7;
	public static final int ERR_EMVDENIAL = -8;
	public static final int ERR_KEYEXP = -9;
	public static final int ERR_NOPINPAD = -10;
	public static final int ERR_NOPIN = -11;
	public static final int ERR_CAPKCHECKSUM = -12;
	public static final int ERR_NOTFOUND = -13;
	public static final int ERR_NODATA = -14;
	public static final int ERR_OVERFLOW = -15;
	public static final int ERR_NOTRANSLOG = -16;
	public static final int ERR_NORECORD = -17;
	public static final int ERR_NOLOGITEM = -18;
	
	public static final int ERR_ICCRESET = -19;
	public static final int ERR_ICCCMD = -20;
	public static final int ERR_ICCBLOCK = -21;
	public static final int ERR_ICCNORECORD = -22;
	
	public static final int ERR_GENAC1_6985 = -23;
	public static final int ERR_USECONTACT = -24;
	public static final int ERR_APPEXP = -25;
	public static final int ERR_APPEXP_ONLINE = -125;
	public static final int ERR_BLACKLIST = -26;
	public static final int ERR_GPORSP = -27;
	public static final int ERR_USEMAG = -28;
	public static final int ERR_TRANSEXCEEDED = -29;

	
	public static final int ERR_QPBOCFDDAFAIL = -30;
	public static final int ERR_OFFLINE_PIN_VERIFY_LIMIT = -31;
	public static final int ERR_OFFLINE_PIN_VERIFY_ERROR = -32;
	public static final int ERR_RSA_RECOVERY   = -33;
	public static final int ERR_SSA_SIGNATURE  = -34;
	public static final int ERR_HASH_VERIFIED  = -35;
	public static final int ERR_BER_DECODE     = -36;
	public static final int ERR_KEY_SIZE_MISMATCH = -37;
	public static final int ERR_KEY_NOT_FOUND  = -38;
	public static final int ERR_TERM_N0_CAPK   = -39;
	public static final int ERR_RSA_PAN_ERROR  = -40;
	public static final int ERR_RSA_EXPIRED_ERROR  = -41;
	
	public static final int ERR_QVSDC_POWEROFF = -44;
	public static final int ERR_QVSDC_REPOLLINGCARD = -45;
	
	
	public static final int ERR_QUICS_POWEROFF = -60;
	
	public static final int ERR_INVALID        = -99;
	
	/**
	 * These NFC codes sit below -1000, so they cannot collide with the EMV error codes above,
	 * which are all -99 or greater.
	 */
	public static final int NFC_TIMEOUT = -1003;
	public static final int NFC_COLLISION_BB = -1004;
	public static final int NFC_COLLISION_AB = -1007;
	public static final int NFC_COLLISION_AA = -1008;
	
	public static final int KERNEL_COMM = 0;
	public static final int KERNEL_QUICS = 1;
	public static final int KERNEL_QPBOC = 2;
	
	/**
	 * Each of the three qPBOC values is a distinct single bit (0x10, 0x40, 0x80).
	 */
	public static final int QPBOC_AAC = 0x10;
	public static final int QPBOC_TC = 0x40;
	public static final int QPBOC_ARQC = 0x80;

	
	/**
	 * qVSDC outcomes use 0xA0 through 0xA4, plus 0xA8 for issuer update.
	 */
	public static final int QVSDC_ONLINE_APPROVE   = 0xA0;
	public static final int QVSDC_ONLINE_DECLINE   = 0xA1;
	public static final int QVSDC_OFFLINE_APPROVE  = 0xA2;
	public static final int QVSDC_OFFLINE_DECLINE  = 0xA3;
	public static final int QVSDC_OFFLINE_TERMINATE= 0xA4;
	
	public static final int QVSDC_ISSUER_UPDATE    = 0xA8;
	
	/**
	 * Card scheme identifiers run from 0x00 to 0x07, with 0xFF kept for an unrecognised card.
	 */
	public static final int NFC_KERNEL_DEFAUT_CARD_VISA     = 0x00;
	public static final int NFC_KERNEL_DEFAUT_CARD_MASTER   = 0x01;
	public static final int NFC_KERNEL_DEFAUT_CARD_UNIONPAY = 0x02;
	public static final int NFC_KERNEL_DEFAUT_CARD_RUPAY    = 0x03;
	public static final int NFC_KERNEL_DEFAUT_CARD_AMEX     = 0x04;
	public static final int NFC_KERNEL_DEFAUT_CARD_DISCOVER = 0x05;
	public static final int NFC_KERNEL_DEFAUT_CARD_JCB      = 0x06;
	public static final int NFC_KERNEL_DEFAUT_CARD_MIR      = 0x07;
	
	public static final int NFC_KERNEL_DEFAUT_CARD_UNKNOWN  = 0xFF; 
	
	static {
		// Both libraries load once, when the class is initialised. If either fails to load,
		// UnsatisfiedLinkError is thrown and none of the native methods below can be bound.
		System.loadLibrary("tp_emv3.2");
		System.loadLibrary("emv_device3.2");
	}
 
	/**
	 * Created lazily on the first getInstance call; the constructor is private, so this is the
	 * only way to obtain an instance.
	 */
	private static EmvService instance = null;	
	/**
	 * Null until Open runs; deviceOpen reads it, so calling deviceOpen before Open passes null to
	 * Device_Open.
	 */
	private static Context context = null;
	
	private EmvService() {
	}

	public static EmvService getInstance() {
		if (null == instance) {
			instance = new EmvService();
		}
		return instance;
	}
	
	/**
	 * Synchronized on the class, so concurrent Open calls run one after the other. The application
	 * context is stored rather than the one passed in, so the static field does not hold a
	 * shorter-lived context. The native library is initialised with the cache directory path, and
	 * the locale is then passed to it. Only the result of Emv_Init is returned, and the locale is
	 * passed even when that result signals failure.
	 */
	public synchronized static int Open(Context con) {
		
		context = con.getApplicationContext();
		int ret = Emv_Init(context.getCacheDir().toString());
		
		Locale locale = context.getResources().getConfiguration().locale;
		// Joins the language and country with a hyphen; for example, an English locale for the
		// United States yields "en-US", and a locale with no country yields "en-".
		Emv_SetEnv(locale.getLanguage() + "-" + locale.getCountry());
		
		return ret;
	}
	
	/**
	 * Relies on the context that Open stored.
	 */
	public static int deviceOpen() {
		return Device_Open(context);
	}
	
	public static int deviceClose() {
		return Device_Close();
	}
	
    /**
     * Private, so it is reached only through Open, which supplies the cache directory path.
     */
    private static native int Emv_Init(String pathName);
    
    public static native int Emv_RemoveAllCapk();
    public static native int Emv_AddCapk(EmvCAPK capk);
    
    public static native int Emv_RemoveAllApp();
    public static native int Emv_AddApp(EmvApp app);
    
    public static native int Device_Open(Context con);
    public static native int Device_Close();
    
    public static native int IccOpenReader();
    public static native int IccCloseReader();
    public static native int IccCheckCard(int type);
    
    public static native int IccCard_Poweron();
    public static native int IccCard_Poweroff();
    public static native int IccCard_GetAtr(byte[] atr);
    public static native int MagStripeOpenReader();
    public static native int MagStripeCloseReader();
    public static native int MagStripeCheckCard(int slot);
    
    public static native int MagStripeCheckStripeData(int track);
    public static native String MagStripeReadStripeData(int track);
    
    public static native int NfcOpenReader(int mode);
    public static native int NfcCloseReader();
    public static native int NfcCheckCard(int slot);
    
    
    public static native int Emv_SetDebugOn(int onoff);
    /**
     * Private, so the environment string is set only from Open.
     */
    private static native void Emv_SetEnv(String env);
    public static native String Emv_GetLibVer();
    
	/**
	 * The transaction calls from here on are instance methods, so callers reach them through the
	 * singleton returned by getInstance.
	 */
	public native int Emv_TransInit();
	public native int Emv_SetParam(EmvParam param);
	public native int Emv_GetParam(EmvParam param);
	public native int Emv_GetTLV(EmvTLV tlv);
	public native int Emv_SetTLV(EmvTLV tlv);
	public native int Emv_GetScriptResult(EmvScriptResult scriptResult);
	public native int Emv_GetIC_Log(EmvICLog[] log);
	public native int Emv_StartReadIC_Log();
	public native int Emv_StartReadNFC_Log();
	
	public native int Emv_StartApp(int ForceOnline);
	public native int Emv_StartAppReadData(int ForceOnline);

	public native int qPboc_InitParam(EmvParam param);
	public native int qPboc_Preprocess(int timeout, int reserved, int recover, int addition_termcap);
	public native int qPboc_StartApp(int AID_Index);
	public native int qPboc_IsNeedPin();
	public native int qPboc_IsNeedSignture();
		
	
	public native int qVsdc_TransInit(QvsdcParam qvsdParam);
    public native int qVsdc_Preprocess();
    public native int qVsdc_StartApp();
    public native int qVsdc_IsNeedPin();
    public native int qVsdc_IsNeedSignture();
    public native int qVsdc_IsNeedIsserUpdate();
    public native int qVsdc_IssuerUpdate();
    
	public native int Emv_GetLastError();
	public native int Emv_GetLastL1Error();
	
	public native int Paypass_TransInit(PaypassParam param);
	public native int Paypass_StartApp(int timeout, int reserved, int recover, int addition_termcap, int TermType);
	public native int Paypass_GetTransMode();
	public native int Paypass_GetResult(PaypassOutCome outCome, PaypassUserData userData, PaypassErrorData errData);
	
	public native int Mir_Start();
	public native int Mir_TransInit();
	
	public native int Mir_StartEx(int ForceOnline, int TimeOut, int reserve, int recovery, int addition_termcap);
    public native int Mir_TransInitEx(MirParam param);
	public native int Mir_GetOutComeProtocol();	
	public native int Mir_GetOutComeResult(); 	
	public native int Mir_GetOutComeCVM(); 	
	public native int Mir_GetOutComeMessID();
	public native int Mir_GetOutComeStatus();
	public native int Mir_IsUseTrack2Pan();

	
	public native int Emv_SelectApp();
    public native int Emv_ReadAppData();
    public native int Emv_AuthenICcard(int First_GenAC_Type);
	public native int Emv_ProcTrans();
	public native int Emv_GetNowAID(EmvTLV aid);
	public native int Emv_SetOfflinePinCBenable(int en);
	
	public native int CRDB_Emv_StartAppReadData();
	public native int CRDB_Emv_Verify_OfflinePin(byte[] pan, byte[] OfflinePin);
	
	public native int NFC_CheckKernelID();
	public native int NFC_CheckKernelIDEx(EmvApp[] application);
	
	/**
	 * Static, although it is assigned through an instance method, so one listener is shared by
	 * every instance. It stays null until setListener runs, and each forwarding method below then
	 * throws NullPointerException.
	 */
	private static EmvServiceListener emvListener;
	public void setListener(EmvServiceListener listener)
	{
		emvListener = listener;
	}
	
	
	/**
	 * The tagValue array is handed to the listener as is, so whatever the listener writes into it
	 * is visible to the caller afterwards.
	 */
	public int RequireTagValue(int tagID, int tagLen, byte[] tagValue)
	{
		int ret = emvListener.onRequireTagValue(tagID, tagLen, tagValue);
		Log.w("EmvService", "RequireTagValue: " + ret);
		return ret;
	}
	public int InputAmount(EmvAmountData AmountData)
	{
		int ret = emvListener.onInputAmount(AmountData);
		Log.w("EmvService", "InputAmount: " + ret);
		return ret;
	}
	
	/**
	 * Passes the same EmvPinData object to the listener, so any fields the listener sets are
	 * visible to the caller; the return code is logged but otherwise unchanged.
	 */
	public int InputPin(EmvPinData PinData)
	{
		int ret = emvListener.onInputPin(PinData);
		Log.w("EmvService", "InputPin: " + ret);
		return ret;
	}
	
	/**
	 * The candidate array is passed straight through; the listener's integer result is returned as
	 * given, with no range check against the array length.
	 */
	public int SelectApp (EmvCandidateApp[] CandidateAppList)
	{
		int ret = emvListener.onSelectApp(CandidateAppList);
		Log.w("EmvService", "SelectApp: " + ret);
		return ret;
	}
	
	public int SelectAppFail (int ErrCode)
	{
		int ret = emvListener.onSelectAppFail(ErrCode);
		Log.w("EmvService", "SelectAppFail: " + ret);
		return ret;
	}
	
	public int VerifyCert()
	{
		int ret = emvListener.onVerifyCert();
		Log.w("EmvService", "VerifyCert: " + ret);
		return ret;
	}
	
	/**
	 * The listener's result is returned unchanged; it is not mapped onto the ONLINE_APPROVE to
	 * ONLINE_ABORT constants here.
	 */
	public int OnlineProcess(EmvOnlineData OnlineData)
	{
		int ret = emvListener.onOnlineProcess(OnlineData);
		Log.w("EmvService", "OnlineProcess: " + ret);
		return ret;
	}
	
	/**
	 * The datetime buffer is passed by reference, so the listener can fill it in place for the
	 * caller.
	 */
	public int RequireDatetime(byte[] datetime)
	{
		int ret = emvListener.onRequireDatetime(datetime);
		Log.w("EmvService", "RequireDatetime: " + ret);
		return ret;
	}
	
	public int FinishReadAppData()
	{
		int ret = emvListener.onFinishReadAppData();
		Log.w("EmvService", "FinishReadAppData: " +  ret);
		return ret;
	}
	public int ReferProc()
	{
		int ret = emvListener.onReferProc(); 
		Log.w("EmvService", "ReferProc: " + ret);
		return ret;
	}
	
	/**
	 * Forwards to the listener method OnCheckException, whose name starts with a capital O, unlike
	 * the other listener callbacks.
	 */
	public int CheckExceptionPan(String pan)
	{
		int ret = emvListener.OnCheckException(pan);
		Log.w("EmvService", "CheckExceptionPan: " +  ret);
		return ret;
	}
	/**
	 * Adds the application index for the qVSDC path; the log tag names the listener method rather
	 * than this method.
	 */
	public int CheckExceptionPan_qvsdc(int appindex, String pan)
	{
		int ret = emvListener.OnCheckException_qvsdc(appindex, pan);
		Log.w("EmvService", "OnCheckException_qvsdc: " +  ret);
		return ret;
	}
	/**
	 * The three Mir methods follow the same pattern: they forward to the listener with no
	 * arguments and return its code after logging it.
	 */
	public int Mir_OnFinishReadAppData()
	{
		int ret = emvListener.onMir_FinishReadAppData();
		Log.w("EmvService", "Mir_OnFinishReadAppData: " +  ret);
		return ret;
	}
	public int Mir_OnDataExchange()
	{
		int ret = emvListener.onMir_DataExchange();
		Log.w("EmvService", "Mir_OnDataExchange: " +  ret);
		return ret;
	}
	public int Mir_OnHint()
	{
		int ret = emvListener.onMir_Hint();
		Log.w("EmvService", "Mir_OnHint: " +  ret);
		return ret;
	}
}
