/*
 * Ties errors to the owner node: isRetryable defers to the owner's handleChildError, and apply
 * tells handler the owner failed, then returns NoResult.
 */
package com.lannofen;

public final class ErrorHandlingCallback extends CallbackNode implements RetryPolicy {
   public FailureListener handler;

   @Override
   public boolean isRetryable(Throwable error) {
      return getOwner().handleChildError(error);
   }

   @Override
   public void handleError(Throwable error) {
      handler.onOwnerFailed(getOwner());
   }

   @Override
   public Object apply(Object error) {
      handleError((Throwable) error);
      return NoResult.INSTANCE;
   }
}
