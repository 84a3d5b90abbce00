/*
 * Decoder that accepts every bitmap source and wraps the source's existing bitmap, together with
 * the pool, into a bitmap resource.
 */
package com.lannofen;

import android.graphics.Bitmap;

/** A resource decoder that turns {@link BitmapSource}s into {@link Bitmap} resources. */
public final class BitmapResourceDecoder implements ResourceDecoder<BitmapSource, Bitmap> {
  public final BitmapPool bitmapPool;

  public BitmapResourceDecoder(BitmapPool bitmapPool) {
    this.bitmapPool = bitmapPool;
  }

  @Override
  public boolean handles(BitmapSource source, Options options) {
    return true;
  }

  @Override
  public Resource<Bitmap> decode(BitmapSource source, int width, int height, Options options) {
    // The requested width, height and options are not used, so the bitmap is returned at whatever
    // size the source already holds.
    return BitmapResource.obtain(source.getBitmap(), bitmapPool);
  }
}
