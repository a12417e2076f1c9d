/*
 * Drives EmvService's contactless kernels against ShadowEmvService's simulated reader. Before each
 * test the shadow's static state is reset, the service opened, ScriptedListener set and six AIDs
 * loaded. A test then taps a card with a PAN and an AID, sets the listener for that kernel, runs
 * the kernel's init, preprocess and start calls, and checks the outcome code, the log or result
 * data and what the listener heard. heard records listener callbacks in the order they came,
 * across all kernels of a test.
 */
package com.zenridex.emv;

import static org.junit.Assert.assertEquals;

import com.zenridex.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.ShadowEmvService;

/** The contactless kernels on 001's EmvService, each with its own listener. */
@RunWith(RobolectricTestRunner.class)
public class ContactlessTest {
	/**
	 * Its online field chooses what the generic online callback answers; the qVSDC test sets it to
	 * denial.
	 */
	private final ScriptedListener listener = new ScriptedListener();
	private final List<String> heard = new ArrayList<>();
	private EmvService emv;

	/**
	 * Every card gets expiry "301231"; the card is returned so a test can change it after the tap,
	 * as the qVSDC test does with programId.
	 */
	private static ShadowEmvService.Card tap(String pan, String aid) {
		ShadowEmvService.Card card = new ShadowEmvService.Card(pan, "301231", aid);
		ShadowEmvService.tap(card);
		return card;
	}

	@Before
	public void openAndLoad() {
		// ShadowEmvService's cards and data are static, so they are reset before each test.
		ShadowEmvService.reset();
		EmvService.Open(RuntimeEnvironment.getApplication());
		emv = EmvService.getInstance();
		emv.setListener(listener);
		// Kernel selection needs the tapped AID in this list; the 16-digit AID is 8 bytes, the
		// rest 7.
		for (String aid : new String[] {"A0000000031010", "A0000000041010", "A0000005241010", "A000000025010801", "A0000001523010", "A0000006581010"}) {
			EmvApp app = new EmvApp();
			// Only aid.length() / 2 bytes are copied; the rest of app.AID stays as EmvApp left it.
			System.arraycopy(StringUtil.hexStringToByte(aid), 0, app.AID, 0, aid.length() / 2);
			EmvService.Emv_AddApp(app);
		}
	}

	@Test
	public void kernelIsPickedByTheTappedCardsLoadedAid() {
		tap("6011000990139424", "A0000001523010");
		assertEquals(EmvService.NFC_KERNEL_DEFAUT_CARD_DISCOVER, emv.NFC_CheckKernelID());
		// This AID is not among the six loaded, so no kernel is chosen.
		tap("3530111333300000", "A0000000651010");
		assertEquals(EmvService.NFC_KERNEL_DEFAUT_CARD_UNKNOWN, emv.NFC_CheckKernelID());
	}

	@Test
	public void qPbocAndQvsdcDecideByTheLimitsAndTheDrl() {
		ShadowEmvService.Card card = tap("4761739001010119", "A0000000031010");
		emv.qPboc_InitParam(new EmvParam());
		emv.qPboc_Preprocess(5000, 0, 0, 0);
		assertEquals(EmvService.QPBOC_TC, emv.qPboc_StartApp(0));
		// 12000 still ends in TC, but now needs a signature, which 5000 did not get checked for.
		emv.qPboc_Preprocess(12000, 0, 0, 0);
		assertEquals(EmvService.QPBOC_TC, emv.qPboc_StartApp(0));
		assertEquals(1, emv.qPboc_IsNeedSignature());

		// The card's program ID now matches the DRL entry added next, so that entry's limits apply
		// to the sale.
		card.programId = "A1B2";
		emv.qVsdc_AddDrlConfig(new QvsdcDrlParam(StringUtil.hexStringToByte("A1B2"), (byte) 1, (byte) 0, (byte) 0, (byte) 1, 10000, (byte) 1, 4000, (byte) 1, 3000));
		QvsdcParam param = new QvsdcParam();
		param.AMOUNT_Amount = 5000;
		emv.qVsdc_TransInit(param);
		// The listener denies online, so the 5000 sale ends as an online decline that also asked
		// for a PIN.
		listener.online = EmvService.ONLINE_DENIAL;
		assertEquals(EmvService.QVSDC_ONLINE_DECLINE, emv.qVsdc_StartApp());
		assertEquals(1, emv.qVsdc_IsNeedPin());
	}

