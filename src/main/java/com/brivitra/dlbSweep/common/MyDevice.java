package com.brivitra.dlbSweep.common;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * Facts about the device's screen (used by dialog/WeekDaysDialog to size its window).
 */
public class MyDevice {

    /**
     * The screen's width and height in pixels.
     */
    public static Point getScreenDimensions(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
