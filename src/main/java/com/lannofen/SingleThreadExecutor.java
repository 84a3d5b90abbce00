package com.lannofen;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class SingleThreadExecutor extends ThreadPoolExecutor {
  public final ExecutorHost owner;

  public SingleThreadExecutor(final ExecutorHost owner) {
    super(1, 1, 1, TimeUnit.MINUTES, new LinkedBlockingQueue<>());
    this.owner = owner;
    setThreadFactory(new ThreadFactoryImpl(null));
    allowCoreThreadTimeOut(true);
  }

  // From JavaDoc:
  // This method may be overridden in subclasses to return custom FutureTask
  // implementations. This allows to override the behavior of submit, invokeAll,
  // and invokeAny.
  @Override
  public final <T> RunnableFuture<T> newTaskFor(
      final Runnable runnable,
      final T value) {
    return new ManagedFutureTask<>(this, runnable, value);
  }
}
