package com.zenridex.emv;

/**
 * IC卡交易日志
 */
public class EmvICLog {
	/**
	 * Each time part is a separate short; nothing here checks its range.
	 */
	public  short Year;                //收款的 年份
	public  short Month;                 //收款的 月份
	public  short Day;                  //收款的 日期
	public  short Hour;                  //收款的 小时
	public  short Minute;                //收款的 分钟
	public  short Second;
	/**
	 * Amounts are strings here, unlike the long fields of EmvAmountData.
	 */
	public  String Amount;               //收款的 总消费
	public  String OtherAmount;
	public  short CountryCode;            //收款的 国家码
	public  short CurrencyCode;           //收款的 货币码
	public  short TransType;           //交易类型
	public  short ATC;           //应用交易计数器
	public  String MerchantName;
}
