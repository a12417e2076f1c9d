/*
 * Carries the issuer authentication data, the two script byte arrays, the authorization code and
 * the response code, with a toString that renders each one as spaced hex.
 */
package com.zenridex.emv;

import com.zenridex.emv.a.HexUtil;

public class EmvOnlineData
{
    public byte[] IssuAuthenData;
    public byte[] ScriptData71;
    public byte[] ScriptData72;
    public byte[] AuthenCode; //authorization code
    public byte[] ResponeCode; //ARC

    @Override public String toString()
    {
        // Every label after the first begins with a newline, so the text has no trailing line
        // break.
        String str = "";
        str += "IssuAuthenData: " + HexUtil.toSpacedHexString(IssuAuthenData);
        str += "\nScriptData71: " + HexUtil.toSpacedHexString(ScriptData71);
        str += "\nScriptData72: " + HexUtil.toSpacedHexString(ScriptData72);
        str += "\nAuthenCode: " + HexUtil.toSpacedHexString(AuthenCode);
        str += "\nResponeCode: " + HexUtil.toSpacedHexString(ResponeCode);
        return str;
    }
}
