/*
 * Orders items alphabetically by the canonical name of their runtime class, so two items of the
 * same class compare as equal.
 */
package com.lannofen;

import java.util.Comparator;

public final class ClassNameComparator implements Comparator<DisplayableItem> {
    public ClassNameComparator(final ComparatorOptions comparatorOptions) {
    }

    @Override
    public final int compare(final DisplayableItem arg0, final DisplayableItem arg1) {
        String class0 = arg0.getClass().getCanonicalName();
        String class1 = arg1.getClass().getCanonicalName();
        return class0.compareTo(class1);
    }
}
