/*
 * Holds an internal application index byte together with its name string.
 */
package com.zenridex.emv;

public class EmvCandidateApp
{
    public byte index; //应用AID索引，内部使用
    public String appName; //应用名
}
