/*
 * Makes a reflected member accessible by calling setAccessible(true) directly, with no other
 * checks.
 */
package com.lannofen;

import java.lang.reflect.AccessibleObject;
import com.google.gson.internal.reflect.ReflectionAccessor;

/**
 * Makes the given member accessible.
 */
public final class AccessibleSetter extends ReflectionAccessor {

  @Override
  public void makeAccessible(AccessibleObject ao) {
    ao.setAccessible(true);
  }

}
