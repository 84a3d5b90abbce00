/*
 * Both static methods take entry metadata with a key and value; as written, each throws
 * NullPointerException without reading its arguments.
 */
package com.lannofen;

public final class MapEntryUtil<K, V> {
    public static <K, V> int computeEntrySize(EntryMetadata<K, V> metadata, K key, V value) {
        throw null;
    }

    public static <K, V> void writeEntry(
            CodedWriter output, EntryMetadata<K, V> metadata, K key, V value) {
        throw null;
    }


}
