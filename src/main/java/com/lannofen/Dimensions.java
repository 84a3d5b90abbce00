package com.lannofen;

/** Holds a width and a height. */
public abstract class Dimensions {

  /** Gets the height. */
  public int getHeight() {
    return height;
  }

  /** Gets the width. */
  public int getWidth() {
    return width;
  }

  /**
   * Both fields are public and mutable; they read as zero until assigned.
   */
  public int width;
  public int height;
}
