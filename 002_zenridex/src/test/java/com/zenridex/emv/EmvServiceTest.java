package com.zenridex.emv;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import stubs.ShadowEmvService;

/** The contact and contactless sales on 002's EmvService, which has no RuPay and no listener check to test. */
public class EmvServiceTest extends ContactlessCases {
	/** 002's contactless calls take a timeout or ForceOnline; the app gives the amount. */
	@Override
	protected void qPbocPreprocess(long amount, long cashback) {
		listener.amount = amount;
		listener.cashback = cashback;
		emv.qPboc_Preprocess(30, 0, 0, 0);
	}

	@Override
	protected int paypass(long amount) {
		listener.amount = amount;
		return emv.Paypass_StartApp(30, 0, 0, 0, 0);
	}

	@Override
	protected int mir(long amount) {
		listener.amount = amount;
		return emv.Mir_StartEx(0, 30, 0, 0, 0);
	}

	@Test
	public void mirForceOnlineTakesAnOfflineApprovalOnline() {
		ShadowEmvService.tap(visa);
		emv.Mir_TransInitEx(new MirParam());
		listener.amount = 50000;
		assertEquals(EmvService.EMV_TRUE, emv.Mir_StartEx(1, 30, 0, 0, 0));
		assertEquals(MirResult.MIR_RESULT_ONLINE, emv.Mir_GetOutComeResult());
	}
}
