package com.lannofen;

/**
 * Declares no fields or methods and cannot be subclassed.
 * Has no fields or methods, so instances carry no state.
 */
public final class EmptyMarker {
}
