/*
 * A provider with a fixed name that returns a new ProviderByteSink on each createGenerator call
 * and leaves availability to ProviderAvailability.
 */
package com.lannofen;

public final class CryptoProvider extends NamedProvider {

   public static final CryptoProvider INSTANCE = new CryptoProvider();

   public CryptoProvider() {
      super("bouncycastle");
   }

   @Override
   public ByteSink createGenerator() {
      return new ProviderByteSink();
   }

   @Override
   public boolean isAvailable() {
      return ProviderAvailability.isBouncyCastlePresent();
   }

}
