package com.lannofen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Keeps images as text: a bitmap becomes Base64 of its JPEG bytes and back, after being scaled
 * down to a maximum side.
 */
public class BitmapEncoder {

    public static String encode(Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Returns null when the text is not an image.
     */
    public static Bitmap decode(String encoded) {
        byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Scales so that neither side exceeds maxSize, keeping the aspect ratio; a smaller bitmap is
     * returned as it is.
     */
    public static Bitmap scaleDown(Bitmap bitmap, float maxSize, boolean filter) {
        float ratio = Math.min(maxSize / bitmap.getWidth(), maxSize / bitmap.getHeight());
        if (ratio >= 1) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.round(ratio * bitmap.getWidth()),
                Math.round(ratio * bitmap.getHeight()), filter);
    }
}
