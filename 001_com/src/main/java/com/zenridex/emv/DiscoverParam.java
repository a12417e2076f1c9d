package com.zenridex.emv;

/**
 * Discover contactless kernel parameters, read and written by Discover_CTL_Get_Param and
 * Discover_CTL_Set_Param.
 */
public class DiscoverParam {
	public long AMOUNT_Amount = 0;         /* authorized amount */
	public long AMOUNT_CashbackAmount = 0; /* cashback amount */
	public int AMOUNT_CurrCode = 840;
	public int AMOUNT_CurrExp = 2;
	public long TransLimit = 100000;       /* contactless transaction limit */
	public long FloorLimit = 10000;        /* contactless floor limit */
	public long CVMLimit = 5000;           /* contactless CVM limit */
}
