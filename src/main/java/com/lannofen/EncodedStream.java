package com.lannofen;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps an {@link InputStream} together with its {@link ResourceName}.
 */
public class EncodedStream {

    public final ResourceName encoding;
    public final InputStream stream;

    /**
     * Constructs a stream
     *
     * @param encoding The {@link ResourceName}
     * @param stream   The wrapped {@link InputStream}
     * @param bufSize  The buffer size to use
     */
    public EncodedStream(
            final ResourceName encoding,
            final InputStream stream,
            final int bufSize) {
        this.encoding = encoding;
        this.stream = new BufferedFilterInput(new BufferedInputStream(stream, bufSize));
    }

    /**
     * From resource name and buffer size for buffered input stream
     *
     * @param encoding The {@link ResourceName}
     * @param stream   The wrapped {@link InputStream}
     * @param bufSize  The buffer size to use
     */
    public EncodedStream(
            final String encoding,
            final InputStream stream,
            final int bufSize) {
        this(new ResourceName(encoding), stream, bufSize);
    }

    /**
     * Uses the default {@link ResourceName} and a 32768 byte buffer.
     *
     * @param stream The wrapped {@link InputStream}
     */
    public EncodedStream(final InputStream stream) {
        this(ResourceFactory.INSTANCE.createDefault(), stream, 32768);
    }

    /**
     * @return The wrapped stream
     */
    public InputStream getStream() {
        return stream;
    }

    /**
     * A filter that reports end of stream whenever a read yields no bytes
     */
    public static class BufferedFilterInput
            extends FilterInputStream {

        /**
         * Constructor
         *
         * @param input The (buffered wrap) of an {@link InputStream}
         */
        public BufferedFilterInput(final InputStream input) {
            super(input);
        }

        @Override
        public int read(final byte[] b, final int off, int len)
                throws IOException {
            len = StreamUtils.readBytes(in, b, off, len);
            return len > 0 ? len : -1;
        }
    }
}
