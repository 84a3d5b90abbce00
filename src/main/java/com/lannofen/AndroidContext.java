package com.lannofen;

/**
 * The context that a ContextCallback hands out; no members are read from it.
 */
public interface AndroidContext {
}
