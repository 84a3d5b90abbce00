/*
 * Builds the executors that ThreadPoolFactory asks for and wraps each one in an unconfigurable
 * view, so callers can submit work and shut it down but cannot resize the pool or replace its
 * queue.
 */
package com.lannofen;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorFactory implements ThreadPoolFactory {
    @Override
    public final ScheduledExecutorService newScheduledExecutorService(int poolSize, ThreadFactory threadFactory, int priority) {
        return Executors.unconfigurableScheduledExecutorService(Executors.newScheduledThreadPool(1, threadFactory));
    }

    @Override
    public final ExecutorService newSingleThreadExecutor(ThreadFactory threadFactory, int priority) {
        // One core and one maximum thread with an unbounded queue, so tasks run in submission
        // order and extra ones wait instead of being rejected.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue(), threadFactory);
        // The lone thread exits after 60 idle seconds, and the next submission starts a new one.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        return Executors.unconfigurableExecutorService(threadPoolExecutor);
    }

    public ExecutorFactory() {
    }

    public ExecutorFactory(ExecutorFactoryMarker marker) {
        this();
    }
}
