/*
 * Five abstract callbacks returning int. Three take a StartP2 value and the last takes an int msg.
 */
package com.zenridex.emv;

public abstract class PaypassListener {

    public abstract int onPaypass_InitApp();

    public abstract int onPaypass_SendDEK(int StartP2);

    public abstract int onPaypass_WaitDET(int StartP2);

    public abstract int onPaypass_SendOut(int StartP2);

    public abstract int onPaypass_SendMsg(int msg);
}
