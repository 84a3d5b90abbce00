package com.lannofen;

/**
 * A value holder.
 *
 */
public interface ValueHolder {
  /** @return serializer for the value. */
  public Serializer getSerializer();
}
