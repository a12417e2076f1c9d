/*
 * Holds the PIN entry mode, remaining attempt count, retry flag and PIN bytes, plus a multi-line
 * text dump.
 */
package com.zenridex.emv;

import com.zenridex.emv.a.HexUtil;

public class EmvPinData
{
    //0-ONLINE_ENCRYPTED_PIN EP模式(明文密文)
    //1-ONLINE_PLAINTEXT_PIN 明文模式
    public byte type;
    //输入次数(决定界面是否显示重试)
    public byte RemainCount;
    //0-非重试 ； 1-重试
    public byte IsRetry;
    //online时为密文，如需明文，则为 PanBlock
    public byte[] Pin;

    @Override public String toString()
    {
        String str = "";
        str += "type= " + type + "\n";
        str += "RemainCount= " + RemainCount + "\n";
        str += "IsRetry= " + IsRetry + "\n";
        // Only this last entry omits the newline, so the output ends without one.
        str += "Pin= " + HexUtil.toSpacedHexString(Pin) ;
        return str;
    }
}
