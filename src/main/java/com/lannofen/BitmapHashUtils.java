/*
 * Static helpers for image-loading code: byte sizes from a bitmap config, 31-multiplier hash
 * folding, null-aware equality, dimension checks, main-thread checks and hex encoding. The hash
 * helpers chain: hashFloat, hashObject and hashBoolean each turn their value into an int and fold
 * it in through combineHash. bytesToHex passes a shared static buffer to encodeHex while holding a
 * lock on that buffer.
 */
package com.lannofen;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.os.Build;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Queue;
import com.bumptech.glide.load.model.Model;

public final class BitmapHashUtils {
  public static final char[] hexDigits = "0123456789abcdef".toCharArray();

  /**
   * Shared output for bytesToHex, with room for 32 input bytes; callers lock it before writing.
   */
  public static final char[] tempHexBuffer = new char[64];

  /**
   *
   * @param bitmapConfig An enum denoting the Skia format
   * @return Value The number of bytes used to represent each pixel
   */
  public static int getBytesPerPixel(Config bitmapConfig) {
    // A null config is sized as ARGB_8888, so it yields 4 bytes per pixel.
    if (bitmapConfig == null) {
      bitmapConfig=Config.ARGB_8888;
    }

    int bytesPerPixel;
    switch (bitmapConfig) {
      case ALPHA_8:
        bytesPerPixel = 1;
        break;
      case RGB_565:
      case ARGB_4444:
        bytesPerPixel = 2;
        break;
      case ARGB_8888:
        bytesPerPixel = 4;
        break;
      case RGBA_F16:
        bytesPerPixel = 8;
        break;
      default:
        bytesPerPixel = 4;
        break;
    }
    return bytesPerPixel;
  }

  public static <T> List<T> filterNonNull(Collection<T> collection) {
    List<T> results = new ArrayList<>(collection.size());
    for (T item : collection) {
      if (item != null) {
        results.add(item);
      }
    }
    return results;
  }

  public static int hashFloat(float value, int result) {
    return combineHash(Float.floatToIntBits(value), result);
  }

  /**
   * Order matters: combineHash(5, 17) = 31*17 + 5 = 532, while combineHash(17, 5) = 31*5 + 17 =
   * 172.
   */
  public static int combineHash(int hashToAdd, int hash) {
    return 31 * hash + hashToAdd;
  }

  public static boolean deepEquals(Object first, Object second) {
    if (first == null) {
      return second == null;
    }

    // Glide models define their own equivalence, so the check goes through isEquivalentTo and not
    // equals.
    if (first instanceof Model) {
      return ((Model) first).isEquivalentTo(second);
    }

    return first.equals(second);
  }

  public static boolean equalsNullable(Object first, Object second) {
    return (first == null) ? (second == null) : first.equals(second);
  }

  /**
   * Seeds the hash with 17: for 0.0f, whose bits are 0, the result is 31*17 + 0 = 527.
   */
  public static int hashFloat(float value) {
    return hashFloat(value, /*result=*/ 17);
  }

  public static int hashObject(Object object, int result) {
    return combineHash((object == null) ? 0 : object.hashCode(), result);
  }

  public static boolean isNotOnMainThread() {
    return !isOnMainThread();
  }

  public static int getBitmapByteSize(int width, int height, Config config) {
    // Computed in int arithmetic: 100 x 50 at RGB_565 gives 100*50*2 = 10000 bytes.
    return width * height * getBytesPerPixel(config);
  }

  public static <T> Queue<T> newQueue(int size) {
    return new ArrayDeque<>(size);
  }

  public static boolean isValidDimension(int dimen) {
    // Besides strictly positive sizes, Integer.MIN_VALUE is accepted as a special value; 0 and
    // other negatives are rejected.
    return dimen > 0 || dimen == Integer.MIN_VALUE;
  }

  public static boolean areValidDimensions(int width, int height) {
    return isValidDimension(width) && isValidDimension(height);
  }

  @TargetApi(Build.VERSION_CODES.KITKAT)
  public static int getBitmapSize(Bitmap bitmap) {
    if (bitmap.isRecycled()) {
      throw new IllegalStateException("Cannot obtain size for recycled Bitmap: " + bitmap + "[" + bitmap.getWidth() + "" + bitmap.getHeight()
           + "] " + bitmap.getConfig());
    }
    try {
      // The allocation size can exceed the current height times row bytes when a reused bitmap
      // keeps a larger buffer.
      return bitmap.getAllocationByteCount();
    } catch (NullPointerException e) {
      // Fall back to the row-based size when the allocation size is unavailable.
      return bitmap.getHeight() * bitmap.getRowBytes();
    }
  }

  public static int hashBoolean(boolean value, int result) {
    return combineHash(value ? 1 : 0, result);
  }

  /** Returns {@code true} if called on the main thread, otherwise {@code false}. */
  public static boolean isOnMainThread() {
    return Looper.myLooper() == Looper.getMainLooper();
  }

  /**
   * Hex-encodes the given bytes into the shared 64-char buffer and returns the whole buffer as a string.
   */
  public static String bytesToHex(byte[] bytes) {
    // The lock keeps two threads from interleaving their hex digits in the one shared buffer.
    synchronized (tempHexBuffer) {
      return encodeHex(bytes,tempHexBuffer);
    }
  }

  /**
   * Writes two chars per byte at positions 2i and 2i+1, so result needs at least 2*bytes.length
   * chars or the writes throw ArrayIndexOutOfBoundsException.
   */
  public static String encodeHex(byte[] bytes,char[] result){
    for(int i=0;i<bytes.length;i++){
      // Masking with 0xff maps a signed byte to 0..255: byte -1 becomes 255, written "ff", and
      // 0x1A gives "1" then "a", high nibble first.
      int index = bytes[i] & 0xff;
      result[i * 2] = hexDigits[index >>> 4];
      result[i*2+1] = hexDigits[index & 0x0f];
    }
    return new String(result);
  }

  public static void assertOnMainThread() {
    if (!isOnMainThread()) {
      throw new IllegalArgumentException("You must call this method on the main thread");
    }
  }

}
