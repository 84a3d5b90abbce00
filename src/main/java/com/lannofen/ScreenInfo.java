/*
 * Reads display and configuration values from a Context to size layouts: a style-derived height,
 * dimension resources, half the screen width and a coarse size class. Each method queries the
 * resources at call time, so results follow the current configuration.
 */
package com.lannofen;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;

public class ScreenInfo {
    public Context context;

    public ScreenInfo(Context context) {
        this.context = context;
    }

    public static ScreenInfo of(Context context) {
        return new ScreenInfo(context);
    }

    public boolean isTargetBelow14() {
        return this.context.getApplicationInfo().targetSdkVersion < 14;
    }

    public boolean isSupported() {
        return true;
    }

    public int getLayoutSize() {
        TypedArray obtainStyledAttributes = this.context.obtainStyledAttributes(null, StyleableIds.layoutAttrs, AttrIds.layoutStyle, 0);
        // The height attribute defaults to 0 when the style does not set it.
        int layoutDimension = obtainStyledAttributes.getLayoutDimension(StyleableIds.layoutAttrsHeight, 0);
        Resources resources = this.context.getResources();
        // Only screens that are not large are capped at the maxLayoutHeight dimension.
        if (!isLargeScreen()) {
            layoutDimension = Math.min(layoutDimension, resources.getDimensionPixelSize(DimenIds.maxLayoutHeight));
        }
        // The TypedArray is recycled only after the read is finished, since it must not be used
        // once it is returned.
        obtainStyledAttributes.recycle();
        return layoutDimension;
    }

    public int getDimensionSize() {
        return this.context.getResources().getDimensionPixelSize(DimenIds.size);
    }

    public boolean isLargeScreen() {
        return this.context.getResources().getBoolean(BoolIds.largeScreen);
    }

    public int getHalfScreenWidth() {
        // Integer division truncates, so a width of 1081 pixels yields 540.
        return this.context.getResources().getDisplayMetrics().widthPixels / 2;
    }

    // Maps the screen dimensions in dp to a size class from 2 to 5.
    public int getScreenSizeClass() {
        Configuration configuration = this.context.getResources().getConfiguration();
        int width = configuration.screenWidthDp;
        int height = configuration.screenHeightDp;
        // Example: a 412 x 915 dp screen with smallest width 412 fails this test and the next one,
        // and width >= 360 gives 3. A screen exactly 600 dp wide fails this strict test but
        // returns 4 below.
        if (configuration.smallestScreenWidthDp > 600 || width > 600
                || (width > 960 && height > 720) || (width > 720 && height > 960)) {
            return 5;
        }
        if (width >= 500 || (width > 640 && height > 480) || (width > 480 && height > 640)) {
            return 4;
        }
        if (width >= 360) {
            return 3;
        }
        return 2;
    }
}
