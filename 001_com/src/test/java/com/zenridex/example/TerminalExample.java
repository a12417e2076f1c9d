/*
 * Runs a terminal's whole flow on simulated hardware and prints each step's code through ErrMsg
 * without asserting, so a failing step does not fail the test. It opens the service and device,
 * loads a CAPK with its computed checksum and the MasterCard AID, writes master, PIN and retail
 * MAC keys, runs a contact sale answered by ScriptedListener, prints four tags, then takes an
 * online PIN and two MACs. The card and the typed PIN are placed on the shadow and pad before
 * Open, so they are there when the kernel asks.
 */
package com.zenridex.example;

import android.content.Context;

import com.common.sdk.emv.PinpadService;
import com.zenridex.emv.EmvApp;
import com.zenridex.emv.EmvCAPK;
import com.zenridex.emv.EmvParam;
import com.zenridex.emv.EmvService;
import com.zenridex.emv.EmvTLV;
import com.zenridex.emv.ScriptedListener;
import com.zenridex.pinpad.PinParam;
import com.zenridex.pinpad.PinpadServiceManager;
import com.zenridex.util.ErrMsg;
import com.zenridex.util.StringUtil;

import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubs.ShadowEmvService;

/**
 * What a terminal app does with 001: a contact sale with the offline PIN taken on the PIN pad and
 * approved online, then MACs on the "PinPad" system service. Its input comes from -Dpan,
 * -Damount, -Dpin and -Dkey.
 */
@RunWith(RobolectricTestRunner.class)
public class TerminalExample {
	private static final String MODULUS = "A89F25A56FA6DA258C8CA8B40427D927B4A1EB4D7EA326BBB12F97DED70AE5E4480FC9C5E8A972177110A1CC318D06D2F8F5C4844AC5FA79A4DC470BB11ED635699C17081B90F1B984F12E92C1C529276D8AF8EC7F28492097D8CD5BECEA16FE4088F6CFAB4A1B42328A1B996F9278B0B7E3311CA5EF856C2F888474B83612A82E4E00D0CD4069A6783140433D50725F";

	private static void print(String line) {
		System.out.println(line);
	}

	@Test
	public void run() throws Exception {
		// Each input has a default, so the example runs with no -D options.
		String pan = System.getProperty("pan", "5413330089010608"), pin = System.getProperty("pin", "1234");
		long amount = Long.getLong("amount", 1250);
		// The key must be an even number of hex digits; the default is 32, a 16-byte key.
		byte[] key = StringUtil.hexStringToByte(System.getProperty("key", "0123456789ABCDEFFEDCBA9876543210"));

		// The host's part: the terminal's "PinPad" service, the card inserted and the PIN typed.
		PinpadServiceManager pad = new PinpadServiceManager();
		Context context = RuntimeEnvironment.getApplication();
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).setSystemService("PinPad", pad);
		ShadowEmvService.Card card = new ShadowEmvService.Card(pan, "291130", "A0000000041010");
		card.cvm = EmvService.OFFLIEN_PLAINTEXT_PIN;
		ShadowEmvService.insert(card);
		pad.enterPin(pin);

		print("Open: " + ErrMsg.GetEmvErrMsg(EmvService.Open(context)) + ", device: " + ErrMsg.GetPinPadErrMsg(EmvService.deviceOpen()));
		MessageDigest sha = MessageDigest.getInstance("SHA-1");
		// The checksum is SHA-1 over RID, key index, modulus and exponent, as the CAPK load checks
		// it.
		String checksum = StringUtil.bytesToHexString(sha.digest(StringUtil.hexStringToByte("A000000004F1" + MODULUS + "03")));
		print("Load CAPK: " + ErrMsg.GetEmvErrMsg(EmvService.Emv_AddCapk(new EmvCAPK("A000000004", (byte) 0xF1, MODULUS, "03", checksum))));
		EmvApp app = new EmvApp();
		System.arraycopy(StringUtil.hexStringToByte("A0000000041010"), 0, app.AID, 0, 7);
		System.arraycopy("MASTERCARD".getBytes(), 0, app.AppName, 0, 10);
		print("Load AID: " + ErrMsg.GetEmvErrMsg(EmvService.Emv_AddApp(app)));

		PinpadService pinpad = new PinpadService(context);
		print("PIN pad open: " + ErrMsg.GetPinPadErrMsg(pinpad.Open(context)));
		print("Master key: " + ErrMsg.GetPinPadErrMsg(pinpad.TP_WriteMasterKey(0, key, PinpadService.KEY_WRITE_DIRECT)));
		// The same bytes as the master key are given in decrypt mode, so the stored PIN key is
		// what they decrypt to under the master, not the bytes given.
		print("PIN key: " + ErrMsg.GetPinPadErrMsg(pinpad.TP_WritePinKey(0, key, PinpadService.KEY_WRITE_DECRYPT, 0)));
		print("MAC key: " + ErrMsg.GetPinPadErrMsg(pinpad.TP_WriteRetailMacKey(2, key, PinpadService.KEY_WRITE_DIRECT, 0)));

		ScriptedListener listener = new ScriptedListener();
		listener.amount = amount;
		EmvService emv = EmvService.getInstance();
		emv.setListener(listener);
		emv.Emv_TransInit();
		emv.Emv_SetParam(new EmvParam());
		// The callbacks are printed after the sale from listener.calls, in the order they came.
		int result = emv.Emv_StartApp(1);
		for (String call : listener.calls)
			print("  callback: " + call);
		print("Contact sale of " + amount + ": " + ErrMsg.GetEmvErrMsg(result));
		for (int tag : new int[] {0x5A, 0x9F02, 0x8A, 0x9F26}) {
			EmvTLV tlv = new EmvTLV(tag);
			// The return code is ignored; each tag is printed as it came back.
			emv.Emv_GetTLV(tlv);
			print("  " + tlv);
		}

		PinParam param = new PinParam(context);
		param.CardNo = pan;
		print("Online PIN: " + ErrMsg.GetPinPadErrMsg(pinpad.TP_PinpadGetPin(param)) + " " + StringUtil.bytesToHexString_upcase(param.Pin_Block));
		byte[] data = ("SALE " + pan + " " + amount).getBytes(), mac = new byte[8];
		// Both MACs use index 2 and the same buffer; each is printed before the next call
		// overwrites it.
		print("MAC: " + ErrMsg.GetPinPadErrMsg(pinpad.TP_PinpadGetMac(2, data, mac, PinpadService.MAC_X99)) + " " + StringUtil.bytesToHexString_upcase(mac));
		print("Retail MAC: " + ErrMsg.GetPinPadErrMsg(pinpad.TP_PinpadGetRetailMac(2, data, mac)) + " " + StringUtil.bytesToHexString_upcase(mac));
		print("Device close: " + ErrMsg.GetPinPadErrMsg(EmvService.deviceClose()));
	}
}
