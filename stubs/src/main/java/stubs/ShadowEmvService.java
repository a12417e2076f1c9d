package stubs;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for the terminal's EMV kernel and card readers (libtp_emv, libtp_emv3.2, libtp_emv3.4
 * and libemv_device3.2) behind com.zenridex.emv.EmvService: a Robolectric shadow of its natives.
 * It is not a kernel. It keeps what is loaded (CAPKs, AIDs, revocation entries, RuPay service
 * MACs, parameters, TLVs); a card is presented to it by the caller with {@link #insert},
 * {@link #swipe} or {@link #tap}; and each StartApp runs a kernel's flow by calling the callback
 * methods of EmvService with data made from what was loaded and presented. It keeps a copy of the
 * parameters that the app sets. A card logs each sale for which it gives an application
 * cryptogram, which Emv_StartReadIC_Log or Emv_StartReadNFC_Log (with the card in that reader) and
 * Emv_GetIC_Log read back, newest first; the issuer scripts of a contact sale's online answer leave
 * their results for Emv_GetScriptResult (see {@link #scripts}).
 *
 * <p>How it reads the callbacks' answers: a negative answer cancels; an answer of 1 to
 * OnCheckException means the PAN is on the exception file; onSelectApp answers the index of the
 * chosen candidate; onOnlineProcess answers an ONLINE_ code. A contact card always goes online.
 * A contactless kernel takes its amount, cashback, currency and type from the part's own call or
 * holder where the part has them (see {@link #sale(String, long[])}), else it asks the app through
 * InputAmount; its limits come from its parameters: above the transaction limit it refuses before
 * the card is read, above the floor limit it goes online, above the CVM limit it asks for a PIN
 * online or a signature offline. Each contactless start first forgets the outcome of the one
 * before.
 */
@Implements(className = "com.zenridex.emv.EmvService", isInAndroidSdk = false)
public class ShadowEmvService {
	static final int EMV_TRUE = 1, ERR_NOAPP = -3, ERR_USERCANCEL = -4, ERR_NOTACCEPT = -7,
			ERR_EMVDENIAL = -8, ERR_NOPINPAD = -10, ERR_NOPIN = -11, ERR_CAPKCHECKSUM = -12,
			ERR_NOTFOUND = -13, ERR_ICCRESET = -19, ERR_BLACKLIST = -26, NFC_TIMEOUT = -1003;
	static final int ONLINE_APPROVE = 1, ONLINE_REFE = 3, ERR_TRANSEXCEEDED = -29, QPBOC_AAC = 0x10,
			QPBOC_TC = 0x40, QPBOC_ARQC = 0x80, QVSDC_ONLINE_APPROVE = 0xA0, QVSDC_ONLINE_DECLINE = 0xA1,
			QVSDC_OFFLINE_APPROVE = 0xA2, QVSDC_OFFLINE_DECLINE = 0xA3;
	/** Outcomes of RuPay and MIR, statuses of PayPass, results of Amex. */
	static final int APPROVED = 0x01, ONLINE = 0x02, ANOTHER_INTERFACE = 0x08, ENDAPP = 0x10, DECLINED = 0xE0,
			PAYPASS_APPROVED = 0x10, PAYPASS_DECLINED = 0x20, PAYPASS_ONLINE = 0x30, PAYPASS_ENDAPP = 0x40, PAYPASS_ANOTHER = 0x60,
			AMEX_APPROVED = 3, AMEX_DECLINED = 4, AMEX_ANOTHER_INTERFACE = 6, AMEX_ENDAPP = 0x10;

	/** A card as the readers see it. */
	public static class Card {
		public final String pan, expiry, aid;
		/** Card verification: 0 online PIN, 1 offline plaintext PIN, -1 no PIN. */
		public int cvm = 0;
		public String atr = "3B6800000073C84013009000";
		/** Application program ID (9F5A) that picks a qVSDC DRL entry, in hex. */
		public String programId;
		int atc;
		/** The sales that the card gave a cryptogram for, newest first, as values of EmvICLog's LOG_FIELDS. */
		final List<Object[]> log = new ArrayList<>();

		/** @param expiry YYMMDD  @param aid the application the card holds, in hex */
		public Card(String pan, String expiry, String aid) {
			this.pan = pan;
			this.expiry = expiry;
			this.aid = aid.toUpperCase();
		}

		public String track2() {
			return pan + "=" + expiry.substring(0, 4) + "201" + "0000000000";
		}

		public String track1() {
			return "B" + pan + "^CARDHOLDER/TEST^" + expiry.substring(0, 4) + "201";
		}
	}

	private static Card inserted, swiped, tapped, logCard;
	static final String[] LOG_FIELDS = {"Year", "Month", "Day", "Hour", "Minute", "Second", "Amount", "OtherAmount",
			"CountryCode", "CurrencyCode", "TransType", "ATC", "MerchantName"};
	/** The issuer script results of the last contact sale, 13 bytes each. */
	static byte[] scriptResults = new byte[0];
	private static boolean poweredOn;
	static final List<Object> capks = new ArrayList<>(), apps = new ArrayList<>(), revoked = new ArrayList<>(), serviceMacs = new ArrayList<>();
	static final Map<Integer, byte[]> tlvs = new HashMap<>();
	static Object param;
	/** The contactless kernels' parameters, as their TransInit calls hand them over. */
	static Object qvsdc, paypass, mir, rupay, rupayAmount, amex, amexAmount, amexDefault, discover, qtransit;
	static final List<Object> drl = new ArrayList<>();
	static final Map<String, Object> amexAidLimits = new HashMap<>();
	static final List<String> discoverExceptions = new ArrayList<>();
	static boolean discoverReady;
	/** The sale that the last Preprocess call gave, as {@link #sale(String, long[])} reads it. */
	static long[] preprocessed = new long[4];
	/** The last contactless transaction: amount, whether it went online and needs a CVM, outcome. */
	static long clAmount;
	static boolean clOnline, clCvm;
	static int clResult;
	private static String env;

	@RealObject
	Object emv;

	public static void insert(Card card) {
		inserted = card;
	}

	public static void swipe(Card card) {
		swiped = card;
	}

	public static void tap(Card card) {
		tapped = card;
	}

	/** Forgets what earlier tests loaded and presented; call it before each one. */
	public static void reset() {
		inserted = swiped = tapped = logCard = null;
		scriptResults = new byte[0];
		poweredOn = false;
		capks.clear();
		apps.clear();
		revoked.clear();
		serviceMacs.clear();
		tlvs.clear();
		param = qvsdc = paypass = mir = rupay = rupayAmount = amex = amexAmount = amexDefault = discover = qtransit = null;
		drl.clear();
		amexAidLimits.clear();
		discoverExceptions.clear();
		discoverReady = false;
		preprocessed = new long[4];
	}

	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected static int Emv_Init(String path) {
		return path == null ? ERR_NOTACCEPT : EMV_TRUE;
	}

	@Implementation
	protected static void Emv_SetEnv(String language) {
		env = language;
	}

	@Implementation
	protected static String Emv_GetLibVer() {
		return env == null ? "EMV kernel stand-in" : "EMV kernel stand-in (" + env + ")";
	}

	@Implementation
	protected static int Device_Open(Context context) {
		return context == null ? -1 : 0;
	}

	@Implementation
	protected static int Device_Close() {
		poweredOn = false;
		return 0;
	}

	@Implementation
	protected static int Emv_RemoveAllCapk() {
		capks.clear();
		return EMV_TRUE;
	}

	/**
	 * A CAPK whose hash indicator is 1 must carry the SHA-1 of RID, index, modulus and exponent at
	 * their own lengths: the zero fill after the modulus and around the exponent is left out.
	 */
	@Implementation
	protected static int Emv_AddCapk(@ClassName("com.zenridex.emv.EmvCAPK") Object capk) throws Exception {
		if ((Byte) get(capk, "HashInd") == 1) {
			MessageDigest sha = MessageDigest.getInstance("SHA-1");
			sha.update((byte[]) get(capk, "RID"));
			sha.update((Byte) get(capk, "KeyID"));
			sha.update(unfilled((byte[]) get(capk, "Modul"), false));
			sha.update(unfilled((byte[]) get(capk, "Exponent"), true));
			if (!Arrays.equals(sha.digest(), (byte[]) get(capk, "CheckSum")))
				return ERR_CAPKCHECKSUM;
		}
		capks.add(capk);
		return EMV_TRUE;
	}

	/** The bytes without the zero fill after them and, with lead, before them. */
	static byte[] unfilled(byte[] data, boolean lead) {
		int from = 0, to = data.length;
		while (to > 0 && data[to - 1] == 0)
			to--;
		while (lead && from < to && data[from] == 0)
			from++;
		return Arrays.copyOfRange(data, from, to);
	}

	@Implementation
	protected static int Emv_RemoveAllApp() {
		apps.clear();
		return EMV_TRUE;
	}

	@Implementation
	protected static int Emv_AddApp(@ClassName("com.zenridex.emv.EmvApp") Object app) {
		apps.add(app);
		return EMV_TRUE;
	}

	@Implementation
	protected static void Emv_CertRevoList_Clear() {
		revoked.clear();
	}

	@Implementation
	protected static int Emv_CertRevoList_Add(@ClassName("com.zenridex.emv.EmvCertRevo") Object revo) {
		revoked.add(revo);
		return EMV_TRUE;
	}

	@Implementation
	protected static int Rupay_RemoveAllServiceMac() {
		serviceMacs.clear();
		return EMV_TRUE;
	}

	@Implementation
	protected static int Rupay_AddServiceMac(@ClassName("com.zenridex.emv.RupayPRMacq") Object mac) {
		serviceMacs.add(mac);
		return EMV_TRUE;
	}

	@Implementation
	protected static int IccOpenReader() {
		return 0;
	}

	@Implementation
	protected static int IccCloseReader() {
		poweredOn = false;
		return 0;
	}

	/** 0 (TP_IC_CARD_INSERTED) with a card in the slot, else -1 (TP_IC_CARD_EMPTY). */
	@Implementation
	protected static int IccCheckCard(int timeout) {
		return inserted != null ? 0 : -1;
	}

	@Implementation
	protected static int IccCard_Poweron() {
		poweredOn = inserted != null;
		return poweredOn ? 0 : ERR_ICCRESET;
	}

	@Implementation
	protected static int IccCard_Poweroff() {
		poweredOn = false;
		return 0;
	}

	/** Copies the answer to reset and returns its length. */
	@Implementation
	protected static int IccCard_GetAtr(byte[] atr) {
		if (!poweredOn)
			return ERR_ICCRESET;
		byte[] data = hex(inserted.atr);
		System.arraycopy(data, 0, atr, 0, data.length);
		return data.length;
	}

	@Implementation
	protected static int MagStripeOpenReader() {
		return 0;
	}

	@Implementation
	protected static int MagStripeCloseReader() {
		return 0;
	}

	@Implementation
	protected static int MagStripeCheckCard(int timeout) {
		return swiped != null ? 0 : -1;
	}

	/** Tracks 1 and 2 are on a swiped card. */
	@Implementation
	protected static int MagStripeCheckStripeData(int track) {
		return swiped != null && (track == 1 || track == 2) ? 0 : -1;
	}

	@Implementation
	protected static String MagStripeReadStripeData(int track) {
		if (MagStripeCheckStripeData(track) != 0)
			return null;
		return track == 1 ? swiped.track1() : swiped.track2();
	}

	@Implementation
	protected static int NfcOpenReader(int timeout) {
		return 0;
	}

	@Implementation
	protected static int NfcCloseReader() {
		return 0;
	}

	@Implementation
	protected static int NfcCheckCard(int timeout) {
		return tapped != null ? 0 : NFC_TIMEOUT;
	}

	@Implementation
	protected int Emv_TransInit() {
		tlvs.clear();
		return EMV_TRUE;
	}

	@Implementation
	protected int Emv_SetParam(@ClassName("com.zenridex.emv.EmvParam") Object emvParam) throws Exception {
		param = kept(emvParam);
		return EMV_TRUE;
	}

	@Implementation
	protected int Emv_GetParam(@ClassName("com.zenridex.emv.EmvParam") Object emvParam) throws Exception {
		return copy(param, emvParam);
	}

	/** Hands back a holder that the app set, field by field; ERR_NOTACCEPT when none was set. */
	static int copy(Object from, Object to) throws Exception {
		if (from == null)
			return ERR_NOTACCEPT;
		for (Field field : from.getClass().getFields())
			if (!Modifier.isStatic(field.getModifiers())) {
				Object value = field.get(from);
				field.set(to, value instanceof byte[] ? ((byte[]) value).clone() : value);
			}
		return EMV_TRUE;
	}

	/** A copy of the app's holder, as the kernel keeps it, so that later changes by the app stay out. */
	static Object kept(Object holder) throws Exception {
		Object copy = holder.getClass().getConstructor().newInstance();
		copy(holder, copy);
		return copy;
	}

	@Implementation
	protected int Emv_GetTLV(@ClassName("com.zenridex.emv.EmvTLV") Object tlv) {
		byte[] value = tlvs.get((Integer) get(tlv, "Tag"));
		if (value == null)
			return ERR_NOTFOUND;
		set(tlv, "Value", value.clone());
		return EMV_TRUE;
	}

	@Implementation
	protected int Emv_SetTLV(@ClassName("com.zenridex.emv.EmvTLV") Object tlv) {
		tlvs.put((Integer) get(tlv, "Tag"), ((byte[]) get(tlv, "Value")).clone());
		return EMV_TRUE;
	}

	/**
	 * The contact flow: application selection among the loaded AIDs that the card holds, amount,
	 * card data read, exception file, cardholder PIN, then online processing.
	 */
	@Implementation
	protected int Emv_StartApp(int startType) throws Exception {
		Card card = inserted;
		if (card == null)
			return ERR_ICCRESET;
		scriptResults = new byte[0];
		List<Object> candidates = candidates(card);
		if (candidates.isEmpty()) {
			call("SelectAppFail", ERR_NOAPP);
			return ERR_NOAPP;
		}
		Object list = Array.newInstance(type("EmvCandidateApp"), candidates.size());
		for (int i = 0; i < candidates.size(); i++) {
			Object candidate = type("EmvCandidateApp").getConstructor().newInstance();
			set(candidate, "index", (byte) i);
			set(candidate, "appName", new String((byte[]) get(candidates.get(i), "AppName")).trim());
			Array.set(list, i, candidate);
		}
		int chosen = (Integer) call("SelectApp", list);
		if (chosen < 0 || chosen >= candidates.size())
			return ERR_USERCANCEL;
		Object app = candidates.get(chosen);

		Object amount = type("EmvAmountData").getConstructor().newInstance();
		if ((Integer) call("InputAmount", amount) < 0)
			return ERR_USERCANCEL;
		readCard(card, app, sale(amount));
		if ((Integer) call("FinishReadAppData") < 0)
			return ERR_USERCANCEL;
		if ((Integer) call("CheckExceptionPan", card.pan) == 1)
			return ERR_BLACKLIST;

		int ret = cardholderPin(card);
		if (ret != EMV_TRUE)
			return ret;

		Object online = type("EmvOnlineData").getConstructor().newInstance();
		int answer = (Integer) call("OnlineProcess", online);
		if (answer == ONLINE_REFE)
			answer = (Integer) call("ReferProc");
		if (answer < 0 || answer > 4)
			return ERR_NOTACCEPT;
		boolean approved = answer == ONLINE_APPROVE;
		byte[] response = (byte[]) get(online, "ResponeCode");
		tlvs.put(0x8A, response != null ? response : (approved ? "00" : "05").getBytes());
		if (get(online, "AuthenCode") != null)
			tlvs.put(0x89, (byte[]) get(online, "AuthenCode"));
		ByteArrayOutputStream results = new ByteArrayOutputStream();
		scripts((byte[]) get(online, "ScriptData71"), 0x71, apps.indexOf(app), tlvs.get(0x8A), results);
		scripts((byte[]) get(online, "ScriptData72"), 0x72, apps.indexOf(app), tlvs.get(0x8A), results);
		scriptResults = results.toByteArray();
		cryptogram(card, approved ? 0x40 : 0x00);
		return approved ? EMV_TRUE : ERR_EMVDENIAL;
	}

	/**
	 * One result per issuer script template of the online answer, in EmvScriptResult's layout:
	 * the script's CRC-16 (CCITT), the AID's index in the last of five bytes, 02 (online), 00
	 * executed or 01 failed (not a template of its tag, or longer than the data), a reserved byte,
	 * "71" or "72", and the last byte of the ARC.
	 */
	static void scripts(byte[] data, int tag, int aidIndex, byte[] arc, ByteArrayOutputStream out) {
		for (int at = 0; data != null && at + 1 < data.length; ) {
			int len = data[at + 1] & 0xFF, head = 2;
			if (len == 0x81 && at + 2 < data.length) {
				len = data[at + 2] & 0xFF;
				head = 3;
			}
			int end = Math.min(at + head + len, data.length), crc = 0xFFFF;
			for (int i = at; i < end; i++) {
				crc ^= (data[i] & 0xFF) << 8;
				for (int bit = 0; bit < 8; bit++)
					crc = ((crc << 1) ^ ((crc & 0x8000) != 0 ? 0x1021 : 0)) & 0xFFFF;
			}
			boolean failed = (data[at] & 0xFF) != tag || at + head + len > data.length;
			out.write(new byte[] {(byte) (crc >> 8), (byte) crc, 0, 0, 0, 0, (byte) aidIndex, 2, (byte) (failed ? 1 : 0), 0,
					'7', (byte) (tag == 0x71 ? '1' : '2'), arc[arc.length - 1]}, 0, 13);
			at = end;
		}
	}

	@Implementation
	protected int Emv_GetScriptResult(@ClassName("com.zenridex.emv.EmvScriptResult") Object result) {
		set(result, "Result", scriptResults.clone());
		return scriptResults.length / 13;
	}

	@Implementation
	protected int Emv_StartReadIC_Log() {
		logCard = inserted;
		return inserted == null ? ERR_ICCRESET : EMV_TRUE;
	}

	@Implementation
	protected int Emv_StartReadNFC_Log() {
		logCard = tapped;
		return tapped == null ? NFC_TIMEOUT : EMV_TRUE;
	}

	/** Fills the array with the log of the card whose read was started; returns their number. */
	@Implementation
	protected int Emv_GetIC_Log(@ClassName("[Lcom.zenridex.emv.EmvICLog;") Object logs) throws Exception {
		if (logCard == null)
			return ERR_NOTACCEPT;
		int count = Math.min(Array.getLength(logs), logCard.log.size());
		for (int i = 0; i < count; i++) {
			Object item = type("EmvICLog").getConstructor().newInstance();
			for (int field = 0; field < LOG_FIELDS.length; field++)
				set(item, LOG_FIELDS[field], logCard.log.get(i)[field]);
			Array.set(logs, i, item);
		}
		return count;
	}

	/** A contactless start forgets the sale before it: no CVM, and the kernel's end-application outcome. */
	static void begin(int endApp) {
		clCvm = clOnline = false;
		clResult = endApp;
	}

	/**
	 * Decides a contactless sale by the limits, then reads the tapped card: -1 over the transaction
	 * limit, with the card left unread, 1 online above the floor limit, 0 offline; clCvm is set
	 * above the CVM limit.
	 */
	static int tapAndDecide(long[] sale, long transLimit, long floorLimit, long cvmLimit) {
		List<Object> found = tapped == null ? new ArrayList<>() : candidates(tapped);
		if (found.isEmpty())
			return ERR_NOAPP;
		clAmount = sale[0];
		int decision = clAmount > transLimit ? -1 : clAmount > floorLimit ? 1 : 0;
		if (decision < 0)
			return decision;
		readCard(tapped, found.get(0), sale);
		clCvm = clAmount > cvmLimit;
		clOnline = decision == 1;
		return decision;
	}

	/**
	 * A contactless sale as amount, cashback, currency and type: what the part's own call gave,
	 * where the part declares the amount there, else what the app answers through InputAmount (null
	 * when it cancels). qPboc_Preprocess takes it first in the parts that have RuPay (001, 003,
	 * 004), Paypass_StartApp and Mir_StartEx in those that have Amex (001, 003); 002 and 004 take a
	 * timeout, a kernel id or ForceOnline.
	 */
	long[] sale(String declaredBy, long[] given) throws Exception {
		if (method(declaredBy) != null)
			return given;
		Object data = type("EmvAmountData").getConstructor().newInstance();
		return (Integer) call("InputAmount", data) < 0 ? null : sale(data);
	}

	/** The sale of the EmvAmountData that InputAmount filled. */
	static long[] sale(Object data) {
		return new long[] {(Long) get(data, "Amount"), (Long) get(data, "CashbackAmount"), (Short) get(data, "TransCurrCode"),
				(Byte) get(data, "TransactionType")};
	}

	/**
	 * The sale of a holder that carries it: RupayAmount and AmexAmount, or the AMOUNT_ fields of
	 * QvsdcParam and QTransitParam, whose type is the one of the EmvParam set.
	 */
	static long[] sale(Object holder, String prefix) {
		return new long[] {number(holder, prefix + "Amount"), number(holder, prefix + "CashbackAmount"),
				number(holder, prefix + "CurrCode"), prefix.isEmpty() ? number(holder, "TransType") : transType()};
	}

	static long transType() {
		return param == null ? 0 : (Byte) get(param, "TransType");
	}

	static long number(Object target, String field) {
		return ((Number) get(target, field)).longValue();
	}

	/** The kernel picked for the tapped card: by the RID of its AID, when that AID is loaded. */
	@Implementation
	protected int NFC_CheckKernelID() {
		if (tapped == null || candidates(tapped).isEmpty())
			return 0xFF;
		String[] rids = {"A000000003", "A000000004", "A000000333", "A000000524", "A000000025", "A000000152", "A000000065", "A000000658"};
		for (int kernel = 0; kernel < rids.length; kernel++)
			if (tapped.aid.startsWith(rids[kernel]))
				return kernel;
		return 0xFF;
	}

	@Implementation
	protected int qPboc_InitParam(@ClassName("com.zenridex.emv.EmvParam") Object emvParam) throws Exception {
		param = kept(emvParam);
		return EMV_TRUE;
	}

	/**
	 * The first argument is the amount where the part declares it so (see {@link #sale(String,
	 * long[])}), and the third the type; 003 and 004 take the cashback second, 001 a mode.
	 */
	@Implementation
	protected int qPboc_Preprocess(int amount, int b, int c, int d) {
		preprocessed = new long[] {amount, method("qTransit_StartApp") != null ? 0 : b, 0, c};
		return EMV_TRUE;
	}

	/** QPBOC_TC offline, QPBOC_ARQC for the issuer, QPBOC_AAC for a PAN on the exception file. */
	@Implementation
	protected int qPboc_StartApp(int index) throws Exception {
		begin(ENDAPP);
		if (param == null)
			return ERR_NOTACCEPT;
		long[] sale = sale("Rupay_StartApp", preprocessed);
		if (sale == null)
			return ERR_USERCANCEL;
		int decision = tapAndDecide(sale, number(param, "NFC_TransLimit"), number(param, "NFC_OffLineFloorLimit"), number(param, "NFC_CVMLimit"));
		if (decision < 0)
			return decision == -1 ? ERR_TRANSEXCEEDED : decision;
		int cid = (Integer) call("CheckExceptionPan", tapped.pan) == 1 ? QPBOC_AAC : decision == 1 ? QPBOC_ARQC : QPBOC_TC;
		cryptogram(tapped, cid == QPBOC_TC ? 0x40 : cid == QPBOC_ARQC ? 0x80 : 0x00);
		return cid;
	}

	@Implementation
	protected int qPboc_IsNeedPin() {
		return clCvm && clOnline ? 1 : 0;
	}

	@Implementation
	protected int qPboc_IsNeedSignture() {
		return clCvm && !clOnline ? 1 : 0;
	}

	@Implementation
	protected int qPboc_IsNeedSignature() {
		return qPboc_IsNeedSignture();
	}

	@Implementation
	protected int qVsdc_TransInit(@ClassName("com.zenridex.emv.QvsdcParam") Object qvsdcParam) {
		qvsdc = qvsdcParam;
		return EMV_TRUE;
	}

	@Implementation
	protected int qVsdc_AddDrlConfig(@ClassName("com.zenridex.emv.QvsdcDrlParam") Object entry) {
		drl.add(entry);
		return EMV_TRUE;
	}

	@Implementation
	protected int qVsdc_Preprocess() {
		return qvsdc == null ? ERR_NOTACCEPT : EMV_TRUE;
	}

	/**
	 * Limits from the DRL entry of the card's program ID, else from the EmvParam set; above the
	 * floor limit OnlineProcess gives the issuer's answer.
	 */
	@Implementation
	protected int qVsdc_StartApp() throws Exception {
		begin(ENDAPP);
		if (qvsdc == null)
			return ERR_NOTACCEPT;
		long trans = Long.MAX_VALUE, floor = 0, cvm = Long.MAX_VALUE;
		Object limits = null;
		for (Object entry : drl)
			if (tapped != null && tapped.programId != null && aid(entry, "ProgramID").equals(tapped.programId))
				limits = entry;
		if (limits != null) {
			trans = (Byte) get(limits, "TransLimitCheck") == 1 ? number(limits, "TransLimit") : trans;
			floor = (Byte) get(limits, "FloorLimitCheck") == 1 ? number(limits, "FloorLimit") : floor;
			cvm = (Byte) get(limits, "CVMLimitCheck") == 1 ? number(limits, "CVMLimit") : cvm;
		} else if (param != null) {
			trans = number(param, "NFC_TransLimit");
			floor = number(param, "NFC_OffLineFloorLimit");
			cvm = number(param, "NFC_CVMLimit");
		}
		int decision = tapAndDecide(sale(qvsdc, "AMOUNT_"), trans, floor, cvm);
		if (decision < 0)
			return decision == -1 ? ERR_TRANSEXCEEDED : decision;
		boolean exception = (Integer) call("CheckExceptionPan_qvsdc", 0, tapped.pan) == 1;
		cryptogram(tapped, exception ? 0x00 : decision == 1 ? 0x80 : 0x40);
		if (exception)
			return QVSDC_OFFLINE_DECLINE;
		if (decision == 0)
			return QVSDC_OFFLINE_APPROVE;
		Object online = type("EmvOnlineData").getConstructor().newInstance();
		return (Integer) call("OnlineProcess", online) == ONLINE_APPROVE ? QVSDC_ONLINE_APPROVE : QVSDC_ONLINE_DECLINE;
	}

	@Implementation
	protected int qVsdc_IsNeedPin() {
		return qPboc_IsNeedPin();
	}

	@Implementation
	protected int qVsdc_IsNeedSignture() {
		return qPboc_IsNeedSignture();
	}

	@Implementation
	protected int qVsdc_IsNeedSignature() {
		return qPboc_IsNeedSignture();
	}

	@Implementation
	protected int Paypass_TransInit(@ClassName("com.zenridex.emv.PaypassParam") Object paypassParam) {
		paypass = paypassParam;
		return EMV_TRUE;
	}

	/** 001's PaypassListener hears the start and the outcome; 001 takes the cashback second. */
	@Implementation
	protected int Paypass_StartApp(int a, int b, int c, int d, int e) throws Exception {
		begin(PAYPASS_ENDAPP);
		if (paypass == null)
			return ERR_NOTACCEPT;
		if (method("paypass_Init_App") != null && (Integer) call("paypass_Init_App") < 0)
			return ERR_USERCANCEL;
		long[] sale = sale("Amex_StartApp", new long[] {a, method("paypass_SendOut") != null ? b : 0, 0, transType()});
		if (sale == null)
			return ERR_USERCANCEL;
		int decision = tapAndDecide(sale, number(paypass, "NoOnDevCvmTransLimit"), number(paypass, "FloorLimit"), number(paypass, "CvmRequiedLimit"));
		if (decision == ERR_NOAPP)
			return ERR_NOAPP;
		clResult = decision < 0 ? PAYPASS_ANOTHER : decision == 1 ? PAYPASS_ONLINE : PAYPASS_APPROVED;
		if (decision >= 0)
			cryptogram(tapped, decision == 0 ? 0x40 : 0x80);
		if (method("paypass_SendOut") != null) {
			call("paypass_SendOut", clResult);
			call("paypass_SendMsg", decision < 0 ? 0x1D : decision == 1 ? 0x1B : 0x03);
		}
		return EMV_TRUE;
	}

	@Implementation
	protected int Paypass_GetTransMode() {
		return 0;
	}

	@Implementation
	protected int Paypass_GetResult(@ClassName("com.zenridex.emv.PaypassOutCome") Object outcome,
			@ClassName("com.zenridex.emv.PaypassUserData") Object user, @ClassName("com.zenridex.emv.PaypassErrorData") Object error) {
		set(outcome, "Status", clResult);
		set(outcome, "CVM", !clCvm || clResult == PAYPASS_ANOTHER ? 0 : clOnline ? 0x20 : 0x10);
		set(outcome, "Start", 0xF0);
		set(user, "MessID", clResult == PAYPASS_APPROVED ? 0x03 : clResult == PAYPASS_ONLINE ? 0x1B : 0x1D);
		set(user, "Value", clAmount);
		return EMV_TRUE;
	}

	@Implementation
	protected int Mir_TransInitEx(@ClassName("com.zenridex.emv.MirParam") Object mirParam) {
		mir = mirParam;
		return EMV_TRUE;
	}

	/**
	 * The MIR callbacks are heard as the card is read; a negative answer ends the application. The
	 * cashback comes second where the amount comes first; 002's ForceOnline other than 0 takes an
	 * offline approval online.
	 */
	@Implementation
	protected int Mir_StartEx(int a, int b, int c, int d, int e) throws Exception {
		begin(ENDAPP);
		if (mir == null)
			return ERR_NOTACCEPT;
		long[] sale = sale("Amex_StartApp", new long[] {a, b, 0, transType()});
		if (sale == null)
			return ERR_USERCANCEL;
		boolean forceOnline = a != 0 && ShadowPinpadService.part002();
		int decision = tapAndDecide(sale, number(mir, "NoCDCvmLimit"), forceOnline ? -1 : number(mir, "FloorLimit"), number(mir, "NoCvmLimit"));
		if (decision == ERR_NOAPP)
			return ERR_NOAPP;
		if ((Integer) call("Mir_OnFinishReadAppData") < 0 || (Integer) call("Mir_OnDataExchange") < 0)
			return ERR_USERCANCEL;
		if (decision >= 0)
			cryptogram(tapped, decision == 0 ? 0x40 : 0x80);
		if ((Integer) call("Mir_OnHint") < 0)
			return ERR_USERCANCEL;
		clResult = decision < 0 ? ANOTHER_INTERFACE : decision == 1 ? ONLINE : APPROVED;
		return EMV_TRUE;
	}

	@Implementation
	protected int Mir_GetOutComeResult() {
		return clResult;
	}

	@Implementation
	protected int Mir_GetOutComeCVM() {
		return !clCvm ? 0x1F : clOnline ? 0x02 : 0x1E;
	}

	@Implementation
	protected int Mir_GetOutComeMessID() {
		return clResult == APPROVED ? 0x03 : clResult == ONLINE ? 0x1B : 0x18;
	}

	@Implementation
	protected int Mir_GetOutComeStatus() {
		return 0x04;
	}

	@Implementation
	protected int Mir_GetOutComeProtocol() {
		return 0x02;
	}

	@Implementation
	protected int Rupay_TransInit(@ClassName("com.zenridex.emv.RupayParam") Object rupayParam,
			@ClassName("com.zenridex.emv.RupayAmount") Object amount) {
		rupay = rupayParam;
		rupayAmount = amount;
		return EMV_TRUE;
	}

	@Implementation
	protected int Rupay_SetServiceParam(@ClassName("com.zenridex.emv.RupayServParam") Object service) {
		return service == null ? ERR_NOTACCEPT : EMV_TRUE;
	}

	@Implementation
	protected int Rupay_Preprocess() {
		return rupay == null ? ERR_NOTACCEPT : EMV_TRUE;
	}

	/** Through the RupayListener: exception file, read, then the issuer's answer online. */
	@Implementation
	protected int Rupay_StartApp(int type) throws Exception {
		begin(ENDAPP);
		if (rupay == null)
			return ERR_NOTACCEPT;
		int decision = tapAndDecide(sale(rupayAmount, ""), number(rupay, "NFC_TransLimit"),
				number(rupay, "NFC_OffLineFloorLimit"), number(rupay, "NFC_CVMLimit"));
		if (decision == ERR_NOAPP)
			return ERR_NOAPP;
		boolean exception = (Integer) call("CheckExceptionPan_Rupay", 0, tapped.pan) == 1;
		if (decision >= 0)
			cryptogram(tapped, exception ? 0x00 : decision == 1 ? 0x80 : 0x40);
		if (exception) {
			clResult = DECLINED;
		} else if (decision < 0) {
			clResult = ANOTHER_INTERFACE;
		} else {
			call("OnFinishReadAppData_Rupay");
			clResult = APPROVED;
			if (decision == 1) {
				Object online = type("RupayOnlineData").getConstructor().newInstance();
				clResult = (Integer) call("OnRupayRequireOnline_Rupay", online) == ONLINE_APPROVE ? APPROVED : DECLINED;
			}
			call("OnCanRemoveCard_Rupay");
		}
		return EMV_TRUE;
	}

	@Implementation
	protected int Rupay_GetOutComeResult() {
		return clResult;
	}

	@Implementation
	protected int Rupay_IsNeedPin() {
		return qPboc_IsNeedPin();
	}

	@Implementation
	protected int Rupay_IsNeedSignture() {
		return qPboc_IsNeedSignture();
	}

	@Implementation
	protected int Rupay_IsNeedSignature() {
		return qPboc_IsNeedSignture();
	}

	@Implementation
	protected int Amex_TransInit(@ClassName("com.zenridex.emv.AmexParam") Object amexParam,
			@ClassName("com.zenridex.emv.AmexAmount") Object amount) {
		amex = amexParam;
		amexAmount = amount;
		return EMV_TRUE;
	}

	@Implementation
	protected int Amex_Preprocess() {
		return amex == null ? ERR_NOTACCEPT : EMV_TRUE;
	}

	@Implementation
	protected void Amex_DefaultLimit_Clear() {
		amexDefault = null;
	}

	@Implementation
	protected int Amex_DefaultLimit_Set(@ClassName("com.zenridex.emv.AmexLimits") Object limits) {
		amexDefault = limits;
		return EMV_TRUE;
	}

	@Implementation
	protected int Amex_AidLimit_Clear() {
		amexAidLimits.clear();
		return EMV_TRUE;
	}

	@Implementation
	protected int Amex_AidLimit_Add(@ClassName("com.zenridex.emv.AmexLimits") Object limits, byte[] aid) {
		amexAidLimits.put(hex(aid).replaceAll("(00)+$", ""), limits);
		return EMV_TRUE;
	}

	@Implementation
	protected int Amex_AidLimit_GetCount() {
		return amexAidLimits.size();
	}

	/**
	 * Limits of the card's AID, else the default ones. Through the AmexListener: exception file,
	 * PIN above the CVM limit online, the issuer's answer, and the message shown.
	 */
	@Implementation
	protected int Amex_StartApp() throws Exception {
		begin(AMEX_ENDAPP);
		Object limits = tapped == null ? null : amexAidLimits.getOrDefault(tapped.aid, amexDefault);
		if (limits == null)
			return ERR_NOTACCEPT;
		int decision = tapAndDecide(sale(amexAmount, ""), number(limits, "TransLimit"), number(limits, "FloorLimit"), number(limits, "CVMLimit"));
		if (decision == ERR_NOAPP)
			return ERR_NOAPP;
		boolean exception = (Integer) call("OnAmex_CheckExceptionPan", 4, tapped.pan) == 1;
		if (decision >= 0)
			cryptogram(tapped, exception ? 0x00 : decision == 1 ? 0x80 : 0x40);
		if (exception)
			clResult = AMEX_DECLINED;
		else if (decision < 0)
			clResult = AMEX_ANOTHER_INTERFACE;
		else if (decision == 0)
			clResult = AMEX_APPROVED;
		else if (clCvm && (Integer) call("OnAmex_InputPin") < 0)
			clResult = AMEX_ENDAPP;
		else
			clResult = (Integer) call("OnAmex_RequireOnline") == 1 ? AMEX_APPROVED : AMEX_DECLINED;
		call("OnAmex_OnMessage", clResult == AMEX_APPROVED ? 3 : clResult == AMEX_ANOTHER_INTERFACE ? 24 : 7, 300);
		return EMV_TRUE;
	}

	@Implementation
	protected int Amex_GetOutComeResult() {
		return clResult;
	}

	@Implementation
	protected int Amex_IsNeedSignature() {
		return qPboc_IsNeedSignture();
	}

	@Implementation
	protected static int Native_Discover_CTL_EmvLib_Init(String path) {
		discoverReady = path != null;
		return EMV_TRUE;
	}

	@Implementation
	protected int Native_Discover_CTL_Set_Param(@ClassName("com.zenridex.emv.DiscoverParam") Object discoverParam) throws Exception {
		discover = kept(discoverParam);
		return EMV_TRUE;
	}

	@Implementation
	protected int Native_Discover_CTL_Get_Param(@ClassName("com.zenridex.emv.DiscoverParam") Object discoverParam) throws Exception {
		return copy(discover, discoverParam);
	}

	@Implementation
	protected int Native_Discover_Add_ExceptionFIle(String pan, int seq) {
		discoverExceptions.add(pan);
		return EMV_TRUE;
	}

	@Implementation
	protected int Native_Discover_Clear_ExceptionFIle() {
		discoverExceptions.clear();
		return EMV_TRUE;
	}

	@Implementation
	protected int Native_Discover_CTL_TransInit() {
		tlvs.clear();
		return discoverReady ? EMV_TRUE : ERR_NOTACCEPT;
	}

	@Implementation
	protected int Native_Discover_CTL_Preprocess(long amount, long cashback) {
		preprocessed = new long[] {amount, cashback, 0, 0};
		return discover == null ? ERR_NOTACCEPT : EMV_TRUE;
	}

	/** QPBOC_TC offline, QPBOC_ARQC when the issuer must answer through ProcTransComplete. */
	@Implementation
	protected int Native_Discover_CTL_StartApp(int kernel) throws Exception {
		begin(ENDAPP);
		if (!discoverReady || discover == null)
			return ERR_NOTACCEPT;
		long[] sale = {preprocessed[0], preprocessed[1], number(discover, "AMOUNT_CurrCode"), transType()};
		int decision = tapAndDecide(sale, number(discover, "TransLimit"), number(discover, "FloorLimit"), number(discover, "CVMLimit"));
		if (decision < 0)
			return decision == -1 ? ERR_TRANSEXCEEDED : decision;
		if (discoverExceptions.contains(tapped.pan))
			return ERR_BLACKLIST;
		if ((Integer) call("OnDiscoverGetOperatorProc", 0, tlvs.get(0x5A), tlvs.get(0x57)) < 0)
			return ERR_USERCANCEL;
		cryptogram(tapped, decision == 1 ? 0x80 : 0x40);
		return decision == 1 ? QPBOC_ARQC : QPBOC_TC;
	}

	@Implementation
	protected int Native_Discover_CTL_ProcTransComplete(@ClassName("com.zenridex.emv.DiscoverOnlineData") Object online) {
		byte[] response = (byte[]) get(online, "ResponeCode");
		tlvs.put(0x8A, response);
		return (Integer) get(online, "Result") == 1 && "00".equals(new String(response)) ? EMV_TRUE : ERR_EMVDENIAL;
	}

	@Implementation
	protected int Native_Discover_CTL_IsNeed_OnlinePin() {
		return qPboc_IsNeedPin();
	}

	@Implementation
	protected int Native_Discover_CTL_IsNeed_Signature() {
		return qPboc_IsNeedSignture();
	}

	@Implementation
	protected int qTransit_TransInit(@ClassName("com.zenridex.emv.QTransitParam") Object transitParam) {
		qtransit = transitParam;
		return EMV_TRUE;
	}

	/**
	 * Through the QTransitListener: exception file, read, date and time, then always online; the
	 * QTRANSIT_ codes are the QVSDC_ ones plus 0x10.
	 */
	@Implementation
	protected int qTransit_StartApp() throws Exception {
		begin(ENDAPP);
		if (qtransit == null)
			return ERR_NOTACCEPT;
		if (tapAndDecide(sale(qtransit, "AMOUNT_"), Long.MAX_VALUE, -1, Long.MAX_VALUE) == ERR_NOAPP)
			return ERR_NOAPP;
		boolean exception = (Integer) call("CheckExceptionPan_qtransit", 0, tapped.pan) == 1;
		cryptogram(tapped, exception ? 0x00 : 0x80);
		if (exception)
			return QVSDC_OFFLINE_DECLINE + 0x10;
		if ((Integer) call("FinishReadAppData_qtransit") < 0 || (Integer) call("RequireDatetime_qtransit", new byte[7]) < 0)
			return ERR_USERCANCEL;
		Object online = type("EmvOnlineData").getConstructor().newInstance();
		return (Integer) call("OnlineProcess_qtransit", online) == ONLINE_APPROVE ? QVSDC_ONLINE_APPROVE + 0x10 : QVSDC_ONLINE_DECLINE + 0x10;
	}

	/** The loaded applications whose AID the card's AID begins with. */
	static List<Object> candidates(Card card) {
		List<Object> found = new ArrayList<>();
		for (Object app : apps) {
			String aid = aid(app);
			if (!aid.isEmpty() && card.aid.startsWith(aid))
				found.add(app);
		}
		return found;
	}

	static String aid(Object app) {
		return aid(app, "AID");
	}

	/** A zero-filled ID field as hex, without the trailing zero bytes. */
	static String aid(Object holder, String field) {
		return hex((byte[]) get(holder, field)).replaceAll("(00)+$", "");
	}

	static String hex(byte[] data) {
		StringBuilder hex = new StringBuilder();
		for (byte b : data)
			hex.append(String.format("%02X", b));
		return hex.toString();
	}

	/** The card and sale data (amount, cashback, currency, type) that a kernel holds after reading the card's records. */
	static void readCard(Card card, Object app, long[] sale) {
		String pan = card.pan.length() % 2 == 0 ? card.pan : card.pan + "F";
		String track2 = card.track2().replace('=', 'D');
		tlvs.put(0x5A, hex(pan));
		tlvs.put(0x57, hex(track2.length() % 2 == 0 ? track2 : track2 + "F"));
		tlvs.put(0x5F24, hex(card.expiry));
		tlvs.put(0x4F, hex(aid(app)));
		tlvs.put(0x9F06, hex(aid(app)));
		tlvs.put(0x50, new String((byte[]) get(app, "AppName")).trim().getBytes());
		tlvs.put(0x9F02, hex(String.format("%012d", sale[0])));
		tlvs.put(0x9F03, hex(String.format("%012d", sale[1])));
		tlvs.put(0x5F2A, hex(String.format("%04d", sale[2])));
		tlvs.put(0x9C, new byte[] {(byte) sale[3]});
		tlvs.put(0x9A, hex(new SimpleDateFormat("yyMMdd").format(new Date())));
		tlvs.put(0x9F21, hex(new SimpleDateFormat("HHmmss").format(new Date())));
		tlvs.put(0x9F36, new byte[] {(byte) (card.atc >> 8), (byte) ++card.atc});
		tlvs.put(0x9F37, BigInteger.valueOf(System.nanoTime()).toByteArray());
		if (param != null) {
			tlvs.put(0x9F1A, (byte[]) get(param, "CountryCode"));
			tlvs.put(0x9F33, (byte[]) get(param, "Capability"));
			tlvs.put(0x9F35, new byte[] {(Byte) get(param, "TerminalType")});
		}
	}

	/** PIN entry as the card's CVM asks, through InputOfflinePin where the part has it. */
	int cardholderPin(Card card) throws Exception {
		if (card.cvm < 0)
			return EMV_TRUE;
		Object pin = type("EmvPinData").getConstructor().newInstance();
		set(pin, "type", (byte) card.cvm);
		set(pin, "RemainCount", (byte) 3);
		boolean onPad = card.cvm > 0 && method("InputOfflinePin") != null;
		int ret = (Integer) call(onPad ? "InputOfflinePin" : "InputPin", pin);
		if (onPad && ret != EMV_TRUE && ret != ERR_NOPIN)
			return ret == 0 ? ERR_NOPINPAD : ret;
		if (!onPad && ret < 0)
			return ERR_USERCANCEL;
		if (get(pin, "Pin") != null && card.cvm == 0)
			tlvs.put(0x99, (byte[]) get(pin, "Pin"));
		return EMV_TRUE;
	}

	/**
	 * Cryptogram information and an application cryptogram over the transaction's data; the card
	 * logs the sale as it gives it.
	 */
	static void cryptogram(Card card, int cid) throws Exception {
		MessageDigest sha = MessageDigest.getInstance("SHA-256");
		for (int tag : new int[] {0x5A, 0x9F02, 0x9F36, 0x9F37, 0x9A})
			sha.update(tlvs.get(tag));
		sha.update((byte) cid);
		tlvs.put(0x9F27, new byte[] {(byte) cid});
		tlvs.put(0x9F26, Arrays.copyOf(sha.digest(), 8));
		Calendar now = Calendar.getInstance();
		byte[] merchant = param == null ? new byte[1] : (byte[]) get(param, "MerchName");
		card.log.add(0, new Object[] {(short) now.get(Calendar.YEAR), (short) (now.get(Calendar.MONTH) + 1),
				(short) now.get(Calendar.DAY_OF_MONTH), (short) now.get(Calendar.HOUR_OF_DAY), (short) now.get(Calendar.MINUTE),
				(short) now.get(Calendar.SECOND), hex(tlvs.get(0x9F02)), hex(tlvs.get(0x9F03)),
				param == null ? (short) 0 : Short.parseShort(hex((byte[]) get(param, "CountryCode"))), Short.parseShort(hex(tlvs.get(0x5F2A))),
				(short) tlvs.get(0x9C)[0], (short) card.atc, new String(merchant, 1, Math.min(merchant[0], merchant.length - 1))});
	}

	Class<?> type(String name) throws ClassNotFoundException {
		return Class.forName("com.zenridex.emv." + name, true, emv.getClass().getClassLoader());
	}

	Method method(String name) {
		for (Method m : emv.getClass().getMethods())
			if (m.getName().equals(name))
				return m;
		return null;
	}

	/** Calls a callback method of EmvService, which hands on to the listener set. */
	Object call(String name, Object... args) throws Exception {
		try {
			return method(name).invoke(emv, args);
		} catch (java.lang.reflect.InvocationTargetException e) {
			throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
		}
	}

	static byte[] hex(String hex) {
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		return data;
	}

	static Object get(Object target, String field) {
		return ShadowPinpadService.get(target, field);
	}

	static void set(Object target, String field, Object value) {
		ShadowPinpadService.set(target, field, value);
	}
}
