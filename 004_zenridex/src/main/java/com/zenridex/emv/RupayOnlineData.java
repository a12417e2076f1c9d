package com.zenridex.emv;

import com.zenridex.emv.a.a;

/**
 * No constructor assigns these fields, so each stays null until the caller sets it.
 */
public class RupayOnlineData {
    public byte[] IssuAuthenData;
    public byte[] ScriptData72;
    public byte[] AuthenCode;
    public byte[] ResponeCode;

    @Override
    public String toString() {
        String info = "";

        info += "IssuAuthenData: " + a.a(IssuAuthenData);
        info += "\nScriptData72: " + a.a(ScriptData72);
        info += "\nAuthenCode: " + a.a(AuthenCode);
        info += "\nResponeCode: " + a.a(ResponeCode);

        return info;
    }
}
