package com.zenridex.emv;

import android.content.Context;
import android.util.Log;

import java.util.Locale;

/**
 * Wraps the two native libraries loaded below. Most members are static, and so are both listener
 * fields, so the single instance mainly carries the instance-level native calls and the listener
 * forwarders.
 */
public class EmvService {
    private static EmvService instance = null;
    private static Context appContext = null;

    static {
        // Both libraries load when the class is first initialized. If either is missing,
        // initialization fails with UnsatisfiedLinkError and later uses of the class fail with
        // NoClassDefFoundError. Reading the static final constants below does not run this block,
        // because they are compile-time constants copied into the callers.
        System.loadLibrary("tp_emv3.2");
        System.loadLibrary("emv_device3.2");
    }

    //get instance
    public static EmvService getInstance(){
        // Created on the first call. The constructor is private, so this is the only way to get an
        // instance.
        if(instance == null){
            instance = new EmvService();
        }
        return instance;
    }
    private EmvService(){
    }

    /**
     * Initialize the kernel with the application cache directory and the current locale.
     * @param context any context of the application
     * @return result of the kernel initialization
     */
    public static synchronized int Open(Context context) {
        // Open must run before deviceOpen, which hands this stored context to Device_Open;
        // appContext is assigned nowhere else. Storing the application context rather than the
        // caller's keeps the static field from holding an Activity.
        appContext = context.getApplicationContext();
        int result = Emv_Init(appContext.getCacheDir().toString());
        Locale locale = appContext.getResources().getConfiguration().locale;
        // The environment string is language, hyphen, country: a locale of en_US gives "en-US",
        // and a locale with no country gives "en-" with a trailing hyphen. This runs even when
        // Emv_Init failed, and only Emv_Init's result is returned.
        Emv_SetEnv(locale.getLanguage() + "-" + locale.getCountry());
        return result;
    }

    public static int deviceOpen() {
        // Precondition: Open has been called. Before that appContext is null and Device_Open
        // receives null.
        return Device_Open(appContext);
    }

    public static int deviceClose() {
        return Device_Close();
    }

    private static native int Emv_Init(String path);
    public static native int Emv_RemoveAllCapk();
    public static native int Emv_AddCapk(EmvCAPK capk);
    public static native int Emv_RemoveAllApp();
    public static native int Emv_AddApp(EmvApp app);
    public static native int Device_Open(Context context);
    public static native int Device_Close();
    public static native int IccOpenReader();
    public static native int IccCloseReader();
    public static native int IccCheckCard(int timeout);
    public static native int IccCard_Poweron();
    public static native int IccCard_Poweroff();
    public static native int IccCard_GetAtr(byte[] atr);
    public static native int MagStripeOpenReader();
    public static native int MagStripeCloseReader();
    public static native int MagStripeCheckCard(int timeout);
    public static native int MagStripeCheckStripeData(int track);
    public static native String MagStripeReadStripeData(int track);
    public static native int NfcOpenReader(int timeout);
    public static native int NfcCloseReader();
    public static native int NfcCheckCard(int timeout);
    public static native int Emv_SetDebugOn(int enable);
    private static native void Emv_SetEnv(String env);
    public static native String Emv_GetLibVer();

    private static EmvServiceListener listener;
    private static RupayListener rupayListener;

    /* IC card state, returned by IccCheckCard */
    public static final byte TP_IC_CARD_EMPTY = -1;
    /**
     * IccCheckCard returns int. These byte constants widen to int, so an int result of -1 compares
     * equal to TP_IC_CARD_EMPTY.
     */
    public static final byte TP_IC_CARD_INSERTED = 0;

    public static final byte TYPE_GOODS = 0;
    /**
     * Same value as TYPE_GOODS. Both cannot be separate case labels in one switch, and a type read
     * back as 0 does not say which was meant.
     */
    public static final byte TYPE_SERVICE = 0;
    public static final byte TYPE_CASH = 1;

    public static final byte TYPE_CASHBACK = 9;
    /**
     * Decimal 64, which is 0x40.
     */
    public static final byte TYPE_TRANSFER = 64;

