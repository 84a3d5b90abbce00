/*
 * Abstract BaseTracker subclass that declares no members of its own.
 */
package com.lannofen;

public abstract class AbstractTracker extends BaseTracker {
}
