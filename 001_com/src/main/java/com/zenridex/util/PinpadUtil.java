/*
 * Adapts plain integer settings, such as PinParam.PinBlockFormat, to the SDK pin pad enum types.
 * Each method is a pure static mapping with no shared state. Out-of-range input never throws but
 * falls back to a fixed enum value, and that fallback differs from method to method, so an invalid
 * setting quietly selects a real mode.
 */
package com.zenridex.util;

import com.common.sdk.emv.PinpadEnum.ENUM_ECB_MODE;
import com.common.sdk.emv.PinpadEnum.ENUM_ENC_MODE;
import com.common.sdk.emv.PinpadEnum.ENUM_KEY_TYPE;
import com.common.sdk.emv.PinpadEnum.ENUM_MAC_MODE;
import com.common.sdk.emv.PinpadEnum.ENUM_PIN_BLOCK_FORMAT;
import com.common.sdk.emv.PinpadEnum.ENUM_WRITE_MODE;

public class PinpadUtil {
	
	/**
	 * Values 0 to 3 select direct, encrypt, decrypt or XOR writing, and any other value keeps the
	 * initial KEY_WRITE_DIRECT, the same result as 0.
	 */
	public static ENUM_WRITE_MODE changeKeyWriteMode(int writeMode){
		ENUM_WRITE_MODE enum_writemode = ENUM_WRITE_MODE.KEY_WRITE_DIRECT;
		switch (writeMode) {
		case 0:
			enum_writemode = ENUM_WRITE_MODE.KEY_WRITE_DIRECT;
			break;
		case 1:
			enum_writemode = ENUM_WRITE_MODE.KEY_WRITE_ENCRYPT;
			break;
		case 2:
			enum_writemode = ENUM_WRITE_MODE.KEY_WRITE_DECRYPT;
			break;
		case 3:
			enum_writemode = ENUM_WRITE_MODE.KEY_WRITE_XOR;
			break;

		default:
			break;
		}
		return enum_writemode;
	}

	/**
	 * Unknown values fall back to ISO_9564_FORMAT_4 rather than format 0. For example, 7 gives
	 * format 4, while PinParam's default of 0 gives format 0.
	 */
	public static ENUM_PIN_BLOCK_FORMAT changePinBlockFormat(int pinblockformat){
		ENUM_PIN_BLOCK_FORMAT enum_pinblockformat = ENUM_PIN_BLOCK_FORMAT.ISO_9564_FORMAT_4;
		switch (pinblockformat) {
		case 0:
			enum_pinblockformat = ENUM_PIN_BLOCK_FORMAT.ISO_9564_FORMAT_0;
			break;
		case 1:
			enum_pinblockformat = ENUM_PIN_BLOCK_FORMAT.ISO_9564_FORMAT_1;
			break;
		case 2:
			enum_pinblockformat = ENUM_PIN_BLOCK_FORMAT.ISO_9564_FORMAT_2;
			break;
		case 3:
			enum_pinblockformat = ENUM_PIN_BLOCK_FORMAT.ISO_9564_FORMAT_3;
			break;
		case 4:
			enum_pinblockformat = ENUM_PIN_BLOCK_FORMAT.ISO_9564_FORMAT_4;
			break;
		}
		return enum_pinblockformat;
	}

	/**
	 * Value 0 selects XOR, 1 selects X99 and 2 selects PBOC, and anything else, such as 5, also
	 * yields MAC_PBOC.
	 */
	public static ENUM_MAC_MODE changeMacAlgorithm(int mode){
		ENUM_MAC_MODE enum_macmode = ENUM_MAC_MODE.MAC_PBOC;
		switch (mode) {
		case 0:
			enum_macmode = ENUM_MAC_MODE.MAC_XOR;
			break;
		case 1:
			enum_macmode = ENUM_MAC_MODE.MAC_X99;
			break;
		case 2:
			enum_macmode = ENUM_MAC_MODE.MAC_PBOC;
			break;
		}
		return enum_macmode;
	}

	/**
	 * Follows the same rule as the AES mapping below: only 0 decrypts, and any other value,
	 * negatives included, encrypts.
	 */
	public static ENUM_ENC_MODE changeDesAlgorithm(int mode){
		return mode == 0 ? ENUM_ENC_MODE.PIN_ENC_DECRYPT : ENUM_ENC_MODE.PIN_ENC_ENCRYPT;
	}
	
	/**
	 * 0 (AES_DECRYPT) decrypts; every other value, including negatives, encrypts.
	 */
	public static ENUM_ENC_MODE changeAesAlgorithm(int mode){
		return mode == 0 ? ENUM_ENC_MODE.PIN_ENC_DECRYPT : ENUM_ENC_MODE.PIN_ENC_ENCRYPT;
	}
	
	/**
	 * Only 0 selects ECB, and every other value, including negatives, selects CBC.
	 */
	public static ENUM_ECB_MODE changeEcbAlgorithm(int mode){
		return mode == 0 ? ENUM_ECB_MODE.PIN_ECB_ECB : ENUM_ECB_MODE.PIN_ECB_CBC;
	}
	
	/**
	 * Value 0 maps to a normal key, 1 to an RSA public key and 2 to a DUKPT key, and unlisted
	 * values fall back to KEY_TYPE_NORMAL_KEY.
	 */
	public static ENUM_KEY_TYPE changeKeyType(int KeyType){
		ENUM_KEY_TYPE key_type = ENUM_KEY_TYPE.KEY_TYPE_NORMAL_KEY;
		switch (KeyType) {
		case 0:
			key_type = ENUM_KEY_TYPE.KEY_TYPE_NORMAL_KEY;
			break;
		case 1:
			key_type = ENUM_KEY_TYPE.KEY_TYPE_RSA_PUB_KEY;
			break;
		case 2:
			key_type = ENUM_KEY_TYPE.KEY_TYPE_DEA_DUKPT_KEY;
			break;
		}
		return key_type;
	}
	
}
