package com.lannofen;

/**
 * Marks a configuration value such as BooleanOption.
 */
public interface ConfigOption {
}
