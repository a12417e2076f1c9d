package com.zenridex.emv;

/** Type of MasterCard error code */
public class PaypassErrorData { 
	/** Layer 1 error code */
	public int L1Error;
	/** Layer 2 error code */
	public int L2Error;
	/** Layer 3 error code */
	public int L3Error;  
	/**  Status word 1 returned by the card */
	public int SW1;
	/**  Status word 2 returned by the card*/
	public int SW2; 
}
