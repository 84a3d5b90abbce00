package com.lannofen;

/**
 * Base class for value handles that read their value through {@code get()}.
 */
public abstract class FieldAccessor extends FieldHandle
        implements ValueSupplier2
{
    // all arguments are passed on unchanged to the base handle
    public FieldAccessor(Object owner, Class type, String name, String signature, int access) {
        super(owner, type, name, signature, access);
    }

    /**
     * @return The current value
     */
    @Override
    public Object getValue() {
        // The value is read through get() on every call and is not cached.
        return get();
    }

    /**
     * @return This handle as a {@link Reference}
     */
    @Override
    public Reference getReference() {
        // ReferenceFactory builds the reference from this handle on each call.
        return ReferenceFactory.create(this);
    }
}
