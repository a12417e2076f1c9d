/*
 * Bridges Java to two native EMV libraries. Static natives cover setup, the CAPK and app lists,
 * card readers and the revocation list, while instance natives drive per-transaction kernels for
 * contact EMV, qPboc, qVsdc, Paypass, Mir, Rupay and Amex. Open must run first: it stores the
 * application Context, initialises the kernel with the cache directory and sets the locale, and
 * deviceOpen later reuses that stored Context. Three listener objects live in static fields set
 * through three setListener overloads, so one registration serves every instance. The non-native
 * int methods forward to those listeners, log the result and return it unchanged.
 */
package com.zenridex.emv;

import android.content.Context;
import android.util.Log;

import java.util.Locale;

/**
 * Callers reach the object through getInstance, since the constructor is private; static members
 * need no instance at all.
 */
public class EmvService {
	private EmvService() {
	}
	
	static {
		// Both libraries load once, when the class initialises and before any native method can
		// bind; if either fails to load, class initialisation fails and later uses of the class
		// fail too.
		System.loadLibrary("tp_emv3.4");
		System.loadLibrary("emv_device3.2");
	}
	
	/**
	 * Created on the first getInstance call; it carries no state of its own, because the listener
	 * fields are static as well.
	 */
	private static EmvService   instance = null;
	/**
	 * Null until Open runs; deviceOpen passes it straight to Device_Open.
	 */
	private static Context      context  = null;
	
        public static final byte  TP_IC_CARD_EMPTY = (byte)0xFF;
        public static final byte  TP_IC_CARD_INSERTED = 0x00;
        /** 0  :goods */
        public static final byte TYPE_GOODS = 0x00;
        /** 1  :cash */
        public static final byte TYPE_CASH = 0x01;
        /** 9  :cashback */
        public static final byte TYPE_CASHBACK = 0x09;

        /** 49 0x31 :balance inquiry */
        public static final byte TYPE_BALANCE_INQUIRY = 0x31;

        /** 33 0x21 :save */
        public static final byte TYPE_SAVE = 0x21;

        /** 48 0x30 :available funds inquiry */
        public static final byte TYPE_AVAILABLE_FUNDS_INQUIRY = 0x30;

        /** 64 0x40 :transfer */
        public static final byte TYPE_TRANSFER = 0x40;

        /** 0 :service */
        public static final byte TYPE_SERVICE = 0x00;

        /** 0: encipher pin on line */
        public static final byte ONLIEN_ENCIPHER_PIN = 0x00;
        /** 1: plain text pin off line */
        public static final byte OFFLIEN_PLAINTEXT_PIN = 0x01;
        /** 2: encipher pin off line */
        public static final byte OFFLIEN_ENCIPHER_PIN = 0x02;

        /**
         * Online outcome codes run 1 to 5; AmexResult's AMEX_ONLINE_* set maps them differently,
         * with failed as 0 there but 2 here.
         */
        public static final byte ONLINE_APPROVE = 0x01;
        public static final byte ONLINE_FAILED = 0x02;
        public static final byte ONLINE_REFE = 0x03;
        public static final byte ONLINE_DENIAL = 0x04;
        public static final byte ONLINE_ABORT = 0x05;

        public static final int EMV_ADVICE_TC = 0x0a;

