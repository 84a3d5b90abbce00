/*
 * A list base class that can be frozen. The add, addAll, remove(Object), removeAll, retainAll and
 * clear overrides first call checkMutable, which throws UnsupportedOperationException once
 * makeImmutable has cleared the mutable flag. equals and hashCode use indexed get calls where the
 * other list allows it.
 */
package com.lannofen;

import java.util.AbstractList;
import java.util.Collection;
import java.util.List;
import java.util.RandomAccess;

public abstract class GuardedList<E> extends AbstractList<E> implements Freezable<E> {
    public boolean mutable = true;

    @Override
    public boolean add(E e) {
        // Because the check runs before super, a frozen list throws before AbstractList touches
        // any element.
        checkMutable();
        return super.add(e);
    }

    @Override
    public boolean addAll(int i, Collection<? extends E> collection) {
        checkMutable();
        return super.addAll(i, collection);
    }

    @Override
    public boolean addAll(Collection<? extends E> collection) {
        checkMutable();
        return super.addAll(collection);
    }

    @Override
    public void clear() {
        checkMutable();
        super.clear();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof List)) {
            return false;
        }
        // Lists without RandomAccess fall back to AbstractList's iterator-based comparison.
        // Indexed lists take the loop below: [1,2] against an ArrayList [1,2] passes the size
        // check and both element checks.
        if (!(obj instanceof RandomAccess)) {
            return super.equals(obj);
        }
        List list = (List) obj;
        int size = size();
        if (size != list.size()) {
            return false;
        }
        for (int i = 0; i < size; i++) {
            if (!get(i).equals(list.get(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int size = size();
        int i = 1;
        for (int index = 0; index < size; index++) {
            // This is the same 31-based fold as List.hashCode, so [1,2] gives 31+1=32, then
            // 32*31+2=994.
            i = (i * 31) + get(index).hashCode();
        }
        return i;
    }

    public final void checkMutable() {
        if (!mutable) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public boolean isMutable() {
        return mutable;
    }

    @Override
    public boolean remove(Object obj) {
        checkMutable();
        return super.remove(obj);
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        checkMutable();
        return super.removeAll(collection);
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        checkMutable();
        return super.retainAll(collection);
    }

    @Override
    public final void makeImmutable() {
        this.mutable = false;
    }
}
