/*
 * Builds an int table once, at class load, that maps each GeneratedMessage.Mode constant less one
 * to a case number from 1 through 7; the table is sized by Mode.values().
 */
package com.lannofen;

public final class EnumSwitchMap {
    public static final int[] modeOrdinalMap = new int[GeneratedMessage.Mode.values().length];
    static {
        // Each assignment sits in its own try, so a NoSuchFieldError for one constant leaves that
        // slot at 0 while the remaining slots still fill.
        try {
            modeOrdinalMap[GeneratedMessage.Mode.MODE_1 - 1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            modeOrdinalMap[GeneratedMessage.Mode.MODE_2 - 1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            modeOrdinalMap[GeneratedMessage.Mode.MODE_3 - 1] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            modeOrdinalMap[GeneratedMessage.Mode.MODE_4 - 1] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            modeOrdinalMap[GeneratedMessage.Mode.MODE_5 - 1] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            modeOrdinalMap[GeneratedMessage.Mode.MODE_6 - 1] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            modeOrdinalMap[GeneratedMessage.Mode.MODE_7 - 1] = 7;
        } catch (NoSuchFieldError e) {
        }
    }
}