        /**
         * Device calls succeed with EMV_DEVICE_TRUE, which is 0, while EMV_TRUE is 1, so a
         * returned 0 means success against the device constant but EMV_FALSE against the kernel
         * pair.
         */
        public final static int EMV_DEVICE_TRUE = 0;
        public final static int EMV_TRUE = 1;
        public final static int EMV_FALSE = 0;
        /**
         * Error codes are negative; -1 to -41 run without gaps, and -44, -45, -60, -99 and -125
         * sit outside that run, so a check for -41 to -1 does not catch all of them.
         */
        public final static int ERR_EMVRSP = -1;          // EMV 响应错误
        public final static int ERR_APPBLOCK = -2;        // 应用锁卡
        public final static int ERR_NOAPP = -3;           // 应用不接受
        public final static int ERR_USERCANCEL = -4;      // 用户中途取消
        public final static int ERR_TIMEOUT = -5;         // 操作超时
        public final static int ERR_EMVDATA = -6;         // 缺少重要EMV数据
        public final static int ERR_NOTACCEPT = -7;       // 交易不接受
        public final static int ERR_EMVDENIAL = -8;       // 交易拒绝
        public final static int ERR_KEYEXP = -9;          // 公钥过期
        public final static int ERR_NOPINPAD = -10;       // 没有发现PINPAD设备
        public final static int ERR_NOPIN = -11;          // 消费者无输入密码
        public final static int ERR_CAPKCHECKSUM = -12;   // 公钥校验和错误
        public final static int ERR_NOTFOUND = -13;       // 没有找到数据
        public final static int ERR_NODATA = -14;         // 没有足够的数据空间
        public final static int ERR_OVERFLOW = -15;       // 超出最大交易流水
        public final static int ERR_NOTRANSLOG = -16;     // 没有交易流水
        public final static int ERR_NORECORD = -17;       // 记录没有找到应用数据
        public final static int ERR_NOLOGITEM = -18;      // 交易流水不完整
        public final static int ERR_ICCRESET = -19;       // IC复位不成功
        public final static int ERR_ICCCMD = -20;         // IC返回错误
        public final static int ERR_ICCBLOCK = -21;       // IC卡锁卡
        public final static int ERR_ICCNORECORD = -22;    // IC卡记录不存在
        public final static int ERR_GENAC1_6985 = -23;    // IC卡1st GEN AC返回 6985 (EMV ONLY, for UnionPay)
        public final static int ERR_USECONTACT = -24;     // 降级接(EMV ONLY, for PayPass/payWave)
        public final static int ERR_APPEXP = -25;         // 脱机或本地应用过期
        public final static int ERR_APPEXP_ONLINE = -125;         // Rupay 在线应用过期
        public final static int ERR_BLACKLIST = -26;      // IC存在黑名单（Visa EMV 和 RuPay 自动存在此项检查,其他应用是可配置的）
        public final static int ERR_GPORSP = -27;         // Visa QVSDC 卡挥卡速度过快
        public final static int ERR_USEMAG = -28;         // Visa QVSDC 应用起始失败，请降级使用MSD
        public final static int ERR_TRANSEXCEEDED = -29;  // 接触/非接超过交易额度
        public final static int ERR_QPBOCFDDAFAIL = -30;   // Unionpay QPBOC 需在线
        public final static int ERR_OFFLINE_PIN_VERIFY_LIMIT = -31;         // 脱机 PIN 验证错误超过次数限制
        public final static int ERR_OFFLINE_PIN_VERIFY_ERROR = -32;         // 脱机 PIN 验证错误, 联机走密文
        public final static int ERR_RSA_RECOVERY = -33;         // 接触非接本地应用数据认证过程恢复运算错误
        public final static int ERR_SSA_SIGNATURE = -34;        // 接触非接本地应用数据认证过程数据完整性校验错误
        public final static int ERR_HASH_VERIFIED = -35;        // 接触非接本地应用数据认证过程HASH校验错误
        public final static int ERR_BER_DECODE = -36;         		//接触非接层数据结构错误
        public final static int ERR_KEY_SIZE_MISMATCH = -37;    // Key Lenth Mismatch
        public final static int ERR_KEY_NOT_FOUND = -38;       	// Key Not Found
        public final static int ERR_TERM_N0_CAPK = -39;         // 终端没有支持的公钥
        public final static int ERR_RSA_PAN_ERROR = -40;        // 终端/卡片支持分散因子算法，但上送的基础信息无法满足计算条件
        public final static int ERR_RSA_EXPIRED_ERROR = -41;   	// RSA Digit Expired Error
        public final static int ERR_QVSDC_POWEROFF = -44;   	// 掉卡
        public final static int ERR_QVSDC_REPOLLINGCARD = -45;  // 卡状态异常，重新寻卡
        public final static int ERR_QUICS_POWEROFF = -60;      	// 掉卡

        public final static int ERR_INVALID = -99;

        /**
         * NFC reader codes sit near -1000 (-1003, -1004, -1007, -1008), so they never collide with
         * the ERR_* values.
         */
        public final static int NFC_TIMEOUT = -1003;
        public final static int NFC_COLLISION_BB = -1004;               // b cards in collison
        public final static int NFC_COLLISION_AB = -1007;               // PBOC_QPBOC 有 1 张 b 卡时必然发生的碰撞提示
        public final static int NFC_COLLISION_AA = -1008;               // PBOC_QPBOC 有 2 张或更多 a 卡时必然发生的碰撞提示

