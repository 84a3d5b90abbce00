/*
 * Work states. ALL_STATES is an unmodifiable set of all five constants, iterated in declaration
 * order.
 */
package com.lannofen;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public enum WorkState
{
    UNKNOWN,
    INIT,
    RUN,
    KEYS,
    DONE;

    public static final Set<WorkState> ALL_STATES;
    
    static {
        ALL_STATES = Collections.unmodifiableSet(EnumSet.allOf(WorkState.class));
    }
}
