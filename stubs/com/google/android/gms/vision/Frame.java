package com.google.android.gms.vision;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.ByteBuffer;

/**
 * Stand-in for Mobile Vision's Frame (com.google.android.gms:play-services-vision), which no
 * registry here serves: an image given to a {@link Detector}, either a Bitmap or camera bytes
 * (NV21 or YV12, whose first width*height bytes are the grey levels). Only the members the
 * scanner needs are here.
 */
public class Frame {

    private Bitmap bitmap;
    private ByteBuffer data;
    private final Metadata metadata = new Metadata();

    private Frame() {
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    /** The grey level of each pixel, row by row. */
    public ByteBuffer getGrayscaleImageData() {
        if (data != null) {
            return data;
        }
        int[] pixels = new int[metadata.width * metadata.height];
        bitmap.getPixels(pixels, 0, metadata.width, 0, 0, metadata.width, metadata.height);
        byte[] grey = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            grey[i] = (byte) ((Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000);
        }
        return ByteBuffer.wrap(grey);
    }

    public static class Metadata {
        private int width, height, format = -1;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        /** The ImageFormat of camera bytes, -1 for a Bitmap. */
        public int getFormat() {
            return format;
        }
    }

    public static class Builder {
        private final Frame frame = new Frame();

        public Builder setBitmap(Bitmap bitmap) {
            frame.bitmap = bitmap;
            frame.data = null;
            frame.metadata.width = bitmap.getWidth();
            frame.metadata.height = bitmap.getHeight();
            frame.metadata.format = -1;
            return this;
        }

        public Builder setImageData(ByteBuffer data, int width, int height, int format) {
            frame.data = data;
            frame.bitmap = null;
            frame.metadata.width = width;
            frame.metadata.height = height;
            frame.metadata.format = format;
            return this;
        }

        public Frame build() {
            return frame;
        }
    }
}
