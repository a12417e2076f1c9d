/*
 * Adds contactless tests on top of the contact set-up: kernel choice by AID, qPBOC and qVSDC
 * limits and online answers, the NFC transaction log, PayPass limits and the MIR flow. Cards are
 * presented with ShadowEmvService.tap, and tap(null) removes the card. In these tests, qPBOC,
 * PayPass and MIR amounts pass only through the three protected hooks, which subclasses override
 * to match their own call shapes.
 */
package com.zenridex.emv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import stubs.ShadowEmvService;

/** The contactless kernels that 002, 003 and 004 all have, each on the part's own EmvService. */
public abstract class ContactlessCases extends ContactCases {
	/**
	 * visa and mastercard carry AIDs that openAndLoad loads, so the kernels can match them. A
	 * tapped card whose AID is not loaded matches no kernel.
	 */
	protected final ShadowEmvService.Card visa = new ShadowEmvService.Card("4761739001010119", "301231", "A0000000031010");
	protected final ShadowEmvService.Card mastercard = new ShadowEmvService.Card("5413330089010608", "291130", "A0000000041010");

	/** qPboc pre-processing of a sale, in the part's own form: 004 takes the amount and cashback first. */
	protected void qPbocPreprocess(long amount, long cashback) {
		// The narrowing casts keep only the low 32 bits of each long amount.
		emv.qPboc_Preprocess((int) amount, (int) cashback, 0, 30);
	}

	/** PayPass in the part's own form: 004 takes the kernel id, and the app gives the amount. */
	protected int paypass(long amount) {
		listener.amount = amount;
		return emv.Paypass_StartApp(EmvService.NFC_KERNEL_DEFAUT_CARD_MASTER, 30, 0, 0, 0);
	}

	/** MIR in the part's own form: 004 takes the kernel id, and the app gives the amount. */
	protected int mir(long amount) {
		listener.amount = amount;
		return emv.Mir_StartEx(EmvService.NFC_KERNEL_DEFAUT_CARD_MIR, 30, 0, 0, 0);
	}

	@Test
	public void kernelIsPickedByTheTappedCardsLoadedAid() {
		ShadowEmvService.tap(mastercard);
		assertEquals(EmvService.NFC_KERNEL_DEFAUT_CARD_MASTER, emv.NFC_CheckKernelID());
		// A0000006581010 is never loaded, so the kernel id comes back as unknown.
		ShadowEmvService.tap(new ShadowEmvService.Card("6522000000000001", "301231", "A0000006581010"));
		assertEquals(EmvService.NFC_KERNEL_DEFAUT_CARD_UNKNOWN, emv.NFC_CheckKernelID());
	}

	@Test
	public void qPbocGoesOnlineAboveTheFloorLimitOfflineBelowAndNotAboveTheTransactionLimit() {
		ShadowEmvService.tap(visa);
		EmvParam param = new EmvParam();
		emv.qPboc_InitParam(param);
		// 60000 is still refused below, so this later change to param does not reach the kernel.
		// 20000 goes online, 60000 is over the limit, and 5000 approves offline.
		param.NFC_TransLimit = 100000; // the kernel keeps the limits that were set
		qPbocPreprocess(20000, 0);
		assertEquals(EmvService.QPBOC_ARQC, emv.qPboc_StartApp(0));
		assertEquals(1, emv.qPboc_IsNeedPin());
		qPbocPreprocess(60000, 0);
		assertEquals(EmvService.ERR_TRANSEXCEEDED, emv.qPboc_StartApp(0));
		// After a refused start, qPboc_IsNeedPin reads 0 rather than keeping the 1 from the
		// earlier online sale.
		assertEquals(0, emv.qPboc_IsNeedPin());
		qPbocPreprocess(20000, 0);
		emv.qPboc_StartApp(0);
		// tap(null) removes the card, so the next start finds no application and the PIN flag is
		// cleared again.
		ShadowEmvService.tap(null);
		assertEquals(EmvService.ERR_NOAPP, emv.qPboc_StartApp(0));
		assertEquals(0, emv.qPboc_IsNeedPin());
		ShadowEmvService.tap(visa);
		qPbocPreprocess(5000, 0);
		assertEquals(EmvService.QPBOC_TC, emv.qPboc_StartApp(0));
	}

