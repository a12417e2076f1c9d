/*
 * Adds a RuPay contactless test to the shared cases. It loads the RuPay AID, taps a matching card
 * and swaps in a RupayAnswers listener that records each callback. It then runs Rupay_StartApp
 * twice, changing only the issuer answer between the runs.
 */
package com.zenridex.emv;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import stubs.ShadowEmvService;

/** The RuPay kernel of 003 and 004, on the part's own EmvService. */
public abstract class RupayCases extends ContactlessCases {
	/**
	 * Every callback appends a label and returns 0, except OnRupayRequireOnline, which returns the
	 * settable online answer.
	 */
	protected static class RupayAnswers extends RupayListener {
		public final List<String> calls = new ArrayList<>();
		public int online = EmvService.ONLINE_APPROVE;

		@Override
		public int OnRupayCheckException(int sfi, String pan) {
			calls.add("exception " + pan);
			return 0;
		}

		@Override
		public int OnFinishReadAppData() {
			calls.add("read");
			return 0;
		}

		@Override
		public int OnCanRemoveCard() {
			calls.add("remove card");
			return 0;
		}

		@Override
		public int OnRupayRequireOnline(RupayOnlineData data) {
			calls.add("online");
			return online;
		}
	}

	@Test
	public void rupayOnlineOutcomeFollowsTheIssuersAnswer() {
		EmvService.Emv_AddApp(app("A0000005241010", "RUPAY"));
		ShadowEmvService.tap(new ShadowEmvService.Card("6522000000000001", "301231", "A0000005241010"));
		RupayAnswers answers = new RupayAnswers();
		emv.setListener(answers);
		RupayAmount amount = new RupayAmount();
		amount.Amount = 20000;
		emv.Rupay_TransInit(new RupayParam(), amount);
		emv.Rupay_Preprocess();
		assertEquals(EmvService.EMV_TRUE, emv.Rupay_StartApp(0));
		assertEquals(EmvService.RUPAY_RESULT_APPROVED, emv.Rupay_GetOutComeResult());
		assertEquals(1, emv.Rupay_IsNeedPin());
		// The 20000 sale goes online and needs a PIN, and the card-removal callback comes only
		// after the online answer.
		assertEquals(java.util.Arrays.asList("exception 6522000000000001", "read", "online", "remove card"), answers.calls);
		answers.online = EmvService.ONLINE_DENIAL;
		emv.Rupay_StartApp(0);
		assertEquals(EmvService.RUPAY_RESULT_DECLINED, emv.Rupay_GetOutComeResult());
	}
}
