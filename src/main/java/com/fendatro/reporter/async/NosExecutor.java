package com.fendatro.reporter.async;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The one thread the reporter's network tasks run on, one after another, so reports leave in
 * the order they were made and the worker thread never waits on the network.
 */
public class NosExecutor {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "NosExecutor");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static ExecutorService getNOSExecutor() {
        return EXECUTOR;
    }
}
