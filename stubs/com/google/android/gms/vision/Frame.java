package com.google.android.gms.vision;

import java.nio.ByteBuffer;

/**
 * Stand-in for Mobile Vision's Frame (com.google.android.gms:play-services-vision), which no
 * registry here serves: a camera image given to a {@link Detector}, its bytes in NV21, whose first
 * width*height bytes are the grey levels. Only the members the scanner needs are here.
 */
public class Frame {

    private ByteBuffer data;
    private final Metadata metadata = new Metadata();

    private Frame() {
    }

    public Metadata getMetadata() {
        return metadata;
    }

    /** The grey level of each pixel, row by row. */
    public ByteBuffer getGrayscaleImageData() {
        return data;
    }

    public static class Metadata {
        private int width, height;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    public static class Builder {
        private final Frame frame = new Frame();

        public Builder setImageData(ByteBuffer data, int width, int height) {
            frame.data = data;
            frame.metadata.width = width;
            frame.metadata.height = height;
            return this;
        }

        public Frame build() {
            return frame;
        }
    }
}
