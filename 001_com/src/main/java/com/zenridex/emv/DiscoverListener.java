package com.zenridex.emv;

/**
 * This is an abstract class, so an implementation must extend it and cannot extend another class.
 */
public abstract class DiscoverListener {
	
	/**
	 * Call back function<br/>
	 * 回调函数
	 * @param err: error code
	 * @param pan5A: PAN data (tag 5A)
	 * @param Track2_57: Track 2 equivalent data (tag 57)
	 * @return
	 */
	public abstract int OnDiscover_GetOperatorProc(int err, byte[] pan5A, byte[] Track2_57);
}
