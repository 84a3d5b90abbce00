/*
 * Turns a failure to create the main dispatcher into a placeholder dispatcher instead of an error
 * that escapes. safeInvoke asks the factory for a dispatcher. On any throwable it passes the error
 * and the factory's load hint to recoverStackTrace. Because recoverStackTraces is true, that
 * method wraps both in a MissingDispatcher. isFailure later recognises such a placeholder.
 */
package com.lannofen;

import java.util.List;

public final class CoroutineExceptionsKt {

    public static final boolean recoverStackTraces = true;

    /**
     * The catch sends anything thrown here through rethrow, so checked exceptions leave unwrapped
     * and undeclared.
     */
    public static final MissingDispatcher recoverStackTrace(Throwable exception, String continuation) {
        try {
            if (recoverStackTraces) {
                return new MissingDispatcher(exception, continuation);
            }
            if (exception != null) {
                throw exception;
            }
            missingMainDispatcher();
            throw new UnreachableCodeError();
        } catch (Throwable caught) {
            throw rethrow(caught);
        }
    }

    public static final MainDispatcher safeInvoke(
            DispatcherFactory factory, List<? extends DispatcherFactory> list) {
        try {
            return factory.createDispatcher(list);
        } catch (Throwable caught) {
            return recoverStackTrace(caught, factory.getLoadErrorHint());
        }
    }

    /**
     * True only when the dispatcher's getImmediate result is a MissingDispatcher.
     */
    public static final boolean isFailure(MainDispatcher dispatcher) {
        return dispatcher.getImmediate() instanceof MissingDispatcher;
    }

    /** Bits of {@code mask} mark arguments that fall back to null. */
    public static MissingDispatcher recoverStackTrace(Throwable exception, String continuation, int mask, Object unused) {
        // Each set bit nulls one argument before delegating: mask 3 clears both, mask 2 only
        // continuation; the last argument is ignored.
        if ((mask & 1) != 0) {
            exception = (Throwable)null;
        }

        if ((mask & 2) != 0) {
            continuation = (String)null;
        }

        return recoverStackTrace(exception, continuation);
    }

    public static final Void missingMainDispatcher() {
        throw new IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'");
    }

    /** Throws any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
