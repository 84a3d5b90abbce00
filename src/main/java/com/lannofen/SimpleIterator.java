/*
 * ForwardIterator base in which next() delegates to nextElement() and remove() always throws
 * UnsupportedOperationException.
 */
package com.lannofen;

public abstract class SimpleIterator implements ForwardIterator {
  @Override
  public final Object next() {
    return nextElement();
  }

  @Override
  public final void remove() {
    throw new UnsupportedOperationException();
  }
}
