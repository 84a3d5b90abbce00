/*
 * Glide Transformation that returns the given resource unchanged and adds nothing to the disk
 * cache key. One untyped instance is shared and cast to any element type.
 */
package com.lannofen;

import android.content.Context;

import java.security.MessageDigest;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

// Object instance is type safe.
@SuppressWarnings("unchecked")
public final class IdentityTransformation<T> implements Transformation<T> {

  public static final Transformation<?> INSTANCE = new IdentityTransformation<>();

  // Casting a Transformation will not throw any exceptions
  @SuppressWarnings("unchecked")
  public static <T> IdentityTransformation<T> getInstance() {
    // The unchecked cast is harmless because transform never inspects T and only hands back its
    // argument.
    return (IdentityTransformation<T>) INSTANCE;
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    // no op.
  }

  @Override
  public Resource<T> transform(
      Context context, Resource<T> resource, int outWidth, int outHeight) {
    return resource;
  }
}
