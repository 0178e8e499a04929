/*
 * Defines single-bit content type flags and converts between an int flag and the "0x.." hex string
 * that news items carry in their ctype. getSupportedContentType formats a flag as that string, and
 * isType compares a news item's ctype against the fixed string for one flag.
 */
package com.cmcm.newssdk.onews.model;

public class ONewsContentType
{
	public final static int CT_01 			= 0x00000001;
	public final static int CT_02 			= 0x00000002;
	public final static int CT_04 			= 0x00000004;
	public final static int CT_08 			= 0x00000008;
	public final static int CT_10 			= 0x00000010;
	public final static int CT_20 			= 0x00000020;
	public final static int CT_40    		= 0x00000040;
	public final static int CT_80    		= 0x00000080;
	public final static int CT_100 			= 0x00000100;
	public final static int CT_200 			= 0x00000200;
	public final static int CT_400 			= 0x00000400;
	public final static int CT_0800 		= 0x00000800;
	public final static int CT_1000 		= 0x00001000;
	public final static int CT_2000 		= 0x00002000;
	public final static int CT_4000 		= 0x00004000;
	public final static int CT_8000 		= 0x00008000;
	public final static int CT_10000 		= 0x00010000;
	public final static int CT_20000 		= 0x00020000;
	public final static int CT_40000 		= 0x00040000;
	public final static int CT_80000 		= 0x00080000;


	/**
	 * Not final, so other code can reassign it at run time.
	 */
	public static String NEWS_CTYPE = "0x67";

	/**
	 * Example: flag 2 gives hex "2", which is one character, so the result is "0x02". Flag 0x100
	 * gives "100", so the result is "0x100". Only one-digit results get the leading zero, which
	 * matches the "0x01" to "0x08" literals in isType.
	 */
	public static String getSupportedContentType(int flag){
		String sTmp = Integer.toHexString(flag);
		if (sTmp.length() == 1) {
			sTmp = String.format("0x0%s", sTmp);
		}else{
			sTmp = String.format("0x%s", sTmp);
		}

		return sTmp;
	}

	/**
	 * Checks whether the news item's ctype string matches the given content type flag.
	 */
	public static boolean isType(ONews news, int type)
	{
		boolean bRet = false;

		// Only exact single-flag values reach a case. A combined mask such as CT_01|CT_02 matches
		// no case and returns false. The test is exact string equality, so a ctype of "0x1" or
		// "0X01" does not match CT_01. news must not be null, while a null ctype simply gives
		// false.
		switch(type) {
		case CT_01:
			bRet = "0x01".equals(news.ctype());
			break;
		case CT_02:
			bRet = "0x02".equals(news.ctype());
			break;
		case CT_04:
			bRet = "0x04".equals(news.ctype());
			break;
		case CT_08:
			bRet = "0x08".equals(news.ctype());
			break;
		case CT_10:
			bRet = "0x10".equals(news.ctype());
			break;
		case CT_20:
			bRet = "0x20".equals(news.ctype());
			break;
		case CT_40:
			bRet = "0x40".equals(news.ctype());
			break;
		case CT_80:
			bRet = "0x80".equals(news.ctype());
			break;
		case CT_100:
			bRet = "0x100".equals(news.ctype());
			break;
		case CT_200:
			bRet = "0x200".equals(news.ctype());
			break;
		case CT_400:
			bRet = "0x400".equals(news.ctype());

			break;
		case CT_0800:
			bRet = "0x800".equals(news.ctype());
			break;
		case CT_1000:
			bRet = "0x1000".equals(news.ctype());
			break;
		case CT_2000:
			bRet = "0x2000".equals(news.ctype());
			break;
		case CT_4000:
			bRet = "0x4000".equals(news.ctype());
			break;
		case CT_8000:
			bRet = "0x8000".equals(news.ctype());
			break;
		case CT_10000:
			bRet = "0x10000".equals(news.ctype());
			break;
		case CT_20000:
			bRet = "0x20000".equals(news.ctype());
			break;
		case CT_40000:
			bRet = "0x40000".equals(news.ctype());
			break;
		case CT_80000:
			bRet = "0x80000".equals(news.ctype());
			break;

		}

		return  bRet;
	}




}
