package com.lannofen;

/**
 * Returns whatever Providers.provideValue yields; the flag plays no part.
 */
public final class ProviderSupplier implements Supplier {
    public static final Supplier INSTANCE = new ProviderSupplier();
    
    @Override
    public final Object get() {
        // The flag is read but its value is not used
        Flag2<Long> timestampFlag  = FlagsHolder.timestampFlag;
        
        Object result = Providers.provideValue();
        return result;
    }
}
