package com.lannofen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Gives a name to the annotated field.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldName {
  /**
   * With RUNTIME retention the name can be read by reflection; leaving it out yields "##default".
   */
  String value() default "##default";
}
