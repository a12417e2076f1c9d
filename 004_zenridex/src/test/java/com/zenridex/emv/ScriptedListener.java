/*
 * Plays the application's side of an EMV transaction. Each callback appends a short entry to
 * calls, in the order the kernel makes them, and answers with whatever the test stored in the
 * public fields. A test sets select, online, exception, pin and mirRead, or amount, cashback,
 * pinBlock and script72, before starting the transaction, then compares calls with the sequence it
 * expects.
 */
package com.zenridex.emv;

import java.util.ArrayList;
import java.util.List;

/** A terminal app's listener that answers as the test says and notes each callback. */
public class ScriptedListener extends EmvServiceListener {
	public final List<String> calls = new ArrayList<>();
	/**
	 * Return codes handed back by the matching callbacks; online also answers referrals.
	 */
	public int select = 0, online = 1, exception = 0, pin = 0, mirRead = 0;
	public long amount = 1250, cashback;
	public byte[] pinBlock, script72;

	@Override
	public int onInputAmount(EmvAmountData data) {
		calls.add("amount");
		data.Amount = amount;
		data.CashbackAmount = cashback;
		data.TransCurrCode = 840;
		return 0;
	}

	@Override
	public int onInputPin(EmvPinData data) {
		calls.add("pin " + data.type);
		data.Pin = pinBlock;
		return pin;
	}

	@Override
	public int onSelectAppFail(int err) {
		calls.add("select failed " + err);
		return 0;
	}

	@Override
	public int onSelectApp(EmvCandidateApp[] list) {
		// Reads the first candidate, so the list must hold at least one.
		calls.add("select " + list[0].appName + " of " + list.length);
		return select;
	}

	@Override
	public int onVerifyCert() {
		return 0;
	}

	@Override
	public int onOnlineProcess(EmvOnlineData data) {
		calls.add("online");
		data.AuthenCode = "A1B2C3".getBytes();
		data.ScriptData72 = script72;
		return online;
	}

	@Override
	public int onRequireTagValue(int tag, int len, byte[] value) {
		return 0;
	}

	@Override
	public int onRequireDatetime(byte[] datetime) {
		return 0;
	}

	@Override
	public int onReferProc() {
		calls.add("referral");
		return online;
	}

	@Override
	public int onFinishReadAppData() {
		calls.add("read");
		return 0;
	}

	@Override
	public int OnCheckException(String pan) {
		calls.add("exception " + pan);
		return exception;
	}

	@Override
	public int OnCheckException_qvsdc(int sfi, String pan) {
		calls.add("exception " + pan);
		return exception;
	}

	@Override
	public int onMir_FinishReadAppData() {
		calls.add("mir read");
		return mirRead;
	}

	@Override
	public int onMir_DataExchange() {
		calls.add("mir exchange");
		return 0;
	}

	@Override
	public int onMir_Hint() {
		calls.add("mir hint");
		return 0;
	}
}
