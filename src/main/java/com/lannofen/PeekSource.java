package com.lannofen;

/**
 * A source that reads the same data as another BufferedSource but with its own position. The other
 * BufferedSource MUST NOT be re-used while PeekSource is being read!
 */
public final class PeekSource implements StreamSource {
  public final BufferedSource upstream;
  public final Buffer buffer;
  public long pos;
  public boolean closed;

  /** Upstream head segment recorded when reading started, or null if none has been seen yet. */
  public Segment expectedSegment;
  /** Position within {@code expectedSegment} when it was recorded, or -1 if there is none. */
  public int expectedPos;

  public PeekSource(BufferedSource upstream) {
    this.upstream = upstream;
    this.buffer = upstream.buffer();
    this.expectedSegment = buffer.head;
    this.expectedPos = expectedSegment != null ? expectedSegment.pos : -1;

  }

  @Override public long read(Buffer sink, long byteCount) {
    if (closed) throw new IllegalStateException("closed");

    // Source becomes invalid if there is an expected Segment and it and the expected position
    // does not match the current
    // first Segment (if any) and the next position to read.

    if (expectedSegment != null
        && (expectedSegment != buffer.head || expectedPos != buffer.head.pos)) {
      throw new IllegalStateException(
          "Peek source is invalid because upstream source was used");
    }

    if (!upstream.request(pos + 1)) return -1L; // Fill the buffer with at least one byte, without waiting for more.


    // If we've never read before, expectedSegment will be null.

    if (expectedSegment == null && buffer.head != null) {

      // This is the first read from this source and we have data. Consider the current head Segment
      // to be expected.
      expectedSegment = buffer.head;
      expectedPos = buffer.head.pos;
    }

    // Now, read from the buffer up through byteCount or the number of bytes we have buffered,

    // whichever is lesser. Since we already filled above, no further IO will be performed.

    byteCount = Math.min(byteCount, buffer.size - pos);
    if (byteCount <= 0) return -1L;

    buffer.copyTo(sink, pos, byteCount);
    pos += byteCount;
    return byteCount;
  }

  @Override public Timeout timeout() {
    return upstream.timeout();
  }

  @Override public void close() {
    closed = true;
  }
}