    public static final byte TYPE_AVAILABLE_FUNDS_INQUIRY = 0x30;
    public static final byte TYPE_BALANCE_INQUIRY = 0x31;
    public static final byte TYPE_SAVE = 0x21;
    /*  * PIN verification type, use in callback:onInputPin  */
    public static final byte ONLIEN_ENCIPHER_PIN = 0;
    public static final byte OFFLIEN_PLAINTEXT_PIN= 1;
    public static final byte OFFLIEN_ENCIPHER_PIN = 2;
    /* * Result of online request, use in callback:onOnlineProcess  */
    public static final byte ONLINE_APPROVE = 1;
    /* Online request failed */
    public static final byte ONLINE_FAILED = 2;
    /**
     * The onOnlineProcess results run from 1 to 5; 0 is not one of them.
     */
    public static final byte ONLINE_REFE = 3;
    /* Online refused transaction */
    public static final byte ONLINE_DENIAL = 4;
    /* Terminate the transaction */
    public static final byte ONLINE_ABORT = 5;

    /* ********************************************************************************************** */
    /* EMV Operation result status*/
    public final static int EMV_ADVICE_TC = 10;
    /** EMV Device Function operation complete*/
    public final static int EMV_DEVICE_TRUE = 0;
    /** EMV Operation success  */
    public final static int EMV_TRUE = 1;
    /** EMV Operation failed */
    public final static int EMV_FALSE = 0;

    /* EMV error code */
    /** Kernel does not accept transaction or transaction failed */
    public final static int ERR_EMVRSP = -1;
    /**
     * Every error code is negative, which keeps it apart from the success values EMV_TRUE and
     * EMV_DEVICE_TRUE. The codes run -1 to -41 without gaps, then -44, -45, -60 and -99; -42, -43
     * and -46 to -59 are unassigned.
     */
    public final static int ERR_APPBLOCK = -2;
    public final static int ERR_NOAPP = -3;
    public final static int ERR_USERCANCEL = -4;
    public final static int ERR_TIMEOUT = -5;
    public final static int ERR_EMVDATA = -6;
    public final static int ERR_NOTACCEPT = -7;
    public final static int ERR_EMVDENIAL = -8;
    public final static int ERR_KEYEXP = -9;
    public final static int ERR_NOPINPAD = -10;
    public final static int ERR_NOPIN = -11;
    public final static int ERR_CAPKCHECKSUM = -12;
    public final static int ERR_NOTFOUND = -13;
    public final static int ERR_NODATA = -14;
    public final static int ERR_OVERFLOW = -15;
    public final static int ERR_NOTRANSLOG = -16;
    public final static int ERR_NORECORD = -17;
    public final static int ERR_NOLOGITEM = -18;
    public final static int ERR_ICCRESET = -19;
    public final static int ERR_ICCCMD = -20;
    public final static int ERR_ICCBLOCK = -21;
    public final static int ERR_ICCNORECORD = -22;
    public final static int ERR_GENAC1_6985 = -23;
    public final static int ERR_USECONTACT = -24;
    public final static int ERR_APPEXP = -25;
    /**
     * This lies outside the -1 to -99 range of the other ERR_ codes: it is ERR_APPEXP (-25) minus
     * 100.
     */
    public final static int ERR_APPEXP_ONLINE = -125;
    public final static int ERR_BLACKLIST = -26;
    public final static int ERR_GPORSP = -27;
    public final static int ERR_USEMAG = -28;
    public final static int ERR_TRANSEXCEEDED = -29;
    public final static int ERR_QPBOCFDDAFAIL = -30;
    public final static int ERR_OFFLINE_PIN_VERIFY_LIMIT = -31;
    public final static int ERR_OFFLINE_PIN_VERIFY_ERROR = -32;
    public final static int ERR_RSA_RECOVERY = -33;
    public final static int ERR_SSA_SIGNATURE = -34;
    public final static int ERR_HASH_VERIFIED = -35;
    public final static int ERR_BER_DECODE = -36;
    public final static int ERR_KEY_SIZE_MISMATCH = -37;
    public final static int ERR_KEY_NOT_FOUND = -38;
    public final static int ERR_TERM_N0_CAPK = -39;
    public final static int ERR_RSA_PAN_ERROR = -40;
    public final static int ERR_RSA_EXPIRED_ERROR = -41;
    public final static int ERR_QVSDC_POWEROFF = -44;
    public final static int ERR_QVSDC_REPOLLINGCARD = -45;
    public final static int ERR_QUICS_POWEROFF = -60;
    public final static int ERR_INVALID = -99;

    /**
     * NFC_ codes start at -1003, below the lowest ERR_ code (-125), so the two sets never collide.
     * -1005 and -1006 are unassigned.
     */
    public final static int NFC_TIMEOUT = -1003;
    public final static int NFC_COLLISION_BB = -1004;
    public final static int NFC_COLLISION_AB = -1007;
    public final static int NFC_COLLISION_AA = -1008;

