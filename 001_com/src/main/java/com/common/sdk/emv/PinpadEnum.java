package com.common.sdk.emv;

/**
 * None of these enums sets explicit codes, so any numeric value is the declaration ordinal.
 * Inserting or reordering a constant shifts every later value.
 */
public class PinpadEnum {

    //密钥类型
    public enum PINPAD_NOR_KEY_TYPE{
        /**
         * Ordinal 0, the first value of this enum.
         */
        PINKEY_NULL,		//无
        PINKEY_MASTER,		//主密钥
        PINKEY_PIN,			//PIN 加密密钥
        PINKEY_DES,			//DES 加密密钥
        PINKEY_MAC,		    //MAC 密钥
        PINKEY_AES,			//AES 密钥
    }

    public enum ENUM_AES_DUKPT_KeyUsage
    {
        _KeyEncryptionKey,
        _PINEncryption,
        _MessageAuthenticationGeneration,
        _MessageAuthenticationVerification,
        _MessageAuthenticationBothWays,
        _DataEncryptionEncrypt,
        _DataEncryptionDecrypt,
        _DataEncryptionBothWays,
        _KeyDerivation,
        _KeyDerivationInitialKey,
    };

    public enum ENUM_AES_DUKPT_KeyType
    {
        /**
         * The leading underscore is needed because a Java identifier cannot start with a digit.
         */
        _2TDEA,
        _3TDEA,
        _AES128,
        _AES192,
        _AES256
    };

    //主密钥加密方式
    public enum ENUM_WRITE_MODE{
        KEY_WRITE_DIRECT,  	//直写密钥
        KEY_WRITE_ENCRYPT, 	//用对应长度的主密钥{加密}密钥后再写入
        KEY_WRITE_DECRYPT,	//用对应长度的主密钥{解密}密钥后再写入
        KEY_WRITE_XOR,      //密钥异或后写入
    }

    /**
     * 密钥存储类型
     */
    public enum ENUM_KEY_TYPE{
        KEY_TYPE_NORMAL_KEY,
        KEY_TYPE_AES_DUKPT_KEY,
        KEY_TYPE_DEA_DUKPT_KEY,
        KEY_TYPE_RSA_PRI_KEY,		//RSA 私钥密钥
        KEY_TYPE_RSA_PUB_KEY,		//RSA 公钥密钥
        KEY_TYPE_ECC_KEY,			//ECC 密钥
    }

    public enum ENUM_ENC_MODE{
        PIN_ENC_ENCRYPT,	//加密
        PIN_ENC_DECRYPT,    //解密
    }

    public enum ENUM_ECB_MODE{
        PIN_ECB_ECB,		//ECB 加密或解密电子密码本模式
        PIN_ECB_CBC,		//CBC 加密或解密密码块链接模式
    }

    //MAC算法
    public enum ENUM_MAC_MODE{
        MAC_XOR,			//XOR 算法
        MAC_X99,			//X9.9 定义的 X99 算法
        MAC_PBOC,		    //PBOC 算法
    }

    public enum ENUM_SHA_HASH_TYPE{
        /**
         * Ordinals run 0 to 4, not the digest sizes; SHA_HASH_256 is ordinal 2.
         */
        SHA_HASH_1,
        SHA_HASH_224,
        SHA_HASH_256,
        SHA_HASH_384,
        SHA_HASH_512
    }

    /**
     * 获取密码类型PINBLOCK
     */
    public enum ENUM_PIN_BLOCK_FORMAT{
        /**
         * The ordinal equals the format number (FORMAT_3 is 3) only while this order is kept.
         */
        ISO_9564_FORMAT_0,
        ISO_9564_FORMAT_1,
        ISO_9564_FORMAT_2,
        ISO_9564_FORMAT_3,
        ISO_9564_FORMAT_4,
    }

    //ECC密钥位数
    public enum ENUM_ECC_KEY_BITS{
        _256,
        _521
    }

}
