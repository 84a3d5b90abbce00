package com.lannofen;

/** 
 * Matches a single given character.
 */
public final class SingleCharMatcher extends CharMatcher {
  public final char character;

  public SingleCharMatcher(char character) {
    this.character = character;
  }

  @Override 
  public final boolean matches(char c) {
    return c == character;
  }
  
  
  @Override 
  public final String toString() {
    char[] hexchars = {'\\', 'u', '\0', '\0', '\0', '\0'};
    StringBuilder description = new StringBuilder("CharMatcher.is('");
    int c = character;
    // Fills the four hex slots from last to first, taking the low nibble each round; 'A' (0x41)
    // yields 0041.
    for (int i = 3; i >= 0; i--) {
      hexchars[i + 2] = "0123456789ABCDEF".charAt(c & 0xf);
      c >>= 4;
    }
    
    description.append(String.copyValueOf(hexchars));
    description.append("')");
    return description.toString();
  }
}
