/*
 * Sets up the EMV kernel before every test. ShadowEmvService is reset, the service and device are
 * opened, and the EmvService instance is fetched and given a ScriptedListener. Two AIDs and a CAPK
 * are then reloaded. The tests exercise the contact path through contactTransaction, which inserts
 * one Visa card, initialises a transaction, sets a merchant name and runs Emv_StartApp. Between
 * runs the tests change the listener's scripted answers. They read each outcome from return codes,
 * the recorded callbacks, EMV tags, the card log and script results.
 */
package com.zenridex.emv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenridex.emv.a.HexUtil;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.ShadowEmvService;

/** The kernel set-up and contact sales on a part's own EmvService; each part's EmvServiceTest runs them. */
@RunWith(RobolectricTestRunner.class)
public abstract class ContactCases {
	private final Context context = RuntimeEnvironment.getApplication();
	protected final ScriptedListener listener = new ScriptedListener();
	private final ShadowEmvService.Card card = new ShadowEmvService.Card("4761739001010119", "301231", "A0000000031010");
	protected EmvService emv;

	@Before
	public void openAndLoad() {
		// Emv_AddApp and Emv_RemoveAllApp are static, so the AID list outlives a test. Removing
		// all apps first keeps AIDs added by earlier tests, such as RuPay or Amex, from carrying
		// over.
		ShadowEmvService.reset();
		assertEquals(EmvService.EMV_TRUE, EmvService.Open(context));
		assertEquals(EmvService.EMV_DEVICE_TRUE, EmvService.deviceOpen());
		emv = EmvService.getInstance();
		emv.setListener(listener);
		assertEquals(EmvService.EMV_TRUE, EmvService.Emv_RemoveAllApp());
		assertEquals(EmvService.EMV_TRUE, EmvService.Emv_AddApp(app("A0000000041010", "MASTERCARD")));
		assertEquals(EmvService.EMV_TRUE, EmvService.Emv_AddApp(app("A0000000031010", "VISA CREDIT")));
		assertEquals(EmvService.EMV_TRUE, EmvService.Emv_AddCapk(new EmvCAPK()));
	}

	/**
	 * Copies two hex digits per byte, for example 14 characters of A0000000031010 become 7 bytes.
	 * The name is copied by its character count, which matches its byte count only for single-byte
	 * characters.
	 */
	static EmvApp app(String aid, String name) {
		EmvApp app = new EmvApp();
		System.arraycopy(HexUtil.fromHexString(aid), 0, app.AID, 0, aid.length() / 2);
		System.arraycopy(name.getBytes(), 0, app.AppName, 0, name.length());
		return app;
	}

	private int contactTransaction() {
		ShadowEmvService.insert(card);
		assertEquals(EmvService.EMV_TRUE, emv.Emv_TransInit());
		EmvParam param = new EmvParam();
		// The first byte is the length, 4, followed by the letters; the later reads start at index
		// 1 to skip it.
		param.MerchName = new byte[] {4, 'S', 'H', 'O', 'P'};
		assertEquals(EmvService.EMV_TRUE, emv.Emv_SetParam(param));
		return emv.Emv_StartApp(0);
	}

	private String tag(int tag) {
		EmvTLV tlv = new EmvTLV(tag);
		// Returns null when Emv_GetTLV does not report EMV_TRUE, so a missing tag fails the equals
		// check instead of throwing.
		return emv.Emv_GetTLV(tlv) == EmvService.EMV_TRUE ? HexUtil.toHexString(tlv.Value) : null;
	}

	@Test
	public void kernelOpensWithTheTerminalLocale() {
		assertTrue(EmvService.Emv_GetLibVer().contains("en-US"));
		// No other test in this class closes the device, so deviceClose is checked here.
		assertEquals(EmvService.EMV_DEVICE_TRUE, EmvService.deviceClose());
	}

	@Test
	public void readersSeeThePresentedCards() {
		// Before any card is presented the reader reports empty. The same card is then inserted,
		// swiped and tapped, so each reader check below finds it.
		assertEquals(EmvService.TP_IC_CARD_EMPTY, EmvService.IccCheckCard(5));
		ShadowEmvService.insert(card);
		ShadowEmvService.swipe(card);
		ShadowEmvService.tap(card);
		assertEquals(0, EmvService.IccOpenReader());
		assertEquals(EmvService.TP_IC_CARD_INSERTED, EmvService.IccCheckCard(5));
		assertEquals(0, EmvService.IccCard_Poweron());
		byte[] atr = new byte[40];
		int len = EmvService.IccCard_GetAtr(atr);
		assertEquals("3B68", HexUtil.toHexString(Arrays.copyOf(atr, len)).substring(0, 4));
		assertEquals(0, EmvService.MagStripeCheckCard(5));
		// The first 24 characters are the PAN, "=", the first four digits of the card's 301231
		// expiry, and three further digits.
		assertEquals("4761739001010119=3012201", EmvService.MagStripeReadStripeData(2).substring(0, 24));
		assertEquals(0, EmvService.NfcOpenReader(5));
		assertEquals(0, EmvService.NfcCheckCard(5));
	}

