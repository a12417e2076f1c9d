/*
 * Carries the settings and output buffers for one PIN entry; its constructor records the device
 * locale and sets default amount, card number and card display values.
 */
package com.zenridex.pinpad;

import android.content.Context;
import android.util.Log;

import java.util.Locale;

public class PinParam {
	public int WaitSec;
	public int KeyIndex;
	public String CardNo;
	public String Amount;
	public int MaxPinLen;
	public int MinPinLen;
	public int IsShowCardNo;
	public int PinBlockFormat;
	public byte[] Curr_KSN = new byte[10];//out, DUKPT interface
	public byte[] Pin_Block = new byte[8];//out, DES interface
	private String Language = null;
	
	public PinParam(Context context){
		Locale locale = context.getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		String country = locale.getCountry();
		// For example, English with country US gives "en-US"; an empty country still leaves the
		// trailing hyphen, as in "en-".
		language = language+"-"+country;
		Log.w("PinParam", "Language:"+language);
		Language = language;
		
		Amount = "";
		CardNo = "NULL";
		PinBlockFormat = 0;
		IsShowCardNo = 1;
	}
}
