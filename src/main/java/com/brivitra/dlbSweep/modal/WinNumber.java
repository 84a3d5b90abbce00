package com.brivitra.dlbSweep.modal;

import java.io.Serializable;

/**
 * No accessors; type says which enum kind value holds.
 */
public class WinNumber implements Serializable {

    private NumberType type;
    private String value;
    private int color;

    public enum NumberType {
        ENG_LETTER,
        SUPER_NO,
        NORMAL_NO,
    }
}
