package com.lannofen;

/**
 * Returns the default instance of the ProtoMessage passed in, and any other object type throws
 * ClassCastException.
 */
public final class ValueExtractor implements ObjectFunction {
    public ValueExtractor() {
    }

    @Override
    public final Object extract(Object obj) {
        return ((ProtoMessage) obj).invoke(ProtoMessage.Operation.GET_DEFAULT_INSTANCE, null, null);
    }
}
