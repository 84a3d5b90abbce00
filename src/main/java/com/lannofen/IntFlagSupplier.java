/*
 * Supplies a flag value as an Integer by narrowing the long from FlagValues.getLongValue, so
 * values outside int range wrap around.
 */
package com.lannofen;

public final class IntFlagSupplier implements ValueSupplier
{
    public static final ValueSupplier INSTANCE;
    
    @Override
    public final Object get() {
        Flag<Long> longKey = Defaults.LONG_KEY;
        return (int) FlagValues.getLongValue();
    }
    
    static {
        INSTANCE = new IntFlagSupplier();
    }
}
