package com.lannofen;

/**
 * A source whose file a FileLocator finds; no members are read from it.
 */
public interface FileSource {
}