	@Test
	public void tappedSalesLogTheAppsOwnValuesAndARefusedTapNothing() {
		ShadowEmvService.tap(visa);
		EmvParam param = new EmvParam();
		// TransType 0x09 set through Emv_SetParam appears as 9 in the qVSDC log entry, together
		// with the 300 cashback and currency 978 taken from QvsdcParam.
		param.TransType = 0x09;
		emv.Emv_SetParam(param);
		QvsdcParam qvsdc = new QvsdcParam();
		qvsdc.AMOUNT_Amount = 900;
		qvsdc.AMOUNT_CashbackAmount = 300;
		qvsdc.AMOUNT_CurrCode = 978;
		emv.qVsdc_TransInit(qvsdc);
		assertEquals(EmvService.QVSDC_OFFLINE_APPROVE, emv.qVsdc_StartApp());
		// The refused 60000 tap adds nothing to the log. The log holds the qPBOC sale first, with
		// cashback 200 and ATC 2, and the 900 qVSDC sale second.
		qvsdc.AMOUNT_Amount = 60000;
		assertEquals(EmvService.ERR_TRANSEXCEEDED, emv.qVsdc_StartApp());
		qPbocPreprocess(5000, 200);
		assertEquals(EmvService.QPBOC_TC, emv.qPboc_StartApp(0));
		assertEquals(EmvService.EMV_TRUE, emv.Emv_StartReadNFC_Log());
		EmvICLog[] log = new EmvICLog[5];
		assertEquals(2, emv.Emv_GetIC_Log(log));
		assertEquals("000000000200", log[0].OtherAmount);
		assertEquals(2, log[0].ATC);
		assertEquals("000000000300", log[1].OtherAmount);
		assertEquals(978, log[1].CurrencyCode);
		assertEquals(9, log[1].TransType);
	}

	@Test
	public void qVsdcOnlineResultFollowsTheIssuersAnswer() {
		ShadowEmvService.tap(visa);
		emv.Emv_SetParam(new EmvParam());
		QvsdcParam param = new QvsdcParam();
		param.AMOUNT_Amount = 20000;
		emv.qVsdc_TransInit(param);
		emv.qVsdc_Preprocess();
		assertEquals(EmvService.QVSDC_ONLINE_APPROVE, emv.qVsdc_StartApp());
		listener.online = EmvService.ONLINE_DENIAL;
		assertEquals(EmvService.QVSDC_ONLINE_DECLINE, emv.qVsdc_StartApp());
		// param is still the object given to qVsdc_TransInit, so 900 approves offline even though
		// the listener still answers with a denial.
		param.AMOUNT_Amount = 900;
		assertEquals(EmvService.QVSDC_OFFLINE_APPROVE, emv.qVsdc_StartApp());
	}

	@Test
	public void paypassOutcomeFollowsTheLimits() {
		ShadowEmvService.tap(mastercard);
		assertEquals(EmvService.EMV_TRUE, emv.Paypass_TransInit(new PaypassParam()));
		PaypassOutCome outcome = new PaypassOutCome();
		// 20000 goes online with online PIN, while 40000 is sent to another interface. Each
		// Paypass_GetResult refills the same outcome object.
		paypass(20000);
		emv.Paypass_GetResult(outcome, new PaypassUserData(), new PaypassErrorData());
		assertEquals(PaypassResult.PAYPASS_STATUS_ONLINE, outcome.Status);
		assertEquals(PaypassResult.PAYPASS_CVM_ONLINEPIN, outcome.CVM);
		paypass(40000);
		emv.Paypass_GetResult(outcome, new PaypassUserData(), new PaypassErrorData());
		assertEquals(PaypassResult.PAYPASS_STATUS_ANOTHER_INTERFACE, outcome.Status);
	}

	@Test
	public void mirReadsThroughItsCallbacksAndGoesOnlineAboveTheFloorLimit() {
		ShadowEmvService.tap(visa);
		emv.Mir_TransInitEx(new MirParam());
		// 200000 goes online, and 50000 approves with no CVM. Setting mirRead to -1 fails the read
		// callback, which ends the app with ERR_USERCANCEL.
		assertEquals(EmvService.EMV_TRUE, mir(200000));
		assertEquals(MirResult.MIR_RESULT_ONLINE, emv.Mir_GetOutComeResult());
		assertTrue(listener.calls.containsAll(java.util.Arrays.asList("mir read", "mir exchange", "mir hint")));
		mir(50000);
		assertEquals(MirResult.MIR_RESULT_APPROVED, emv.Mir_GetOutComeResult());
		assertEquals(MirResult.MIR_CVM_NOCVM, emv.Mir_GetOutComeCVM());
		listener.mirRead = -1;
		assertEquals(EmvService.ERR_USERCANCEL, mir(50000));
		assertEquals(MirResult.MIR_RESULT_ENDAPP, emv.Mir_GetOutComeResult());
	}
}
