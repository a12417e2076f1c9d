package com.zenridex.pinpad;

/**
 * One text item, passed in arrays to the customize PIN entry calls of PinpadService.
 */
public class PinTextInfo {
   public String sText;        // Text String
   public int FontSize;        // Font size
   public int FontColor;       // Font color
   public int PosX;            // X-axis coordinate of the text
   public int PosY;            // Y-axis coordinate of the text
   public String FontFile;     // Font-style file
   public String LanguageID;   // Language Code
}
