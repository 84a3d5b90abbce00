/*
 * Contract for a string-keyed bitmap store that reports its current and maximum size.
 */
package com.lannofen;

import android.graphics.Bitmap;

public interface BitmapCache {
    int getMaxSize();

    Bitmap getBitmap(String str);

    void putBitmap(String str, Bitmap bitmap);

    int size();
}
