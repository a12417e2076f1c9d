package com.zenridex.emv;

import com.zenridex.emv.a.HexUtil;

public class EmvTLV {
  /** Tag */
  public int   Tag;
  /** Tag value */
  public byte[]  Value;
  /**
   * Value stays null until it is assigned.
   */
  public EmvTLV(int tlvTag)
  {
    Tag = tlvTag;
  }
  
  @Override
  public String toString() {
	  StringBuilder sb = new StringBuilder("");
	  // tag as upper-case hex, padded to an even number of digits
	  StringBuffer tagHex = new StringBuffer();
	  tagHex.append(Integer.toHexString(Tag));
	  // Example: Tag 0x5 gives "05", 0xDF8 gives "0DF8", and 0x9F02 stays "9F02".
	  if (tagHex.length() % 2 == 1) {
		  tagHex.insert(0, '0');
	  }
	  sb.append("TAG :"+tagHex.toString().toUpperCase());
	  sb.append("  Value :"+HexUtil.toSpacedHexString(Value));

	  return sb.toString();
  }
  
}
