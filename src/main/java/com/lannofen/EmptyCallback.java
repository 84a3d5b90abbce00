package com.lannofen;

/** A {@link Callback} that adds no members of its own. */
public final class EmptyCallback implements Callback {
}