	@Test
	public void tappedSaleLogsItsOwnTypeAndARefusedTapNothing() {
		tap("4761739001010119", "A0000000031010");
		emv.qPboc_InitParam(new EmvParam());
		// The third argument, 9, is what the log later shows as TransType.
		emv.qPboc_Preprocess(5000, 1, 9, 0);
		assertEquals(EmvService.QPBOC_TC, emv.qPboc_StartApp(0));
		emv.qPboc_Preprocess(60000, 1, 9, 0);
		// 60000 is refused, and the log below holds one entry, so the refused tap wrote nothing.
		assertEquals(EmvService.ERR_TRANSEXCEEDED, emv.qPboc_StartApp(0));
		assertEquals(EmvService.EMV_TRUE, emv.Emv_StartReadNFC_Log());
		EmvICLog[] log = new EmvICLog[5];
		assertEquals(1, emv.Emv_GetIC_Log(log));
		assertEquals(9, log[0].TransType);
		assertEquals("000000000000", log[0].OtherAmount);
		// The one logged sale carries ATC 1 and a 12-digit zero other amount.
		assertEquals(1, log[0].ATC);
	}

	@Test
	public void paypassTellsItsListenerTheOutcome() {
		tap("5413330089010608", "A0000000041010");
		// Each callback appends to heard, so the order asserted below is the order the kernel
		// called them.
		emv.setListener(new PaypassListener() {
			public int onPaypass_InitApp() { heard.add("init"); return 0; }
			public int onPaypass_SendDEK(int p2) { return 0; }
			public int onPaypass_WaitDET(int p2) { return 0; }
			public int onPaypass_SendOut(int status) { heard.add("out " + status); return 0; }
			public int onPaypass_SendMsg(int msg) { heard.add("msg " + msg); return 0; }
		});
		emv.Paypass_TransInit(new PaypassParam());
		assertEquals(EmvService.EMV_TRUE, emv.Paypass_StartApp(5000, 0, 1, 30, 2));
		assertEquals(Arrays.asList("init", "out " + PaypassResult.PAYPASS_STATUS_APPROVED, "msg " + PaypassResult.PAYPASS_MESS_APPROVED), heard);
		PaypassOutCome outcome = new PaypassOutCome();
		emv.Paypass_GetResult(outcome, new PaypassUserData(), new PaypassErrorData());
		// The outcome of the 5000 sale asks for a signature.
		assertEquals(PaypassResult.PAYPASS_CVM_SIGNATURE, outcome.CVM);
	}

	@Test
	public void forwardersWithoutTheirListenerStopTheKernel() {
		// The cast picks the setListener overload, so only the PayPass listener is cleared.
		emv.setListener((PaypassListener) null);
		tap("5413330089010608", "A0000000041010");
		emv.Paypass_TransInit(new PaypassParam());
		assertEquals(EmvService.ERR_USERCANCEL, emv.Paypass_StartApp(5000, 0, 1, 30, 2));
		emv.setListener((DiscoverListener) null);
		tap("6011000990139424", "A0000001523010");
		// Param, init and preprocess all run, so the cancel below comes from the missing listener
		// and not from the missing setup that gives ERR_NOTACCEPT in the last test.
		emv.Discover_CTL_Set_Param(new DiscoverParam());
		emv.Discover_CTL_TransInit();
		emv.Discover_CTL_Preprocess(500, 0);
		assertEquals(EmvService.ERR_USERCANCEL, emv.Discover_CTL_StartApp(EmvService.NFC_KERNEL_DEFAUT_CARD_DISCOVER));
	}

	@Test
	public void mirReadsThroughItsListener() {
		tap("2200000000000004", "A0000006581010");
		emv.setListener(new MirListener() {
			public int onMir_Hint() { heard.add("hint"); return 0; }
			public int onMir_DataExchange() { heard.add("exchange"); return 0; }
			public int onMir_FinishReadAppData() { heard.add("read"); return 0; }
		});
		emv.Mir_TransInitEx(new MirParam());
		assertEquals(EmvService.EMV_TRUE, emv.Mir_StartEx(200000, 0, 1, 30, 7));
		// Mir calls its listener in this order: read, exchange, hint.
		assertEquals(Arrays.asList("read", "exchange", "hint"), heard);
		assertEquals(MirResult.MIR_RESULT_ONLINE, emv.Mir_GetOutComeResult());
	}

