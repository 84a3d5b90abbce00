/*
 * Wraps a single boolean setting as a ConfigOption, readable through the field or the getter.
 */
package com.lannofen;

public class BooleanOption implements ConfigOption {
   public boolean enabled;

   public BooleanOption(boolean enabled) {
      this.enabled = enabled;
   }

   public boolean getEnabled() {
      return enabled;
   }
}
