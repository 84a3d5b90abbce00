/*
 * A string list whose elements may be held as String, ByteData or byte[] and are turned into
 * String when read. get writes the decoded String back into the backing list only when the bytes
 * are valid UTF-8, so later reads skip decoding, while invalid bytes are decoded again on each
 * read. The add, addAll, clear, remove and set methods call ensureIsMutable before touching the
 * backing list, and EMPTY is frozen in the static block so one instance can be shared.
 */
package com.lannofen;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

public final class LazyStringList extends AbstractPrimitiveList implements LazyList, RandomAccess {
    public static final LazyList EMPTY_UNMODIFIABLE;
    public static final LazyStringList EMPTY = new LazyStringList();
    public final List<Object> list;

    static {
        EMPTY.makeImmutable();
        // EMPTY_UNMODIFIABLE is the same object as EMPTY, already made immutable above.
        EMPTY_UNMODIFIABLE = EMPTY;
    }

    public LazyStringList() {
        this(10);
    }

    public LazyStringList(int capacity) {
        this(new ArrayList<>(capacity));
    }

    public LazyStringList(ArrayList<Object> list) {
        this.list = list;
    }

    /**
     * Any element that is neither String nor ByteData is cast to byte[], so other types throw
     * ClassCastException.
     */
    public static String asString(Object o) {
        if (o instanceof String) {
            return (String) o;
        }
        if (o instanceof ByteData) {
            return ((ByteData) o).toUtf8String();
        }
        return TextBytes.toUtf8String((byte[]) o);
    }

    @Override
    public final PrimitiveList mutableCopyWithCapacity(int capacity) {
        // The capacity must cover the current size. For example, with 5 elements a capacity of 3
        // throws, while a capacity of 8 copies all 5 raw elements into the new list.
        if (capacity >= size()) {
            ArrayList<Object> newList = new ArrayList<>(capacity);
            newList.addAll(this.list);
            return new LazyStringList(newList);
        }
        throw new IllegalArgumentException();
    }

    @Override
    public final Object getRaw(int index) {
        return this.list.get(index);
    }

    @Override
    public final LazyList getUnmodifiableView() {
        // A mutable list is wrapped so callers cannot change it through the view, and an immutable
        // one is returned as it is.
        return isMutable() ? new UnmodifiableLazyStringList(this) : this;
    }

    @Override
    public final List<?> getUnderlyingList() {
        return Collections.unmodifiableList(this.list);
    }

    @Override
    public final void add(int index, Object element) {
        // The cast runs before ensureIsMutable, so a non-String element throws ClassCastException
        // even on an immutable list.
        String s = (String) element;
        ensureIsMutable();
        this.list.add(index, s);
        modCount++;
    }

    @Override
    public final boolean addAll(int index, Collection collection) {
        ensureIsMutable();
        // A LazyList source is unwrapped so its raw elements, which may still be bytes, are copied
        // without being converted through get.
        if (collection instanceof LazyList) {
            collection = ((LazyList) collection).getUnderlyingList();
        }
        boolean changed = this.list.addAll(index, collection);
        modCount++;
        return changed;
    }

    @Override
    public final boolean addAll(Collection collection) {
        // Appends by inserting at index size().
        return addAll(size(), collection);
    }

    @Override
    public final void clear() {
        ensureIsMutable();
        this.list.clear();
        modCount++;
    }

    @Override
    public final boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public final Object get(int index) {
        Object o = this.list.get(index);
        if (o instanceof String) {
            return (String) o;
        }
        if (o instanceof ByteData) {
            ByteData byteData = (ByteData) o;
            String stringValue = byteData.toUtf8String();
            // Only valid UTF-8 is cached, because replacing the original bytes with a lossy
            // decoding would lose data.
            if (byteData.isValidUtf8()) {
                this.list.set(index, stringValue);
            }
            return stringValue;
        }
        byte[] byteValue = (byte[]) o;
        String stringValue2 = TextBytes.toUtf8String(byteValue);
        if (TextBytes.isValidUtf8(byteValue)) {
            this.list.set(index, stringValue2);
        }
        return stringValue2;
    }

    @Override
    public final int hashCode() {
        return super.hashCode();
    }

    @Override
    public final Object remove(int index) {
        ensureIsMutable();
        Object removed = this.list.remove(index);
        modCount++;
        // The removed raw element is converted to a String for the caller.
        return asString(removed);
    }

    @Override
    public final boolean remove(Object o) {
        return super.remove(o);
    }

    @Override
    public final boolean removeAll(Collection collection) {
        return super.removeAll(collection);
    }

    @Override
    public final boolean retainAll(Collection collection) {
        return super.retainAll(collection);
    }

    @Override
    public final Object set(int index, Object element) {
        String s = (String) element;
        ensureIsMutable();
        // Unlike the other mutators, set leaves modCount unchanged, and it returns the old raw
        // element converted to a String.
        return asString(this.list.set(index, s));
    }

    @Override
    public final int size() {
        return this.list.size();
    }

    @Override
    public final boolean isMutable() {
        return super.isMutable();
    }
}
