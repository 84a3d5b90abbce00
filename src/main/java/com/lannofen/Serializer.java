package com.lannofen;

/**
 * The serializer a ValueHolder returns for its value; no members are called on it.
 */
public interface Serializer {
}
