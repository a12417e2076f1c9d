/*
 * Callback contract of three abstract hooks, each returning an int.
 */
package com.zenridex.emv;

public abstract class MirListener {

    public abstract int onMir_Hint();

    public abstract int onMir_DataExchange();

    public abstract int onMir_FinishReadAppData();
}
