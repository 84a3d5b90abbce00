package com.lannofen;

/**
 * What a ResultSource opens; no members are read from it.
 */
public interface ParsedValue {
}
