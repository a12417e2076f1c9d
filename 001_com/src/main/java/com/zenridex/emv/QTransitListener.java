/*
 * Four abstract callbacks returning int. onOnlineProcess receives an EmvOnlineData, and
 * onRequireDatetime receives a byte array named Datetime.
 */
package com.zenridex.emv;

public abstract class QTransitListener {
    public abstract int OnCheckException(int CheckMode, String CheckValue);

    public abstract int onOnlineProcess(EmvOnlineData OnlineData);

    public abstract int OnFinishReadAppData();

    public abstract int onRequireDatetime(byte[] Datetime);
}