        // NFC KERNEL_ID
        public final static int KERNEL_COMM = 0;            // Common Kernel,RUPAY/exwave/CQ/EZ-LINK(blue) etc.
        public final static int KERNEL_QUICS = 1;           // 面谈设置 qPBOC 为 qUIC 模式时
        public final static int KERNEL_QPBOC = 2;           // qpboc kernel id(face to face)

        // define qpboc/exwave show msg
        public final static int QPBOC_AAC = 0x10;                           // 交易拒绝,请换卡再刷/交易被拒绝
        public final static int QPBOC_TC = 0x40;                            // 交易通过/交易已批准
        public final static int QPBOC_ARQC = 0x80;                          // 正在联机认证，请稍候/需要联机认证，请稍候
        /**
         * QVSDC outcomes use 0xA0 to 0xA4 and 0xA8, above the QPBOC values 0x10, 0x40 and 0x80, so
         * the two sets never overlap in one int.
         */
        public final static int QVSDC_ONLINE_APPROVE =0xA0;
        public final static int QVSDC_ONLINE_DECLINE =0xA1;
        public final static int QVSDC_OFFLINE_APPROVE =0xA2;
        public final static int QVSDC_OFFLINE_DECLINE =0xA3;
        public final static int QVSDC_OFFLINE_TERMINATE =0xA4;
        public final static int QVSDC_ISSUER_UPDATE = 0xA8;  // qVsdc_IsserUpdate

        // RuPay MESSAGE INDICATOR
        public final static int RUPAY_RESULT_DECLINED                   = 0xE0;         // 交易终止
        /**
         * RUPAY_RESULT_ENDAPP and RUPAY_RESULT_CONTINUE share 0x10 and 0x20 with
         * AMEX_RESULT_ENDAPP and AMEX_RESULT_DELAYAUTHOR, so a result must be read against its own
         * kernel's table.
         */
        public final static int RUPAY_RESULT_APPROVED                   = 0x01;         // 交易完成，允许用卡
        public final static int RUPAY_RESULT_ONLINE                     = 0x02;         // 联机处理
        public final static int RUPAY_RESULT_2TAP                       = 0x06;         // 请用另外一张卡挥卡或插卡 for Api "Rupay_GetOutComeResult"
        public final static int RUPAY_RESULT_ANOTHER_INTERFACE          = 0x08;         // 请用另一界面
        public final static int RUPAY_RESULT_ENDAPP                     = 0x10;         // 交易中止 for Api "Rupay_GetOutComeResult"
        public final static int RUPAY_RESULT_CONTINUE                   = 0x20;         // 此处已应用

        /******************华丽的分割线-----------EMV---卡片类型定义---------***************************/
        public final static int NFC_KERNEL_DEFAUT_CARD_VISA         = 0;	       //Visa
        public final static int NFC_KERNEL_DEFAUT_CARD_MASTER       = 1;	       //Master
        public final static int NFC_KERNEL_DEFAUT_CARD_UNIONPAY     = 2;	       //UnionPay,保留
        public final static int NFC_KERNEL_DEFAUT_CARD_RUPAY    	= 3;		   //RuPay
        public final static int NFC_KERNEL_DEFAUT_CARD_AMEX         = 4;           //Amex
        public final static int NFC_KERNEL_DEFAUT_CARD_DISCOVER     = 5;           //Discover
        public final static int NFC_KERNEL_DEFAUT_CARD_JCB          = 6;           //JCB
        public final static int NFC_KERNEL_DEFAUT_CARD_MIR          = 7;           //MIR
        /**
         * 255 marks an unrecognised card; the known types stop at 7, leaving 8 to 254 unassigned.
         */
        public final static int NFC_KERNEL_DEFAUT_CARD_UNKNOWN      = 255;	       //未知的，无法识别的卡

        /**
         * Creates the object on the first call and returns that same object on every later call.
         */
        public static EmvService getInstance() {
            if (instance == null) {
                instance = new EmvService();
            }
            return instance;
        }

