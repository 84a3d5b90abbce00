/*
 * Exposes the tapbar standard height dimension resource id as a constant.
 */
package com.lannofen;

public final class DimenIds2 {

    public static final int dimenResId = R.dimen.tapbar_standard_height;

}
