/*
 * Wraps the native "tp_emv" library for a card terminal. It exposes static native calls for
 * device, card reader and kernel setup, instance native calls that run EMV and contactless
 * transactions for several card schemes, and plain Java methods that pass each request to a
 * registered listener and log the listener's answer. Open must run first: it stores the
 * application context and creates the PinpadService that deviceOpen, deviceClose and
 * InputOfflinePin use. Listeners sit in static fields, one per scheme, so the latest setListener
 * call of each kind replaces the earlier one. InputOfflinePin is the one callback that does its
 * own work: it collects a PIN on the pinpad in a worker thread and turns the pad's result into
 * this class's return codes.
 */
package com.zenridex.emv;

import android.content.Context;
import android.util.Log;

import com.common.sdk.emv.PinpadBytesOut;
import com.common.sdk.emv.PinpadService;
import com.zenridex.pinpad.PinParam;
import com.zenridex.util.PinpadUtil;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public class EmvService {
	
	static {
		// The library loads when the class is first initialised, so a missing or broken library
		// shows up as a link error on the first use of EmvService.
		System.loadLibrary("tp_emv");
	}

	/**
	 * (byte) 0xFF is -1 as a Java byte, so compare these against byte values and not against the
	 * int 0xFF.
	 */
	public static final byte TP_IC_CARD_EMPTY = (byte) 0xFF;
	public static final byte TP_IC_CARD_INSERTED = 0x00;
	
	public static final byte TYPE_GOODS = 0x00;
	/**
	 * TYPE_GOODS and TYPE_SERVICE share the value 0x00.
	 */
	public static final byte TYPE_SERVICE = 0x00;
	public static final byte TYPE_CASH = 0x01;
	public static final byte TYPE_CASHBACK = 0x09;
	public static final byte TYPE_BALANCE_INQUIRY = 0x31;
	public static final byte TYPE_SAVE = 0x21;
	public static final byte TYPE_AVAILABLE_FUNDS_INQUIRY = 0x30;
	public static final byte TYPE_TRANSFER = 0x40;
	
	
	/**
	 * PIN entry modes numbered 0 to 2, one online and two offline.
	 */
	public static final byte ONLIEN_ENCIPHER_PIN = 0;
	public static final byte OFFLIEN_PLAINTEXT_PIN = 1;
	public static final byte OFFLIEN_ENCIPHER_PIN = 2;
	
	/**
	 * Codes 1 to 5 for the outcome of online processing.
	 */
	public static final byte ONLINE_APPROVE = 1;
	public static final byte ONLINE_FAILED = 2;
	public static final byte ONLINE_REFER = 3;
	public static final byte ONLINE_DENIAL = 4;
	public static final byte ONLINE_ABORT = 5;
	
	public static final int EMV_ADVICE_TC = 10;//TC advice
	
	/**
	 * EMV_DEVICE_TRUE and EMV_FALSE both equal 0 and EMV_TRUE is 1; InputOfflinePin returns
	 * EMV_TRUE after a PIN is entered and EMV_FALSE on unrecognised pad errors.
	 */
	public static final int EMV_DEVICE_TRUE = 0x00;
	public static final int EMV_TRUE = 0x01;
	public static final int EMV_FALSE = 0x00;
	
	/**
	 * Kernel error codes are all negative, which keeps them apart from the 0 and 1 of EMV_FALSE
	 * and EMV_TRUE; InputOfflinePin returns ERR_NOPIN, ERR_USERCANCEL and ERR_TIMEOUT from this
	 * set.
	 */
	public static final int ERR_EMVRSP = -1;//Intermediate result
	public static final int ERR_APPBLOCK = -2;//Application blocked
	public static final int ERR_NOAPP = -3;//No application available
	public static final int ERR_USERCANCEL = -4;//user cancel
	public static final int ERR_TIMEOUT = -5;//timeout
	public static final int ERR_EMVDATA = -6;//emv data error
	public static final int ERR_NOTACCEPT = -7;//transition not accept
	public static final int ERR_EMVDENIAL = -8;//transition declined
	public static final int ERR_KEYEXP = -9;//CA key deprecated
	public static final int ERR_NOPINPAD = -10;//no keypad
	public static final int ERR_NOPIN = -11;//no PIN
	public static final int ERR_CAPKCHECKSUM = -12;//CA Key checksum error
	public static final int ERR_NOTFOUND = -13;//not found
	public static final int ERR_NODATA = -14;//no data
	public static final int ERR_OVERFLOW = -15;//overflow
	public static final int ERR_NOTRANSLOG = -16;//no transisitons in the log
	public static final int ERR_NORECORD = -17;//no record
	public static final int ERR_NOLOGITEM = -18;//empty items in the log
	public static final int ERR_ICCRESET = -19;//unable to rest
	public static final int ERR_ICCCMD = -20;//Response to errors
	public static final int ERR_ICCBLOCK = -21;//IC locked
	public static final int ERR_ICCNORECORD = -22;//IC no record
	public static final int ERR_GENAC1_6985 = -23;//6985 refuses to GenAC1 operation
	public static final int ERR_USECONTACT = -24;//Not support ICC transisiton
	public static final int ERR_APPEXP = -25;//Application Expired
	public static final int ERR_APPEXP_ONLINE = -125;//Application Expired, try online
	public static final int ERR_BLACKLIST = -26;//black list
	public static final int ERR_GPORSP = -27;//IC command return error
	public static final int ERR_USEMAG = -28;// force to use magstripe
	public static final int ERR_TRANSEXCEEDED = -29;// offline transition upper limit
	public static final int ERR_QPBOCFDDAFAIL = -30;// QPBOC Fail
	public static final int ERR_OFFLINE_PIN_VERIFY_LIMIT = -31;// offline pin retries limit
	public static final int ERR_OFFLINE_PIN_VERIFY_ERROR = -32;// offline pin error
	public static final int ERR_RSA_RECOVERY = -33;// RSA Recovery
	public static final int ERR_SSA_SIGNATURE = -34;// SSA Signature
	public static final int ERR_HASH_VERIFIED= -35;// Hash Verify
	public static final int ERR_BER_DECODE = -36;// BER Decode
	public static final int ERR_KEY_SIZE_MISMATCH = -37;// Key size mismatch
	public static final int ERR_KEY_NOT_FOUND = -38;// eky not found
	public static final int ERR_TERM_N0_CAPK = -39;// Term has no CA public key
	public static final int ERR_RSA_PAN_ERROR = -40;// RSA check PAN error
	public static final int ERR_RSA_EXPIRED_ERROR = -41;// RSA check expired error
	public static final int ERR_QVSDC_POWEROFF = -44;// QVSDC power off
	public static final int ERR_QVSDC_REPOLLINGCARD = -45;// QVSDC repolling card
	public static final int ERR_QUICS_POWEROFF = -60;// QUICS power off
	public static final int ERR_INVALID = -99;//invalid
	
	/**
	 * Contactless reader errors use the -1000 range, apart from the kernel error codes above.
	 */
	public static final int NFC_TIMEOUT = -1003;
	public static final int NFC_COLLISION_BB = -1004;
	public static final int NFC_COLLISION_AB = -1007;
	public static final int NFC_COLLISION_AA = -1008;
	
	/**
	 * Kernel selectors 0 to 2.
	 */
	public static final int KERNEL_COMM = 0; //EMVL2 kernal
	public static final int KERNEL_QUICS = 1; 
	public static final int KERNEL_QPBOC = 2; 
	
	/**
	 * Named after the EMV cryptogram types AAC, TC and ARQC.
	 */
	public static final int QPBOC_AAC = 0x10;
	public static final int QPBOC_TC = 0x40;
	public static final int QPBOC_ARQC = 0x80; 
	
	/**
	 * qVSDC outcomes sit in the 0xA0 range and the qTransit outcomes below repeat the same low
	 * digit in the 0xB0 range, for example offline approve is 0xA2 and 0xB2.
	 */
	public static final int QVSDC_ONLINE_APPROVE = 0xA0;
	public static final int QVSDC_ONLINE_DECLINE = 0xA1;
	public static final int QVSDC_OFFLINE_APPROVE = 0xA2;
	public static final int QVSDC_OFFLINE_DECLINE = 0xA3;
	public static final int QVSDC_OFFLINE_TERMINATE = 0xA4;
	public static final int QVSDC_ISSUER_UPDATE = 0xA8;
	
	public static final int QTRANSIT_ONLINE_APPROVE = 0xB0;
	public static final int QTRANSIT_ONLINE_DECLINE = 0xB1;
	public static final int QTRANSIT_OFFLINE_APPROVE = 0xB2;
	public static final int QTRANSIT_OFFLINE_DECLINE = 0xB3;
	public static final int QTRANSIT_OFFLINE_TERMINATE = 0xB4;	
	public static final int QTRANSIT_ISSUER_UPDATE = 0xB8;
	
	//Rupay
	public static final int RUPAY_RESULT_DECLINED = 0xE0;
	/**
	 * Apart from DECLINED (0xE0) and 2TAP (0x06), these RuPay results are single bits: 0x01, 0x02,
	 * 0x08, 0x10, 0x20.
	 */
	public static final int RUPAY_RESULT_APPROVED = 0x01;
	public static final int RUPAY_RESULT_ONLINE = 0x02;
	public static final int RUPAY_RESULT_2TAP = 0x06;
	public static final int RUPAY_RESULT_ANOTHER_INTERFACE = 0x08;
	public static final int RUPAY_RESULT_ENDAPP = 0x10;
	public static final int RUPAY_RESULT_CONTINUE = 0x20;
	
	private static final String TAG = "EmvService";
	
	/**
	 * Set once by getInstance and reused after that.
	 */
	private static EmvService mEmvService = null;
	
	/**
	 * Static, so every instance shares these listeners; each stays null until its setListener
	 * overload is called.
	 */
	protected static EmvServiceListener myListener;
	protected static PaypassListener myPaypassListener;
	protected static RupayListener myRupayListener;
	protected static AmexListener myAmexListener;
	protected static MirListener myMirListener;
	protected static DiscoverListener discoverListener;
	protected static QTransitListener myTransitListener;
	 /**
	  * Holds the application context from Open; it is null before Open, and deviceOpen then passes
	  * null to Device_Open.
	  */
	 private static Context con = null;  
	
//paypass
	//send DE
	public static final int PAYPASS_ENUM_DEK_DET_DATA_SEND = 1;
	public static final int PAYPASS_ENUM_DEK_DET_DATA_NEED = 2;
	//start readwrite DE
	public static final int PAYPASS_EN_PAY_LIST_NAME_LIST_TAGS_READ_YET = 0;
	public static final int PAYPASS_EN_PAY_LIST_NAME_LIST_AFTER_GAC_YET = 1;
	public static final int PAYPASS_EN_PAY_LIST_NAME_LIST_BEFORE_GAC_YET = 2;
	public static final int PAYPASS_EN_PAY_LIST_NAME_LIST_DATA_NEED = 3;
	public static final int PAYPASS_EN_PAY_LIST_NAME_LIST_DATA_SEND = 4;
	public static final int PAYPASS_EN_PAY_LIST_NAME_LIST_DATA_REC = 5;
	public static final int PAYPASS_EN_PAY_LIST_NAME_LIST_DISC_DATA = 6;
	public static final int PAYPASS_MASK_TAG_FOR_GETDATA_CMD_FAILED = 0x7F000000;

	//send out msg
	public static final int PAYPASS_ENUM_PAYPASS_SEND_OUT_PAYPASS_OUT_COME = 1;
	public static final int PAYPASS_ENUM_PAYPASS_SEND_OUT_PAYPASS_OUT_DISCDATA = 2;
	public static final int PAYPASS_ENUM_PAYPASS_SEND_OUT_PAYPASS_OUT_USERDATA = 4;
	public static final int PAYPASS_ENUM_PAYPASS_SEND_OUT_PAYPASS_OUT_RECORDS = 8;
	//signals
	public static final int PAYPASS_SIGNAL_ERR_PAYPASS_STOP = -600;
	public static final int PAYPASS_SIGNAL_ERR_PAYPASS_CLEAN = -730;
	
	//discover
	public static final int DISCOVER_RESULT_OFFLINE_APPROVE = 0x01;
	public static final int DISCOVER_RESULT_OFFLINE_DECLINE = 0x02;
	public static final int DISCOVER_RESULT_ONLINE_PROCESS = 0x03;
	public static final int DISCOVER_RESULT_ONLINE_APPROVE = 0x04;
	public static final int DISCOVER_RESULT_ONLINE_DECLINE = 0x05;
	
	//NFC kernel default card
	public static final int NFC_KERNEL_DEFAUT_CARD_VISA = 0;
	public static final int NFC_KERNEL_DEFAUT_CARD_MASTER = 1;
	public static final int NFC_KERNEL_DEFAUT_CARD_UNIONPAY = 2;
	public static final int NFC_KERNEL_DEFAUT_CARD_RUPAY = 3;
	public static final int NFC_KERNEL_DEFAUT_CARD_AMEX = 4;
	public static final int NFC_KERNEL_DEFAUT_CARD_DISCOVER = 5;
	public static final int NFC_KERNEL_DEFAUT_CARD_JCB = 6;
	public static final int NFC_KERNEL_DEFAUT_CARD_MIR = 7;
	public static final int NFC_KERNEL_DEFAUT_CARD_UNKNOWN = 0xFF;
	
	/**
	 * Created by Open, opened on each InputOfflinePin call and closed by deviceClose.
	 */
	private static PinpadService mpinService = null;
	
	/**
	 * Private, so getInstance is the only way to obtain an instance.
	 */
	private EmvService(){
		
	}
	
		
	/**
	 * The first call creates the instance and later calls return that same object.
	 */
	public  static EmvService getInstance(){
		if (mEmvService == null){
			mEmvService = new EmvService();
		}
		return mEmvService;
	}
	
	/**
	 * Static synchronized, so it shares the class lock with Open, deviceClose and the static
	 * synchronized reader natives.
	 */
	public static synchronized int deviceOpen(){
		return Device_Open(con);
	}
	
	/**
	 * The pinpad is closed only if Open created it; the return value is the result of Device_Close
	 * alone.
	 */
	public static synchronized int deviceClose(){
		if(mpinService != null)
			mpinService.Close();
		return Device_Close();
	}
	
	/**
	 * Initializes the kernel with the cache directory path, creates the pinpad service and
	 * initializes the Discover kernel. deviceOpen and InputOfflinePin both rely on the context
	 * stored here.
	 */
	public static synchronized int Open(Context context){
		// Only the application context is stored, so the static field does not hold on to the
		// caller's Activity.
		con = context.getApplicationContext();
		// The kernel gets the cache directory path as a string, and this result is the one Open
		// returns.
		int ret = Emv_Init(con.getCacheDir().toString());
		mpinService = new PinpadService(con);
		// The Discover setup creates <files dir>/Discover if needed, and its result is not
		// returned.
		Discover_CTL_Emvlib_Init(con);
		return ret;
	}
	
	/**
	 * Private natives, reached only through deviceOpen, deviceClose and Open.
	 */
	private static native int Device_Open(Context context);
	private static native int Device_Close();
	private static native int Emv_Init(String cachedir);
	public static native int Emv_RemoveAllCapk();
	public static native int Emv_AddCapk(EmvCAPK capk);
	public static native int Emv_RemoveAllApp();
	public static native int Emv_AddApp(EmvApp app);
	

	
	/**
	 * Static synchronized natives hold the class lock while they run, so a card check blocking for
	 * timeoutSec seconds delays deviceOpen, deviceClose and the other static synchronized calls
	 * until it returns.
	 */
	public static synchronized native int IccOpenReader();
	public static synchronized native int IccCloseReader();
	public static synchronized native int IccCheckCard(int timeoutSec);
	public static synchronized native int IccCard_Poweron();
	public static synchronized native int IccCard_Poweroff();
	public static synchronized native int IccCard_GetAtr(byte[] atr);	
	
	public static synchronized native int MagStripeOpenReader();
	public static synchronized native int MagStripeCloseReader();
	public static synchronized native int MagStripeCheckCard(int timeoutSec);
	public static synchronized native int MagStripeCheckStripeData(int encoding);
	public static synchronized native String MagStripeReadStripeData(int encoding);		
	
	public static synchronized native int NfcOpenReader(int kernel);
	public static synchronized native int NfcCloseReader();
	public static synchronized native int NfcCheckCard(int timeoutSec);
	public static synchronized native int NfcFieldOff();
	
	public static synchronized native int Beef(int freq, int duration);
	
	public static native int Emv_SetDebugOn(int IsOn);
	public static native int Emv_IsWrtDebugFile(int IsWriteFile);
	public static native String Emv_GetLibVer();
	
	/**
	 * Instance natives; the synchronized ones below lock the EmvService instance, which is a
	 * different lock from the class lock of the static reader calls.
	 */
	public native int Emv_TransInit();
	public native int Emv_SetParam(EmvParam param);
	public native int Emv_GetParam(EmvParam param);
	public native int Emv_GetTLV(EmvTLV TLV);
	public native int Emv_SetTLV(EmvTLV TLV);
	public native int Emv_DelTLV(int tag);
	public native int Emv_GetScriptResult(EmvScriptResult result);
	public native int Emv_GetTCHash(byte[] TCHash);
	public native int Emv_GetIC_Log(EmvICLog[] lpEmvICLog);
	
	public synchronized native int Emv_StartReadIC_Log();
	public synchronized native int Emv_StartReadNFC_Log();
	
	public synchronized native int Emv_StartApp(int IsReadRecord);
	public synchronized native int Emv_StartAppReadData(int IsReadRecordOnly);
	

	public native int qPboc_InitParam(EmvParam param);
	public native int qPboc_Preprocess(int amount, int TransMode, int TransType, int EcashIndicator); 
	public synchronized native int qPboc_StartApp(int IsReadRecord);
	public native int qPboc_IsNeedPin();
	public native int qPboc_IsNeedSignature();
	

	public native int qVsdc_TransInit(QvsdcParam param);
	public native int qVsdc_AddDrlConfig(QvsdcDrlParam param);
	public native int qVsdc_Preprocess();
	public synchronized native int qVsdc_StartApp();
	public synchronized native int qVsdc_StartApp_TIG();
	public native int qVsdc_IsNeedPin();
	public native int qVsdc_IsNeedSignature();
		
	public native int Emv_GetLastError();	
	public native int Emv_GetLastL1Error();	
	
	public native int qTransit_TransInit(QTransitParam param);
	public synchronized native int qTransit_StartApp();
		
	
	//Paypass
	public native int Paypass_TransInit(PaypassParam paypassParam);
	public native int Paypass_SetPaypassParam(PaypassParam paypassParam);
	public synchronized native int Paypass_StartApp(int amount,int backAmount, int transno, int timeout,int kernel);
	public native int Paypass_GetTransMode();
	public native int Paypass_GetResult(PaypassOutCome out,PaypassUserData userData,PaypassErrorData errorData);
	public native int Paypass_DataList_AddData(int tag, EmvTLV data);
	public native int Paypass_DataList_GetCount(int Paypass_type);
	public native int Paypass_DataList_GetAndRemoveData(int Paypass_type, EmvTLV outdata);
	public native int Paypass_SetSignal(int signal);
	public native int Paypass_Torn_Clear_For_Test();  
	public synchronized native int Paypass_Process_Clean_Signal();
	public native int Paypass_MagStripe_Wait(); 
	public native int Paypass_SetGacBeep(int Val);// 0=disable;1=enable;
	
	//MIR
	public synchronized native int Mir_StartEx(int amount,int backAmount,int transno,int timeout,int kernel);
	public native int Mir_TransInitEx(MirParam mirParam);
	public native int Mir_GetOutComeProtocol();
	public native int Mir_GetOutComeResult();
	public native int Mir_GetOutComeCVM();
	public native int Mir_GetOutComeMessID();
	public native int Mir_GetOutComeStatus();
	public native int Mir_IsUseTrack2Pan();
	//NFC kernel ID
	public synchronized native int NFC_CheckKernelID();
	public synchronized native int NFC_CheckKernelIDEx(EmvApp[] appList);
	public synchronized native String[] NFC_GetCardAid();

	public native void Emv_Release();
	
	/**
	 * Java picks the setListener overload from the argument's static type, and each overload
	 * writes its own static field.
	 */
	public void setListener(EmvServiceListener Listener) {
		myListener = Listener;
	}
	
	/**
	 * With no listener registered this returns 0 and asks no one.
	 */
	public int RequireTagValue(int tag, int length, byte[] value){
		int ret=0;
		if(myListener ==null){
			Log.w(TAG,"myListener is null ");
			return ret;
		}
		ret = myListener.onRequireTagValue(tag,length,value);
		Log.w(TAG,"RequireTagValue: "+ret);
		return ret;
	}
	
	/**
	 * Unlike RequireTagValue, this method and InputPin, SelectApp, SelectAppFail, VerifyCert,
	 * OnlineProcess, ReferProc and both CheckExceptionPan methods call myListener without a null
	 * check, so setListener(EmvServiceListener) must be called first or they throw a
	 * NullPointerException.
	 */
	public int InputAmount(EmvAmountData AmountData){
		int ret;
		ret=myListener.onInputAmount(AmountData);
		Log.w(TAG,"InputAmount: "+ret);
		return ret;
	}
	
	public int InputPin(EmvPinData PinData){
		int ret;
		ret=myListener.onInputPin(PinData);
		Log.w(TAG,"InputPin: "+ret);
		return ret;
	}
	
	/**
	 * Blocks the calling thread until the pinpad returns, at most about the 60 second wait plus
	 * one 500 ms poll. The result codes are: PIN_OK with a PIN gives EMV_TRUE, PIN_OK with an
	 * empty PIN gives ERR_NOPIN, cancel gives ERR_USERCANCEL, timeout gives ERR_TIMEOUT, and
	 * anything else gives EMV_FALSE.
	 */
	public int InputOfflinePin(EmvPinData PinData){
		// A one-element array serves as a mutable holder, because the anonymous Runnable can only
		// capture effectively final locals.
		int[] ret = new int[]{0};
		final PinpadBytesOut pin = new PinpadBytesOut();
			// Depends on Open having set mpinService and con; otherwise this line throws a
			// NullPointerException.
			mpinService.Open(con);
			// The worker clears this flag once Pinpad_GetPin has returned.
			final AtomicBoolean isRunning = new AtomicBoolean(true);
			new Thread(new Runnable() {
				@Override
				public void run() {
					
					PinParam pinParam = new PinParam(con);
					// The PIN must be 4 to 12 digits and the pad waits up to 60 seconds; key
					// index, card number and block format keep PinParam's own values.
					pinParam.MaxPinLen = 12;
					pinParam.MinPinLen = 4;
					pinParam.WaitSec = 60;
					// The pad fills pin.outResult with the PIN block at its own length, which is read
					// below once the worker has finished; a bypass leaves it empty.
					ret[0] = mpinService.Pinpad_GetPin(pinParam.KeyIndex, pinParam.CardNo, PinpadUtil.changePinBlockFormat(pinParam.PinBlockFormat),
							pinParam.MaxPinLen, pinParam.MinPinLen, pinParam.WaitSec, pin);
					// This runs after ret[0] and pin are written, and the AtomicBoolean set/get
					// pair orders the memory, so the caller sees both values once the loop ends.
					isRunning.set(false);
				}
			}).start();
			
			// Polls every 500 ms, so the caller can notice completion up to half a second after
			// the pad returns.
			while(isRunning.get()){
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					// An interrupt is only printed: the loop keeps waiting and the thread's
					// interrupt status stays cleared.
					e.printStackTrace();
				}
			}
		if (ret[0] == PinpadService.PIN_OK) {
			// An empty PIN is treated as a bypass rather than a PIN and is reported as ERR_NOPIN.
			if ("".equals(new String(pin.outResult))) {//by pass
				Log.w(TAG, "pin bypass ");
				return ERR_NOPIN;
			}
			Log.w(TAG, "pin entered");
			// The pad's raw bytes are handed to PinData as they are.
			PinData.Pin =pin.outResult;
		} else if (ret[0] == PinpadService.PIN_ERROR_CANCEL) {
			return ERR_USERCANCEL;
		} else if (ret[0] == PinpadService.PIN_ERROR_TIMEOUT) {
			return ERR_TIMEOUT;
		} else {
			// Any other pinpad code, for example a hardware error, gives EMV_FALSE (0) and not a
			// negative kernel error.
			return EMV_FALSE;
		}
		// Reached only when the pad returned PIN_OK with a non-empty PIN.
		return EMV_TRUE;
	}

	
	public int SelectApp(EmvCandidateApp[] AppList){
		int ret;
		ret=myListener.onSelectApp(AppList);
		Log.w(TAG,"SelectApp: "+ret);
		return ret;
	}
	
	/**
	 * Passes the kernel's failure code on to the listener; the initial -1 is always overwritten by
	 * the listener's return value.
	 */
	public int SelectAppFail(int ret){
		int result=-1;
		result = myListener.onSelectAppFail(ret);
		Log.w(TAG,"SelectAppFail: "+result);
		return result;
	}
	
	public int VerifyCert(){
		int result=-1;
		result = myListener.onVerifyCert();
		Log.w(TAG,"VerifyCert: "+result);
		return result;
	}
	
	public int OnlineProcess(EmvOnlineData OnlineData){
		int result=-1;
		result = myListener.onOnlineProcess(OnlineData);
		Log.w(TAG,"OnlineProcess: "+result);
		return result;
	}
	
	/**
	 * Returns 0 when no listener is registered; otherwise the listener is expected to fill time.
	 */
	public int RequireDatetime(byte[] time){
		int result=0;
		if(myListener ==null){
			Log.w(TAG,"myListener is null ");
			return result;
		}
		result = myListener.onRequireDatetime(time);
		Log.w(TAG,"RequireDatetime: "+result);
		return result;
	}
	
	/**
	 * Returns 1 when no listener is registered, unlike RequireTagValue and RequireDatetime, which
	 * return 0.
	 */
	public int FinishReadAppData(){
		int result=1;
		if(myListener ==null){
			Log.w(TAG,"myListener is null ");
			return result;
		}
		result = myListener.onFinishReadAppData();
		Log.w(TAG,"FinishReadAppData: "+result);
		return result;
	}

	public int ReferProc(){
		int result=-1;
		result = myListener.onReferProc();
		Log.w(TAG,"ReferProc: "+result);
		return result;
	}
	
	public int CheckExceptionPan(String PAN){
		int result=-1;
		result = myListener.OnCheckException(PAN);
		Log.w(TAG,"CheckExceptionPan: "+result);
		return result;
	}
	
	public int CheckExceptionPan_qvsdc(int index, String PAN){
		int result=-1;
		result = myListener.OnCheckException_qvsdc(index, PAN);
		Log.w(TAG,"OnCheckException_qvsdc: "+result);
		return result;
	}
		
	/**
	 * The qTransit listener has its own field. CheckExceptionPan_qtransit and
	 * OnlineProcess_qtransit call it without a null check, while FinishReadAppData_qtransit and
	 * RequireDatetime_qtransit return 1 when it is unset.
	 */
	public void setListener(QTransitListener Listener) {
		myTransitListener = Listener;
	}
	public int CheckExceptionPan_qtransit(int index, String PAN){
		int result=1;
		result = myTransitListener.OnCheckException(index, PAN);
		Log.w(TAG,"OnCheckException_qtransit: "+result);
		return result;
	}
	
	public int OnlineProcess_qtransit(EmvOnlineData OnlineData){
		int result=-1;
		result = myTransitListener.onOnlineProcess(OnlineData);
		Log.w(TAG,"OnlineProcess: "+result);
		return result;
	}
	
	public int FinishReadAppData_qtransit(){
		int result=1;
		if(myTransitListener ==null){
			Log.w(TAG,"myListener is null ");
			return result;
		}
		result = myTransitListener.OnFinishReadAppData();
		Log.w(TAG,"FinishReadAppData: "+result);
		return result;
	}
	
	public int RequireDatetime_qtransit(byte[] datetime){
		int result=1;
		if(myTransitListener ==null){
			Log.w(TAG,"myListener is null ");
			return result;
		}
		result = myTransitListener.onRequireDatetime(datetime);
		Log.w(TAG,"onRequireDatetime"+result);
		return result;
	}
	
	//Paypass
	public void setListener(PaypassListener listener) {
		myPaypassListener = listener;
	}



	public int paypass_Init_App(){
		int result=-1;
		if(myPaypassListener ==null){
			Log.w(TAG,"myPaypassListener is null ");
			return result;
		}
		result = myPaypassListener.onPaypass_InitApp();
		Log.w(TAG,"onPaypass_InitApp: "+result);
		return result;
	}
	public int paypass_SendDEK(int PAYPASS_ENUM_DEK){
		int result=-1;
		if(myPaypassListener ==null){
			Log.w(TAG,"myPaypassListener is null ");
			return result;
		}
		result = myPaypassListener.onPaypass_SendDEK(PAYPASS_ENUM_DEK);
	    Log.w(TAG,"paypass_SendDEK: "+result);
		return result;
	}
	
	public int paypass_WaitDET(int PAYPASS_ENUM_PAYPASS_DEK_DET){
		int result=-1;
		if(myPaypassListener ==null){
			Log.w(TAG,"myPaypassListener is null ");
			return result;
		}
		result = myPaypassListener.onPaypass_WaitDET(PAYPASS_ENUM_PAYPASS_DEK_DET);
		Log.w(TAG,"paypass_WaitDE: "+result);
		return result;
	}
	
	public int paypass_SendOut(int PAYPASS_ENUM_PAYPASS_SEND_OUT_BITMASK){
		int result=-1;
		if(myPaypassListener ==null){
			Log.w(TAG,"myPaypassListener is null ");
			return result;
		}
		result = myPaypassListener.onPaypass_SendOut(PAYPASS_ENUM_PAYPASS_SEND_OUT_BITMASK);
		Log.w(TAG,"paypass_SendOut: "+result);
		return result;
	}



	/**
	 * Unlike the other Paypass forwarders, this one logs nothing when the listener is missing.
	 */
	public int paypass_SendMsg(int msg){
		int result=-1;
		if(myPaypassListener ==null){
			return result;
		}
		result = myPaypassListener.onPaypass_SendMsg(msg);
		Log.w(TAG,"paypass_SendMsg: "+result);
		return result;
	}

	/**
	 * The listener is never called: the result is 0 when a Paypass listener is registered and -1
	 * otherwise.
	 */
	public int paypass_GACfinish(int msg) {
		int result = -1;
		if (myPaypassListener == null) {

			return result;
		}
		result = 0;

		return result;
	}
	

	/**
	 * Both branches return 0, and the listener is not called.
	 */
	public int paypass_ApduSendHost(int len, int len1, byte[] apdu) {
		int result = 0;

		if (myPaypassListener == null) {

			return result;
		}
		result = 0;

		return result;

	}

	//mir
	public void setListener(MirListener listener) {
		myMirListener = listener;
	}
	
	public int Mir_OnFinishReadAppData(){
		int result=-1;
		result = myMirListener.onMir_FinishReadAppData();
		Log.w(TAG,"Mir_OnFinishReadAppData: "+result);
		return result;
	}
	
	public int Mir_OnDataExchange(){
		int result=-1;
		result = myMirListener.onMir_DataExchange();
		Log.w(TAG,"Mir_OnDataExchange: "+result);
		return result;
	}
	
	public int Mir_OnHint(){
		int result=-1;
		result = myMirListener.onMir_Hint();
		Log.w(TAG,"Mir_OnHint: "+result);
		return result;
	}
	
	public native int Emv_GetNowAID(EmvTLV AID);
	
	public native int qVsdc_IsNeedIsserUpdate();
	
	public synchronized native int  qVsdc_IssuerUpdate();
	
	public native int Emv_SetOfflinePinCBenable(int enable);
	
	public synchronized native int Mir_Start();
	
	public native int Mir_TransInit();
	
	//Rupay
	public void setListener(RupayListener Listener) {
		myRupayListener = Listener;
	}
	
	public int OnFinishReadAppData_Rupay(){
		int result=-1;
		result = myRupayListener.OnFinishReadAppData();
		Log.w(TAG,"OnFinishReadAppData: "+result);
		return result;
	}
	
	public int CheckExceptionPan_Rupay(int rupayCTL,String PAN){
		int ret;
		ret = myRupayListener.OnRupayCheckException(rupayCTL,PAN);
		Log.w(TAG,"OnRupayCheckException: "+ret);
		return ret;
	}
	
	public int OnRupayRequireOnline_Rupay(RupayOnlineData RupayOnlineData){
		int ret;
		ret = myRupayListener.OnRupayRequireOnline(RupayOnlineData);
		Log.w(TAG,"OnRupayRequireOnline: "+ret);
		return ret;
	}
	
	public int OnCanRemoveCard_Rupay(){
		int ret;
		ret = myRupayListener.OnCanRemoveCard();
		Log.w(TAG,"OnCanRemoveCard: "+ret);
		return ret;
	}
	
	/**
	 * Static natives that manage lists not tied to an instance: RuPay service MACs here and
	 * certificate revocation entries below.
	 */
	public static native int Rupay_RemoveAllServiceMac();
	
	public static native int Rupay_AddServiceMac(RupayPRMacq prMacq);
	public static native int Rupay_SetDirectAID(EmvApp app);
	public native int Rupay_TransInit(RupayParam rupayParam,RupayAmount rupayAmount);
	public native int Rupay_SetServiceParam(RupayServParam ServParam);
	public native int Rupay_Preprocess();
	public synchronized native int Rupay_StartApp(int IsReadRecordOnly);
	public synchronized native int Rupay_StartApp2nd();	
	public native int Rupay_GetOutComeResult();
	public native int Rupay_IsNeedPin();
	public native int Rupay_IsNeedSignature();
	public native int Rupay_GetScriptResult(EmvScriptResult scriptResult);
	public static native void Emv_CertRevoList_Clear();
	public static native int Emv_CertRevoList_Add(EmvCertRevo certRevo);
		
	//Amex
	public native int Amex_Preprocess();
	public native int Amex_TransInit(AmexParam amexParam, AmexAmount amexAmount);
	public synchronized native int Amex_StartApp();
	public native int Amex_GetOutComeResult();
	public synchronized native int Amex_RetryApp();
	public native int Amex_IsNeedSignature();
	public native int Amex_GetTransMode();	
	public native String Amex_MagStripeMakeTrack1();
	public native String Amex_MagStripeMakeTrack2();
	public native void Amex_DefaultLimit_Clear();
	public native int Amex_DefaultLimit_Set(AmexLimits AmexLimit);
	public native void Amex_DynamicLimit_Clear();
	public native int Amex_DynamicLimit_Load();
	public native int Amex_DynamicLimit_Add(AmexLimits AmexLimit, int index);
	public native int Amex_DynamicLimit_Save();
	public native int Amex_AidLimit_Clear();
	public native int Amex_AidLimit_Load();
	public native int Amex_AidLimit_Add(AmexLimits AmexLimit, byte[] AID);
	public native int Amex_AidLimit_GetCount();
	public native int Amex_AidLimit_Save();
	
	/**
	 * The Amex forwarders below call myAmexListener without a null check.
	 */
	public void setListener(AmexListener Listener) {
		myAmexListener = Listener;
	}
	
	public int OnAmex_CheckExceptionPan(int amexCTL, String PAN)
	{
		int ret = myAmexListener.OnAmexCheckException(amexCTL, PAN);
		Log.w(TAG,"OnAmexCheckException: "+ret);
		return ret;
	}
	
	public int OnAmex_RequireOnline(){
		int ret = myAmexListener.OnAmexRequireOnline();
		Log.w(TAG,"OnAmexRequireOnline: "+ret);
		return ret;
	}
	
	public int OnAmex_InputPin(){
		int ret = myAmexListener.OnAmexInputPin();
		Log.w(TAG,"OnAmexInputPin: "+ret);
		return ret;
	}
	
	public int OnAmex_OnMessage(int MessageID, int HoldTimesMs){
		int ret = myAmexListener.OnAmexMessage(MessageID, HoldTimesMs);
		Log.w(TAG,"OnAmexMessage: "+ret);
		return ret;
	}
	
	/**
	 * Makes sure the directory at path exists and sets its permissions; the read, write and
	 * execute setters used here apply to the owner only.
	 */
	private static void checkFile(String path){
		Log.w(TAG,"checkFile: "+path);
		File destDir = new File(path);
		 if (!destDir.exists())  
		  {  
			 // Permissions are set only when mkdirs succeeds; on failure the method only logs, and
			 // the native init still gets the path.
			 if (destDir.mkdirs()) 
			 {  
				 Log.w(TAG,"make dir OK");
				 destDir.setExecutable(true);
				 destDir.setReadable(true);
				 destDir.setWritable(true);
			 }else 
			 {  
				 Log.w(TAG,"make dir failed"); 
			 }  
		  }else 
		  {	  
			  Log.w(TAG,"make dir, dir exist");  
			  destDir.setExecutable(true);
			  destDir.setReadable(true);
			  destDir.setWritable(true);
			  // The directory listing is only logged and has no other effect.
			  File[] files = destDir.listFiles(); 
			  for (File f : files) 
			  {  	  
			  	Log.w(TAG,f.toString());  
			  }  
		  }  	
	}
	
	private static int Discover_CTL_Emvlib_Init(Context context){
		// For a files dir of /x/files, the Discover kernel gets /x/files/Discover.
		String path = context.getFilesDir().getPath();
		path += "/Discover";
		
		checkFile(path);
		
		return Native_Discover_CTL_EmvLib_Init(path);
	}
	
	/**
	 * These Discover wrappers pass straight to private synchronized natives, so Discover calls on
	 * one instance are serialised by that instance's lock.
	 */
	public int Discover_Add_ExceptionFIle(String panList, int PANSeq){
		return Native_Discover_Add_ExceptionFIle(panList, PANSeq);
	}
	public int Discover_Clear_ExceptionFIle(){
		return Native_Discover_Clear_ExceptionFIle();
	}
	public int Discover_CTL_Get_Param(DiscoverParam param){
		return Native_Discover_CTL_Get_Param(param);
	}
	public int Discover_CTL_Set_Param(DiscoverParam param){
		return Native_Discover_CTL_Set_Param(param);
	}
	public int Discover_CTL_TransInit(){
		return Native_Discover_CTL_TransInit();
	}
	
	/**
	 * Amounts are passed as long values and are not checked here.
	 */
	public int Discover_CTL_Preprocess(long Amount, long BackAmt){
		return Native_Discover_CTL_Preprocess(Amount, BackAmt);
	}
	
	public int Discover_CTL_StartApp(int kernel){
		return Native_Discover_CTL_StartApp(kernel);
	}
	public int Discover_CTL_ProcTransComplete(DiscoverOnlineData onlineData){
		return Native_Discover_CTL_ProcTransComplete(onlineData);
	}
	
	/**
	 * The native call returns nothing, so this always reports 1.
	 */
	public int Discover_CTL_TransFinish(){
		Native_Discover_CTL_TransFinish();
		return 1;
	}
	
	
	public int Discover_CTL_IsNeed_OnlinePin(){
		return Native_Discover_CTL_IsNeed_OnlinePin();
	}
	
	public int Discover_CTL_IsNeed_Signature(){
		return Native_Discover_CTL_IsNeed_Signature();
	}
	
	/**
	 * Static synchronized, so init takes the class lock while the other Discover natives take the
	 * instance lock.
	 */
	private static synchronized native int Native_Discover_CTL_EmvLib_Init(String Path);
	private synchronized native int Native_Discover_CTL_Set_Param(DiscoverParam param);
	protected synchronized native int Native_Discover_CTL_Get_Param(DiscoverParam param);
	
	private synchronized native int Native_Discover_Add_ExceptionFIle(String panList, int PANSeq);
	private synchronized native int Native_Discover_Clear_ExceptionFIle();
	
	private synchronized native int Native_Discover_CTL_TransInit();
	private synchronized native int Native_Discover_CTL_Preprocess(long Amount, long BackAmt);
	private synchronized native int Native_Discover_CTL_StartApp(int kernel);
	private synchronized native int Native_Discover_CTL_ProcTransComplete(DiscoverOnlineData onlineData);
	private synchronized native void Native_Discover_CTL_TransFinish();
	private synchronized native int Native_Discover_CTL_IsNeed_OnlinePin();
	private synchronized native int Native_Discover_CTL_IsNeed_Signature();
	
	public void setListener(DiscoverListener Listener) {
		discoverListener = Listener;
	}
	/**
	 * Returns -1 when no Discover listener is set; otherwise datain and dataout go to the listener
	 * as they are, and its result is returned.
	 */
	public int OnDiscoverGetOperatorProc(int Term_init, byte[] datain, byte[] dataout){
		int ret = 0;
		if(discoverListener ==null){
			Log.w(TAG,"discoverListener is null ");
			return -1;
		}
		ret = discoverListener.OnDiscover_GetOperatorProc(Term_init,datain,dataout);
		Log.w(TAG,"OnDiscoverGetOperatorProc: "+ret);
		return ret;
	}
}
