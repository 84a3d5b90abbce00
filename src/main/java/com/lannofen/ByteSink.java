/*
 * Extends ByteSource with writing a byte range and reading back one value by index.
 */
package com.lannofen;

public interface ByteSink extends ByteSource {

  void writeBytes(byte[] bytes, int index, int length);

  int readAt(int index);
}
