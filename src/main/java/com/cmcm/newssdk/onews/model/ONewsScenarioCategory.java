/*
 * Byte codes for the category slot (byte 1) of an ONewsScenario, each labelled by its trailing
 * comment; getCategoryHexString prints them as two hex digits, for example SC_0A as "0x0a".
 */
package com.cmcm.newssdk.onews.model;

public class ONewsScenarioCategory {
    public static final byte SC_00 = 0x00;//推荐
    public static final byte SC_01 = 0x01;//政治
    public static final byte SC_02 = 0x02;//社会
    public static final byte SC_03 = 0x03;//娱乐
    public static final byte SC_04 = 0x04;//体育
    public static final byte SC_05 = 0x05;//军事
    public static final byte SC_06 = 0x06;//科技
    public static final byte SC_07 = 0x07;//经济
    public static final byte SC_08 = 0x08;//汽车
    public static final byte SC_09 = 0x09;//房产
    public static final byte SC_0A = 0x0A;//时尚
    public static final byte SC_0B = 0x0B;//两性
    public static final byte SC_0C = 0x0C;//健康
    public static final byte SC_0D = 0x0D;//教育
    public static final byte SC_0E = 0x0E;//旅游
    public static final byte SC_0F = 0x0F;//国际
    public static final byte SC_10 = 0x10;//游戏
    public static final byte SC_11 = 0x11;//育儿
    public static final byte SC_12 = 0x12;//历史
    public static final byte SC_13 = 0x13;//情感
    public static final byte SC_14 = 0x14;//文化
    public static final byte SC_15 = 0x15;//星座
    public static final byte SC_16 = 0x16;//减肥
    public static final byte SC_17 = 0x17;//生活方式
    public static final byte SC_18 = 0x18;//美食
    public static final byte SC_19 = 0x19;//趣味
    public static final byte SC_1A = 0x1A;//品味
    public static final byte SC_1B = 0x1B;//段子
    public static final byte SC_1C = 0x1C;//视频
    public static final byte SC_1D = 0x1D;//热门
    /**
     * From here on the values are written in decimal, but the names spell them in hex: 31 is 0x1F,
     * 42 is 0x2A and 50 is 0x32.
     */
    public static final byte SC_1F = 31;
    public static final byte SC_20 = 32;
    public static final byte SC_21 = 33;
    public static final byte SC_2A = 42;
    public static final byte SC_2B = 43;
    public static final byte SC_2C = 44;
    public static final byte SC_2D = 45;
    public static final byte SC_2E = 46;
    public static final byte SC_32 = 50;
    /**
     * -1 is stored as byte 0xff. getPushScenario uses it, and the scenario then reads "0xff" from
     * getCategoryHexString but "-1" from getCategoryDecString.
     */
    public static final byte SC_FF = -1;
}