        /**
         * Synchronized on the class. InputContext must not be null, since getApplicationContext is
         * called on it directly, and this must run before deviceOpen, which needs the Context
         * stored here.
         */
        public static synchronized int Open(Context InputContext) {
            // The application context is stored rather than the passed one, so the static field
            // refers to the process-wide Context.
            context = InputContext.getApplicationContext();

            // The kernel receives the cache directory path as a String; this result is what Open
            // returns.
            int ret = Emv_Init(context.getCacheDir().toString());

	    	// Reads the primary locale from the current resource configuration.
	    	Locale locale = context.getResources().getConfiguration().locale;
	    	
	    	// Joins language and country with a dash, e.g. language "en" and country "US" give
	    	// "en-US".
	    	Emv_SetEnv(locale.getLanguage() + "-" + locale.getCountry());
            
            // Emv_SetEnv runs whatever Emv_Init returned, so even a failing init still gets the
            // locale set, and its code is what the caller sees.
            return ret;
        }
        
        /**
         * Relies on the Context stored by Open; if Open has not run, null reaches Device_Open.
         */
        public static int deviceOpen() {
            return Device_Open(context);
        }
        
        public static int deviceClose() {
            return Device_Close();
        }

        /**
         * Private, so initialisation happens only through Open, which follows it with Emv_SetEnv.
         */
        private static native int Emv_Init(String CachePath);

        public static native int Emv_RemoveAllCapk();

        public static native int Emv_AddCapk(EmvCAPK capk);

        public static native int Emv_RemoveAllApp();

        public static native int Emv_AddApp(EmvApp app);

        // Device Interface
        public static native int Device_Open(Context context);

        public static native int Device_Close();

        public static native int IccOpenReader();

        public static native int IccCloseReader();

        public static native int IccCheckCard(int isTimeout);

        public static native int IccCard_Poweron();

        public static native int IccCard_Poweroff();

        public static native int IccCard_GetAtr(byte[] AtrBuffer);

        public static native int MagStripeOpenReader();

        public static native int MagStripeCloseReader();

        public static native int  MagStripeCheckCard(int isTimeout);

        public static native int MagStripeCheckStripeData(int StripeChr);

        public static native String MagStripeReadStripeData(int StripeChr);

        public static native int  NfcOpenReader(int cntTime);

        public static native int  NfcCloseReader();

        public static native int  NfcCheckCard(int isTimeout);

        //Debug
        public static native int Emv_SetDebugOn(int val);

        //Set Environment Varivale
        private static native void Emv_SetEnv(String Env);

        public static native String Emv_GetLibVer();

        // Kernel Interface
        public native int Emv_TransInit();

        // EMV Interface
        public native int Emv_SetParam(EmvParam param);

        public native int Emv_GetParam(EmvParam param);

        public native int Emv_GetTLV(EmvTLV tlv);

        public native int Emv_SetTLV(EmvTLV tlv);

        public native int Emv_GetScriptResult(EmvScriptResult ScriptResult);


        // IC Log
        public native int  Emv_GetIC_Log(EmvICLog[] IcLogList);

        public native int  Emv_StartReadIC_Log();

        public native int  Emv_StartReadNFC_Log();


        // Start  Function

        public native int Emv_StartApp(int CandidateAppListCount);

        public native int Emv_StartAppReadData(int CandidateAppListCount);


        public native int qPboc_InitParam(EmvParam param);

        public native int qPboc_Preprocess(int amt0,int amt1, int amt2, int amt3);

        public native int qPboc_StartApp(int CandidateAppListCount);

        public native int qPboc_IsNeedPin();

        public native int qPboc_IsNeedSignture();

        // qVsdc
        public native int qVsdc_TransInit(QvsdcParam param);

        public native int qVsdc_AddDrlConfig(QvsdcDrlParam drl);

        public native int qVsdc_Preprocess();

        public native int qVsdc_StartApp();

        public native int qVsdc_IsNeedPin();

        public native int qVsdc_IsNeedSignture();

        public native int Emv_GetLastError();

        public native int Emv_GetLastL1Error();

        //Paypass

        public native int Paypass_TransInit(PaypassParam param);

        public native int Paypass_StartApp(int amount,int terminalTransactionQualifiersFirst ,int terminalTransactionQualifiersSecond ,int terminalTransactionQualifiersThird,int terminalTransactionQualifiersMask);

        public native int Paypass_GetTransMode();

