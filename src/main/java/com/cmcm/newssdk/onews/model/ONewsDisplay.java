/*
 * Defines single-bit display flags and formats a flag as a "0x.." hex string, padding a one-digit
 * result to two digits.
 */
package com.cmcm.newssdk.onews.model;

public class ONewsDisplay
{
	public final static int DS_01 			= 0x00000001;
	public final static int DS_02 			= 0x00000002;
	public final static int DS_04 			= 0x00000004;
	public final static int DS_08 			= 0x00000008;
	public final static int DS_10 			= 0x00000010;
	public final static int DS_20 			= 0x00000020;
	public final static int DS_40    		= 0x00000040;
	public final static int DS_80    		= 0x00000080;
	public final static int DS_100 			= 0x00000100;
	public final static int DS_200 			= 0x00000200;
	public final static int DS_400 			= 0x00000400;
	public final static int DS_800 			= 0x00000800;
	public final static int DS_1000 		= 0x00001000;
	public final static int DS_2000 		= 0x00002000;
	public final static int DS_4000 		= 0x00004000;
	public final static int DS_8000 		= 0x00008000;


	public final static String NEWS_DISPLAY = "0x18b";

	/**
	 * Formats the same way as ONewsContentType. Example: DS_08 gives hex "8", padded to "0x08".
	 * DS_800 gives "0x800" with no padding.
	 */
	public static String getSupportedDisplay(int flag){
		String sTmp = Integer.toHexString(flag);
		if (sTmp.length() == 1) {
			sTmp = String.format("0x0%s", sTmp);
		}else{
			sTmp = String.format("0x%s", sTmp);
		}

		return sTmp;
	}

}
