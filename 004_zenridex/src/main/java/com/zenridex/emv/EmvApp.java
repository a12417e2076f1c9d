package com.zenridex.emv;

import com.zenridex.emv.a.HexUtil;

/**
 * Every array starts zero-filled at a fixed size, so a value shorter than its field leaves
 * trailing zero bytes.
 */
public class EmvApp{
    public byte[] AppName = new byte[32];//应用名
    public byte[] AID = new byte[16]; //应用ID
    public byte SelFlag = 0 ; //部分匹配标志，非0时，根据AID长度匹配应用
    public byte Priority = 0; //优先级
    public byte TargetPer = 0; //Target Percentage 偏置随机选择目标百分比 0-99
    public byte MaxTargetPer = 0; //Maximum Target Percentage 最大目标百分比 0-99，大于该值will always选择联机
    public byte FloorLimitCheck = 0; //终端最低限额检查
    public byte RandTransSel = 0; //终端进行按那个百分比随机选择，值为TargetPer / (MaxTargetPer + 1)
    public byte VelocityCheck = 0; //连续脱机交易限度检查
    public byte[] FloorLimit = new byte[6]; // Floor Limit,终端最低限额
    public byte[] Threshold = new byte[6]; // Threshold Value for Biased Random Sel 偏置随机选择的阈值
    public byte[] TACDenial = new byte[6]; // Terminal Action Code - Denial 就交易拒绝行为代码(TAC)
    public byte[] TACOnline = new byte[6]; //Terminal Action Code - Online 就交易联机行为代码(TAC)
    public byte[] TACDefault = new byte[6]; //Terminal Action Code - Default 就交易缺省行为代码(TAC)
    public byte[] AcquierId = new byte[6]; //IC标准中不应出现在9F01，但实际AcquirerId基本都填在该字节以标识Acquirer

    //若应用没有提供DDOL，则使用终端默认 DDOL, 数据长度,256为最定义值
    public byte[] DDOL = new byte[256];
    //若应用没有提供TDOL，则使用终端默认 TDOL, 数据长度,256为最定义值
    public byte[] TDOL = new byte[256];
    //终端支持的版本号:如 008C
    public byte[] Version = new byte[2];
    //应用风险管理数据，可用于应用风险管理
    public byte[] RiskManData = new byte[10];
    //联机 PIN 支持, 1-支持；0-不支持
    public byte bOnlinePin = 0;
    //是否进行duxian FLOOR LIMIT 检查
    public byte EC_bTermLimitCheck = 0;
    //EC审查限额，该值是应用允许的 非接触式 EMV 最大限额，超过该值，非接触式 EMV不允许使用。
    //若非接触 EMV的Transaction Amount大于Terminal Transaction Limit(EC)，
    //则就交易要求UI 显示 Please Contact，并取消交易。 小端模式
    public byte[] EC_TermLimit = new byte[6];
    //是否进行交易FLOOR LIMIT 检查
    public byte CL_bStatusCheck = 0;
    //终端脱机最低限额（接触与非接触通用）。 小端模式
    public byte[] CL_FloorLimit = new byte[6];
    //终端非接触式交易限额。它反映的是：
    //单笔Magstripe Mode 交易的限额， 或
    //单笔Contactless EMV Mode 交易的限额， 或
    //多笔（两笔或两笔以上）以小额付款模式（Contactless EMV Mode ）进行的交易的总额。 小端模式
    public byte[] CL_TransLimit = new byte[6];
    //交易必须进行消费者验证方法（CVM）限额。小端模式
    public byte[] CL_CVMLimit = new byte[6];
    //正向支付(0x01),后向支付(0x80)
    public byte TermQuali_byte2 = 0;

    /**
     * Builds one line per field under an "App:" header, each line ending in a newline.
     */
    @Override public String toString()
    {
        String str = "App:\n";
        // AppName goes through the same call as the binary fields, not printed as text.
        str += "AppName= " + HexUtil.toSpacedHexString(AppName) + "\n";
        str += "AID= " + HexUtil.toSpacedHexString(AID) + "\n";
        str += "SelFlag= " + SelFlag + "\n";
        str += "Priority= " + Priority + "\n";
        str += "TargetPer= " + TargetPer + "\n";
        str += "MaxTargetPer= " + MaxTargetPer + "\n";
        str += "FloorLimitCheck= " + FloorLimitCheck + "\n";
        str += "RandTransSel= " + RandTransSel + "\n";
        str += "VelocityCheck= " + VelocityCheck + "\n";
        str += "FloorLimit= " + HexUtil.toSpacedHexString(FloorLimit) + "\n";
        str += "Threshold= " + HexUtil.toSpacedHexString(Threshold) + "\n";
        str += "TACDenial= " + HexUtil.toSpacedHexString(TACDenial) + "\n";
        str += "TACOnline= " + HexUtil.toSpacedHexString(TACOnline) + "\n";
        str += "TACDefault= " + HexUtil.toSpacedHexString(TACDefault)+ "\n";
		str += "AcquierId= " + HexUtil.toSpacedHexString(AcquierId) + "\n";
        // DDOL and TDOL are passed whole, all 256 bytes each, unused zero tail included.
        str += "DDOL= " + HexUtil.toSpacedHexString(DDOL)+ "\n";
        str += "TDOL= " + HexUtil.toSpacedHexString(TDOL) + "\n";
        str += "Version= " + HexUtil.toSpacedHexString(Version) + "\n";
        str += "RiskManData= " + HexUtil.toSpacedHexString(RiskManData) + "\n";
        str += "bOnlinePin= " + bOnlinePin + "\n";
        str += "EC_bTermLimitCheck= " + EC_bTermLimitCheck + "\n";
        str += "EC_TermLimit= " + HexUtil.toSpacedHexString(EC_TermLimit)+ "\n";
        str += "CL_bStatusCheck= " + CL_bStatusCheck + "\n";
        str += "CL_FloorLimit= " + HexUtil.toSpacedHexString(CL_FloorLimit) + "\n";
        str += "CL_TransLimit= " + HexUtil.toSpacedHexString(CL_TransLimit) + "\n";
        str += "CL_CVMLimit= " + HexUtil.toSpacedHexString(CL_CVMLimit) + "\n";
        // Single-byte fields print as signed decimals, so 0x80 for backward payment shows as -128
        // while 0x01 shows as 1.
        str += "TermQuali_byte2= " + TermQuali_byte2 + "\n";
        return str;
    }
}
