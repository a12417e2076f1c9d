/*
 * Plain public-field holder for sign-in reply values; strings start as null and integers as zero.
 */
package com.zenridex.bean;

public class SignInResponse {
	public String CmdFlag=null;
	public int Result=0;
	public int Mode=0;
	public int Format=0;
	public int Algorithm=0;
	public String PinKey=null;
	public String MacKey=null;
	public int PanMode=0;
	public int PanAlgorithm=0;
	public String PanKey=null;
}
