/*
 * Returns a freshly read FlagValues value each time get is called.
 */
package com.lannofen;

public final class FlagSupplier implements Supplier {
   public static final Supplier INSTANCE = new FlagSupplier();


   @Override
   public final Object get() {
      Flag2<Long> flag = FlagsHolder.longFlag;
      return FlagValues.read();
   }
}
