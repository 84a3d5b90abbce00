package com.lannofen;

/**
 * The base of AbstractTracker; it provides no members of its own.
 */
public abstract class BaseTracker {
}
