/*
 * Mutable holder for PIN-entry settings and result buffers. Callers set its fields and read back
 * Pin_Block (8 bytes) and Curr_KSN (10 bytes). The constructor fills defaults such as CardNo
 * "NULL" and format 0.
 */
package com.zenridex.pinpad;

import android.content.Context;
import android.util.Log;

import java.util.Locale;

public class PinParam {
	public int KeyIndex;
	public String Amount;
	public int PinBlockFormat;
	public String CardNo;
	public byte[] Pin_Block = new byte[8];
	public int MinPinLen;	
	public int MaxPinLen;
	public int WaitSec;
	public byte[] Curr_KSN = new byte[10];	
	private String Language;
	public int IsShowCardNo;
	
	public PinParam(Context con) {
		Language = setLanguage(con);
		Amount = "";
		CardNo = "NULL";
		PinBlockFormat = 0;
		IsShowCardNo = 1;
	}

	/**
	 * Joins the locale's language and country with a hyphen, so "en" and "US" give "en-US", and an
	 * empty country gives "en-".
	 */
	private String setLanguage(Context con) {
		Locale locale = con.getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		String country = locale.getCountry();
		String zhougong = language + "-" + country;
		Log.w("PinParam", "Language:" + zhougong);
		return zhougong;
	}
	
}
