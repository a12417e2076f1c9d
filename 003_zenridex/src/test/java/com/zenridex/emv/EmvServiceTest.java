/*
 * Runs the inherited RuPay, contactless and contact cases against this EmvService, supplying its
 * own PayPass and MIR call shapes. It adds tests for the certificate revocation list, RuPay
 * service MAC loading, a tag request with no listener, qVSDC DRL limits and the Amex kernel. Most
 * tests tap a card through ShadowEmvService, set limits or scripted answers, and call a StartApp
 * method several times. Between calls they change one input, so each new outcome can be tied to
 * that input.
 */
package com.zenridex.emv;

import static org.junit.Assert.assertEquals;

import com.zenridex.emv.a.HexUtil;

import org.junit.Test;

import stubs.ShadowEmvService;

public class EmvServiceTest extends RupayCases {
	/** 003's PayPass and MIR calls take the amount first. */
	@Override
	protected int paypass(long amount) {
		// The amount travels as the first argument rather than through listener.amount. The
		// narrowing cast keeps only the low 32 bits of the long.
		return emv.Paypass_StartApp((int) amount, 0, 0, 0, 0);
	}

	@Override
	protected int mir(long amount) {
		return emv.Mir_StartEx((int) amount, 0, 0, 0, 0);
	}

	@Test
	public void revocationListAndRupayServiceMacAreLoaded() {
		EmvService.Emv_CertRevoList_Clear();
		assertEquals(EmvService.EMV_TRUE, EmvService.Emv_CertRevoList_Add(new EmvCertRevo("A000000003", 0x92, "001122")));
		assertEquals(EmvService.EMV_TRUE, EmvService.Rupay_AddServiceMac(new RupayPRMacq(1, 0, "00112233445566778899AABBCCDDEEFF", "A1B2C3")));
	}

	@Test
	public void tagRequestWithoutListenerAnswersZero() {
		emv.setListener((EmvServiceListener) null);
		assertEquals(0, emv.RequireTagValue(0x9F02, 6, new byte[6]));
	}

	/**
	 * Before the DRL entry exists, 5000 approves offline. Once the entry for program A1B2 is
	 * added, the same 5000 goes online with a PIN, and 12000 is refused. The card's program ID
	 * therefore selects that entry's limits.
	 */
	@Test
	public void qVsdcTakesTheLimitsOfTheCardsProgramFromTheDrl() {
		visa.programId = "A1B2";
		ShadowEmvService.tap(visa);
		emv.Emv_SetParam(new EmvParam());
		QvsdcParam param = new QvsdcParam();
		param.AMOUNT_Amount = 5000;
		emv.qVsdc_TransInit(param);
		assertEquals(EmvService.QVSDC_OFFLINE_APPROVE, emv.qVsdc_StartApp());
		emv.qVsdc_AddDrlConfig(new QvsdcDrlParam(HexUtil.fromHexString("A1B2"), (byte) 1, (byte) 0, (byte) 0, (byte) 1, 10000, (byte) 1, 4000, (byte) 1, 3000));
		assertEquals(EmvService.QVSDC_ONLINE_APPROVE, emv.qVsdc_StartApp());
		assertEquals(1, emv.qVsdc_IsNeedPin());
		// param is the object already handed to qVsdc_TransInit, and the assertion shows the next
		// start sees the new amount.
		param.AMOUNT_Amount = 12000;
		assertEquals(EmvService.ERR_TRANSEXCEEDED, emv.qVsdc_StartApp());
	}

	/**
	 * Records the last message id and returns a settable online answer. The exception-check and
	 * PIN callbacks always return 0.
	 */
	static class AmexAnswers extends AmexListener {
		int online = AmexResult.AMEX_ONLINE_APPROVED, message;

		@Override
		public int OnAmexCheckException(int kernel, String pan) {
			return 0;
		}

		@Override
		public int OnAmexRequireOnline() {
			return online;
		}

		@Override
		public int OnAmexInputPin() {
			return 0;
		}

		@Override
		public int OnAmexMessage(int id, int holdMs) {
			message = id;
			return 0;
		}
	}

	@Test
	public void amexOutcomeFollowsItsLimitsAndTheIssuersAnswer() {
		EmvService.Emv_AddApp(app("A000000025010801", "AMEX"));
		ShadowEmvService.tap(new ShadowEmvService.Card("374245455400126", "301231", "A000000025010801"));
		AmexAnswers answers = new AmexAnswers();
		emv.setListener(answers);
		emv.Amex_DefaultLimit_Set(new AmexLimits(100000, 10000, 5000));
		emv.Amex_AidLimit_Add(new AmexLimits(30000, 1000, 500), HexUtil.fromHexString("A000000025010801"));
		AmexAmount amount = new AmexAmount();
		amount.Amount = 20000;
		emv.Amex_TransInit(new AmexParam(), amount);
		emv.Amex_Preprocess();
		assertEquals(EmvService.EMV_TRUE, emv.Amex_StartApp());
		assertEquals(AmexResult.AMEX_RESULT_APPROVED, emv.Amex_GetOutComeResult());
		// Only the issuer answer changes while the amount stays at 20000, so the decline comes
		// from OnAmexRequireOnline. The kernel also reports AMEX_MESS_DECLINED through
		// OnAmexMessage.
		answers.online = AmexResult.AMEX_ONLINE_DECLINED;
		emv.Amex_StartApp();
		assertEquals(AmexResult.AMEX_RESULT_DECLINED, emv.Amex_GetOutComeResult());
		assertEquals(AmexResult.AMEX_MESS_DECLINED, answers.message);
		amount.Amount = 50000;
		emv.Amex_StartApp();
		assertEquals(AmexResult.AMEX_RESULT_ANOTHER_INTERFACE, emv.Amex_GetOutComeResult());
		// After the clear, 50000 is judged by the default limits again. answers.online is still
		// set to decline, so the outcome ends declined rather than on another interface.
		emv.Amex_AidLimit_Clear();
		emv.Amex_StartApp();
		assertEquals(AmexResult.AMEX_RESULT_DECLINED, emv.Amex_GetOutComeResult());
	}
}
