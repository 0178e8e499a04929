/*
 * Byte codes for the type slot, the lowest byte, of an ONewsScenario.
 */
package com.cmcm.newssdk.onews.model;

public class ONewsScenarioType {
    public static final byte ST_01 = 0x01;
    public static final byte ST_02 = 0x02;
    public static final byte ST_03 = 0x03;//推送
    public static final byte ST_04 = 0x04;//图集
    public static final byte ST_05 = 0x05;//相关
}
