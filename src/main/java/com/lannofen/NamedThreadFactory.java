/*
 * Thread factory whose inherited AtomicLong counter numbers daemon threads from 1, appending the
 * number directly to the prefix, so "worker-" gives "worker-1", then "worker-2".
 * NO_THREADS_FACTORY instead throws AssertionError on any request.
 */
package com.lannofen;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class NamedThreadFactory extends AtomicLong implements ThreadFactory {

    public NamedThreadFactory(String name) {
        this.namePrefix = name;
    }

    public final String namePrefix;

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, namePrefix + this.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }

    public static final ThreadFactory NO_THREADS_FACTORY = new ThreadFactory() {

        @Override
        public Thread newThread(Runnable r) {
            throw new AssertionError("No threads allowed.");
        }
    };
}
