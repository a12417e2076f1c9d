/*
 * Holds four byte arrays of online-response data and renders them through HexUtil.toHexString as
 * four labelled lines, joined by newlines in declaration order.
 */
package com.zenridex.emv;

import com.zenridex.emv.a.HexUtil;

public class RupayOnlineData {
    public byte[] IssuAuthenData;
    public byte[] ScriptData72;
    public byte[] AuthenCode;
    public byte[] ResponeCode;

    @Override
    public String toString() {
        String info = "";

        info += "IssuAuthenData: " + HexUtil.toHexString(IssuAuthenData);
        info += "\nScriptData72: " + HexUtil.toHexString(ScriptData72);
        info += "\nAuthenCode: " + HexUtil.toHexString(AuthenCode);
        info += "\nResponeCode: " + HexUtil.toHexString(ResponeCode);

        return info;
    }
}
