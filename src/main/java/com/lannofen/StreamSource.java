package com.lannofen;

import java.io.Closeable;
import java.io.IOException;
import okio.Buffer;
import okio.Timeout;

/** A stream that reads from a source. */
public interface StreamSource extends Closeable {
  /**
   * Unlike close, read declares no checked IOException.
   */
  long read(Buffer sink, long byteCount);

  Timeout timeout();

  /**
   * Closes this source.
   */
  @Override
  void close() throws IOException;
}