        public native int Paypass_GetResult(PaypassOutCome pPaypassOutCome,PaypassUserData pPaypassUserData,PaypassErrorData pPaypassErrorData);

        public native int Mir_StartEx(int amount, int AmountOther, int transactionNumber, int clssTransLimit, int ClssFloorLimit);

        public native int Mir_TransInitEx(MirParam mir);

        public native int Mir_GetOutComeProtocol();

        public native int Mir_GetOutComeResult();

        public native int Mir_GetOutComeCVM();

        public native int Mir_GetOutComeMessID();

        public native int Mir_GetOutComeStatus();

        public native int Mir_IsUseTrack2Pan();

        /******************华丽的分割线-----------NFC KERNEL_ID Interface---卡片类型定义---------***************************/

        public native int NFC_CheckKernelID();
        public native int NFC_CheckKernelIDEx(EmvApp[] app);

        // Setting Rupay MAC parm
        public static native int Rupay_RemoveAllServiceMac();

        /**
         * Static, so a setListener call on any instance replaces it for all of them; of the
         * forwarding methods below, only RequireTagValue checks it for null.
         */
        private static EmvServiceListener Listener;

        /**
         * One of three overloads, picked at compile time by the argument's static type; a bare
         * null literal is ambiguous among them and needs a cast to compile.
         */
        public void setListener(EmvServiceListener listener) {
            Listener = listener;
        }
        public static native int Rupay_AddServiceMac(RupayPRMacq prmacq);

        /**
         * Hands the amount holder to the listener and returns its int verbatim, logging it at
         * warning level under the EmvService tag.
         */
        public int InputAmount(EmvAmountData AmountData) {
            int ret = 0;

            // Listener must be set before this runs, otherwise this line throws
            // NullPointerException.
            ret=Listener.onInputAmount(AmountData);
            Log.w("EmvService","InputAmount: " + ret);
            return ret;
        }

        /**
         * PinData is passed by reference, so any field changes the listener makes are visible to
         * whoever called this.
         */
        public int InputPin(EmvPinData PinData) {
            int ret = 0;

            ret=Listener.onInputPin(PinData);
            Log.w("EmvService","InputPin: " + ret);
            return ret;
        }

        /**
         * The candidate array reaches the listener as is, with no copy or length check, and the
         * listener's return comes back unchanged.
         */
        public int SelectApp(EmvCandidateApp[] appList) {
            int ret = 0;

            ret=Listener.onSelectApp(appList);
            Log.w("EmvService","SelectApp: " + ret);
            return ret;
        }

        /**
         * ErrCode goes straight through; nothing here maps or checks its value.
         */
        public int SelectAppFail(int ErrCode) {
            int ret = 0;

            ret=Listener.onSelectAppFail(ErrCode);
            Log.w("EmvService","SelectAppFail: " + ret);
            return ret;
        }

        /**
         * No arguments are passed, so the listener's int return is the only information that comes
         * back.
         */
        public int VerifyCert() {
            int ret = 0;

            ret=Listener.onVerifyCert();
            Log.w("EmvService","VerifyCert: " + ret);
            return ret;
        }

        /**
         * OnlineData goes to the listener by reference and its int return is passed back as the
         * result of this step.
         */
        public int OnlineProcess(EmvOnlineData OnlineData) {
            int ret = 0;

            ret=Listener.onOnlineProcess(OnlineData);
            Log.w("EmvService","OnlineProcess: " + ret);
            return ret;
        }

        /**
         * The byte array is handed over as is; no length is checked here, so its size is whatever
         * the caller allocated.
         */
        public int RequireDatetime(byte[] datetime) {
            int ret = 0;

            ret=Listener.onRequireDatetime(datetime);
            Log.w("EmvService","RequireDatetime: " + ret);
            return ret;
        }

        /**
         * Same forwarding pattern with no arguments; a null Listener throws here as in the others.
         */
        public int FinishReadAppData() {
            int ret = 0;

            ret=Listener.onFinishReadAppData();
            Log.w("EmvService","FinishReadAppData: " + ret);
            return ret;
        }

        public int ReferProc() {
            int ret = 0;

            ret=Listener.onReferProc();
            Log.w("EmvService","ReferProc: " + ret);
            return ret;
        }

