/*
 * Attaches the second throwable to the first as a suppressed exception.
 */
package com.lannofen;

public final class ThrowableSuppressStrategy extends ThrowableHandler
{
    @Override
    public final void suppress(final Throwable t, final Throwable t2) {
        t.addSuppressed(t2);
    }
}
