/*
 * Reports no dependencies: getDependencies returns the shared immutable empty set from
 * Collections.emptySet.
 */
package com.lannofen;

import java.util.Collections;
import java.util.Set;

/**
 * A dependency provider without dependencies.
 */
public final class EmptyDependencyProvider implements DependencyProvider {

    @Override
    public Set<Dependency> getDependencies() {
        return Collections.emptySet();
    }
}
