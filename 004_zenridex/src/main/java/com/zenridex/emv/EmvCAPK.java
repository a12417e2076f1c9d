package com.zenridex.emv;

public class EmvCAPK
{
    public byte[] RID = new byte[5]; //RID(Registered Application Provider Identifier ,登记应用商标识) 非0时该条数据有效
    public byte KeyID = 0; //用来区分同一登记应用商的不同CA公钥索引
    public byte HashInd = 0;
    public byte ArithInd = 0;
    /**
     * 248 bytes fits the largest modulus; a shorter key leaves the rest zero.
     */
    public byte[] Modul = new byte[248]; //模
    public byte[] Exponent = new byte[3];
    public byte[] ExpDate = new byte[3];
    public byte[] CheckSum = new byte[20];
}
