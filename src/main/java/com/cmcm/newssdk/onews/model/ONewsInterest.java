/*
 * Groups eight integer constants under NC_ names; the code here gives them no further meaning.
 */
package com.cmcm.newssdk.onews.model;

public class ONewsInterest
{
	public final static int NC_00	= 6000007;
	public final static int NC_01 	= 1000031;
	public final static int NC_02 	= 1000001;
	public final static int NC_03 	= 1000849;
	public final static int NC_04 	= 1000661;
	public final static int NC_05 	= 1000931;
	public final static int NC_06 	= 1000123;
	public final static int NC_07 	= 1000076;




}
