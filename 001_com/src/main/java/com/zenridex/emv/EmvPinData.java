/*
 * Holds a PIN entry record. toString prints the three single-byte fields as signed decimals (0xFF
 * shows as -1) and the PIN as upper-case hex.
 */
package com.zenridex.emv;

import com.zenridex.util.StringUtil;

public class EmvPinData {
    public byte type;
    public byte RemainCount;
    public byte IsRetry;
    public byte[] Pin;

    public String toString(){
        StringBuilder sb =new StringBuilder("");
        sb.append("type= "+type+"\n");
        sb.append("RemainCount= "+RemainCount+"\n");
        sb.append("IsRetry= "+IsRetry+"\n");
        sb.append("Pin= "+ StringUtil.bytesToHexString_upcase(Pin));
        return sb.toString();

    }
}
