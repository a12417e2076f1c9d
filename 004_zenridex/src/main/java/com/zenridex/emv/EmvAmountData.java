/*
 * Plain holder for one transaction's type, amount, cashback amount, and currency codes with their
 * exponents.
 */
package com.zenridex.emv;

public class EmvAmountData
{
	public byte TransactionType;
	public long Amount;
	public long CashbackAmount;
	public short TransCurrCode; //交易货币码
	public short ReferCurrCode; //参考
	public byte TransCurrExp; //交易货币码指数
	public byte ReferCurrExp; //参考
	public int ReferCurrCon; //参考
}
