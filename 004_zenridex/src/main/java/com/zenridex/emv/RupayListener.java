/*
 * Abstract callbacks a subclass must implement; each returns an int, and the online one receives a
 * RupayOnlineData.
 */
package com.zenridex.emv;

abstract public class RupayListener {
    abstract public int OnRupayCheckException(int SW1SW2, String cardNo);
    abstract public int OnFinishReadAppData();
    abstract public int OnCanRemoveCard();
    /* 需要联机交易时回调，传入联机数据 */
    abstract public int OnRupayRequireOnline(RupayOnlineData pOnlineData);
}
