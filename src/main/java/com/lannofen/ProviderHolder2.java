/*
 * Keeps one ValueSource, an Action over subscribers, in a final field after passing it through
 * Checks.checkNotNull.
 */
package com.lannofen;

/**
 * Holds the source given at construction.
 */
public class ProviderHolder2<T> {


    public final ValueSource<T> provider;

    public ProviderHolder2(ValueSource<T> provider) {
        this.provider = Checks.checkNotNull(provider);
    }

    public interface ValueSource<T> extends Action<Subscriber<? super T>> {

    }
}
