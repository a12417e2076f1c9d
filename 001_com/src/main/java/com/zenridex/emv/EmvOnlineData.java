/*
 * Carries five byte arrays from an online exchange as public fields; toString renders each as
 * upper-case hex on its own labelled line, with no trailing newline.
 */
package com.zenridex.emv;

import com.zenridex.util.StringUtil;

public class EmvOnlineData {
    public byte[] IssuAuthenData;
    /**
     * The two script fields are kept apart by the tag in their names, 71 and 72.
     */
    public byte[] ScriptData71;//71
    public byte[] ScriptData72;//72
    public byte[] AuthenCode;
    public byte[] ResponeCode;
    @Override
    public String toString() {
        // How a null array prints depends on StringUtil.bytesToHexString_upcase.
        StringBuilder buffer = new StringBuilder("");
        buffer.append("IssuAuthenData: "+StringUtil.bytesToHexString_upcase(IssuAuthenData));
        buffer.append("\nScriptData71: "+ StringUtil.bytesToHexString_upcase(ScriptData71));
        buffer.append("\nScriptData72: "+StringUtil.bytesToHexString_upcase(ScriptData72));
        buffer.append("\nAuthenCode: "+StringUtil.bytesToHexString_upcase(AuthenCode));
        buffer.append("\nResponeCode: " + StringUtil.bytesToHexString_upcase(ResponeCode));
        return buffer.toString();
    }
}
