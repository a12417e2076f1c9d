/*
 * Holds four byte arrays from an online exchange. toString formats them with
 * StringUtil.bytesToHexString rather than the _upcase variant that EmvOnlineData calls.
 */
package com.zenridex.emv;

import com.zenridex.util.StringUtil;

public class RupayOnlineData {
    public byte[] IssuAuthenData;
    /**
     * Only tag 72 script data has a field here; unlike EmvOnlineData, there is none for 71.
     */
    public byte[] ScriptData72; //72
    public byte[] AuthenCode;
    public byte[] ResponeCode;

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder("");
        buffer.append("IssuAuthenData: "+ StringUtil.bytesToHexString(IssuAuthenData));
        buffer.append("\nScriptData72: "+StringUtil.bytesToHexString(ScriptData72));
        buffer.append("\nAuthenCode: "+StringUtil.bytesToHexString(AuthenCode));
        buffer.append("\nResponeCode: " + StringUtil.bytesToHexString(ResponeCode));
        return buffer.toString();
    }
}
