/*
 * Wraps an optional Executor. A null executor falls back to the shared task executor's Executor
 * unless fallbackDisabled is set, which leaves it null, and then execute submits to the shared
 * task executor instead.
 */
package com.lannofen;

import android.annotation.SuppressLint;

import java.util.concurrent.Executor;

public class ExecutorWrapper {
    public final Executor executor;

    @SuppressLint("ThreadPoolCreation")
    public ExecutorWrapper(Executor executor) {
        Executor localExecutor = executor;
        if (executor == null) {
            if (!fallbackDisabled) {
                localExecutor = SharedTaskExecutor.getInstance().getExecutor();
            } else {
                localExecutor = null;
            }
        }
        this.executor = localExecutor;
    }

    /**
     * This is read only in the constructor, so changing it affects only wrappers built afterwards.
     */
    public static boolean fallbackDisabled = false;

    public void execute(Runnable runnable) {
        Checks.checkNotNull(runnable);
        Executor executor = this.executor;
        if (executor != null) {
            executor.execute(runnable);
        } else {
            // Without an own executor the task goes to the shared task executor
            SharedTaskExecutor.getInstance().submit(runnable);
        }
    }
}
