/*
 * Exception that carries only a message, passed on to BaseException.
 */
package com.lannofen;

public final class InitializationException2 extends BaseException {
    public InitializationException2(String str) {

        super(str);
    }
}
