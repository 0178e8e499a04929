/*
 * Byte codes for the location slot (byte 2) of an ONewsScenario; SL_04 and SL_05 mark album and
 * related scenarios.
 */
package com.cmcm.newssdk.onews.model;

public class ONewsScenarioLocation {
    public static final byte SL_00 = 0x00;
    public static final byte SL_01 = 0x01;
    public static final byte SL_02 = 0x02;
    public static final byte SL_03 = 0x03;
    public static final byte SL_04 = 0x04;
    public static final byte SL_05 = 0x05;
}
