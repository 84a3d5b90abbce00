/*
 * Gives a read-only ListIterator over the list that StringList.getList returns for a StringList.
 * hasNext, next, previous and the index queries pass straight through to a list iterator opened at
 * the given index. add, remove and set always throw UnsupportedOperationException, so the list
 * cannot be changed through this iterator.
 */
package com.lannofen;

import androidx.annotation.NonNull;

import java.util.ListIterator;

public final class ReadOnlyStringIterator implements ListIterator {
    public final StringList source;
    public ListIterator<String> delegate;
    public final int startIndex;

    public ReadOnlyStringIterator(@NonNull StringList source, int index) {
        this.source = source;
        this.startIndex = index;
        // By the ListIterator contract, the first next() returns the element at index and
        // previous() returns the one before it.
        this.delegate = StringList.getList(source).listIterator(index);
    }

    public final void add(Object e) {
        throw new UnsupportedOperationException();
    }

    public final boolean hasNext() {
        return this.delegate.hasNext();
    }

    public final boolean hasPrevious() {
        return this.delegate.hasPrevious();
    }

    public final Object next() {
        return this.delegate.next();
    }

    public final int nextIndex() {
        return this.delegate.nextIndex();
    }

    public final Object previous() {
        return this.delegate.previous();
    }

    public final int previousIndex() {
        return this.delegate.previousIndex();
    }

    public final void remove() {
        throw new UnsupportedOperationException();
    }

    public final void set(Object e) {
        throw new UnsupportedOperationException();
    }
}