	@Test
	public void contactTransactionApprovedOnlineLeavesCardData() {
		assertEquals(EmvService.EMV_TRUE, contactTransaction());
		// listener.calls keeps the order in which the kernel called back, from application
		// selection through to the online request.
		assertEquals(Arrays.asList("select VISA CREDIT of 1", "amount", "read", "exception 4761739001010119",
				"pin 0", "online"), listener.calls);
		assertEquals("4761739001010119", tag(0x5A));
		// Tag 9F02 holds the amount as 12 BCD digits, so the listener's 1250 reads back as
		// 000000001250.
		assertEquals("000000001250", tag(0x9F02));
		assertEquals("A0000000031010", tag(0x4F));
		assertEquals("3030", tag(0x8A));
		// Tag 9F27 is 40 after this approval, and the decline test reads 00.
		assertEquals("40", tag(0x9F27));
		EmvTLV tlv = new EmvTLV(0x9F1E);
		tlv.Value = "TERM0001".getBytes();
		assertEquals(EmvService.EMV_TRUE, emv.Emv_SetTLV(tlv));
		assertEquals(HexUtil.toHexString("TERM0001".getBytes()), tag(0x9F1E));
		EmvParam param = new EmvParam();
		assertEquals(EmvService.EMV_TRUE, emv.Emv_GetParam(param));
		assertEquals("SHOP", new String(param.MerchName, 1, 4));
		// Editing the returned MerchName and reading again still gives SHOP, so changes to the
		// caller's copy do not reach the kernel's parameters.
		param.MerchName[1] = 'X';
		assertEquals(EmvService.EMV_TRUE, emv.Emv_GetParam(param));
		assertEquals("SHOP", new String(param.MerchName, 1, 4));
	}

	@Test
	public void cardLogListsTheSalesRunOnItNewestFirst() {
		assertEquals(EmvService.EMV_TRUE, contactTransaction());
		listener.amount = 3300;
		assertEquals(EmvService.EMV_TRUE, contactTransaction());
		// A PIN answer of -1 cancels the third sale. Only the two approved sales, 3300 and then
		// 1250, appear in the log, newest first.
		listener.pin = -1;
		assertEquals(EmvService.ERR_USERCANCEL, contactTransaction());
		assertEquals(EmvService.EMV_TRUE, emv.Emv_StartReadIC_Log());
		EmvICLog[] log = new EmvICLog[5];
		assertEquals(2, emv.Emv_GetIC_Log(log));
		assertEquals("000000003300", log[0].Amount);
		assertEquals("000000001250", log[1].Amount);
		assertEquals("SHOP", log[0].MerchantName);
	}

	@Test
	public void issuerScriptResultsFollowTheOnlineAnswer() {
		// The script72 bytes are handed back with the online answer. One script result comes back
		// with them, and none once script72 is cleared.
		listener.script72 = HexUtil.fromHexString("720E9F18040000000186058018000000");
		assertEquals(EmvService.EMV_TRUE, contactTransaction());
		EmvScriptResult result = new EmvScriptResult();
		assertEquals(1, emv.Emv_GetScriptResult(result));
		assertEquals("72", new String(result.Result, 10, 2));
		assertEquals(0, result.Result[8]);
		listener.script72 = null;
		contactTransaction();
		assertEquals(0, emv.Emv_GetScriptResult(result));
	}

	@Test
	public void declineCancelExceptionFileAndUnknownCardStopApproval() {
		// Each step changes one listener answer and restores the previous one, so only that answer
		// explains the code. The sequence is online denial, cancelled selection, an exception-file
		// hit, and finally no AIDs loaded.
		listener.online = EmvService.ONLINE_DENIAL;
		assertEquals(EmvService.ERR_EMVDENIAL, contactTransaction());
		assertEquals("00", tag(0x9F27));
		listener.online = EmvService.ONLINE_APPROVE;
		listener.select = -1;
		assertEquals(EmvService.ERR_USERCANCEL, contactTransaction());
		listener.select = 0;
		listener.exception = 1;
		assertEquals(EmvService.ERR_BLACKLIST, contactTransaction());
		EmvService.Emv_RemoveAllApp();
		assertEquals(EmvService.ERR_NOAPP, contactTransaction());
		assertEquals("select failed -3", listener.calls.get(listener.calls.size() - 1));
	}
}
