package com.lannofen;

import java.util.Objects;
import java.util.logging.Logger;

public abstract class ByteSource extends ProtoInputBase {
    /** Returns the number of bytes left before the limit is reached. */
    public abstract int remaining();

    public ByteSource() {
    }

    public static final class ArrayByteSource extends ByteSource {
        public final byte[] buffer;
        public final int bufferStart;
        public final int limit;
        public int position;

        /**
         * Construct a new source around {@code buffer}.
         *
         * Args {@code offset} and {@code length} are used to indicate the slice of {@code buffer} to
         * use.
         *
         * @param buffer Buffer with the data
         * @param offset Start of the slice in {@code buffer}.
         * @param length Length of the slice.
         */
        public ArrayByteSource(byte[] buffer, int offset, int length) {
            this.buffer = Objects.requireNonNull(buffer, "buffer");

            // Reject ranges that fall outside the byte array.
            if ((buffer.length | offset | length | (buffer.length - (offset + length))) < 0) {
                throw new IllegalArgumentException(
                        String.format(
                                "Array range is invalid. Buffer.length=%d, offset=%d, length=%d",
                                buffer.length, offset, length));
            }
            this.bufferStart = offset;
            this.position = offset;
            // The limit is an absolute index into the buffer, not a length, so remaining() is
            // limit - position.
            this.limit = offset + length;
        }

        @Override
        public final int remaining() {
            return limit - position;
        }
    }

    public static final Logger logger = Logger.getLogger(ByteSource.class.getName());
    public static final boolean unsafeAvailable = UnsafeUtil.hasUnsafeArrayOperations();

    /**
     * Covers the whole array. A null array throws NullPointerException when its length is read,
     * before the constructor runs.
     */
    public static ByteSource wrap(byte[] buf) {
        return new ArrayByteSource(buf, 0, buf.length);
    }
}