	@Test
	public void rupayAndAmexAskTheirListenerForTheIssuersAnswer() {
		tap("6522000000000001", "A0000005241010");
		emv.setListener(new RupayListener() {
			public int OnRupayCheckException(int sfi, String pan) { return 0; }
			public int OnFinishReadAppData() { return 0; }
			public int OnCanRemoveCard() { return 0; }
			// Denying here makes the Rupay outcome DECLINED.
			public int OnRupayRequireOnline(RupayOnlineData data) { heard.add("rupay online"); return EmvService.ONLINE_DENIAL; }
		});
		RupayAmount rupayAmount = new RupayAmount();
		rupayAmount.Amount = 20000;
		emv.Rupay_TransInit(new RupayParam(), rupayAmount);
		emv.Rupay_StartApp(0);
		assertEquals(EmvService.RUPAY_RESULT_DECLINED, emv.Rupay_GetOutComeResult());

		tap("374245455400126", "A000000025010801");
		emv.setListener(new AmexListener() {
			public int OnAmexCheckException(int kernel, String pan) { return 0; }
			// Approving here makes the Amex outcome APPROVED; heard shows each kernel asked only
			// its own listener, once.
			public int OnAmexRequireOnline() { heard.add("amex online"); return AmexResult.AMEX_ONLINE_APPROVED; }
			public int OnAmexInputPin() { return 0; }
			public int OnAmexMessage(int id, int holdMs) { return 0; }
		});
		emv.Amex_DefaultLimit_Set(new AmexLimits(100000, 10000, 5000));
		AmexAmount amexAmount = new AmexAmount();
		amexAmount.Amount = 20000;
		emv.Amex_TransInit(new AmexParam(), amexAmount);
		emv.Amex_StartApp();
		assertEquals(AmexResult.AMEX_RESULT_APPROVED, emv.Amex_GetOutComeResult());
		assertEquals(Arrays.asList("rupay online", "amex online"), heard);
	}

	@Test
	public void discoverAndQTransitCompleteOnline() {
		tap("6011000990139424", "A0000001523010");
		emv.setListener(new DiscoverListener() {
			// The PAN reaches this callback as bytes whose hex is the PAN's digits.
			public int OnDiscover_GetOperatorProc(int init, byte[] pan, byte[] track2) { heard.add(StringUtil.bytesToHexString(pan)); return 0; }
		});
		emv.Discover_CTL_TransInit();
		// Started before Set_Param and Preprocess, the kernel refuses with ERR_NOTACCEPT.
		assertEquals(EmvService.ERR_NOTACCEPT, emv.Discover_CTL_StartApp(EmvService.NFC_KERNEL_DEFAUT_CARD_DISCOVER));
		DiscoverParam param = new DiscoverParam(), kept = new DiscoverParam();
		param.CVMLimit = 4000;
		emv.Discover_CTL_Set_Param(param);
		// Get_Param reads back what Set_Param stored: the 4000 CVM limit.
		assertEquals(EmvService.EMV_TRUE, emv.Discover_CTL_Get_Param(kept));
		assertEquals(4000, kept.CVMLimit);
		emv.Discover_CTL_Preprocess(20000, 0);
		// 20000 goes online as ARQC.
		assertEquals(EmvService.QPBOC_ARQC, emv.Discover_CTL_StartApp(EmvService.NFC_KERNEL_DEFAUT_CARD_DISCOVER));
		assertEquals(EmvService.EMV_TRUE, emv.Discover_CTL_ProcTransComplete(new DiscoverOnlineData(1, "00")));
		// Completion with response code "00" approves and "51" denies.
		assertEquals(EmvService.ERR_EMVDENIAL, emv.Discover_CTL_ProcTransComplete(new DiscoverOnlineData(1, "51")));
		// With the tapped PAN in the exception file, the next start ends as blacklisted.
		emv.Discover_Add_ExceptionFIle("6011000990139424", 0);
		assertEquals(EmvService.ERR_BLACKLIST, emv.Discover_CTL_StartApp(EmvService.NFC_KERNEL_DEFAUT_CARD_DISCOVER));

		tap("4761739001010119", "A0000000031010");
		emv.setListener(new QTransitListener() {
			public int OnCheckException(int mode, String pan) { heard.add("transit " + pan); return 0; }
			public int onOnlineProcess(EmvOnlineData data) { return EmvService.ONLINE_APPROVE; }
			public int OnFinishReadAppData() { heard.add("transit read"); return 0; }
			public int onRequireDatetime(byte[] datetime) { heard.add("transit datetime"); return 0; }
		});
		// Clearing only the generic listener leaves the qTransit listener in place, as heard shows
		// it was still called.
		emv.setListener((EmvServiceListener) null);
		emv.qTransit_TransInit(new QTransitParam());
		assertEquals(EmvService.QTRANSIT_ONLINE_APPROVE, emv.qTransit_StartApp());
		// One entry from Discover's operator callback, then the transit exception check, read and
		// datetime calls in that order.
		assertEquals(Arrays.asList("6011000990139424", "transit 4761739001010119", "transit read", "transit datetime"), heard);
	}
}
