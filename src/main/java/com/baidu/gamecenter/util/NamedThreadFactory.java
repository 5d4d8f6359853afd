/*
 * Lets a delegate create each thread, then renames it prefix-N, with N from a per-factory counter
 * starting at 0. Example: prefix "io" yields io-0, io-1 and so on. The one-argument constructor
 * delegates to Executors.defaultThreadFactory.
 */
package com.baidu.gamecenter.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    /** Thread-safe shared counter */
    private final AtomicInteger counter = new AtomicInteger(0);
    private final ThreadFactory delegate;
    private final String namePrefix;

    public NamedThreadFactory(final String namePrefix) {
        this(namePrefix, Executors.defaultThreadFactory());
    }

    public NamedThreadFactory(final String namePrefix, final ThreadFactory delegate) {
        this.namePrefix = namePrefix;
        this.delegate = delegate;
    }

    private String formatThreadName(int number) {
        return String.format("%s-%d", namePrefix, number);
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread result = delegate.newThread(runnable);
        // getAndIncrement gives concurrent callers distinct numbers.
        result.setName(formatThreadName(counter.getAndIncrement()));
        return result;
    }
}
