package com.lannofen;

/**
 * Gives ExtensionRegistry.getInstance() its registry: the shared empty one when no extension
 * class is on the class path, else a new mutable one.
 */
public final class ExtensionRegistryLoader {
    public static ExtensionRegistry loadDefault() {
        return ExtensionRegistry.extensionClass == null ? ExtensionRegistry.EMPTY : new ExtensionRegistry();
    }
}
