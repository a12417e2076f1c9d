package com.zenridex.pinpad;

import android.content.Context;
import android.util.Log;

import java.util.Locale;

/**
 * @use PIN input parameters
 */
public class PinParam
{
	public int KeyIndex;		/* PIN key index */
	public String CardNo;		/* card number */
	public String Amount;		/* amount display */
	/**
	 * Ten bytes, the length of a DUKPT key serial number.
	 */
	public byte[] Curr_KSN = new byte[10]; /* ksn */
	public int WaitSec;			/* input timeout */
	/**
	 * One 8-byte PIN block, the size of a DES block.
	 */
	public byte[] Pin_Block = new byte[8];
	public int IsShowCardNo;	/* 1-shown, 0-not shown */
	public int PinBlockFormat; 	/* PIN format */
	public int MinPinLen;   	/* Min PIN length */
	public int MaxPinLen;   	/* Max PIN length */

	private String Language; 	/* language, taken from the device locale */

	/**
	 * Constructor
	 * @param context
	 */
	public PinParam(Context context){
		// Language becomes e.g. "zh-CN"; a locale with no country gives "zh-".
		Locale l = context.getResources().getConfiguration().locale;
		String language = l.getLanguage();
		String country = l.getCountry();
		String myLang = language + "-" + country;
		Log.w("PinParam", "Language:" + myLang);
		Language = myLang;

		// KeyIndex, WaitSec, MinPinLen and MaxPinLen keep Java's default of 0 unless the caller
		// sets them.
		Amount = "";
		// The text "NULL", not a null reference.
		CardNo = "NULL";
		PinBlockFormat = 0; /* default PIN format */
		IsShowCardNo = 1; /* default show card number */
	}
}
