package com.lannofen;

import java.lang.reflect.AccessibleObject;

/**
 * Makes the given member accessible.
 */
public final class AccessibleSetter extends ReflectionAccessor {

  @Override
  public void makeAccessible(AccessibleObject ao) {
    // Turns off Java language access checks for this one member only.
    ao.setAccessible(true);
  }

}
