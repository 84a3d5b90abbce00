package com.lannofen;

import org.jspecify.annotations.NullMarked;

@NullMarked
public final class CharSequenceUtils {
  public static final CharSequence asCharSequence(Object seq, String seqName) {
    seq.getClass(); // fast fail if we call this with a null param
    return seq instanceof CharSequence ? (CharSequence) seq: seq.toString();
  }

}
