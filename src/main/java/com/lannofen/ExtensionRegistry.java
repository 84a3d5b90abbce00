/*
 * Holds a map of extensions, with a shared EMPTY instance. An optional protobuf class is looked up
 * once, when the class loads.
 */
package com.lannofen;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ExtensionRegistry {
    public final Map<Object, Object> extensions;
    public static final Class<?> extensionClass = findExtensionClass();
    public static final ExtensionRegistry EMPTY = new ExtensionRegistry(true);

    // null when the class is not on the classpath
    public static Class<?> findExtensionClass() {
        try {
            return Class.forName("com.google.protobuf.Extension");
        } catch (ClassNotFoundException unused) {
            return null;
        }
    }

    public ExtensionRegistry(boolean empty) {
        // An immutable map, so no caller can fill the shared EMPTY instance; any put throws
        // UnsupportedOperationException.
        this.extensions = Collections.emptyMap();
    }

    public static ExtensionRegistry getInstance() {
        return ExtensionRegistryLoader.loadDefault();
    }

    public ExtensionRegistry() {
        this.extensions = new HashMap();
    }
}
