/*
 * Implements StubSource with each shown method throwing NoSuchMethodError, so any such call fails
 * at runtime.
 */
package com.lannofen;

public final class ThrowingStub implements StubSource {
    @Override
    public final boolean isLoaded() {
        throw new NoSuchMethodError();
    }

    @Override
    public final Payload getPayload() {
        throw new NoSuchMethodError();
    }

    @Override
    public final int getCode() {
        throw new NoSuchMethodError();
    }
}
