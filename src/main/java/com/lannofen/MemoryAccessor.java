/*
 * Declares field writes and clears at raw offsets. It gives out one shared unsafe implementation
 * and one shared safe implementation, both created when the class is first initialized.
 */
package com.lannofen;

public abstract class MemoryAccessor {
    public static final MemoryAccessor unsafeAccessor = new UnsafeMemoryAccessor(null);
    public static final MemoryAccessor safeAccessor = new SafeMemoryAccessor(null);

    public abstract <L> void putObject(Object target, Object value, long offset);

    public abstract void clearField(Object target, long offset);

    public static MemoryAccessor getUnsafeAccessor() {
        return unsafeAccessor;
    }

    public static MemoryAccessor getSafeAccessor() {
        return safeAccessor;
    }

    public MemoryAccessor() {
    }

    public MemoryAccessor(AccessorMarker marker) {
        this();
    }
}
