/*
 * Shared IntFilter that accepts a character code only when ItemLookup.find returns a non-null
 * entry.
 */
package com.lannofen;

public final class ValidityCheck implements IntFilter {

    public static final IntFilter INSTANCE = new ValidityCheck();

    @Override
    public final boolean test(int characterCode) {
        return ItemLookup.find(characterCode) != null;
    }

}
