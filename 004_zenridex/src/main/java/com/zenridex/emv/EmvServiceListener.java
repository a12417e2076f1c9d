package com.zenridex.emv;

/**
 * <p>
 * <font face="arial" size="3">
 * EMV callback API class.
 * </p>
 */
public abstract class EmvServiceListener {
	/** -----------------------------------------------------------------
	 * Insert Amount
	 * @param AmountData <a href="EmvService.html">{@link EmvAmountData}</a>
	 * @return result code passed back to the kernel
	 */
	public abstract int onInputAmount(EmvAmountData AmountData);	

	/** -----------------------------------------------------------------
	 * Input PIN
	 * @param PinData PIN data; its type is one of
	 *                                 ONLIEN_ENCIPHER_PIN  - Online Enciphered PIN.
	 *                                 OFFLIEN_PLAINTEXT_PIN - Off-line PIN Clear text
	 *                                 OFFLIEN_ENCIPHER_PIN - Off-line Enciphered PIN
	 * @return result code passed back to the kernel
	 */
	public abstract int onInputPin(EmvPinData PinData);	

	/**
	 * Application selection failed.
	 * @param ErrCode refer <a href="EmvService.html"><bold>ERR_* const</bold></a>
	 * @return result code passed back to the kernel
	 */
	
	public abstract int onSelectAppFail(int ErrCode);	

	/**
	 * <p>
	 * <font face="arial" size="3">
     * User select application<br><br>
	 * @param AppList :candidate application list
	 * @see EmvCandidateApp
	 * @return result code passed back to the kernel
	 * </p>
	 */
	public abstract int onSelectApp(EmvCandidateApp[] AppList);	

	/**
	 * Verify the offline certificate.
	 * @return result code passed back to the kernel
	 */
	public abstract int onVerifyCert();
	/**
	 * <p>
    *  Online processing.
    * </p>
    * @param OnlineData online request and response data
    * @return
    * ONLINE_APPROVE, ONLINE_FAILED, ONLINE_REFE, ONLINE_DENIAL or ONLINE_ABORT
    */
	public abstract int onOnlineProcess(EmvOnlineData OnlineData);	

	/** -----------------------------------------------------------------
	 * Request the value of a particular tag.
	 * @param tag :tag
	 * @param len:The size of the buffer
	 * @param value :Buffer to fill
	 * @return result code passed back to the kernel
	 */
	public abstract int onRequireTagValue(int tag, int len, byte[] value);

	/**
	 * Receives the buffer from EmvService.RequireDatetime, and the returned int is passed back
	 * unchanged. Unlike onRequireTagValue, no length is given, so the array's own length bounds
	 * what can be written.
	 */
	public abstract int onRequireDatetime(byte[] Datetime);

	/**
	 * Referral processing
	 * @return result code passed back to the kernel
	 */
	public abstract int onReferProc();

	/** -----------------------------------------------------------------
	 * Called when reading the application data has finished.
	 */
	public abstract int onFinishReadAppData();

	/**
	 * Exception card number check<br>
	 * @param PanData : card number
	 */
	public abstract int OnCheckException(String PanData);

	/**
	 * Exception card number check for qVSDC<br>
	 */
	public abstract int OnCheckException_qvsdc(int SFI, String CardCSN);

	/**
	 * Reached through EmvService.Mir_OnFinishReadAppData, Mir_OnDataExchange and Mir_OnHint. Each
	 * of these logs the result and returns it unchanged, and needs the listener to be set.
	 */
	public abstract int onMir_FinishReadAppData();
	public abstract int onMir_DataExchange();
	public abstract int onMir_Hint();
}