    /* Kernel flow NFC card*/
    public final static int KERNEL_COMM = 0;
    /**
     * KERNEL_ values are numbered separately from the NFC_KERNEL_DEFAUT_CARD_ values further down.
     */
    public final static int KERNEL_QUICS = 1;
    public final static int KERNEL_QPBOC = 2;

    /* NFC FLOW QPBOC OUTCOME********************************************************************************/
    public final static int QPBOC_AAC = 0x10;
    /**
     * Outcomes of qPboc_StartApp. Each is a single distinct bit: 0x10, 0x40 and 0x80.
     */
    public final static int QPBOC_TC = 0x40;
    public final static int QPBOC_ARQC = 0x80;

    // Decision
    public final static int QVSDC_ONLINE_APPROVE		= 0xA0;	// approved online
    /**
     * Decisions occupy 0xA0 to 0xA4 and then 0xA8; 0xA5 to 0xA7 are unassigned.
     */
    public final static int QVSDC_ONLINE_DECLINE		= 0xA1;	// declined online
    public final static int QVSDC_OFFLINE_APPROVE		= 0xA2;	// approved offline
    public final static int QVSDC_OFFLINE_DECLINE		= 0xA3;	// declined offline
    public final static int QVSDC_OFFLINE_TERMINATE         = 0xA4; // terminate action
    public final static int QVSDC_ISSUER_UPDATE             = 0xA8; // issuer script updateable

    /**
     * 0xe0 is 224. These values match MirResult's MIR_RESULT_ codes, with RUPAY_RESULT_2TAP equal
     * to MIR_RESULT_2PRESENT at 0x06. RUPAY_RESULT_CONTINUE (0x20) has no MIR counterpart.
     */
    public static final int RUPAY_RESULT_DECLINED = 0xe0;
    public static final int RUPAY_RESULT_APPROVED = 0x01;
    public static final int RUPAY_RESULT_ONLINE = 0x02;
    public static final int RUPAY_RESULT_2TAP = 0x06;
    public static final int RUPAY_RESULT_ANOTHER_INTERFACE = 0x08;
    public static final int RUPAY_RESULT_ENDAPP = 0x10;
    public static final int RUPAY_RESULT_CONTINUE = 0x20;

    /** Flow is default type of VISA*/
    public final static int NFC_KERNEL_DEFAUT_CARD_VISA= 0x00;
    /** Flow is default type of MasterCard*/
    public final static int NFC_KERNEL_DEFAUT_CARD_MASTER = 0x01;
    /** Flow is default type of UnionPay*/
    public final static int NFC_KERNEL_DEFAUT_CARD_UNIONPAY = 0x02;
    /** Flow is default type of RuPay*/
    public final static int NFC_KERNEL_DEFAUT_CARD_RUPAY   = 0x03;
    /** Flow is default type of American Express*/
    public final static int NFC_KERNEL_DEFAUT_CARD_AMEX = 0x04;
    /** Flow is default type of DISCOVER*/
    public final static int NFC_KERNEL_DEFAUT_CARD_DISCOVER = 0x05;
    /** Flow is default type of JCB*/
    public final static int NFC_KERNEL_DEFAUT_CARD_JCB = 0x06;
    /** Flow is default type of MIR*/
    public final static int NFC_KERNEL_DEFAUT_CARD_MIR= 0x07;
    /**
     * NFC_CheckKernelID returns 0xFF (255) for an unsupported card; the known kernels use 0x00 to
     * 0x07.
     */
    public final static int NFC_KERNEL_DEFAUT_CARD_UNKNOWN= 0xFF;

    /**
     * listener is static, so calling this on any instance replaces the callback for all of them.
     * This is overloaded with setListener(RupayListener), so a bare null argument does not
     * compile; cast it to choose one.
     */
    public void setListener(EmvServiceListener Listener) {
        listener = Listener;
    }

    public static native int Rupay_AddServiceMac(RupayPRMacq mac);

