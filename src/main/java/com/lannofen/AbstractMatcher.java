package com.lannofen;

/**
 * Base class for matchers.
 */
public abstract class AbstractMatcher extends ByteString {

  /**
   * Returns true if the given string matched.
   */
  public abstract boolean matches(ByteString tags, int startIndex, int endIndex);

}
