package com.zenridex.emv;

/**
 * One parameter set; ProgramID is the key, the rest are the check flags and limits that go with
 * it.
 */
public class QvsdcDrlParam {
	public byte[] ProgramID;            // Contactless Application Program ID
	public byte   StatusCheck;		    // Status Check Support: 0: Not Support; 1: Support
    public byte   ZeroAmtCheck;         // Transaction amount = 0 Check Support: 0: Not Support; 1: Support
    public byte   ZeroAmtCheckType;    // Transaction amount = 0 Check Option:
    //  ZeroAmtCheckType_Option1_Online (0) or ZeroAmtCheckType_Option2_NotAllow (1)
    //  ZeroAmtCheckType only be used when ZeroAmtCheck is supported.
    
    public byte   TransLimitCheck;      // Transaction Limit Check Support: 0: Not Support; 1: Support
    public int    TransLimit;           // Transaction Limit
    public byte   CVMLimitCheck;        // CVM Limit Check Support: 0: Not Support; 1: Support
    public int    CVMLimit;				// CVM Limit
    public byte   FloorLimitCheck;      // Floor Limit Check Support: 0: Not Support; 1: Support
    public int  FloorLimit;			    // Floor Limit
    
    public final static int ZeroAmtCheckType_Option1_Online = 0;
    public final static int ZeroAmtCheckType_Option2_NotAllow = 1;
    
    /**
     * ProgramID starts as 16 zero bytes and every other field is zero, so all checks start as not
     * supported.
     */
    public QvsdcDrlParam(){
    	ProgramID = new byte[16];
    }
    
    public QvsdcDrlParam(byte[] PID, byte StatusCheck, byte ZeroAmtCheck, byte ZeroAmtCheckType, byte TransLimitCheck, int TransLimit, byte CVMLimitCheck, int CVMLimit, byte FloorLimitCheck, int FloorLimit){
   	    // The array is stored by reference and its length is not checked, so the caller's later
   	    // changes show here and it need not be 16 bytes.
   	    this.ProgramID = PID;
        this.StatusCheck = StatusCheck;
        this.ZeroAmtCheck = ZeroAmtCheck;
        this.ZeroAmtCheckType = ZeroAmtCheckType;
        this.TransLimitCheck = TransLimitCheck;
        this.TransLimit = TransLimit;
        this.CVMLimitCheck = CVMLimitCheck;
        this.CVMLimit = CVMLimit;
        this.FloorLimitCheck = FloorLimitCheck;
        this.FloorLimit = FloorLimit;
    }
}
