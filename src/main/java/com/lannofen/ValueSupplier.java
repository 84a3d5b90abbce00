package com.lannofen;

/**
 * Returns the current time from TimeSource; the flag plays no part.
 */
public final class ValueSupplier implements Supplier {
    public static final Supplier INSTANCE = new ValueSupplier();
    
    @Override
    public final Object get() {
        // The flag is read but its value is not used
        Flag2<Long> timestampFlag  = FlagsHolder.timestampFlag;
        
        Object result = TimeSource.nowMillis();
        return result;
    }
}