        /**
         * PAN reaches the listener unmodified, so any masking or validation is left to the
         * listener.
         */
        public int CheckExceptionPan(String PAN) {
            int ret = 0;

            ret=Listener.OnCheckException(PAN);
            Log.w("EmvService","CheckExceptionPan: " + ret);

            return ret;
        }
        
        /**
         * Like CheckExceptionPan but also passes KernelID, so one listener can tell the kernels
         * apart; the log label names the listener method instead of this one.
         */
        public int CheckExceptionPan_qvsdc(int KernelID,String PAN) {
            int ret = 0;

            ret=Listener.OnCheckException_qvsdc(KernelID,PAN);
            Log.w("EmvService","OnCheckException_qvsdc: " + ret);

            return ret;
        }
        
        /**
         * Mir callbacks go through the same Listener field as the contact callbacks, not through a
         * separate Mir listener.
         */
        public int Mir_OnFinishReadAppData() {
            int ret = 0;

            ret=Listener.onMir_FinishReadAppData();
            Log.w("EmvService","Mir_OnFinishReadAppData: " + ret);
            return ret;
        }
    
        /**
         * Forwards with no arguments and returns the listener's value as is.
         */
        public int Mir_OnDataExchange() {
            int ret = 0;

            ret=Listener.onMir_DataExchange();
            Log.w("EmvService","Mir_OnDataExchange: " + ret);
            return ret;
        }
        
        /**
         * Same pattern again: the listener's int is logged and returned.
         */
        public int Mir_OnHint() {
            int ret = 0;

            ret=Listener.onMir_Hint();
            Log.w("EmvService","Mir_OnHint: " + ret);
            return ret;
        }

	public native int Emv_SelectApp();

	public native int Emv_ReadAppData();

	public native int Emv_AuthenICcard(int ICTagData);
	
	public native int Emv_ProcTrans();

	public native int Emv_GetNowAID(EmvTLV pTLV);

	public native int qVsdc_IsNeedIsserUpdate();

	public native int qVsdc_IssuerUpdate();


	public static native int Rupay_SetDirectAID(EmvApp app);

	public native int Emv_SetOfflinePinCBenable(int PiDisplayPan);

	public native int CRDB_Emv_StartAppReadData();

	public native int CRDB_Emv_Verify_OfflinePin(byte[] PinBlock,byte[] PAN);

	public native int Mir_Start();

	public native int Mir_TransInit();

	public native void Emv_Release();

        /**
         * The only forwarding method that checks Listener: when it is unset, this logs and returns
         * 0 without touching data.
         */
        public int RequireTagValue(int TagName,int NeedLen,byte[] data) {
            int ret = 0;

            if(Listener == null) {
                Log.w("EmvService", "myListener is null ");
                return ret;
            }

            // TagName, NeedLen and data pass through untouched; nothing here checks that data can
            // hold NeedLen bytes.
            ret = Listener.onRequireTagValue(TagName,NeedLen,data);
            Log.w("EmvService","RequireTagValue: " + ret);
            return ret;
        }

	public native int Emv_SetOfflinePiDisplayPan(int PiDisplayPan);

	/**
	 * A separate static slot from Listener, so setting the EmvServiceListener does not affect the
	 * Rupay callbacks, and the reverse holds too.
	 */
	private static RupayListener rupayListener;
	
        /**
         * Overload chosen when the argument's static type is RupayListener.
         */
        public void setListener(RupayListener myListener) {
            rupayListener = myListener;
        }
        
        /**
         * Reads rupayListener without a null check, so it must be set first; the log label drops
         * the _Rupay suffix.
         */
        public int OnFinishReadAppData_Rupay() {
            int ret = 0;

            ret = rupayListener.OnFinishReadAppData();
            Log.w("EmvService","OnFinishReadAppData: " + ret);

            return ret;
        }
        
        /**
         * type and PAN go through unchanged and the listener's int comes back as is.
         */
        public int CheckExceptionPan_Rupay(int type,String PAN) {
            int ret = 0;

            ret = rupayListener.OnRupayCheckException(type,PAN);
            Log.w("EmvService","OnRupayCheckException: " + ret);

            return ret;
        }
        
        /**
         * onlineData goes to the listener by reference; its int return is the only value passed
         * back.
         */
        public int OnRupayRequireOnline_Rupay(RupayOnlineData onlineData) {
            int ret = 0;

            ret = rupayListener.OnRupayRequireOnline(onlineData);
            Log.w("EmvService","OnRupayRequireOnline: " + ret);

            return ret;
        }

