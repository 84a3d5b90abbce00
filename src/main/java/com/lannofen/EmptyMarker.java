package com.lannofen;

/**
 * Declares no fields or methods and cannot be subclassed.
 */
public final class EmptyMarker {
}
