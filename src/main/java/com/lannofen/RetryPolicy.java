/*
 * Error handler that can also decide whether a given throwable is worth retrying.
 */
package com.lannofen;

public interface RetryPolicy extends ErrorHandler {
    boolean isRetryable(Throwable th);
}
