/*
 * Key-value pair of strings with null-aware equality and hashing, so equal pairs always produce
 * equal hash codes.
 */
package com.lannofen;

public class StringPair{
    public String key;
    public String value;

    public StringPair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public final int hashPart(String s){
        // A null string hashes as 1 rather than failing, so a pair of two nulls hashes to 1 + 1 *
        // 31 = 32.
        return s == null ? 1 : s.hashCode();
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(obj instanceof StringPair)) {
            return false;
        }
        StringPair dataKey = ((StringPair) obj);
        return dataKey == this || equalStrings(key, dataKey.key) && equalStrings(value, dataKey.value);
    }

    @Override
    public int hashCode() {
        return hashPart(key) + (hashPart(value) * 31);
    }

    public String getKey() {
        return key;
    }

    public final boolean equalStrings(String s, String s2){
        boolean z;
        if (s == s2) {
            return true;
        }
        if (s == null || s2 == null) {
            z = false;
        } else {
            z = s.equals(s2);
        }
        return z;
    }
}
