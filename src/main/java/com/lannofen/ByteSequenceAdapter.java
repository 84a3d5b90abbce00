/*
 * Exposes a ByteString through the ByteSequence interface by passing each index query and size
 * query straight to the wrapped source.
 */
package com.lannofen;

public final class ByteSequenceAdapter implements ByteSequence {

  public final ByteString source;

  public ByteSequenceAdapter(ByteString source) {
    this.source = source;
  }

  @Override
  public final byte byteAt(int index) {
    return source.byteAt(index);
  }

  @Override
  public final int size() {
    return source.size();
  }
}
