package com.zenridex.emv;

/** Jobs 1 to 5 on 002's EmvService, which has no RuPay and no listener check to test. */
public class EmvServiceTest extends ContactlessJobs {
	/** 002's contactless calls take a timeout or ForceOnline; the app gives the amount. */
	@Override
	protected void qPbocPreprocess(long amount) {
		listener.amount = amount;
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
}
