/*
 * Single-method test that accepts or rejects one int value.
 */
package com.lannofen;

public interface IntFilter2 {
    boolean accept(int value);
}
