package com.lannofen;

/**
 * Interface for matching characters in the input sequence.
 */
public interface CharRangeMatcher {

    boolean matches(CharSequence context, int plainIndex, int encodedIndex);
}
