/*
 * Action bit flags, with helpers that turn a flag into its "0x" hex string and back.
 * isSupportAction tests a flag string against the SDK's supported-action mask.
 */
package com.cmcm.newssdk.onews.model;

import android.text.TextUtils;

import com.cmcm.newssdk.NewsSdk;

public class ONewsSupportAction {

    public static final byte SA_01 = 0X0001;
    public static final byte SA_02 = 0X0002;
    public static final byte SA_04 = 0X0004;
    public static final byte SA_08 = 0X0008;
    public static final byte SA_10 = 0X0010;
    public static final byte SA_20 = 0X0020;
    public static final byte SA_40 = 0X0040;
    public static final int SA_80 = 0X0080;
    public static final int SA_100 = 0X0100;
    public static final int SA_200 = 0X0200;
    public static final int SA_400 = 0X0400;
    public static final int SA_800 = 0X0800;
    public static final int SA_1000 = 0X1000;
    public static final int SA_4000 = 0X4000;
    /**
     * 0x02 | 0x04 | 0x20 = 0x26.
     */
    public static final int NEWS_ACTION = SA_02 | SA_04| SA_20;
    public static final int ERROR = -0x01;

    public static String supportAction(int action){
        String str = Integer.toHexString(action);
        // Pads a single hex digit only: 5 gives "0x05", 0x26 gives "0x26" and 0x100 gives "0x100".
        return str.length() == 1 ? String.format("0x0%s", str) :  String.format("0x%s", str);
    }

    public static boolean isSupportAction(String action){
        // Strings shorter than three characters, such as "0x", are rejected before any parsing.
        if(TextUtils.isEmpty(action)||action.length()<3){
            return false;
        }
        int supportAction = NewsSdk.INSTANCE.getSupportedAction();
        String[] strs = action.split("0x");
        // Splits on "0x" and parses the last piece as hex, so "0x26" gives ["", "26"] and then
        // 0x26. Text that is not hex throws NumberFormatException.
        int currentAction = Integer.parseInt(strs[strs.length-1], 16);
        // True when any bit is shared: 0x26 tested against a mask of 0x04 gives true.
        return (currentAction&supportAction) !=0 ;
    }

    public static int action(String action){
        String[] strs = action.split("0x");
        if(strs!=null) {
            return Integer.parseInt(strs[strs.length - 1], 16);
        }
        return ERROR;
    }
}
