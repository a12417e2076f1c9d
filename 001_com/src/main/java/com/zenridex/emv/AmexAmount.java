package com.zenridex.emv;

/**
 * If use EnableAmexAppSelect & Amex A2 is enabled, the callback provide the additional amount par.<br/>
 * 如使用 EnableAmexAppSelect 支持美国运通特种交易，则特种交易的额外金额信息通过回调函数传入该结构体
 */
public class AmexAmount {
	/**Amount.&nbsp;&nbsp;&nbsp;&nbsp;交易基本金额，可直接取用*/
	public long Amount;
	/**Amount Cash back.&nbsp;&nbsp;&nbsp;&nbsp;回馈赠送金额，可直接取用*/
	public long CashbackAmount;
	/**Transaction Currency Code.&nbsp;&nbsp;&nbsp;&nbsp;交易货币代码，可直接取用*/
	public int  CurrCode;
	/**Transaction Currency Exponent.&nbsp;&nbsp;&nbsp;&nbsp;交易货币指数，可直接取用*/
	public int  CurrExp;                        
	/**
	 * Merchant supplied transaction type<br/>
	 * 商家提供的交易类型
	 */
	public int  TransType;                      

	@Override
	public String toString()
	{
		// %02x pads to at least two hex digits: TransType 9 prints 0x09, 0x1A4 prints 0x1a4, and
		// -1 prints 0xffffffff.
		String str = String.format("Amt:%d, CBAmt:%d, CurrCode:%d, CurrExp:%d, TransType:0x%02x",
				Amount,CashbackAmount,CurrCode,CurrExp,TransType);
		return str;
	}
}
