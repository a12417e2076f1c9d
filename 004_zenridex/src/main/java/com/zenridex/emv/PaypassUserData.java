/*
 * Plain public fields with no defaults: the numbers start at zero and Language starts at null.
 */
package com.zenridex.emv;

public class PaypassUserData {
    public int	MessID;
    public int	Status;
    public int	HoldTimeMs;
    public String Language;
    public int	ValueQualifier;
    public long Value;
    public int CurrencyCode;
}
