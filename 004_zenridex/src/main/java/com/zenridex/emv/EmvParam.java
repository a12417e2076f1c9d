package com.zenridex.emv;

public class EmvParam
{
    /**
     * The default is length zero plus one zero name byte; a longer name needs a new array whose
     * first byte holds its length.
     */
    public byte[] MerchName = new byte[]{0x00, 0x00}; //MerchName[0]为长度，MerchName[1]为名字首地址
	public byte[] MerchCateCode = new byte[2]; //商家类型代码
    public byte[] MerchId = new byte[15]; //Merchant ID(商家代码)
    public byte[] TermId = new byte[8]; //(终端代码)
    public byte TerminalType = 0x22; //终端类型：0x22
    public byte[] Capability = new byte[]{(byte)0xE0, (byte)0xE9, (byte)0xC8}; //终端能力： 以_IC开头
    public byte[] ExCapability = new byte[]{(byte)0xE0, (byte)0x00, (byte)0xF0, (byte)0xA0, (byte)0x01}; //终端能力： 以_IC开头
    public byte[] CountryCode = new byte[]{0x01, 0x56}; //国家码：中国为156(0x0156)
    /**
     * No default, so it starts at zero.
     */
    public int TransLimt; //TransLimit
    public byte TransType = 0; //交易类型:0x00-消费
	
    //以下以 NFC_ 开头的配置参数均为非接触 EMV 交易配置参数。全局有效，对于所有的非接触EMV应用有效，也可以为各个非接触EMV支持的应用定制不同的非接触EMV 配置参数
    public byte NFC_StatusCheck = 0x01; //是否支持非接触EMV,业务处理时需对该域进行检测，true(1): 支持 非接触式 EMV； false(0): 取消非接触式 EMV交易。
    public byte NFC_TransLimitCheck = 0x01; //是否进行单笔非接触式 EMV限额检查， true(1): 需要进行 非接触式 EMV 限额检查； false(0): 旁路 闪付通道发出 “Please try Dong Chip / Swipe Card（请尝试插／刷卡）” 提示信息。
    public byte NFC_CVMLimitCheck = 0x01; //是否进行闪付通道下的CVM检查， true(1): 需要进行 持卡人验证限额检查； false(0): 假设持卡人验证结果成功。
    public byte NFC_FloorLimitCheck = 0x01; //是否进行闪付通道下的频度检查， true(1): 借助频度计算限额，等同于频度检查； false(0): 简单基于交易金额进行限额检查。
	/**
	 * Defaults keep CVM limit 10000 below floor limit 15000, both below transaction limit 50000;
	 * these are plain ints, not byte arrays.
	 */
	public int NFC_OffLineFloorLimit = 15000;
	public int NFC_TransLimit = 50000;
	public int NFC_CVMLimit = 10000;
	
}
