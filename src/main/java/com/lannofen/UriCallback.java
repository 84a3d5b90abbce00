package com.lannofen;

/**
 * The callback a UriSource accepts; no members are called on it.
 */
public interface UriCallback {
}
