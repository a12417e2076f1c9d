package com.zenridex.emv;

/**
 * Passed to Paypass_GetResult together with PaypassUserData and PaypassErrorData.
 */
public class PaypassOutCome
{
	public int Alternate;
	/**  Suggested Next Action: process start */
	public int Start;
	public int CVM; 
	public int Request;
	public int Present;
	public int OnLineRspData;
	/**  Removal timeout */
	public int RemovalTimeout;
 	public int Status;
}
