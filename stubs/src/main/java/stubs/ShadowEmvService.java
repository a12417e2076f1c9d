package stubs;

import android.content.Context;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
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
 * methods of EmvService with data made from what was loaded and presented.
 *
 * <p>How it reads the callbacks' answers: a negative answer cancels; an answer of 1 to
 * OnCheckException means the PAN is on the exception file; onSelectApp answers the index of the
 * chosen candidate; onOnlineProcess answers an ONLINE_ code. A contact card always goes online.
 */
@Implements(className = "com.zenridex.emv.EmvService", isInAndroidSdk = false)
public class ShadowEmvService {
	static final int EMV_TRUE = 1, ERR_NOAPP = -3, ERR_USERCANCEL = -4, ERR_NOTACCEPT = -7,
			ERR_EMVDENIAL = -8, ERR_NOPINPAD = -10, ERR_NOPIN = -11, ERR_CAPKCHECKSUM = -12,
			ERR_NOTFOUND = -13, ERR_ICCRESET = -19, ERR_BLACKLIST = -26, NFC_TIMEOUT = -1003;
	static final int ONLINE_APPROVE = 1, ONLINE_REFE = 3;

	/** A card as the readers see it. */
	public static class Card {
		public final String pan, expiry, aid;
		/** Card verification: 0 online PIN, 1 offline plaintext PIN, -1 no PIN. */
		public int cvm = 0;
		public String atr = "3B6800000073C84013009000";
		int atc;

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

	private static Card inserted, swiped, tapped;
	private static boolean poweredOn;
	static final List<Object> capks = new ArrayList<>(), apps = new ArrayList<>(), revoked = new ArrayList<>(), serviceMacs = new ArrayList<>();
	static final Map<Integer, byte[]> tlvs = new HashMap<>();
	static Object param;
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
		inserted = swiped = tapped = null;
		poweredOn = false;
		capks.clear();
		apps.clear();
		revoked.clear();
		serviceMacs.clear();
		tlvs.clear();
		param = null;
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
		return "EMV kernel stand-in (" + env + ")";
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

	/** A CAPK whose hash indicator is 1 must carry the SHA-1 of RID, index, modulus and exponent. */
	@Implementation
	protected static int Emv_AddCapk(@ClassName("com.zenridex.emv.EmvCAPK") Object capk) throws Exception {
		if ((Byte) get(capk, "HashInd") == 1) {
			MessageDigest sha = MessageDigest.getInstance("SHA-1");
			sha.update((byte[]) get(capk, "RID"));
			sha.update((Byte) get(capk, "KeyID"));
			sha.update((byte[]) get(capk, "Modul"));
			sha.update((byte[]) get(capk, "Exponent"));
			if (!Arrays.equals(sha.digest(), (byte[]) get(capk, "CheckSum")))
				return ERR_CAPKCHECKSUM;
		}
		capks.add(capk);
		return EMV_TRUE;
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
	protected int Emv_SetParam(@ClassName("com.zenridex.emv.EmvParam") Object emvParam) {
		param = emvParam;
		return EMV_TRUE;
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
		readCard(card, app, (Long) get(amount, "Amount"), (Long) get(amount, "CashbackAmount"),
				(Short) get(amount, "TransCurrCode"), (Byte) get(amount, "TransactionType"));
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
		cryptogram(card, approved ? 0x40 : 0x00);
		return approved ? EMV_TRUE : ERR_EMVDENIAL;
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
		return new BigInteger(1, (byte[]) get(app, "AID")).toString(16).toUpperCase().replaceAll("(00)+$", "");
	}

	/** The card and transaction data that a kernel holds after reading the card's records. */
	static void readCard(Card card, Object app, long amount, long cashback, int currency, int type) {
		String pan = card.pan.length() % 2 == 0 ? card.pan : card.pan + "F";
		String track2 = card.track2().replace('=', 'D');
		tlvs.put(0x5A, hex(pan));
		tlvs.put(0x57, hex(track2.length() % 2 == 0 ? track2 : track2 + "F"));
		tlvs.put(0x5F24, hex(card.expiry));
		tlvs.put(0x4F, hex(aid(app)));
		tlvs.put(0x9F06, hex(aid(app)));
		tlvs.put(0x50, new String((byte[]) get(app, "AppName")).trim().getBytes());
		tlvs.put(0x9F02, hex(String.format("%012d", amount)));
		tlvs.put(0x9F03, hex(String.format("%012d", cashback)));
		tlvs.put(0x5F2A, hex(String.format("%04d", currency)));
		tlvs.put(0x9C, new byte[] {(byte) type});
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

	/** Cryptogram information and an application cryptogram over the transaction's data. */
	static void cryptogram(Card card, int cid) throws Exception {
		MessageDigest sha = MessageDigest.getInstance("SHA-256");
		for (int tag : new int[] {0x5A, 0x9F02, 0x9F36, 0x9F37, 0x9A})
			sha.update(tlvs.get(tag));
		sha.update((byte) cid);
		tlvs.put(0x9F27, new byte[] {(byte) cid});
		tlvs.put(0x9F26, Arrays.copyOf(sha.digest(), 8));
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
