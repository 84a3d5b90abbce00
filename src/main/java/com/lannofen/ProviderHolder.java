/*
 * Holds a global, reassignable ExecutorProvider, initially an ExecutorFactory built with null,
 * which getProvider returns.
 */
package com.lannofen;

public final class ProviderHolder {

    public final static ExecutorProvider nullProvider = new ExecutorFactory(null);


    public static volatile ExecutorProvider provider = nullProvider;



    public static ExecutorProvider getProvider() {
        return provider;
    }
}
