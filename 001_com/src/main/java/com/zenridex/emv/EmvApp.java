package com.zenridex.emv;

import com.zenridex.util.StringUtil;

/**
 * Buffers are fixed-size and start zeroed; toString prints each array in full, padding included.
 */
public class EmvApp {
	/**
	 * Printed as hex, not text, so the 32 bytes become 64 hex digits.
	 */
	public byte[] AppName = new byte[32];
	public byte[] AID = new byte[16];
	public byte SelFlag = 0;
	/**Application Priority Indicator.<br/>应用优先级指示器*/
	public byte Priority = 0;
	/**Target Percentage to be used for RT<br/>大于等于底线，随即的目标百分比*/
	public byte TargetPer = 0;
	/**Max Target Percentage to be used for RT<br/>最大的目标百分比*/
	public byte MaxTargetPer = 0;
	/**Floor Limit Check Flag*/
	public byte FloorLimitCheck = 0;
	/**Random Transaction Selection Flag<br/>大于等于底线，随机选择标识*/
	public byte RandTransSel = 0;
	/**Velocity Checking Flag<br/>频度校验标识*/
	public byte VelocityCheck = 0;
	/**
	 * Six bytes, printed as 12 hex digits by toString.
	 */
	public byte[] FloorLimit = new byte[6];
	/**For Random Transaction Selection*/
	public byte[] Threshold = new byte[6];
	/**Terminal Action Code -- Denial<br/>拒绝行为代码*/
	public byte[] TACDenial = new byte[6];
	/**Terminal Action Code -- Online<br/>联机行为代码*/
	public byte[] TACOnline = new byte[6];
	/**Terminal Action Code -- Default<br/>缺省行为代码*/
	public byte[] TACDefault = new byte[6];
	/**Acquier Identifier*/
	public byte[] AcquierId = new byte[6];
	/**Dynamic Data Authentication Data Objects<br/>动态数据认证对象列表*/
	public byte[] DDOL = new byte[256];
	/**Transaction Certificate Data Objects<br/>交易证书对象列表*/
	public byte[] TDOL = new byte[256];
	/**Version*/
	public byte[] Version = new byte[2];
	/**Risk Management Data*/
	public byte[] RiskManData = new byte[10];
	/**Online PIN flag*/
	public byte bOnlinePin = 0;

	public byte EC_bTermLimitCheck = 0;
	public byte[] EC_TermLimit = new byte[6];

	public byte CL_bStatusCheck = 0;
	public byte[] CL_FloorLimit = new byte[6];
	public byte[] CL_TransLimit = new byte[6];
	public byte[] CL_CVMLimit = new byte[6];
	/**
	 * Has no initializer, so it starts at 0; the bit list below gives its layout.
	 */
	public byte statusCheck;
			//0, Application not allowed check
			//1, Maximum target percent will be used for biased random selection
			//2, Target percent will be used for random selection
			//3, Threshold value for biased random selection will be used
			//4, bit4~7 reserved
	public byte zeroAmtCheck;
	public byte zeroAmtOfflineCheck;
	/**
	 * 00 is an octal literal for zero; the default is the four bytes 27 00 C0 00.
	 */
	public byte[] CL_TTQ = new byte[] {0x27 ,0, (byte) 0xc0, 00};
	public byte TermQuali_byte2 = 0;

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("App:\n");
		sb.append("AppName= " + StringUtil.bytesToHexString_upcase(AppName)+"\n");
		sb.append("AID= " + StringUtil.bytesToHexString_upcase(AID)+"\n");
		// Byte fields concatenate as signed decimals, so 0x80 prints as -128.
		sb.append("SelFlag= " + SelFlag+"\n");
		sb.append("Priority= " + Priority+"\n");
		sb.append("TargetPer= " + TargetPer+"\n");
		sb.append("MaxTargetPer= " + MaxTargetPer+"\n");
		sb.append("FloorLimitCheck= " + FloorLimitCheck+"\n");
		sb.append("RandTransSel= " + RandTransSel+"\n");
		sb.append("VelocityCheck= " + VelocityCheck+"\n");
		sb.append("FloorLimit= " + StringUtil.bytesToHexString_upcase(FloorLimit)+"\n");
		sb.append("Threshold= " + StringUtil.bytesToHexString_upcase(Threshold)+"\n");
		sb.append("TACDenial= " + StringUtil.bytesToHexString_upcase(TACDenial)+"\n");
		sb.append("TACOnline= " + StringUtil.bytesToHexString_upcase(TACOnline)+"\n");
		sb.append("TACDefault= " + StringUtil.bytesToHexString_upcase(TACDefault)+"\n");
		sb.append("AcquierId= " + StringUtil.bytesToHexString_upcase(AcquierId)+"\n");
		// The full 256-byte buffer prints as 512 hex digits, even when the list is shorter.
		sb.append("DDOL= " + StringUtil.bytesToHexString_upcase(DDOL)+"\n");
		sb.append("TDOL= " + StringUtil.bytesToHexString_upcase(TDOL)+"\n");
		sb.append("Version= " + StringUtil.bytesToHexString_upcase(Version)+"\n");
		sb.append("RiskManData= " + StringUtil.bytesToHexString_upcase(RiskManData)+"\n");
		sb.append("bOnlinePin= " + bOnlinePin+"\n");
		sb.append("EC_bTermLimitCheck= " + EC_bTermLimitCheck+"\n");
		sb.append("EC_TermLimit= " + StringUtil.bytesToHexString_upcase(EC_TermLimit)+"\n");
		sb.append("CL_bStatusCheck= " + CL_bStatusCheck+"\n");
		sb.append("CL_FloorLimit= " + StringUtil.bytesToHexString_upcase(CL_FloorLimit)+"\n");
		sb.append("CL_TransLimit= " + StringUtil.bytesToHexString_upcase(CL_TransLimit)+"\n");
		sb.append("CL_CVMLimit= " + StringUtil.bytesToHexString_upcase(CL_CVMLimit)+"\n");
		sb.append("TermQuali_byte2= " + TermQuali_byte2+"\n");
		return sb.toString();
	}
	
}
