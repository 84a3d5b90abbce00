package com.lannofen;

/**
 * A handler of failures, extended by RetryPolicy.
 */
public interface ErrorHandler {
}