        /**
         * No arguments; forwards, logs and returns the listener's result like the other Rupay
         * callbacks.
         */
        public int OnCanRemoveCard_Rupay() {
            int ret = 0;

            ret = rupayListener.OnCanRemoveCard();
            Log.w("EmvService","OnCanRemoveCard: " + ret);

            return ret;
        }

	public native int Rupay_TransInit(RupayParam param, RupayAmount pAmount);

	public native int Rupay_SetServiceParam(RupayServParam numMerServ);

	public native int Rupay_Preprocess();

	public native int Rupay_StartApp(int type);

	public native int Rupay_StartApp2nd();

	public native int Rupay_GetOutComeResult();

	public native int Rupay_IsNeedPin();

	public native int Rupay_IsNeedSignture();

	public native int Rupay_GetScriptResult(EmvScriptResult script);
	
	public static native void Emv_CertRevoList_Clear();
	
	/**
	 * Static like the Clear call, so the revocation list belongs to the process, not to an
	 * instance.
	 */
	public static native int Emv_CertRevoList_Add(EmvCertRevo Revo);

	/** *************************************************************
	*************** 		Amex		华丽的分割线	****************
	*****************************************************************/
    public native int Amex_Preprocess();

	/**
	 * Terminal defaults from AmexParam and the per-transaction AmexAmount go in together in one
	 * call.
	 */
	public native int Amex_TransInit(AmexParam Param, AmexAmount pAmount);

	public native int Amex_StartApp();

	public native int Amex_GetOutComeResult();

	public native int Amex_RetryApp();

	public native int Amex_IsNeedSignature();

	public native int Amex_GetTransMode();

	public native String Amex_MagStripeMakeTrack1();

	public native String Amex_MagStripeMakeTrack2();

	public native void Amex_DefaultLimit_Clear();

	public native int Amex_DefaultLimit_Set(AmexLimits DefaultLimit);

	public native void Amex_DynamicLimit_Clear();

	/**
	 * TempIndex goes straight to native code; the Java side checks no range for it.
	 */
	public native int Amex_DynamicLimit_Add(AmexLimits DynamicLimit, int TempIndex);

	public native int Amex_AidLimit_Clear();

	/**
	 * The AID is a raw byte array passed without a length check on this side.
	 */
	public native int Amex_AidLimit_Add(AmexLimits AidLimit, byte[] aid);

	/**
	 * A third static listener slot; the OnAmex_* methods read it without a null check, so it must
	 * be set before any of them runs.
	 */
	private static AmexListener amexListener;

	/**
	 * Overload chosen when the argument's static type is AmexListener; it replaces the Amex
	 * listener for all instances.
	 */
	public void setListener(AmexListener myListener) {
		amexListener = myListener;
	}

	/**
	 * The parameter is spelled KernalID here, but its value reaches OnAmexCheckException's
	 * KernelID unchanged, along with PAN.
	 */
	public int OnAmex_CheckExceptionPan(int KernalID,String PAN) {
		int ret;
		ret = amexListener.OnAmexCheckException(KernalID,PAN);
		Log.w("EmvService","OnAmexCheckException: " + ret);

		return ret;
	}
	
	/**
	 * Passes no arguments, so the listener's int return is all that is reported back.
	 */
	public int OnAmex_RequireOnline() {
		int ret;
		ret = amexListener.OnAmexRequireOnline();
		Log.w("EmvService","OnAmexRequireOnline: " + ret);

		return ret;
	}
	
	/**
	 * Same pattern as OnAmex_RequireOnline: forward, log the listener's int and return it.
	 */
	public int OnAmex_InputPin() {
		int ret;
		ret = amexListener.OnAmexInputPin();
		Log.w("EmvService","OnAmexInputPin: " + ret);

		return ret;
	}
	
	/**
	 * HoldTimesMs passes through unchanged; AmexParam.HoldTimeMs defaults to 300, but nothing in
	 * this method ties the two together.
	 */
	public int OnAmex_OnMessage(int MessageID ,int HoldTimesMs) {
		int ret;
		ret = amexListener.OnAmexMessage(MessageID, HoldTimesMs);
		Log.w("EmvService","OnAmexMessage: " + ret);

		return ret;

	}	
}
