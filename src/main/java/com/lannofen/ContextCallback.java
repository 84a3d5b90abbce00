package com.lannofen;

public interface ContextCallback<T> {

    /**
     * Gets the {@link AndroidContext} context
     */
    AndroidContext getContext();

    void accept(Object androidContext);
}