    /**
     * This forwarder and the ones below it need setListener(EmvServiceListener) called first.
     * listener is dereferenced directly, so an unset listener throws NullPointerException. The
     * result is logged at warn level and returned unchanged.
     */
    public int InputAmount(EmvAmountData AmountData) {
        int result = listener.onInputAmount( AmountData);
        Log.w("EmvService", "InputAmount: " + result);
        return result;
    }
    /**
     * Only the result code is logged, never the contents of PinData.
     */
    public int InputPin(EmvPinData PinData) {
        int result = listener.onInputPin(PinData);
        Log.w("EmvService", "InputPin: " + result);
        return result;
    }
    public int SelectApp(EmvCandidateApp[] appList) {
        int result = listener.onSelectApp(appList);
        Log.w("EmvService", "SelectApp: " + result);
        return result;
    }
    public int SelectAppFail(int ErrCode) {
        int result = listener.onSelectAppFail(ErrCode);
        Log.w("EmvService", "SelectAppFail: " + result);
        return result;
    }
    public int VerifyCert() {
        int result = listener.onVerifyCert();
        Log.w("EmvService", "VerifyCert: " + result);
        return result;
    }
    public int OnlineProcess(EmvOnlineData OnlineData) {
        int result = listener.onOnlineProcess(OnlineData);
        Log.w("EmvService", "OnlineProcess: " + result);
        return result;
    }
    public int RequireDatetime(byte[] datetime) {
        int result = listener.onRequireDatetime(datetime);
        Log.w("EmvService", "RequireDatetime: " + result);
        return result;
    }
    public int FinishReadAppData() {
        int result = listener.onFinishReadAppData();
        Log.w("EmvService", "FinishReadAppData: " + result);
        return result;
    }
    public int ReferProc() {
        int result = listener.onReferProc();
        Log.w("EmvService", "ReferProc: " + result);
        return result;
    }
    public int CheckExceptionPan(String PAN) {
        int result = listener.OnCheckException(PAN);
        Log.w("EmvService", "CheckExceptionPan: " + result);
        return result;
    }
    /**
     * The log text uses the listener's method name, OnCheckException_qvsdc, not this method's
     * name.
     */
    public int CheckExceptionPan_qvsdc(int SFI, String CardCSN) {
        int result = listener.OnCheckException_qvsdc(SFI, CardCSN);
        Log.w("EmvService", "OnCheckException_qvsdc: " + result);
        return result;
    }
    public int Mir_OnFinishReadAppData() {
        int result = listener.onMir_FinishReadAppData();
        Log.w("EmvService", "Mir_OnFinishReadAppData: " + result);
        return result;
    }
    public int Mir_OnDataExchange() {
        int result = listener.onMir_DataExchange();
        Log.w("EmvService", "Mir_OnDataExchange: " + result);
        return result;
    }
    public int Mir_OnHint() {
        int result = listener.onMir_Hint();
        Log.w("EmvService", "Mir_OnHint: " + result);
        return result;
    }
    /**
     * <p>
     * <font face="arial" size="3">
     * Synchronous function.
     * Transaction initialization*
     * Before deal, the Transaction initialization must be done <br><br>
     * The transaction initialization function is used to initialize global variables and
     * load the terminal parameters into the kernel.<br>
     * Then call Emv_SetParam() to initialize or re-initilize terminal parameters.
     * </p>
     * @see EmvService#Emv_SetParam
     * @return the smaller than zero value is mean failed
     */
    public native int Emv_TransInit();
    /**
     * Per the Emv_TransInit documentation, call this after Emv_TransInit. A later call
     * re-initializes the terminal parameters.
     */
    public native int Emv_SetParam(EmvParam param);

    /**
     * <p>
     * <font face="arial" size="3">
     * Synchronous function.
     * Get transaction parameters.<br><br>
     * </p>
     * @param param pointer of param
     * @see EmvService#Emv_TransInit
     * @see EmvService#Emv_SetParam
     * @return the smaller than zero value is mean failed
     */
    public native int Emv_GetParam(EmvParam param);
    /**
     * <p>
     * <font face="arial" size="3">
     * Synchronous function.
     * Get EMV tag data.<br><br><br>
     * After transactions, the tag data such as card number, card information, transactions Information is available to get.
     * </p>
     * @param tlv tag data
     * @see EmvService#Emv_SetTLV
     * @return the smaller than zero value is mean failed
     */
    public native int Emv_GetTLV(EmvTLV tlv);
    /**
     * Synchronous function.
     * Set EMV tag data.
     * @param tlv @see EmvTLV
     * @return the smaller than zero value is mean failed
     */
    public native int Emv_SetTLV(EmvTLV tlv);
    /**
     * Synchronous function.
     * Get the issuer script result.
     * @param script
     * @return the smaller than zero value is mean failed
     */
    public native int Emv_GetScriptResult(EmvScriptResult script);
    /**
     * Synchronous function.
     * Get the card transaction log items.
     * @param Itemlist
     * @return  the smaller than zero value is mean failed
     */
    public native int Emv_GetIC_Log(EmvICLog[] Itemlist);
    /**
     * <p>
     * <font face="arial" size="3">
     * Synchronous function.
     * Start reading the contact card transaction log.
     * </p>
     */
    public native int Emv_StartReadIC_Log();
    /**
     * Synchronous function.
     * Start reading the contactless card transaction log.
     */
    public native int Emv_StartReadNFC_Log();
    /**
     * <p>
     * <font face="arial" size="3">
     * Synchronous function.
     * Start app, get card data<br><br>
     * </p>
     * @param StartType process select
     * @return 0 - good
     *     others - failed
     */
    public native int Emv_StartApp(int StartType);
    /**
     * <p>
     * <font face="arial" size="3">
     * Synchronous function.
     * Start App Read Data<br><br>
     * </p>
     * @param StartType process select
     * @return 0 - good
     *     others - failed
     */
    public native int Emv_StartAppReadData(int StartType);

