/*
 * Mutable holder whose one public byte array carries returned result data.
 */
package com.common.sdk.emv;

public class PinpadBytesOut {
    /**
     * 返回的数据结果
     */
    public byte[] outResult;
}
