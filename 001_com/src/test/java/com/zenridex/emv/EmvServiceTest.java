/*
 * Tests EmvService's contact path and card readers on ShadowEmvService, with a
 * PinpadServiceManager as the "PinPad" system service. Before each test the service and device are
 * opened, the application list emptied and refilled with one MASTERCARD AID, and a revocation
 * entry and Rupay service MAC loaded. contactTransaction inserts the fixed card and runs
 * TransInit, SetParam and StartApp in that order; ScriptedListener answers the callbacks and
 * records them in calls, which the tests compare.
 */
package com.zenridex.emv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.zenridex.pinpad.PinpadServiceManager;
import com.zenridex.util.StringUtil;

import java.security.MessageDigest;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubs.ShadowEmvService;

@RunWith(RobolectricTestRunner.class)
public class EmvServiceTest {
	private final PinpadServiceManager pad = new PinpadServiceManager();
	private final Context context = RuntimeEnvironment.getApplication();
	private final ScriptedListener listener = new ScriptedListener();
	/**
	 * The card used by every test here: PAN, expiry "291130" and the MasterCard AID loaded below.
	 */
	private final ShadowEmvService.Card card = new ShadowEmvService.Card("5413330089010608", "291130", "A0000000041010");
	private static final String MODULUS = "A89F25A56FA6DA258C8CA8B40427D927B4A1EB4D7EA326BBB12F97DED70AE5E4480FC9C5E8A972177110A1CC318D06D2F8F5C4844AC5FA79A4DC470BB11ED635699C17081B90F1B984F12E92C1C529276D8AF8EC7F28492097D8CD5BECEA16FE4088F6CFAB4A1B42328A1B996F9278B0B7E3311CA5EF856C2F888474B83612A82E4E00D0CD4069A6783140433D50725F";
	private EmvService emv;

	@Before
	public void openAndLoad() throws Exception {
		ShadowEmvService.reset();
		// The host's part: the terminal's "PinPad" system service hands out the device.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).setSystemService("PinPad", pad);
		assertEquals(EmvService.EMV_TRUE, EmvService.Open(context));
		assertEquals(EmvService.EMV_DEVICE_TRUE, EmvService.deviceOpen());
		emv = EmvService.getInstance();
		emv.setListener(listener);
		// Emptied first, so this one AID is the whole list whatever an earlier test loaded.
		EmvService.Emv_RemoveAllApp();
		EmvApp app = new EmvApp();
		System.arraycopy(StringUtil.hexStringToByte("A0000000041010"), 0, app.AID, 0, 7);
		System.arraycopy("MASTERCARD".getBytes(), 0, app.AppName, 0, 10);
		assertEquals(EmvService.EMV_TRUE, EmvService.Emv_AddApp(app));
		EmvService.Emv_CertRevoList_Clear();
		assertEquals(EmvService.EMV_TRUE, EmvService.Emv_CertRevoList_Add(new EmvCertRevo("A000000004", 0xEF, "001122")));
		assertEquals(EmvService.EMV_TRUE, EmvService.Rupay_AddServiceMac(new RupayPRMacq(1, 0, "00112233445566778899AABBCCDDEEFF", "A1B2C3")));
	}

	@Test
	public void kernelAndDeviceOpen() {
		assertNotNull(EmvService.Emv_GetLibVer());
		// Closes the device that the @Before method opened.
		assertEquals(EmvService.EMV_DEVICE_TRUE, EmvService.deviceClose());
	}

	@Test
	public void capkIsLoadedOnlyWithTheChecksumOfItsKey() throws Exception {
		MessageDigest sha = MessageDigest.getInstance("SHA-1");
		// The checksum is SHA-1 over RID, key index F1, modulus and exponent in that order.
		sha.update(StringUtil.hexStringToByte("A000000004F1" + MODULUS + "03"));
		String checksum = StringUtil.bytesToHexString(sha.digest());
		assertEquals(EmvService.EMV_TRUE, EmvService.Emv_RemoveAllCapk());
		assertEquals(EmvService.EMV_TRUE, EmvService.Emv_AddCapk(new EmvCAPK("A000000004", (byte) 0xF1, MODULUS, "03", checksum)));
		// Same checksum with exponent "01" is refused, so the exponent is part of what is hashed.
		assertEquals(EmvService.ERR_CAPKCHECKSUM, EmvService.Emv_AddCapk(new EmvCAPK("A000000004", (byte) 0xF1, MODULUS, "01", checksum)));
		// Filled into the default arrays, the zero fill is not part of the key.
		EmvCAPK padded = new EmvCAPK();
		padded.RID = StringUtil.hexStringToByte("A000000004");
		padded.KeyID = (byte) 0xF1;
		padded.HashInd = 1;
		System.arraycopy(StringUtil.hexStringToByte(MODULUS), 0, padded.Modul, 0, MODULUS.length() / 2);
		// The exponent 3 sits in the last byte used, at index 2.
		padded.Exponent[2] = 3;
		padded.CheckSum = StringUtil.hexStringToByte(checksum);
		assertEquals(EmvService.EMV_TRUE, EmvService.Emv_AddCapk(padded));
		// Flipping one bit of the checksum makes the same key fail, so the success above came from
		// a real comparison.
		padded.CheckSum[0] ^= 1;
		assertEquals(EmvService.ERR_CAPKCHECKSUM, EmvService.Emv_AddCapk(padded));
	}