    /**
     * <p>
     * <font face="arial" size="3">
     * Synchronous function.
     * Used to initialize QPBOC kernel <br><br>
     * </p>
     * @param param pointer of param
     * @see EmvService#Emv_TransInit
     * @return 0 - good
     *     others - failed
     */
    public native int qPboc_InitParam(EmvParam param);
    /**
     * <p>
     * <font face="arial" size="3">
     * Synchronous function.
     * QPBOC pre-processing. <br><br>
     * This method can use after qPboc_InitParam(param:EMV_PARAM)
     * </p>
     * @param amount
     * @param other_Amount
     * @param type
     * @param time_Out
     */
    public native int qPboc_Preprocess(int amount,int other_Amount,int type,int time_Out);
    /**
     * <p>
     * <font face="arial" size="3">
     * Synchronous function.
     * Transaction initialization after NFC card tapped<br><br>
     * </p>
     * @param index Select the application.
     * @return  NFC transaction result which is QPBOC_ARQC/QPBOC_AAC/QPBOC_TC.
     */
    public native int qPboc_StartApp(int index);
    public native int qPboc_IsNeedPin();
    public native int qPboc_IsNeedSignture();
    /**
     * <p>
     * <font face="arial" size="3">
     * Synchronous function.
     * qVsdc Initialize terminal parameters<br><br>
     * </p>
     * @param param pointer of param
     * @return 0 - good
     *     others - failed
     */
    public native int qVsdc_TransInit(QvsdcParam param);
    /**
     * <p>
     * <font face="arial" size="3">
     * Synchronous function.
     * qVsdc Pre-treatment <br><br>
     * Note: should be called before qVsdc_StartApp()
     * </p>
     * @return 0 - good
     *     others - failed
     */
    public native int qVsdc_Preprocess();
    /**
     * <p>
     * <font face="arial" size="3">
     * Synchronous function.
     * qVsdc Transaction initialization after NFC card tapped<br><br><br>
     * </p>
     * @return NFC transaction result.
     * @see #qVsdc_Preprocess
     */
    public native int qVsdc_StartApp();
    public native int qVsdc_IsNeedPin();
    public native int qVsdc_IsNeedSignture();

    /**
     * <p>
     * <font face="arial" size="3">
     * Synchronous function.
     * Get the last error<br><br>
     * </p>
     * @return error code
     */
    public native int Emv_GetLastError();
    /**
     * <p>
     * <font face="arial" size="3">
     * Synchronous function.
     * Get layer 1 error<br><br><br>
     * </p>
     * @return layer 1 error code
     */
    public native int Emv_GetLastL1Error();

    /**
     * <p>
     * <font face="arial" size="3">
     * Synchronous function.
     * PayPass transaction initialization<br><br>
     * </p>
     * @param param Transaction param
     */
    public native int Paypass_TransInit(PaypassParam param);
    public native int Paypass_StartApp(int Kernel_ID, int Timeouts, int Paypass_Status, int Application_Label, int Kernel_Num);

