/*
 * Runs a whole sale the way a terminal application would, printing each step instead of asserting.
 * It places a card and a typed PIN through ShadowEmvService and ShadowPinpadService, opens the EMV
 * service, loads a CAPK and one AID, and runs a contact transaction through ScriptedListener. It
 * then reads back four tags, loads one key into three PIN pad slots, takes an encrypted PIN block
 * and computes two MACs over the same message, closing the pad before the device.
 */
package com.zenridex.example;

import android.content.Context;

import com.zenridex.emv.EmvApp;
import com.zenridex.emv.EmvCAPK;
import com.zenridex.emv.EmvParam;
import com.zenridex.emv.EmvService;
import com.zenridex.emv.EmvTLV;
import com.zenridex.emv.ScriptedListener;
import com.zenridex.emv.a.HexUtil;
import com.zenridex.pinpad.PinParam;
import com.zenridex.pinpad.PinpadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.ShadowEmvService;
import stubs.ShadowPinpadService;

/**
 * What a terminal app does with this part: a contact sale approved online, then PIN and MACs on
 * the PIN pad. Its input comes from -Dpan, -Damount, -Dpin and -Dkey.
 */
@RunWith(RobolectricTestRunner.class)
public class TerminalExample {
	private static void print(String line) {
		System.out.println(line);
	}

	/**
	 * Turns a return code into a word for the printout; codes it doesn't know print as numbers.
	 */
	private static String meaning(int code) {
		switch (code) {
		case 0:
			return "ok";
		case EmvService.EMV_TRUE:
			return "EMV_TRUE";
		case EmvService.ERR_EMVDENIAL:
			return "declined";
		case EmvService.ERR_USERCANCEL:
			return "cancelled";
		default:
			return "error " + code;
		}
	}

	@Test
	public void run() {
		String pan = System.getProperty("pan", "4761739001010119"), pin = System.getProperty("pin", "1234");
		// Long.getLong falls back to 1250 when the property is absent or not a number.
		long amount = Long.getLong("amount", 1250);
		byte[] key = HexUtil.fromHexString(System.getProperty("key", "0123456789ABCDEFFEDCBA9876543210"));

		// The host's part: the card the customer inserts and the PIN typed on the pad.
		Context context = RuntimeEnvironment.getApplication();
		ShadowEmvService.insert(new ShadowEmvService.Card(pan, "301231", "A0000000031010"));
		ShadowPinpadService.device().enterPin(pin);

		print("Open: " + meaning(EmvService.Open(context)) + ", device: " + meaning(EmvService.deviceOpen()));
		EmvApp app = new EmvApp();
		// The AID is seven bytes, so app.AID must hold at least seven.
		System.arraycopy(HexUtil.fromHexString("A0000000031010"), 0, app.AID, 0, 7);
		System.arraycopy("VISA".getBytes(), 0, app.AppName, 0, 4);
		print("Load CAPK: " + meaning(EmvService.Emv_AddCapk(new EmvCAPK())) + ", AID: " + meaning(EmvService.Emv_AddApp(app)));

		ScriptedListener listener = new ScriptedListener();
		listener.amount = amount;
		EmvService emv = EmvService.getInstance();
		emv.setListener(listener);
		emv.Emv_TransInit();
		emv.Emv_SetParam(new EmvParam());
		// Callbacks print only after Emv_StartApp returns, in the order the listener recorded
		// them.
		int result = emv.Emv_StartApp(0);
		for (String call : listener.calls)
			print("  callback: " + call);
		print("Contact sale of " + amount + ": " + meaning(result));
		// PAN, amount authorised, authorisation response code and application cryptogram, read
		// after the transaction.
		for (int tag : new int[] {0x5A, 0x9F02, 0x8A, 0x9F26}) {
			EmvTLV tlv = new EmvTLV(tag);
			emv.Emv_GetTLV(tlv);
			print("  " + tlv);
		}

		print("PIN pad open: " + meaning(PinpadService.Open(context)));
		// One key serves as master, PIN and MAC key, kept apart by indexes 0, 1 and 2.
		print("Master key: " + meaning(PinpadService.TP_WriteMasterKey(0, key, PinpadService.KEY_WRITE_DIRECT)));
		print("PIN key: " + meaning(PinpadService.TP_WritePinKey(1, key, PinpadService.KEY_WRITE_DECRYPT, 0)));
		print("MAC key: " + meaning(PinpadService.TP_WriteRetailMacKey(2, key, PinpadService.KEY_WRITE_DIRECT, 0)));
		PinParam param = new PinParam(context);
		param.KeyIndex = 1;
		param.CardNo = pan;
		print("PIN block: " + meaning(PinpadService.TP_PinpadGetPin(param)) + " " + HexUtil.toHexString(param.Pin_Block));
		byte[] data = ("SALE " + pan + " " + amount).getBytes(), mac = new byte[8];
		// mac is reused, so the retail MAC on the next line overwrites this one once it is
		// printed.
		print("MAC: " + meaning(PinpadService.TP_PinpadGetMac(2, data, mac, PinpadService.MAC_X99)) + " " + HexUtil.toHexString(mac));
		print("Retail MAC: " + meaning(PinpadService.TP_PinpadGetRetailMac(2, data, mac)) + " " + HexUtil.toHexString(mac));
		PinpadService.Close();
		print("Device close: " + meaning(EmvService.deviceClose()));
	}
}
