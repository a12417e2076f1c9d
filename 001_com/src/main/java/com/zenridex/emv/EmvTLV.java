/*
 * Pairs an int tag with raw value bytes. Value is left unset, given as bytes, or converted from a
 * hex string by StringUtil, and toString prints both in upper-case hex.
 */
package com.zenridex.emv;

import com.zenridex.util.StringUtil;

public class EmvTLV {
    public int Tag;
    public byte[] Value;

    public EmvTLV(int tag) {
        Tag = tag;
    }
    public EmvTLV() {}
    public EmvTLV(int tag, String Str_Val) {
        Tag = tag;
        Value = StringUtil.hexStringToByte( Str_Val);
    }
    /**
     * The array is kept by reference, so later changes the caller makes to it show through here.
     */
    public EmvTLV(int tag, byte[] val) {
        Tag = tag;
        Value = val;
    }

    public String toString(){
        StringBuilder sb =new StringBuilder("");
        sb.append("TAG :"+ StringUtil.Int2HexString_upcase(Tag));
        sb.append("  Value :"+ StringUtil.bytesToHexString_upcase(Value));
        return sb.toString();

    }
}
