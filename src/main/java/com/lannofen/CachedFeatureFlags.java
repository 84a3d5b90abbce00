/*
 * Provides FeatureConfig from a FeatureConfigFactory, wrapped by Suppliers.wrap and then by
 * Suppliers.cache. The static isEnabled reads the flag through the shared INSTANCE.
 */
package com.lannofen;

public final class CachedFeatureFlags implements Provider<FeatureConfig> {

    public static final CachedFeatureFlags INSTANCE = new CachedFeatureFlags();

    public final Provider<FeatureConfig> configSupplier;

    public CachedFeatureFlags() {
        Provider wrapped = Suppliers.wrap(new FeatureConfigFactory());
        configSupplier = Suppliers.cache(wrapped);
    }

    /**
     * Every call goes through INSTANCE and its configSupplier.
     */
    public static boolean isEnabled() {
        return INSTANCE.get().isEnabled();
    }

    @Override
    public final FeatureConfig get() {
        return configSupplier.get();
    }

}
