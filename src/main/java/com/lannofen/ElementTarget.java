/*
 * Marker annotation permitted only on parameters, methods and fields.
 */
package com.lannofen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD})
public @interface ElementTarget {
}
