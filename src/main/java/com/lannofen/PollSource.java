/*
 * Single-method source that yields the next M on each poll call.
 */
package com.lannofen;

public interface PollSource<M> {

    public abstract M poll();
}