    public native int Paypass_GetTransMode();
    public native int Paypass_GetResult(PaypassOutCome outcome, PaypassUserData userData, PaypassErrorData errorData);
//==================================================
    /**
     * <p>
     * <font face="arial" size="3">
     * Synchronous function.
     * Start a MIR contactless transaction<br><br>
     * </p>
     */
    public native int Mir_StartEx(int Mir_ID, int Timeouts, int Paypass_Status, int Application_Label, int Kernel_Num);
    public native int Mir_TransInitEx(MirParam param);
    public native int Mir_GetOutComeProtocol();
    public native int Mir_GetOutComeResult();
    public native int Mir_GetOutComeCVM();
    public native int Mir_GetOutComeMessID();
    public native int Mir_GetOutComeStatus();
    public native int Mir_IsUseTrack2Pan();
    /**
     * <p>
     * <font face="arial" size="3">
     * Get the distribution of card kernel id (dispatch layer) <br><br><br>
     * </p>
     * @return Kernel ID number
     *     0: VISA Default
     *     1: MasterCard
     *     2: UNION PAY
     *     3: RuPay
     * <br>     4: American Express
     *     5: Discover
     *     6: JCB
     *     7: MIR
     *     NFC_KERNEL_DEFAUT_CARD_UNKNOWN: Not supported
     */
    public native int NFC_CheckKernelID();
    public native int NFC_CheckKernelIDEx(EmvApp[] AidList);
    /**
     * <p>
     * <font face="arial" size="3">
     * Clear all RuPay service MAC entries<br><br>
     * </p>
     */
    public static native int Rupay_RemoveAllServiceMac();

    public native int Emv_SelectApp();
    public native int Emv_ReadAppData();
    public native int Emv_AuthenICcard(int type);
    public native int Emv_ProcTrans();

    /**
     * Only this forwarder checks for a missing listener. In that case it returns 0 and leaves
     * value untouched.
     */
    public int RequireTagValue(int tag, int len, byte[] value) {
        if (listener == null) {
            Log.w("EmvService", "myListener is null ");
            return 0;
        }
        int result = listener.onRequireTagValue(tag, len, value);
        Log.w("EmvService", "RequireTagValue: " + result);
        return result;
    }

    /**
     * rupayListener is a separate static slot, so setting it leaves listener unchanged, and
     * setting listener leaves it unchanged.
     */
    public void setListener(RupayListener Listener) {
        rupayListener = Listener;
    }

    /**
     * The RuPay forwarders need setListener(RupayListener) called first, because rupayListener is
     * dereferenced directly. Their log text uses the listener's method names.
     */
    public int OnFinishReadAppData_Rupay() {
        int result = rupayListener.OnFinishReadAppData();
        Log.w("EmvService", "OnFinishReadAppData: " + result);
        return result;
    }

    public int CheckExceptionPan_Rupay(int SFI, String CardCSN) {
        int result = rupayListener.OnRupayCheckException(SFI, CardCSN);
        Log.w("EmvService", "OnRupayCheckException: " + result);
        return result;
    }

    public int OnRupayRequireOnline_Rupay(RupayOnlineData OnlineData) {
        int result = rupayListener.OnRupayRequireOnline(OnlineData);
        Log.w("EmvService", "OnRupayRequireOnline: " + result);
        return result;
    }

    public int OnCanRemoveCard_Rupay() {
        int result = rupayListener.OnCanRemoveCard();
        Log.w("EmvService", "OnCanRemoveCard: " + result);
        return result;
    }

    public native int Rupay_TransInit(RupayParam RupayData, RupayAmount Amount);
    /**
     * <p>
     * <font face="arial" size="3">
     * Synchronous function.
     * Set RuPay Service parameters<br><br>
     * </p>
     * @param ServiceParam
     * @return 0 - good
     *     others - failed
     */
    public native int Rupay_SetServiceParam(RupayServParam ServiceParam);
    public native int Rupay_Preprocess();
    public native int Rupay_StartApp(int TransType);
    public native int Rupay_StartApp2nd();
    public native int Rupay_GetOutComeResult();
    public native int Rupay_IsNeedPin();
    public native int Rupay_IsNeedSignture();
    public native int Rupay_GetScriptResult(EmvScriptResult script);
    public native int Emv_GetNowAID(EmvTLV NowAID);
    public native int qVsdc_IsNeedIsserUpdate();
    public native int qVsdc_IssuerUpdate();
    public static native int Rupay_SetDirectAID(EmvApp AID);
    public native int Emv_SetOfflinePinCBenable(int Enable);
    public native int CRDB_Emv_StartAppReadData();
    public native int CRDB_Emv_Verify_OfflinePin(byte[] KEY, byte[] SN);
    public native int Mir_Start();
    public native int Mir_TransInit();
    public static native void Emv_CertRevoList_Clear();
    public native void Emv_Release();
    public native int Emv_SetOfflinePiDisplayPan(int TermType);
}
