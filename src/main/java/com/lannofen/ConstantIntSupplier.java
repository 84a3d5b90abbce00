/*
 * Singleton Supplier whose get() returns TimeSource.value() cast to int and boxed.
 */
package com.lannofen;

public final class ConstantIntSupplier implements Supplier {
  public static final Supplier INSTANCE = new ConstantIntSupplier();

  @Override
  public final Object get() {
    Setting<Long> setting = Defaults.LONG_SETTING;
    return (int) TimeSource.value();
  }
}
