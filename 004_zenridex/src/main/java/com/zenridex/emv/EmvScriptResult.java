package com.zenridex.emv;

public class EmvScriptResult
{
    //脚本执行结果
    //第1，2字节 CRC；
    //第3-7字节 AID索引 (最后5位有效填入索引)；
    //第8字节 0x02-指示联机　或0x01-指示非联机；
    //第9字节 0x01-脚本执行失败　或0x00-脚本执行成功；
    //第10字节 保留；
    //第11-12字节 72 或　71；
    //第13字节 本包脚本的ARC或内部值；
    public byte[] Result;
}
