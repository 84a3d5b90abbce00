package com.lannofen;

public final class ChannelAdapter {
   static {
      // Forces ByteTransform to be initialised together with this class.
      ByteTransform identity = ByteTransform.IDENTITY;
   }

   /**
    * Returns the given channel itself; the byte argument has no effect on the result.
    */
   public static CryptoOutput adapt(Channel channel, byte channelByteAdapter) {
      return channel;
   }
}
