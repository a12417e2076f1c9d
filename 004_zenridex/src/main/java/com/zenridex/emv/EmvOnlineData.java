package com.zenridex.emv;

import com.zenridex.emv.a.a;

/**
 * No array has a default, so each stays null until assigned; toString passes them on unchanged,
 * null included.
 */
public class EmvOnlineData
{
    public byte[] IssuAuthenData;
    public byte[] ScriptData71;
    public byte[] ScriptData72;
    public byte[] AuthenCode; //authorization code
    public byte[] ResponeCode; //ARC

    @Override public String toString()
    {
        String str = "";
        str += "IssuAuthenData: " + a.b(IssuAuthenData);
        str += "\nScriptData71: " + a.b(ScriptData71);
        str += "\nScriptData72: " + a.b(ScriptData72);
        str += "\nAuthenCode: " + a.b(AuthenCode);
        str += "\nResponeCode: " + a.b(ResponeCode);
        return str;
    }
}
