/*
 * Declares a final class with no fields, constructors or methods.
 */
package com.lannofen;

public final class EmptyHolder {

}
