/*
 * Two public string constants, used as names for preference storage and EMV parameters.
 */
package com.global;

public class Common {
    public static final String SHARE_PREFERENCE_NAME = "Zenridex";
    public static final String EMV_PARAM = "emv_param";
}
