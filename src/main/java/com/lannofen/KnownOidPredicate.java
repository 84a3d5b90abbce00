package com.lannofen;

/**
 * Test that OID is known, i.e., has an associated name / identifier.
 */
public final class KnownOidPredicate implements IntFilter {
    /**
     * The filter keeps no state, so one shared instance is enough.
     */
    public static final IntFilter INSTANCE = new KnownOidPredicate();

    @Override
    public final boolean test(int oid) {
        // An OID counts as known only if the registry returns non-null for it.
        return OidRegistry.lookup(oid) != null;
    }
}
