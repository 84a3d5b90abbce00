package com.lannofen;

/**
 * Preferred pixel format for bitmap decodes.
 */
public enum DecodeFormat {
    /**
     * ARGB_8888 uses four bytes per pixel with alpha; RGB_565 uses two bytes and has no alpha.
     */
    PREFER_ARGB_8888,
    PREFER_RGB_565;

    /** The default decode format. */
    public  static final DecodeFormat DEFAULT = PREFER_ARGB_8888;
}
