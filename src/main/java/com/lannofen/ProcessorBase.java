/*
 * Abstract ranked processor whose subclasses supply matchers and a match test for a Request2.
 */
package com.lannofen;

public abstract class ProcessorBase extends BaseProcessor {

    public ProcessorBase(int rank) {
        super(rank);
    }

    public abstract Matcher[] getMatchers(Request2<?> request2);
    public abstract boolean matches(Request2<?> request2);

}
