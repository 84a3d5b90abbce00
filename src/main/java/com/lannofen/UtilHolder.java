/*
 * Declares UtilHolder as an empty final class with no members of its own.
 */
package com.lannofen;

public final class UtilHolder {
}