	@Test
	public void readersSeeThePresentedCards() {
		ShadowEmvService.insert(card);
		ShadowEmvService.swipe(card);
		ShadowEmvService.tap(card);
		// The card is presented on all three readers; each check reads it from its own one.
		assertEquals(EmvService.TP_IC_CARD_INSERTED, EmvService.IccCheckCard(5));
		assertEquals(0, EmvService.IccCard_Poweron());
		// The ATR is 12 bytes, returned as a length, in a 40-byte buffer.
		assertEquals(12, EmvService.IccCard_GetAtr(new byte[40]));
		// Track data: "B", the PAN, the name, then the expiry's first four digits after "^".
		assertEquals("B5413330089010608^CARDHOLDER/TEST^2911201", EmvService.MagStripeReadStripeData(1));
		assertEquals(0, EmvService.NfcCheckCard(5));
	}

	private int contactTransaction() {
		ShadowEmvService.insert(card);
		emv.Emv_TransInit();
		emv.Emv_SetParam(new EmvParam());
		return emv.Emv_StartApp(1);
	}

	@Test
	public void offlinePinIsTakenOnThePinpadAndTheTransactionApproved() {
		// The pad gets a key and the digits 1234 before the card, now set for a plaintext offline
		// PIN, asks for one.
		assertEquals(0, pad.Pinpad_Write_Normal_Key(0, 0, 0, 2, StringUtil.hexStringToByte("11111111111111112222222222222222")));
		pad.enterPin("1234");
		card.cvm = EmvService.OFFLIEN_PLAINTEXT_PIN;
		assertEquals(EmvService.EMV_TRUE, contactTransaction());
		// Callbacks in order: application select, amount, read done, exception check with the PAN,
		// then online.
		assertEquals(Arrays.asList("select MASTERCARD of 1", "amount", "read", "exception 5413330089010608", "online"), listener.calls);
		EmvTLV pan = new EmvTLV(0x5A);
		assertEquals(EmvService.EMV_TRUE, emv.Emv_GetTLV(pan));
		assertEquals("TAG :5A  Value :5413330089010608", pan.toString());
	}

	@Test
	public void offlinePinCancelAndTimeoutOnThePadStopTheTransactionAndABypassGoesOnline() {
		assertEquals(0, pad.Pinpad_Write_Normal_Key(0, 0, 0, 2, new byte[16]));
		card.cvm = EmvService.OFFLIEN_PLAINTEXT_PIN;
		// No digits were entered, so the offline PIN times out; after cancelPin the same sale ends
		// as a user cancel.
		assertEquals(EmvService.ERR_TIMEOUT, contactTransaction());
		pad.cancelPin();
		assertEquals(EmvService.ERR_USERCANCEL, contactTransaction());

		// An empty entry is a bypass: the sale continues online, and the PIN data reports
		// ERR_NOPIN with a null Pin.
		pad.enterPin("");
		listener.calls.clear();
		assertEquals(EmvService.EMV_TRUE, contactTransaction());
		assertEquals("online", listener.calls.get(listener.calls.size() - 1));
		EmvPinData bypass = new EmvPinData();
		assertEquals(EmvService.ERR_NOPIN, emv.InputOfflinePin(bypass));
		assertNull(bypass.Pin);
	}

	@Test
	public void cardLogAndIssuerScriptResultsFollowTheSales() {
		// The listener hands back these script bytes with its online answer, so one script result
		// follows.
		listener.script72 = StringUtil.hexStringToByte("720E9F18040000000186058018000000");
		assertEquals(EmvService.EMV_TRUE, contactTransaction());
		EmvScriptResult result = new EmvScriptResult();
		assertEquals(1, emv.Emv_GetScriptResult(result));
		// Characters 10 and 11 of the result must read "72".
		assertEquals("72", new String(result.Result, 10, 2));
		listener.amount = 3300;
		assertEquals(EmvService.EMV_TRUE, contactTransaction());
		assertEquals(EmvService.EMV_TRUE, emv.Emv_StartReadIC_Log());
		EmvICLog[] log = new EmvICLog[5];
		// Two sales logged, newest first: 3300, then 1250 from the first sale at the listener's
		// default amount, both as 12 digits.
		assertEquals(2, emv.Emv_GetIC_Log(log));
		assertEquals("000000003300", log[0].Amount);
		assertEquals("000000001250", log[1].Amount);
	}

	@Test
	public void onlineDeclineAndCancelDoNotApprove() {
		// An online denial ends as ERR_EMVDENIAL.
		listener.online = EmvService.ONLINE_DENIAL;
		assertEquals(EmvService.ERR_EMVDENIAL, contactTransaction());
		listener.online = EmvService.ONLINE_APPROVE;
		// A PIN answer of -1 cancels the sale.
		listener.pin = -1;
		assertEquals(EmvService.ERR_USERCANCEL, contactTransaction());
	}

	@Test
	public void forwardersWithoutListenerAnswerTheirDefaults() {
		// Each forwarder then gives its default: 0 for the tag, 1 for read done, 0 for the time.
		emv.setListener((EmvServiceListener) null);
		assertEquals(0, emv.RequireTagValue(0x9F02, 6, new byte[6]));
		assertEquals(1, emv.FinishReadAppData());
		assertEquals(0, emv.RequireDatetime(new byte[7]));
	}
}
