/*
 * Holds three int constants, each named resId plus its own value.
 */
package com.lannofen;

public final class ResIds {
    public static final int resId2131296568 = 2131296568;
    public static final int resId2131297290 = 2131297290;
    public static final int resId2131296995 = 2131296995;
}
