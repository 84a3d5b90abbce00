package com.lannofen;

/**
 * Field value types, each with its default value.
 */
public enum FieldType {
  INT(0),
  LONG(0L),
  FLOAT(0F),
  DOUBLE(0D),
  BOOLEAN(false),
  STRING(""),
  BYTE_STRING(ByteSequence.EMPTY),
  /**
   * ENUM and MESSAGE have no default, so defaultValue is null for them.
   */
  ENUM(null),
  MESSAGE(null);

  public final Object defaultValue;

  /** Constructor to preserve a typed default value for a field type. */
  FieldType(Object defaultValue) {
    this.defaultValue = defaultValue;
  }
}
