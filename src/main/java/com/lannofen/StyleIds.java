/*
 * Exposes the Application_V7_ParentStyle style resource id as a constant.
 */
package com.lannofen;

public final class StyleIds {

    public static final int styleResId = R.style.Application_V7_ParentStyle;

}
