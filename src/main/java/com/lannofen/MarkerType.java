/*
 * Declares an empty interface with no members or behaviour.
 */
package com.lannofen;

public interface MarkerType {
}
