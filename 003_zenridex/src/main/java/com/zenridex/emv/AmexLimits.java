/*
 * Transaction, floor and CVM limits passed to the Amex default, dynamic and AID limit natives.
 */
package com.zenridex.emv;

public class AmexLimits {
	public int TransLimit;
	public int FloorLimit;
	public int CVMLimit;
	
	public AmexLimits() {
	}
	
	public AmexLimits(int TransLimit,int FloorLimit,int CVMLimit) {
		this.TransLimit = TransLimit;
		this.FloorLimit = FloorLimit;
		this.CVMLimit   = CVMLimit;
	}
}
